package com.smart.stubserver;

/** Part of the CMS server stand-in: the routes of the local life directory, new and old (issue 10). */
final class LifeRoutes {

    private LifeRoutes() {
    }

    static void register(CmsServer s) {
    }
}
