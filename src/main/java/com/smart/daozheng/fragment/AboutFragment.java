/*
 * Shows an about screen: the app version in one text view, and a line with two clickable document
 * titles in another. finishCreateView fills in the version and then builds the link text. Tapping
 * either title opens a ProtocolDialog with a different integer argument.
 */
package com.smart.daozheng.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.widget.ProtocolDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

public class AboutFragment extends RxLazyFragment {
    @BindView(R.id.info)
    public TextView info;
    @BindView(R.id.serect)
    public TextView serect;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_about_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {

        // The version name comes from the application singleton and is prefixed with V, so a
        // version name of 1.2 shows as V1.2.
        info.setText("版本信息: V" + MyApplication.getInstance().getVersionName());
        inittv();
    }

    @Override
    public void loadData() {

    }

    /**
     * The colour span covers the whole string, including the separator, while the two click spans
     * split it into the two titles.
     */
    private void inittv() {
        SpannableString spanString = new SpannableString("《用户服务协议》、《隐私政策》");
        //span 前景色
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The string has 15 characters: indices 0 to 7 are the first bracketed title, 8 is the
        // separator and 9 to 14 the second title. With exclusive end 8, the separator is coloured
        // but not clickable.
        spanString.setSpan(new MyClickableSpan(), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new MyClickableSpan2(), 9, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        serect.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        serect.setText(spanString);
    }
    /**
     * Handles the first title by passing 1 under the key data to the dialog, which is shown
     * through this fragment's manager with a fixed tag.
     */
    public class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", 1);
            protocolDialog.setArguments(bundle);
            protocolDialog.show(getFragmentManager(), "ProtocolDialog");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
            ds.setUnderlineText(false);
        }
    }

    /**
     * Works like MyClickableSpan but passes 0, and is attached to the second title.
     */
    public class MyClickableSpan2 extends ClickableSpan {

        @Override
        public void onClick(View view) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", 0);
            protocolDialog.setArguments(bundle);
            protocolDialog.show(getFragmentManager(), "ProtocolDialog");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
            ds.setUnderlineText(false);
        }
    }
}
