package com.smart.stubserver;

/** Part of the CMS server stand-in: the routes of credit shop, daily sign-in and utilities (issue 13). */
final class CreditRoutes {

    private CreditRoutes() {
    }

    static void register(CmsServer s) {
    }
}
