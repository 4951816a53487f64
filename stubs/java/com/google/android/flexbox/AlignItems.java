// Stand-in replacement for Google's flexbox-layout AlignItems (com.google.android.flexbox): the
// constant the app sets on FlexboxLayoutManager.
package com.google.android.flexbox;

public final class AlignItems {
    public static final int FLEX_START = 0;

    private AlignItems() {
    }
}
