/*
 * Two no-argument callbacks, one for each button choice.
 */
package com.smart.core.listener;

/**
 * 对话框确定 / 取消按钮的回调。
 */
public interface OnOkCancelListener {
    void onOk();

    void onCancel();
}
