package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 第三方登录后绑定手机：输入手机号，“获取验证码”向该号码发短信（60 秒倒计时），
 * 确定时把手机号和验证码交给 onOk（由调用方提交并在成功后关闭对话框）；取消关闭对话框并回调 onCancel
 */
public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    private final BindCallBackListener mListener;
    private EditText mPhone;
    private EditText mCode;
    private CountDownTimerUtils mCountDownTimer;
    private Disposable mRequest;

    public interface BindCallBackListener {
        void onOk(String phone, String code);

        void onCancel();
    }

    public BindPhoneDialog(Activity activity, BindCallBackListener listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bind_phone_dialog);
        setCanceledOnTouchOutside(false);
        mPhone = (EditText) findViewById(R.id.bind_phone_dialog_phone);
        mCode = (EditText) findViewById(R.id.bind_phone_dialog_code);
        TextView getCode = (TextView) findViewById(R.id.bind_phone_dialog_getcode);
        mCountDownTimer = new CountDownTimerUtils(getCode, 60000, 1000);
        getCode.setOnClickListener(this);
        findViewById(R.id.bind_phone_dialog_ok).setOnClickListener(this);
        findViewById(R.id.bind_phone_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mPhone.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.bind_phone_dialog_getcode) {
            if (phone.length() != 11) {
                ToastHelper.showToastShort("手机号码不正确");
            } else {
                requestCode(phone);
            }
        } else if (id == R.id.bind_phone_dialog_ok) {
            String code = mCode.getText().toString().trim();
            if (phone.length() != 11) {
                ToastHelper.showToastShort("手机号码不正确");
            } else if (code.length() == 0) {
                ToastHelper.showToastShort("请输入验证码");
            } else {
                mListener.onOk(phone, code);
            }
        } else if (id == R.id.bind_phone_dialog_cancel) {
            dismiss();
            mListener.onCancel();
        }
    }

    // 向手机号发送验证码
    private void requestCode(String phone) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(time), map, "apitoken", "time", time);
        map.put("phone", phone);
        mRequest = RetrofitHelper.LoginAPI().getphonechecknum(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo info) throws Exception {
                        if (info.getStatus() == 1) {
                            ToastHelper.showToastShort("发送成功，请注意查收短信");
                            mCountDownTimer.start();
                        } else {
                            ToastHelper.showToastShort(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("获取失败，请重试");
                    }
                });
    }

    @Override
    public void dismiss() {
        if (mRequest != null) {
            mRequest.dispose();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.dismiss();
    }
}
