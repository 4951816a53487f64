/*
 * Shows a consent dialog whose text highlights two agreement titles as tappable links, each
 * opening a ProtocolDialog on top with a different type. Its two buttons dismiss the dialog and
 * then report the user's choice to the registered OnCallBackListener. The close icon dismisses it
 * without telling the listener.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import general.smart.common.utils.Utils;

public class SecretDialog extends DialogFragment {


    private Dialog dialog;
    private TextView mTextView;
    private ImageView iv_close;
    private TextView makeSure, tvNo;
    /**
     * Must be set through setOnCallBackListener before either button is tapped, because both
     * handlers call it directly.
     */
    private OnCallBackListener onCallBackListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.ReviewDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_secret_layout, null);
        dialog.setContentView(view);
        // Outside touches do not close it, so the user has to answer through the buttons or the
        // close icon.
        dialog.setCanceledOnTouchOutside(false);
        mTextView = view.findViewById(R.id.text);
        tvNo = view.findViewById(R.id.no);
        makeSure = view.findViewById(R.id.make_sure);
        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCallBackListener.onCallBackListener(0);
            }
        });
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCallBackListener.onCallBackListener(1);
            }
        });
        //设置高亮协议条目
        final String protol1 = "《用户服务协议》";
        final String protol2 = "《隐私政策》";

        // The span offsets below are hard-coded for this exact prefix. Four spaces, ten
        // characters, a newline, four spaces and fifteen more characters put protol1 at 34..41
        // (end 42); after the one-character joiner, protol2 sits at 43..48 (end 49). Any edit
        // before or inside the titles needs new offsets. The titles repeated near the end stay
        // plain.
        String s = "    感谢您使用示例新闻。\n    当您使用本APP前，请仔细阅读" + protol1 + "和" + protol2 + "，为给您提供更优质的服务，示例新闻需要向您申请以下权限：存储、设备信息，如需使用新闻爆料还需授权访问相机麦克风等。如您不同意我们收集上述信息或不同意调用相关权限和功能，请点取消停止使用本软件，点击“同意”即表示您已认真阅读理解并同意《用户服务协议》和《隐私政策》开始使用我们的产品及服务。";
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), 34, 42,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), 43, 49,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first title opens the user agreement (type 1) and the second opens the privacy text
        // (type 0), matching ProtocolDialog's two branches.
        ss.setSpan(new SecretDialog.MyClickableSpan(), 34, 42,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new SecretDialog.MyClickableSpan2(), 43, 49,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
        // titles would only be coloured.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(ss);
        //设置宽高
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 85% of the screen width and height is a fixed 450 dp in pixels; for example, a
        // 1080-pixel-wide screen gives a width of 918.
        lp.width = (int) (DisplayUtil.getScreenWidth(getContext()) * 0.85);
        lp.height = Utils.dp2px(450, getResources());
        lp.dimAmount = 0.2f;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Alpha 0 removes the theme's window background, so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));  //将图片背景透明
        return dialog;
    }


    /**
     * Non-static so it can reach the enclosing fragment's getFragmentManager(); opens the type-1
     * ProtocolDialog above this dialog.
     */
    public class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            Bundle b = new Bundle();
            // Stored as a Serializable Integer because ProtocolDialog reads it with
            // getSerializable and casts it to Integer.
            b.putSerializable("data", 1);
            protocolDialog.setArguments(b);
            protocolDialog.show(getFragmentManager(), "ProtocolDialog");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so neither the default link colour nor the underline is applied
            // and the ForegroundColorSpan colour shows.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Same as MyClickableSpan, but it opens the privacy text with type 0.
     */
    public class MyClickableSpan2 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            ProtocolDialog protocolDialog = new ProtocolDialog();
            Bundle b = new Bundle();
            b.putSerializable("data", 0);
            protocolDialog.setArguments(b);
            protocolDialog.show(getFragmentManager(), "ProtocolDialog");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }


    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Receives 0 from the decline button and 1 from the confirm button, each called after the
     * dialog has been dismissed.
     */
    public interface OnCallBackListener {
        void onCallBackListener(int value);
    }


}
