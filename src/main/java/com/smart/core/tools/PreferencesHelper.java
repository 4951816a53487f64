/*
 * Stores and reads app settings and the signed-in user's fields in one private SharedPreferences
 * file named "daozheng", through a shared instance created on first use. Each typed getter and
 * saver passes the application context and a fixed key to readFromPreferences or
 * writeToPreferences, which pick the SharedPreferences call from the runtime class of the value or
 * default. The search and life-search histories are each held as four separate string keys, and
 * the user record as five keys that saveUser writes and removeUser clears together. Every write
 * and removal commits synchronously before returning.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.daozheng.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PreferencesHelper {
    /**
     * Set on the first getInstance call; the class holds no other fields, so any instance behaves
     * the same.
     */
    private static PreferencesHelper mInstance;

    public static PreferencesHelper getInstance() {
        if (mInstance == null) {
            synchronized (PreferencesHelper.class) {
                mInstance = new PreferencesHelper();
            }
        }
        return mInstance;
    }

    public String getApitoken() {
        // Returns "" until saveApitoken has stored a token.
        return (String) readFromPreferences(MyApplication.getInstance(),
                "apitoken", "");
    }

    public boolean getAutoPlay() {
        return (boolean) readFromPreferences(MyApplication.getInstance(),
                "auto_play", false);
    }

    /**
     * Each write or removal in this class opens a fresh editor here and commits it at once, so
     * changes are never batched across calls.
     */
    public SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public boolean getHardDecoding() {
        return (boolean) readFromPreferences(MyApplication.getInstance(),
                "hard_decoding", false);
    }

    /**
     * Defaults to true, so a fresh install reads as a first open until setIsFirstOpen(false) is
     * stored.
     */
    public boolean getIsFirstOpen() {
        return (boolean) readFromPreferences(MyApplication.getInstance(),
                "isfirstopen", true);
    }

    /**
     * Reads the slots in order lifesearch0 to lifesearch3 and always returns exactly four entries;
     * unused slots come back as "" rather than being left out, so callers must skip empty strings
     * themselves.
     */
    public List<String> getLifeSearch() {
        String lifesearch0 = (String) readFromPreferences(
                MyApplication.getInstance(), "lifesearch0", "");
        String lifesearch1 = (String) readFromPreferences(
                MyApplication.getInstance(), "lifesearch1", "");
        String lifesearch2 = (String) readFromPreferences(
                MyApplication.getInstance(), "lifesearch2", "");
        String lifesearch3 = (String) readFromPreferences(
                MyApplication.getInstance(), "lifesearch3", "");
        List<String> items = new ArrayList<>();
        items.add(lifesearch0);
        items.add(lifesearch1);
        items.add(lifesearch2);
        items.add(lifesearch3);
        return items;
    }

    public int getNewsSize() {
        // Returns 3 when news_size has never been saved.
        return (int) readFromPreferences(MyApplication.getInstance(),
                "news_size", 3);
    }

    public String getOpenTime() {
        return (String) readFromPreferences(MyApplication.getInstance(),
                "last_open_time", "");
    }

    public String getOpenTimeCol() {
        return (String) readFromPreferences(MyApplication.getInstance(),
                "last_open_time_col", "");
    }

    public boolean getPlayNetwork() {
        // Defaults to true until savePlayNetwork stores a value.
        return (boolean) readFromPreferences(MyApplication.getInstance(),
                "play_network", true);
    }

    public boolean getRememberPassword() {
        return (boolean) readFromPreferences(MyApplication.getInstance(),
                "remember_password", false);
    }

    /**
     * Same four-slot layout as getLifeSearch but under keys search0 to search3, so the two
     * histories never overwrite each other.
     */
    public List<String> getSearch() {
        String search0 = (String) readFromPreferences(
                MyApplication.getInstance(), "search0", "");
        String search1 = (String) readFromPreferences(
                MyApplication.getInstance(), "search1", "");
        String search2 = (String) readFromPreferences(
                MyApplication.getInstance(), "search2", "");
        String search3 = (String) readFromPreferences(
                MyApplication.getInstance(), "search3", "");
        List<String> items = new ArrayList<>();
        items.add(search0);
        items.add(search1);
        items.add(search2);
        items.add(search3);
        return items;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        // Every key used by this class lives in this one file; MODE_PRIVATE limits access to the
        // calling app.
        return context.getSharedPreferences("daozheng", Context.MODE_PRIVATE);
    }

    public int getShowMode() {
        return (int) readFromPreferences(MyApplication.getInstance(),
                "show_mode", 0);
    }

    /**
     * Array order is username, password, uid, icon, sid, and callers index by position, so this
     * order must stay matched to the keys saveUser writes. Missing fields come back as "".
     */
    public String[] getUser() {
        String username = (String) readFromPreferences(
                MyApplication.getInstance(), "username", "");
        String password = (String) readFromPreferences(
                MyApplication.getInstance(), "password", "");
        String uid = (String) readFromPreferences(MyApplication.getInstance(),
                "uid", "");
        String icon = (String) readFromPreferences(MyApplication.getInstance(),
                "icon", "");
        String sid = (String) readFromPreferences(MyApplication.getInstance(),
                "sid", "");
        return new String[]{username, password, uid, icon, sid};
    }

    public int getVersionCode() {
        return (int) readFromPreferences(MyApplication.getInstance(),
                "version_code", 0);
    }

    /**
     * Returns a boxed Integer, Boolean, String, Float or Long matching the default's class, and
     * callers cast back to that type; for example getNewsSize passes the Integer 3 and gets the
     * stored int or 3. A null default throws NullPointerException at getClass(), and a key stored
     * under another type makes the SharedPreferences getter throw ClassCastException.
     */
    public Object readFromPreferences(Context context, String key,
                                      Object defaultObject) {
        SharedPreferences settings = getSharedPreferences(context);
        // The default value's type decides which getter is used
        String simpleName = defaultObject.getClass().getSimpleName();

        if ("Integer".equals(simpleName)) {
            return settings.getInt(key, (int) defaultObject);
        }
        else if ("Boolean".equals(simpleName)) {
            return settings.getBoolean(key, (boolean) defaultObject);
        }
        else if ("String".equals(simpleName)) {
            return settings.getString(key, (String) defaultObject);
        }
        else if ("Float".equals(simpleName)) {
            return settings.getFloat(key, (float) defaultObject);
        }
        else if ("Long".equals(simpleName)) {
            return settings.getLong(key, (long) defaultObject);
        }

        // Reached for any other default type, such as a Double.
        return null;
    }

    /**
     * Removes one key and commits immediately; removing a key that is absent leaves the file
     * unchanged.
     */
    public void removeFromPreferences(Context context, String key) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.commit();
    }

    /**
     * Each key gets its own editor and commit in array order, so the removals are not applied as
     * one atomic step.
     */
    public void removeFromPreferences(Context context, String[] keys) {

        for (int i = 0; i < keys.length; i++) {
            removeFromPreferences(MyApplication.getInstance(), keys[i]);
        }

    }

    /**
     * Clears the same five keys saveUser writes, leaving apitoken, remember_password and the other
     * settings in place.
     */
    public void removeUser() {
        removeFromPreferences(MyApplication.getInstance(),
                new String[]{"username", "password", "uid", "icon", "sid"});
    }

    public void saveApitoken(String apitoken) {
        writeToPreferences(MyApplication.getInstance(), "apitoken", apitoken);
    }

    public void saveAutoPlay(boolean autoPlay) {
        writeToPreferences(MyApplication.getInstance(), "auto_play", autoPlay);
    }

    public void saveHardDecoding(boolean hardDecoding) {
        writeToPreferences(MyApplication.getInstance(), "hard_decoding",
                hardDecoding);
    }

    /**
     * A null list returns early and keeps the stored slots. Otherwise the list is copied before
     * padding, so the caller's list is never changed.
     */
    public void saveLifeSearch(List<String> items) {
        if (items == null) {
            return;
        }
        // Four slots are kept; a shorter list leaves the rest empty, as getters read them.
        items = new ArrayList<>(items);
        while (items.size() < 4) {
            items.add("");
        }
        // Only indexes 0 to 3 are written, so entries past the fourth are dropped; a two-item list
        // [a, b] is stored as a, b, "", "".
        writeToPreferences(MyApplication.getInstance(), "lifesearch0",
                items.get(0));
        writeToPreferences(MyApplication.getInstance(), "lifesearch1",
                items.get(1));
        writeToPreferences(MyApplication.getInstance(), "lifesearch2",
                items.get(2));
        writeToPreferences(MyApplication.getInstance(), "lifesearch3",
                items.get(3));
    }

    public void saveNewsSize(int size) {
        writeToPreferences(MyApplication.getInstance(), "news_size", size);
    }

    public void saveOpenTime(String opentime) {
        writeToPreferences(MyApplication.getInstance(), "last_open_time",
                opentime);
    }

    public void saveOpenTimeCol(String opentimecol) {
        writeToPreferences(MyApplication.getInstance(), "last_open_time_col",
                opentimecol);
    }

    public void savePlayNetwork(boolean playNetwork) {
        writeToPreferences(MyApplication.getInstance(), "play_network", playNetwork);
    }

    public void saveRememberPassword(boolean rememberPassword) {
        writeToPreferences(MyApplication.getInstance(), "remember_password",
                rememberPassword);
    }

    /**
     * A null list returns early and keeps the stored slots; the copy below leaves the caller's
     * list untouched.
     */
    public void saveSearch(List<String> items) {
        if (items == null) {
            return;
        }
        // Four slots are kept; a shorter list leaves the rest empty, as getters read them.
        items = new ArrayList<>(items);
        while (items.size() < 4) {
            items.add("");
        }
        // With five items [a, b, c, d, e] the keys receive a, b, c and d, and e is not stored.
        writeToPreferences(MyApplication.getInstance(), "search0", items.get(0));
        writeToPreferences(MyApplication.getInstance(), "search1", items.get(1));
        writeToPreferences(MyApplication.getInstance(), "search2", items.get(2));
        writeToPreferences(MyApplication.getInstance(), "search3", items.get(3));
    }

    /**
     * Each field is committed separately under the keys getUser reads; homephoto is stored under
     * "icon".
     */
    public void saveUser(String user, String pass, String userid,
                         String homephoto, String sid) {
        writeToPreferences(MyApplication.getInstance(), "username", user);
        writeToPreferences(MyApplication.getInstance(), "password", pass);
        writeToPreferences(MyApplication.getInstance(), "uid", userid);
        writeToPreferences(MyApplication.getInstance(), "sid", sid);
        writeToPreferences(MyApplication.getInstance(), "icon", homephoto);
    }

    public void saveVersionCode(int versionCode) {
        writeToPreferences(MyApplication.getInstance(), "version_code",
                versionCode);
    }

    /**
     * Updates only uid and sid, leaving username, password and icon as they were.
     */
    public void saveuserid(String userid, String sid) {
        writeToPreferences(MyApplication.getInstance(), "uid", userid);
        writeToPreferences(MyApplication.getInstance(), "sid", sid);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        writeToPreferences(MyApplication.getInstance(), "isfirstopen",
                isFirstOpen);
    }

    public void setShowMode(int mode) {
        writeToPreferences(MyApplication.getInstance(), "show_mode", mode);
    }

    /**
     * Chooses the typed put by the value's runtime class name, mirroring readFromPreferences. For
     * an unsupported type nothing is put but commit still runs, so the file is unchanged; a null
     * value throws NullPointerException before any write.
     */
    public void writeToPreferences(Context context, String key,
                                   Object preferenceItem) {
        SharedPreferences.Editor editor = getEditor(context);
        String simpleName = preferenceItem.getClass().getSimpleName();

        if ("Integer".equals(simpleName)) {
            editor.putInt(key, (int) preferenceItem);
        }
        else if ("Boolean".equals(simpleName)) {
            editor.putBoolean(key, (boolean) preferenceItem);
        }
        else if ("String".equals(simpleName)) {
            editor.putString(key, (String) preferenceItem);
        }
        else if ("Float".equals(simpleName)) {
            editor.putFloat(key, (float) preferenceItem);
        }
        else if ("Long".equals(simpleName)) {
            editor.putLong(key, (long) preferenceItem);
        }
        // commit blocks until the file is written; its boolean result is discarded.
        editor.commit();
    }
}
