package com.smart.stubserver;

/** Part of the CMS server stand-in: the routes of accounts and my content (issue 12). */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(CmsServer s) {
    }
}
