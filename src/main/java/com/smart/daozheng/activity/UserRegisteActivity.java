/*
 * Registration screen: it collects a username, a password typed twice, an 11-character phone
 * number and an SMS code, requests the code from the server and then submits the registration.
 * initViews puts the five input fields into mListET in a fixed order (0 username, 1 password, 2
 * repeated password, 3 phone, 4 code). The length watchers, the focus check and every validation
 * step read the fields by those positions. Requests run on the io scheduler and report back on the
 * main thread as toasts, and a successful registration closes the screen.
 */
package com.smart.daozheng.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CountDownTimerUtils;
import com.smart.daozheng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户注册
 * <p>
 * 开始注册时检测格式是否正确
 * <p>
 * 注册 带着获取的资料去网络注册
 */

public class UserRegisteActivity extends RxBaseActivity implements View.OnClickListener {

    @BindView(R.id.registe_username)
    public EditText mUserName;
    @BindView(R.id.registe_password)
    public EditText mPassword;
    @BindView(R.id.registe_password_again)
    public EditText mPassword_again;
    @BindView(R.id.registe_phone)
    public EditText registe_phone;
    @BindView(R.id.verification_code)
    public EditText verification_code;
    @BindView(R.id.registe_now)
    public Button registe_now;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.get_verification_code)
    public TextView get_verification_code;
    /**
     * Holds the input fields in the index order set by initViews; it is empty until then.
     */
    private List<EditText> mListET = new ArrayList<>();
    /**
     * 用户相关
     */
    private User curUser;

    public final static int DEFAULT_INDEX = 0;
    /**
     * One timer shared by every successful code request; it is null until initViews creates it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * 添加输入框限制与事件
     */
    private void addEditTextEvent() {
        // Walks only the fields already in mListET, so an empty list gets no listeners.
        for (int i = DEFAULT_INDEX; i < mListET.size(); i++) {
            final int index = i;
            mListET.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Trims a field back to its limit by deleting the character just before the
                // cursor. Example: a password field holds 16 characters and a 17th is typed at the
                // end, so the cursor is at 17 and the length 17 exceeds 16; delete(16, 17) removes
                // that character, and setTextKeepState restores the text while keeping the cursor.
                // The phone field at index 3 is skipped here, so its length is checked only on
                // submit.
                @Override
                public void afterTextChanged(Editable s) {
                    // 不是手机所在索引
                    if (index != 3) {
                        // 选择开始
                        int selectionStart = mListET.get(index).getSelectionStart();
                        // 选择结束
                        int selectionEnd = mListET.get(index).getSelectionEnd();
                        // 内容长度大于限制
                        boolean lengthOver = s.length() > getMaxLength(index);

                        // 内容超出
                        if (lengthOver) {
                            // 剪切
                            s.delete(selectionStart - 1, selectionEnd);
                            // 重设文本
                            mListET.get(index).setTextKeepState(s);
                        }


                    }
                }
            });

            // 二次密码所在索引
            if (i == 2) {
                // Only the repeated-password field gets this check, which runs when it loses
                // focus; it only warns and does not block, and startToRegiste compares the
                // passwords again.
                mListET.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // 没有获得焦点
                        if (!hasFocus) {
                            String password = mListET.get(2).getText().toString();
                            String password_again = mListET.get(1).getText().toString();

                            boolean isPaswordOk = password.equals(password_again);
                            if (!isPaswordOk) {
                                ToastHelper.showToastShort("两次密码输入不相同");
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * 根据索引取得对应的允许最大长度
     *
     * @param index 我的索引
     * @return 允许最大长度
     */
    private int getMaxLength(int index) {
        // Limits by position: username 11, both passwords 16, phone 11, code 8; any other index
        // falls back to 30.
        int leng = 30;
        switch (index) {
            case 0:
                leng = 11;
                break;
            case 1:
            case 2:
                leng = 16;
                break;
            case 3:
                leng = 11;
                break;
            case 4:
                leng = 8;
                break;
        }
        return leng;
    }


    /**
     * 开始注册
     *
     * @param v 注册页面
     */
    public static void startRegisteFromClick(UserRegisteActivity v) {
        v.startToRegiste();
    }

    /**
     * Returns the live field list itself as a raw List, not a copy.
     */
    public static List getEditTextList(UserRegisteActivity activity) {
        return activity.mListET;
    }

    /**
     * 请求发送验证码
     *
     * @param activity 注册页面
     * @param s        手机号码
     */
    public static void requestVerificationCode(UserRegisteActivity activity, String s) {
        activity.get_verification_code(s);
    }


    /**
     * Asks the server to send a code to the given phone; the only caller in initViews has already
     * checked that it is 11 characters.
     */
    private void get_verification_code(String phone) {

        String unixNum = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // SignUtil.putSignedParams receives the timestamp and the key names apitoken and time, and
        // it writes into this map before the phone is added.
        SignUtil.putSignedParams(new StringBuilder().append(unixNum), map, "apitoken", "time", unixNum);
        map.put("phone", phone);

        // bindToLifecycle ties the request to the activity's lifecycle, the network call runs on
        // the io scheduler, and the callbacks come back on the main thread, where the toasts and
        // the timer are touched.
        RetrofitHelper.LoginAPI().getphonechecknum(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseInfo) throws Exception {
                                   BaseInfo info = (BaseInfo) baseInfo;
                                   // Status 1 means the code was sent, and only then does the
                                   // countdown start; any other status shows the server's message
                                   // instead.
                                   if (info.getStatus() == 1) {
                                       ToastHelper.showToastShort("发送成功，请注意查收短信");
                                       getCountDownTimer(UserRegisteActivity.this).start();
                                   } else {
                                       ToastHelper.showToastShort(info.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("获取失败，请重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }


    public static CountDownTimerUtils getCountDownTimer(UserRegisteActivity activity) {
        return activity.mCountDownTimerUtils;
    }

    public static int getMaxLengthFor(UserRegisteActivity activity, int i) {
        return activity.getMaxLength(i);
    }

    /**
     * 开始注册
     */
    private void startToRegiste() {
        // 考证输入框数据
        String str_error = null;
        // 账户
        boolean isUsernameOk = StringUtil.isUsernameOk(mListET.get(DEFAULT_INDEX).getText().toString());
        // Checks run in field order and stop at the first failure, and registration is sent only
        // when all of them pass. A failed username or password format check returns here without a
        // toast of its own.
        if (!isUsernameOk) {
            return;
        }
        // 密码1
        boolean isPaswordOk1 = StringUtil.isPaswordOk(mListET.get(1).getText().toString());
        if (!isPaswordOk1) {
            return;
        }
        // 密码2
        boolean isPaswordOk2 = StringUtil.isPaswordOk(mListET.get(2).getText().toString());
        if (!isPaswordOk2) {
            return;
        }
        // 比较两次密码
        boolean isPaswordEquals = mListET.get(1).getText().toString().equals(mListET.get(2).getText().toString());
        if (!isPaswordEquals) {
            str_error = "两次密码输入不一致";
            ToastHelper.showToastShort(str_error);
            return;
        }

        //手机号码
        if (StringUtil.isEmpty(mListET.get(3).getText().toString()) || mListET.get(3).getText().toString().length() != 11) {
            // The phone must be non-empty and exactly 11 characters long; its characters are not
            // checked further.
            str_error = "手机号码不正确";
            ToastHelper.showToastShort(str_error);
            return;
        }

        //验证码
        if (StringUtil.isEmpty(mListET.get(4).getText().toString())) {
            // The code only has to be non-empty; its limit of 8 characters comes from the text
            // watcher.
            str_error = "验证码不能为空";
            ToastHelper.showToastShort(str_error);
            return;
        }

        executeRegiste();

    }

    private void executeRegiste() {

        String unixNum = DateUtil.getTempDate();
        HashMap<String, String> map = new HashMap<>();
        // Name and password are trimmed here, although validation saw the raw text; phone and code
        // are sent exactly as typed.
        map.put("name", mUserName.getText().toString().trim());

        // Only the md5 hash of the password goes into the request.
        String str = StringUtil.md5(mPassword.getText().toString().trim());
        map.put("pwd", str);

        SignUtil.putSignedParams(new StringBuilder().append(unixNum), map, "apitoken", "time", unixNum);

        map.put("phone", mListET.get(3).getText().toString());
        map.put("code", mListET.get(4).getText().toString());
        RetrofitHelper.LoginAPI().phoneregister(map).compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object registe) throws Exception {
                                   Register o = (Register) registe;
                                   // On any status other than 1, finishLoadData does nothing, so
                                   // the server's message is the only feedback.
                                   if (o.getStatus() == 1) {
                                       UserRegisteActivity.this.registeOk(o.getData());
                                   } else {
                                       UserRegisteActivity.this.finishLoadData();
                                       ToastHelper.showToastShort(o.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // finishLoadData is empty, so a network error leaves the user with
                                // no message.
                                UserRegisteActivity.this.finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    public static void handleRegisteOk(UserRegisteActivity activity, Register.RegistInfo registe) {
        activity.registeOk(registe);
    }

    /**
     * 注册成功
     *
     * @param info 注册返回信息
     */
    private void registeOk(Register.RegistInfo info) {
        // The returned info is not used; the user is told to log in, and the screen closes.
        ToastHelper.showToastShort("注册成功,请登录");
        finish();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_registe;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        title.setText("注册");
        // The add order defines indices 0 to 4, which every listener and check in this class
        // depends on; reordering these lines would misroute both the length limits and the
        // validation.
        mListET.add(mUserName);
        mListET.add(mPassword);
        mListET.add(mPassword_again);
        mListET.add(registe_phone);
        mListET.add(verification_code);

        registe_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegisteFromClick(UserRegisteActivity.this);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before any code request can start it, and tied to the get-code view.
        mCountDownTimerUtils = new CountDownTimerUtils(get_verification_code, 60000, 1000);
        // Must follow the five add calls above, because it attaches listeners only to fields
        // already in mListET.
        addEditTextEvent();
        get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same 11-character phone check that startToRegiste uses runs here, so no code
                // request goes out for a number of the wrong length.
                if (StringUtil.isEmpty(mListET.get(3).getText().toString()) || mListET.get(3).getText().toString().length() != 11) {
                    ToastHelper.showToastShort("手机号码不正确");
                } else {
                    requestVerificationCode(UserRegisteActivity.this, mListET.get(3).getText().toString());
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Empty; every click on this screen is handled by the anonymous listeners set in initViews.
     */
    @Override
    public void onClick(View view) {

    }
}
