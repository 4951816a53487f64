package com.smart.stubserver;

/** Part of the CMS server stand-in: the routes of audio-visual, TV live, radio and the live list (issue 9). */
final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(CmsServer s) {
    }
}
