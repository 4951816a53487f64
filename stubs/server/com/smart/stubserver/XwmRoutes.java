package com.smart.stubserver;

/** Part of the CMS server stand-in: the routes of the volunteer centre (issue 14). */
final class XwmRoutes {

    private XwmRoutes() {
    }

    static void register(CmsServer s) {
    }
}
