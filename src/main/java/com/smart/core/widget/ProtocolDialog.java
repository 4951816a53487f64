/*
 * Shows a server-supplied agreement text in a WebView inside a centred dialog fragment.
 * onCreateDialog builds and sizes the window, reads the document type from the fragment arguments
 * and then calls LoadData. LoadData requests either the privacy text (type 0) or the user
 * agreement (any other type) on an IO thread. A successful reply goes through showAgreement to
 * LoadUrl, which wraps the text in a styled HTML page and loads it into the WebView.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Agreement;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ProtocolDialog extends DialogFragment {

    private Dialog dialog;
    private WebView text_protocol;
    private ImageView iv_close;
    /**
     * Selects which text LoadData requests: 0 calls getuserprivacy, any other value calls
     * getuseragreement.
     */
    private int type = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.ReviewDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_protocol_layout, null);
        dialog.setContentView(view);
        // A touch outside the window closes the dialog, in addition to the close icon.
        dialog.setCanceledOnTouchOutside(true);
        //设置宽高
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window takes 95% of the screen width and 85% of its height, truncated to whole
        // pixels; on a 1080x1920 screen that is 1026x1632.
        lp.width = (int) (DisplayUtil.getScreenWidth(getContext()) * 0.95);
        lp.height = (int) (DisplayUtil.getScreenHeight(getContext()) * 0.85);
        // dimAmount takes effect only together with FLAG_DIM_BEHIND, which is added once the
        // attributes are applied.
        lp.dimAmount = 0.2f;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        text_protocol = view.findViewById(R.id.text_protocol);
        iv_close = view.findViewById(R.id.iv_close);
        // Precondition: the arguments must hold an Integer under "data". With no arguments or a
        // missing key, the access or the unboxing throws; a value of another type fails the cast.
        // SecretDialog's spans supply 0 or 1.
        Bundle args = getArguments();
        type = (Integer) args.getSerializable("data");
        // LoadData runs after text_protocol is bound, because its reply is written into that
        // WebView.
        LoadData();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // dismiss() on the fragment removes the fragment itself from its manager, not just
               // the Dialog.
               dismiss();
            }
        });
        return dialog;
    }

    /**
     * onCreateDialog assigns type from the arguments, so the arguments decide which text is loaded
     * when the dialog opens.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Both requests are subscribed on an IO thread and observed on the main thread, which is
     * required because the success path writes into the WebView.
     */
    private void LoadData() {
        String timestrap = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // SignUtil builds the request params from the timestamp string, passing the "apitoken" and
        // "time" key names; the same map is sent by either branch.
        SignUtil.putSignedParams(new StringBuilder().append(timestrap), params, "apitoken", "time", timestrap);
        if (type == 0) {
            RetrofitHelper.LoginAPI().getuserprivacy(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // A null reply is ignored. Only status 1 with non-null data is rendered; any
                    // other reply shows the server's message as a short toast, and the WebView
                    // stays empty.
                    if (o != null) {
                        Agreement model = (Agreement) o;
                        if (model.getStatus() == 1 && model.getData() != null) {
                            showAgreement(ProtocolDialog.this, model.getData());
                        } else {
                            ToastHelper.showToastShort(model.getMessage());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            }, new Action() {

                @Override
                public void run() throws Exception {
                }
            });
        } else {
            // Same handling as the privacy branch, against the user agreement endpoint.
            RetrofitHelper.LoginAPI().getuseragreement(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        Agreement model = (Agreement) o;
                        if (model.getStatus() == 1 && model.getData() != null) {
                            showAgreement(ProtocolDialog.this, model.getData());
                        } else {
                            ToastHelper.showToastShort(model.getMessage());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            }, new Action() {

                @Override
                public void run() throws Exception {
                }
            });
        }

    }

    /**
     * Wraps the agreement markup in a full page. The .akr rules cap every element and image at the
     * page width and draw borders around table cells. The universal rule turns off text selection
     * and the long-press callout.
     */
    private void LoadUrl(Agreement.Agreementtext agreement) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <title></title>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">\n" +
                "    <meta content=\"yes\" name=\"apple-mobile-web-app-capable\">\n" +
                "    <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\">\n" +
                "    <meta content=\"telephone=no\" name=\"format-detection\">\n" +
                "    <meta content=\"email=no\" name=\"format-detection\" />\n" +
                "    <meta name=\"referrer\" content=\"never\">\n" +
                "    <style>\n" +
                "        .akr{font-size:14px;line-height:1.5;color:#666}\n" +
                "        .akr *{max-width:100%!important;box-sizing:border-box!important;-webkit-box-sizing:border-box!important;word-wrap:break-word!important}\n" +
                "        .akr img{max-width:100%!important;height:auto!important}\n" +
                "        .akr p{margin:0}\n" +
                "        .akr table{width: 100%;border-collapse: collapse;text-align: center;}\n" +
                "        .akr table th,.akr table td{border: 1px solid #dedede;}\n" +
                "*{\n" +
                "   -webkit-touch-callout:none;\n" +
                "   -webkit-user-select:none;\n" +
                "   -khtml-user-select:none;\n" +
                "   -moz-user-select:none;\n" +
                "   -ms-user-select:none;\n" +
                "   user-select:none;\n" +
                "}\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"akr\">");
        // The text is inserted unescaped, so it renders as HTML rather than as source.
        sb.append(agreement.getAgreement());
        sb.append("</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>");
        if (text_protocol != null) {
            // With a null base URL the page is treated as about:blank, so relative links in the
            // text have nothing to resolve against.
            text_protocol.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
        }

    }

    /**
     * Static entry used by the response callbacks, which pass the enclosing instance as
     * ProtocolDialog.this.
     */
    public static void showAgreement(ProtocolDialog dialogProtocolHeader, Agreement.Agreementtext agreement) {
        dialogProtocolHeader.LoadUrl(agreement);
    }
}
