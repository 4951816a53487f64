package com.smart.stubserver;

/** Part of the CMS server stand-in: the routes of news articles, comments, replies, likes, collections, specials, atlas, search (issue 8). */
final class NewsRoutes {

    private NewsRoutes() {
    }

    static void register(CmsServer s) {
    }
}
