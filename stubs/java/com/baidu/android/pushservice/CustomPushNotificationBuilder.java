// Plain stand-in for Baidu's push SDK (no push service here): how push notifications would look
// (layout, view ids, flags, icons, sound); kept, never used.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    private final int layoutId;
    private final int iconId;
    private final int titleId;
    private final int textId;
    private int flags;
    private int defaults;
    private int statusbarIcon;
    private int layoutDrawable;
    private String sound;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        this.layoutId = layoutId;
        this.iconId = layoutIconId;
        this.titleId = layoutTitleId;
        this.textId = layoutTextId;
    }

    public void setNotificationFlags(int flags) {
        this.flags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.defaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawableId) {
        this.layoutDrawable = drawableId;
    }

    public void setNotificationSound(String sound) {
        this.sound = sound;
    }
}
