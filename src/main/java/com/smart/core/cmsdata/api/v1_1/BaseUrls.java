/*
 * Holds the fixed server addresses and the User-Agent string that RetrofitHelper reads. Every base
 * URL ends in '/', which Retrofit requires before it will append relative method paths.
 */
package com.smart.core.cmsdata.api.v1_1;

public class BaseUrls {
    //CMS的URL
    public static final String CMS_BASE_URL = "http://app.media-portal.example:8201/v1_1/";
    /**
     * The share URLs end in an open id or infoid query parameter, so the item's id is appended
     * straight onto the string.
     */
    public static final String CMS_LIVE_SHARE_URL = "http://www.media-portal.example/Show/live?id=";
    public static final String CMS_SHARE_URL = "http://www.media-portal.example/Show/news?infoid=";
    public static final String CMS_APP_URL = "http://www.media-portal.example/Show/downloadapp";
    public static final String CMS_UPLOAD_URL = "http://upload.media-portal.example:8205/";

    //线上URL
    public static final String XWM_BASE_URL = "http://app.media-portal.example:8201/v1_1/";
    public static final String XWM_SHARE_URL="http://www.media-portal.example/EraShow/news?infoid=";
    public static final String XWM_WAPSHARE_URL="http://www.media-portal.example/EraShow/get_link?infoid=";
    /**
     * UserAgentInterceptor sends this on every request of the shared client, replacing any other
     * User-Agent.
     */
    public static final String COMMON_UA_STR = "SMT Android Client/1.0";
    public static final String MMP_LIST_URL = "http://mmp.media-portal.example:9090/";
    public static final String MMP_UPLOAD_URL = "http://mmp.media-portal.example:9091/";
}
