// Stand-in replacement for Google's flexbox-layout FlexWrap (com.google.android.flexbox): the
// constant the app sets on FlexboxLayoutManager.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
