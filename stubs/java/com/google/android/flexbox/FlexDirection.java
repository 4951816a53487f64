// Stand-in replacement for Google's flexbox-layout FlexDirection (com.google.android.flexbox): the
// constant the app sets on FlexboxLayoutManager.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
