package com.smart.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 长文本：一个 TextView（CommentAdapter 对它 setText，也对它 setFullString），行数与省略按布局的
 * maxLines/ellipsize；点击留给调用者（列表行、评论的回复）
 */
public class CollapsibleTextView extends TextView {

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置全部文字
     */
    public void setFullString(String text) {
        setText(text);
    }
}
