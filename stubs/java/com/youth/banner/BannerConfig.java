// Stand-in replacement for youth banner 1.4's BannerConfig (com.youth.banner): the indicator
// style the app sets.
package com.youth.banner;

public final class BannerConfig {
    /** No indicator and no title. */
    public static final int NOT_INDICATOR = 0;

    private BannerConfig() {
    }
}
