/*
 * Shared constants for the app, grouped as broadcast action strings, on-device storage paths,
 * input length limits, request field names, handler message codes, extra keys and saved-setting
 * keys. The class has no methods and every field is static final, so other classes read these
 * values directly. Only the storage paths are computed at run time: they are built once, when the
 * class is first loaded, from the external storage root. Every other value is a literal.
 */
package com.smart.daozheng.app;

import android.os.Environment;

public class SmartContent {

    public static final String APP_PAKAGE_NAME = "com.smart.daozheng";
    public static final String APP_STR = "daozheng";

    /** 常量值 **/
    public static final int BDMAP_RESULT = 2;
    /**
     * These content-type tags are strings, so callers compare them with equals rather than ==, and
     * each must stay distinct from the others to tell picture, video and news items apart.
     */
    public static final String TYPE_PICTRUE = "type_picture";

    public static final String TYPE_VIDEO = "type_video";
    public static final String TYPE_NEWS = "type_news";
    /**
     * The three load modes 0, 1 and 2 are distinct ints, so one switch can choose between first
     * load, pull-to-refresh and loading more.
     */
    public static final int LOAD_DATA_TYPE_INIT = 0;
    public static final int LOAD_DATA_TYPE_REFRESH = 1;
    public static final int LOAD_DATA_TYPE_MORE = 2;
    /**
     * Broadcast actions are matched by exact string, so a sender and its receiver's filter must
     * use the same constant. Renaming a value silently cuts that link.
     */
    public static final String BC_HOMEPAGE_TURN_ON = "com.smatrt.daozheng.bc.homepage_turn_on";
    public static final String BC_HOMEPAGE_TURN_ON_VOD = "com.smatrt.daozheng.bc.homepage_turn_on_vod";
    public static final String BC_USER_HEADIMG_CHANGE = "com.smatrt.daozheng.bc.user_headimg_change";
    public static final String BC_NEWS_TURN_ON = "com.smatrt.daozheng.bc.news_turn_on";

    public static final String BC_FRAGMENT_CHANGE = "com.smatrt.daozheng.bc.fragment_change";
    /**
     * A receiver listening for this action must register this exact value, which has no dotted
     * prefix.
     */
    public static final String BC_FRAGMENT_WILL_CHANGE= "bc_fragment_will_change";
    public static final String BC_WEIXING_LOGIN = "com.smatrt.daozheng.bc.wiexin_login";
    public static final String BC_ON_BACK_PRESSED = "com.smatrt.daozheng.bc.on_back_pressed";
    public static final String BC_USER_LOGIN_OK = "com.smatrt.daozheng.bc.user_login";
    public static final String BC_USER_LOGIN_CANCEL = "com.smatrt.daozheng.bc.user_cancel";
    public static final String BC_USER_NICKNAME_CHANGE = "com.smatrt.daozheng.bc.user_nickname_change";
    public static final String BC_PLAYER_FULL_SCREEN = "com.smatrt.daozheng.bc.player_full_screen";
    public static final String BC_PLAYER_EXIT_FULL_SCREEN = "com.smatrt.daozheng.bc.player_exit_full_screen";
    public static final String BC_LIVE_GROGRAM_CHANGE = "com.smart.daozheng.bc.live_program_change";
    public static final String BC_REFRSH_CURPLAY_PROGRAM = "com.smart.daozheng.bc.refresh_curplay_program";
    public static final String BC_REFRSH_LIVE_DATE = "com.smart.daozheng.bc.refresh_live_date";
    public static final String BC_BRO_GROGRAM_CHANGE = "com.smart.daozheng.bc.bro_program_change";
    /** Signature permission a sender must hold for the app's own broadcast receivers (the manifest declares it). */
    public static final String BC_PERMISSION = "com.smart.daozheng.permission.BROADCAST";
    /**
     * Computed once at class load by joining the storage root's path with "/daozheng". For
     * example, a root of /sdcard gives /sdcard/daozheng.
     */
    public static final String APP_CACHE_PATH = Environment
            .getExternalStorageDirectory() + "/daozheng";

    /**
     * Static fields are initialized in source order, and reading one by simple name above its
     * declaration does not compile. These derived paths must therefore stay below APP_CACHE_PATH.
     */
    public final static String IMAGELOADER_CACHE_PATH = APP_CACHE_PATH
            + "/image_cache";

    public final static String SRC_PATH = APP_CACHE_PATH + "/src";

    public final static String COLLEC = APP_CACHE_PATH + "/collec";

    /**
     * Each collection kind gets its own subfolder under COLLEC, so saved videos, pictures, news
     * and columns never share a directory.
     */
    public final static String COLLEC_VIDEO_PATH = COLLEC + "/video";

    public final static String COLLEC_PICTRUE_PATH = COLLEC + "/pictrue";

    public final static String COLLEC_NEWS_PATH = COLLEC + "/news";

    public final static String COLLEC_COL_PATH = COLLEC + "/cols";

    public static final String REMEMBER_PASSWORD = "remember_password";

    /**
     * Length bounds for user input: usernames 2 to 11, passwords 6 to 16, nicknames 2 to 10.
     * Comments have only a minimum.
     */
    public static final int USERNAME_MIN_LENGTH = 2;
    public static final int USERNAME_MAX_LENGTH = 11;
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;
    public static final int NICKNAME_MIN_LENGTH = 2;
    public static final int NICKNAME_MAX_LENGTH = 10;
    public static final int COMMENT_MIN_LENGTH = 2;

    /**
     * Field names sent with requests. The server reads these exact keys, so the password goes
     * under "pwd" and the token under "apitoken".
     */
    public static final String POST_USERNAME = "username";
    public static final String POST_TRUENAME = "truename";
    public static final String POST_REFERCE = "question";
    public static final String POST_SEX = "sex";
    public static final String POST_EMAIL = "email";
    public static final String POST_PASSWORD = "pwd";
    public static final String POST_ICON = "icon";
    public static final String POST_TOKEN = "apitoken";
    public static final String POST_UID_S = "uid_s";
    public static final String POST_USERNAME_S = "username_s";
    public static final String POST_QUOT = "quoteid";
    public static final String POST_CONTENT = "content";

    /**
     * Message codes 101 to 111 are consecutive and unique, so one handler can switch on them
     * without two meanings colliding.
     */
    public static final int MSG_INIT = 101;
    public static final int MSG_REFRESH = 102;
    public static final int MSG_MORE = 103;
    public static final int MSG_ERROR = 104;
    public static final int MSG_PLAYER_UPDATE_IFO = 105;
    public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 106;
    public static final int MSG_PLAYER_HIDE_GESTRUE = 107;
    public static final int MSG_PLAYER_FIRST_LOAD = 108;
    public static final int MSG_TIME = 109;
    public static final int MSG_TIME_OK = 110;
    public static final int MSG_FINISH = 111;
    /**
     * Keys for values passed between screens. The sender and receiver must use the same key for a
     * value to arrive.
     */
    public static final String SEND_INT = "send_int";
    public static final String SEND_STRING = "send_string";
    public static final String SEND_INT_STRING = "send_int_string";
    public static final String SEND_STRINGS = "send_strings";
    public static final String SEND_OBJECT = "send_object";
    public static final String SEND_TITLE = "send_title";
    public static final String SEND_FLOAT = "send_float";
    public static final String SEND_BOOLEAN = "send_boolean";
    public static final String SEND_FRAGMENT_TYPE = "send_fragmenttype";
    public static final String FRAGMENT_TYEPE_SUBJECT_CONTENT = "fragment_subject_content";
    public static final String FRAGMENT_COMMENT = "fragment_comment";

    public static final long SEND_DELAY = 500;

    public static final String UID = "uid";

    public static final String ID = "id";
    public static final String LMID = "lmid";
    public static final String TYPE_COLS = "type_cols";
    /**
     * TYPE_VOD and TYPE_GOV are ints, unlike the string TYPE_ constants above, so they are
     * compared by value.
     */
    public static final int TYPE_VOD = 1;
    public final static int TYPE_GOV = 2;
    public static final String SID = "sid";
    public static final String IS_FIRST_OPEN = "isfirstopen";
    public static final String LAST_OPEN_TIME = "last_open_time";
    /**
     * Holds the same key string as LAST_OPEN_TIME, so reads and writes through either name touch
     * one stored entry.
     */
    public static final String LAST_COL_TIME = "last_open_time";
    public static final String SHOW_MODE = "show_mode";

    public static final String SAVE_USERNAME_NEW = "username_new";
    public static final String SAVE_USERNAME = "username";
    public static final String SAVE_PASSWORD = "password";
    public static final String SAVE_PLAY_NETWORK = "play_network";
    public static final String SAVE_HARD_DECODING = "hard_decoding";
    public static final String SAVE_AUTO_PLAY = "auto_play";
    public static final String SAVE_PASSWORD_NEW = "password_new";
    public static final String SAVE_APITOKEN = "apitoken";
    /**
     * Text shown as the cache size when nothing is cached, written with one decimal and an M
     * suffix.
     */
    public static final String NO_CACHE_SIZE = "0.0M";
    public static final String SAVE_NEWS_SIZE = "news_size";
    /**
     * Four fixed slots, 0 to 3, hold the search history. The life-search keys below use a
     * different prefix, so the two histories are stored apart.
     */
    public static final String SAVE_SEARCH0 = "search0";
    public static final String SAVE_SEARCH1 = "search1";
    public static final String SAVE_SEARCH2 = "search2";
    public static final String SAVE_SEARCH3 = "search3";

    public static final String SAVE_LIFE_SEARCH0 = "lifesearch0";
    public static final String SAVE_LIFE_SEARCH1 = "lifesearch1";
    public static final String SAVE_LIFE_SEARCH2 = "lifesearch2";
    public static final String SAVE_LIFE_SEARCH3 = "lifesearch3";
    /**
     * Key for the saved app version code.
     */
    public static final String SAVE_VERSION_CODE	= "version_code";

}
