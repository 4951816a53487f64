// Stand-in replacement for Google's flexbox-layout JustifyContent (com.google.android.flexbox): the
// constant the app sets on FlexboxLayoutManager.
package com.google.android.flexbox;

public final class JustifyContent {
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
