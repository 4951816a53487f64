/*
 * Holds two scan-screen switches, beep and vibrate on a successful scan, both on by default; it is
 * Serializable so it can travel inside an Intent or Bundle.
 */
package com.smart.core.zxing.bean;

import java.io.Serializable;

/**
 * 扫码界面的设置：扫到后是否响铃、是否震动
 */
public class ZxingConfig implements Serializable {

    private boolean isPlayBeep = true;
    private boolean isShake = true;

    public boolean isPlayBeep() {
        return isPlayBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        isPlayBeep = playBeep;
    }

    public boolean isShake() {
        return isShake;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }
}
