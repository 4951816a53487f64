package com.smart.stubserver;

/** Part of the CMS server stand-in: the routes of circle, help requests, citizen reports and uploads (issue 11). */
final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void register(CmsServer s) {
    }
}
