// Stand-in replacement for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout.listener):
// one tab's title and its selected / unselected icon resource ids (0 for none).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
