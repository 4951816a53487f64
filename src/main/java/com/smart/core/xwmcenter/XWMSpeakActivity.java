/*
 * Collects a service request (name, phone, address, chosen service type, free text and an optional
 * voice clip) and submits it through the XWM API. On start it asks for record and storage
 * permissions, fetches the service type list, and routes clicks through onClick. A finished
 * recording is kept as the single entry of recordFiles. On submit, isCanUp validates the form. If
 * there is a recording, startToUpload sends it first and puts the returned path in voiceFile
 * before calling StartSignUp; otherwise it calls StartSignUp directly. The map screen opened with
 * REQUESTCODE supplies the address and coordinates sent in the request.
 */
package com.smart.core.xwmcenter;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadRecord;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.record.manager.AudioRecordButton;
import com.smart.core.record.manager.MediaManager;
import com.smart.core.record.utils.CommonsUtils;
import com.smart.core.record.utils.PermissionHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class XWMSpeakActivity extends  RxBaseActivity implements  View.OnClickListener{


    @BindView(R.id.back)
    public View back;
    /**
     * This id comes from com.smart.photo.R rather than the app's own R, so the layout must contain
     * a view with that module's title id.
     */
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.volunteer_name)
    public EditText volunteer_name;
    @BindView(R.id.volunteer_phone)
    public EditText volunteer_phone;
    @BindView(R.id.volunteer_addr)
    public EditText volunteer_addr;
    @BindView(R.id.volunteer_service)
    public TextView volunteer_service;
    @BindView(R.id.speak_context)
    public EditText speak_context;
    @BindView(R.id.volunteer_signup)
    public Button volunteer_signup;
    @BindView(R.id.volunteer_cancer)
    public Button volunteer_cancer;
    /**
     * The record button's permission flag is switched on or off by the grant and denial callbacks
     * set up in initRecord.
     */
    @BindView(R.id.bt_record)
    public AudioRecordButton mEmTvBtn;
    @BindView(R.id.iea_iv_voiceLine)
    public ImageView ieaIvVoiceLine;
    @BindView(R.id.iea_ll_singer)
    public LinearLayout ieaLlSinger;
    @BindView(R.id.iea_tv_voicetime1)
    public TextView ieaTvVoicetime1;
    @BindView(R.id.iea_iv_red)
    public ImageView ieaIvRed;
    @BindView(R.id.iea_iv_delete)
    public TextView ieaIvDelete;
    /**
     * Row for the recorded clip: setFileRecord makes it visible and deleteRecord hides it again.
     */
    @BindView(R.id.ll_record)
    public LinearLayout llRecord;
    @BindView(R.id.locate)
    public ImageView locate;

    @BindView(R.id.volunteer_name1)
    public TextView volunteer_name1;
    @BindView(R.id.volunteer_phone1)
    public TextView volunteer_phone1;
    @BindView(R.id.volunteer_addr1)
    public TextView volunteer_addr1;
    @BindView(R.id.volunteer_service1)
    public TextView volunteer_service1;

    /**
     * Request code for the map screen; onActivityResult ignores results that carry any other code.
     */
    private  final static  int  REQUESTCODE = 1;

    /**
     * Coordinates stay 0.0 until the map screen returns result code 2, and StartSignUp sends them
     * as strings.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Service type names kept in the order of mXWMServicetype's data list, so a picker index also
     * indexes that list when looking up the id.
     */
    private List<String> types = new ArrayList<>();
    private XWMServicetype mXWMServicetype;
    /**
     * Holds at most the latest recording, because setFileRecord clears it before adding and
     * deleteRecord empties it. A non-empty list makes isCanUp upload before submitting.
     */
    public ArrayList<String> recordFiles = new ArrayList<>();
    private boolean isPlay = false;
    private String fileRecord = "";
    public PermissionHelper permissionHelper;
    /**
     * Server path of the uploaded clip, taken from the upload response and sent as voicefile; it
     * stays empty until an upload succeeds.
     */
    private String voiceFile = "";
    /**
     * Service type id sent with the request; it is 0 until the picker maps a selection to an id.
     */
    private  int  type =  0;

    /**
     * Frame index used to rewind the voice animation to its first frame.
     */
    public final static  int  zeroValue = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmspeak;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Media is released before finishing, so a clip that is still playing does not outlive the
        // screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaManager.release();
                finish();
            }
        });

        titleview.setText("有事您说话");

        // initRecord runs first so that permissionHelper exists before any permission result
        // reaches onRequestPermissionsResult.
        initRecord();
        loadData();
        volunteer_service.setOnClickListener(this);
        volunteer_signup.setOnClickListener(this);
        locate.setOnClickListener(this);
        ieaIvDelete.setOnClickListener(this);
        volunteer_cancer.setOnClickListener(this);

        // The star is drawn at 60% of its intrinsic size; for example, a 40x40 drawable gets
        // bounds 0,0,24,24. setCompoundDrawables uses these bounds unchanged, and all four label
        // views share this one drawable instance.
        Drawable drawable= getResources().getDrawable(R.drawable.xwm_star);
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));
        volunteer_name1.setCompoundDrawables(drawable, null, null, null); //设置左图标
        volunteer_phone1.setCompoundDrawables(drawable, null, null, null); //设置左图标
        volunteer_addr1.setCompoundDrawables(drawable, null, null, null); //设置左图标
        volunteer_service1.setCompoundDrawables(drawable, null, null, null); //设置左图标
    }

    @Override
    public void loadData() {
        // The apitoken is the MD5 of the timestamp followed by the application's API token, and
        // the same timestamp is also sent as time.
        String time = DateUtil.getTempDate();
        HashMap<String,Object> request = new HashMap<>();
        request.put("apitoken", StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString()));
        request.put("time", time);
        // bindToLifecycle ties the request to the activity lifecycle. The call runs on the io
        // scheduler and delivers results on the main thread, where the views and fields are
        // touched.
        RetrofitHelper.getXWMAPI().getservicetypes(request).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer(){
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o != null)
                        {
                            // The response is cast unchecked and kept even when status is not 1.
                            // types is rebuilt only for status 1 with non-null data; otherwise it
                            // keeps its previous entries.
                            XWMServicetype xwmServicetype = (XWMServicetype)o;
                            mXWMServicetype = xwmServicetype;
                            if(xwmServicetype.getStatus() == 1) {
                                if(xwmServicetype.getData() != null) {
                                    types.clear();
                                    for(int i = 0; i < xwmServicetype.getData().size(); i ++)
                                    {
                                        types.add(xwmServicetype.getData().get(i).getName());
                                    }
                                }
                            }
                        }
                        // finishLoadData is called on both the success path and the error path;
                        // its body is empty here.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 只需要将结果回调交给它就可以了
        permissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Starts with recording disabled and asks for record and write-storage permission through
     * PermissionHelper. A grant enables the button and attaches the finish listener. A denial
     * keeps recording off and shows a toast.
     */
    private  void  initRecord()
    {
        String      reqPermission        = "请授予[录音]，[读写]权限，否则无法录音";
        //一开始是没有权限的
        mEmTvBtn.setHasRecordPromission(false);

        // 权限请求定义了一个回调接口
        permissionHelper = new PermissionHelper(this);
        PermissionHelper.PermissionListener listener = new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                mEmTvBtn.setHasRecordPromission(true);

                // setFileRecord is reached only through this listener, and the listener is
                // attached only after a grant.
                mEmTvBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
                    @Override
                    public void onFinished(float seconds, final String filePath) {
                        // Seconds are truncated to an int, so 3.9 becomes 3.
                        setFileRecord((int)seconds, filePath);
                    }
                });
            }

            @Override
            public void doAfterDenied(String... permission) {
                mEmTvBtn.setHasRecordPromission(false);
                Toast.makeText(XWMSpeakActivity.this, "请授权,否则无法录音", Toast.LENGTH_SHORT)
                        .show();
            }

        };
        permissionHelper.requestPermissions(reqPermission, listener, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * Does nothing while types is empty, for example before loadData has succeeded.
     */
    public void onOptionPicker() {
        if(types.size() > 0) {
            XWMDialog1Fragment.newInstance(types, new XWMDialog1Fragment.Select1Listener() {
                @Override
                public void Select(String types, int which) {
                    volunteer_service.setText(types);
                    // The bounds check keeps which a valid index into the data list. If it fails,
                    // the label still changes but type keeps its previous value.
                    if(mXWMServicetype != null
                            && mXWMServicetype.getData() != null
                            && mXWMServicetype.getData().size() > which) {
                        type = mXWMServicetype.getData().get(which).getId();
                    }
                }
            }).show(getSupportFragmentManager(), "XWMDialog1Fragment");
        }
    }

    /**
     * Replaces any earlier clip with this one, sizes the clip row by duration, shows it, and
     * installs a click handler that toggles playback of filePath.
     */
    private  void  setFileRecord(final int  time, final  String  filePath)
    {
        fileRecord = filePath;
        recordFiles.clear();
        recordFiles.add(fileRecord);

        // A clip shorter than one second truncates to 0 and is shown as 1''.
        if(time > 0) {
            ieaTvVoicetime1.setText(time + "''");
        }
        else{
            ieaTvVoicetime1.setText("1''");
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ieaIvVoiceLine.getLayoutParams();
        // The voice line width comes from CommonsUtils, based on the truncated duration.
        lp.width = CommonsUtils.getVoiceLineWight(this, time);
        ieaIvVoiceLine.setLayoutParams(lp);

        llRecord.setVisibility(View.VISIBLE);

        ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The singer row's background must be an AnimationDrawable, or this cast throws.
                // The animation is started before the play-state check below.
                final AnimationDrawable rocketAnimation = (AnimationDrawable) ieaLlSinger.getBackground();
                // 然后，调用getBackground()方法获得AnimationDrawable对象，然后启动动画
                rocketAnimation.start();
                // A click while playing stops the player and rewinds the animation to frame 0.
                // Otherwise the handler releases any player and plays this clip.
                if(isPlaying()) {
                    setPlaying(false);
                    MediaManager.release();
                    rocketAnimation.stop();
                    rocketAnimation.selectDrawable(zeroValue);
                    return;
                }
                setPlaying(true);
                setPlaying(true);



                MediaManager.release();


                // When playback completes, the animation is rewound to frame 0 and stopped.
                MediaManager.playSound(filePath,
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                rocketAnimation.selectDrawable(zeroValue);
                                rocketAnimation.stop();
                            }
                        });

                llRecord.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * Deletes the file and empties recordFiles, so the next submit goes straight to StartSignUp
     * without uploading.
     */
    private  void  deleteRecord()
    {
        FileUtil.removeFile(fileRecord);
        fileRecord = "";

        recordFiles.clear();
        llRecord.setVisibility(View.INVISIBLE);

    }

    private  boolean  isPlaying()
    {
        return  isPlay;
    }


    private  void  setPlaying(boolean playing)
    {
        isPlay  = playing;
    }

    /**
     * Checks the fields in a fixed order and shows only the first failure. Submission stops unless
     * every check passes.
     */
    private void isCanUp() {
        String err_str = "";
        if (TextUtils.isEmpty(volunteer_name.getText().toString().trim())) {
            err_str = "请输入姓名";
        } else if (TextUtils.isEmpty(volunteer_phone.getText().toString().trim()) || volunteer_phone.getText().toString().length() != 11) {
            err_str = "请输入真实手机号码";
        } else if (TextUtils.isEmpty(volunteer_service.getText().toString().trim())) {
            err_str = "请选择服务类型";
        } else if (TextUtils.isEmpty(speak_context.getText().toString().trim())) {
            err_str = "请输入您的需求";
        } else if (TextUtils.isEmpty(volunteer_addr.getText().toString().trim())) {
            // Only the address text is checked here; the coordinates are not.
            err_str = "请先定位";
        }

        if (!TextUtils.isEmpty(err_str)) {
            ToastHelper.showToastShort(err_str);
            return;
        }

        if(recordFiles.size() > 0) {
            startToUpload();
        }
        else {
            StartSignUp();
        }
    }

    /**
     * Builds a form body in which each path becomes one file part. For three paths the part names
     * are onefile, onefile1 and onefile2. The time and apitoken fields use the same scheme as
     * loadData.
     */
    private MultipartBody filesToMultipartBody(List<String> imgList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        for (int index = 0; index < imgList.size(); index++) {
            File file = new File(imgList.get(index));
            // The content type is guessed from the file name.
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            if (index == 0) {
                builder.addFormDataPart("onefile", file.getName(), fileBody);
            } else {
                builder.addFormDataPart("onefile" + index, file.getName(), fileBody);
            }
        }

        String time = DateUtil.getTempDate();
        String apitoken =  StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString());

        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", apitoken);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Looks up the content type in the JDK file name map and falls back to
     * application/octet-stream when the map has no entry.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Uploads recordFiles. Status 1 stores the returned path and continues to StartSignUp; any
     * other status shows the server message, and an error shows a failure toast, both without
     * submitting.
     */
    private void startToUpload() {

        MultipartBody body = filesToMultipartBody(recordFiles);
        RetrofitHelper.getUploadAPI().upLoaderacaudio(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer(){
                    @Override
                    public void accept(Object o) throws Exception {
                        UploadRecord result =   (UploadRecord)o;
                        if (result.getStatus() == 1) {
                            voiceFile = result.getData().getImg();
                            StartSignUp();
                        } else {
                            finishLoadData();
                            ToastHelper.showToastShort("" + result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    /**
     * Builds the request from the form fields, the coordinates, type and voiceFile, and posts it.
     * Status 1 shows a success toast and closes the screen; any other status shows the server
     * message.
     */
    private  void  StartSignUp()
    {

        String time = DateUtil.getTempDate();
        HashMap<String, Object> request = new HashMap<>();
        // sid is the value ApiSigner.signRequest returns when given the timestamp builder, this
        // request map, and the apitoken and time keys with the timestamp.
        request.put("sid", ApiSigner.signRequest(new StringBuilder().append(time),request, "apitoken", "time", time));
        request.put("name", volunteer_name.getText().toString().trim());
        request.put("phone", volunteer_phone.getText().toString().trim());
        request.put("address", volunteer_addr.getText().toString().trim());
        request.put("longitude", "" + longitude);
        request.put("latitude", latitude + "");
        request.put("type", type + "");
        // voiceFile is sent as an empty string when no upload has succeeded.
        request.put("voicefile", voiceFile + "");
        request.put("remark", speak_context.getText().toString().trim());

        RetrofitHelper.getXWMAPI().needservice(request).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if(response != null)
                        {
                            BaseInfo result = (BaseInfo)response;
                            if(result.getStatus() == 1)
                            {
                                ToastHelper.showToastShort("提交成功");
                                finish();
                            }
                            else{
                                ToastHelper.showToastShort(result.getMessage() + "");
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("提交失败，请稍后重试");
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * One click dispatcher handles the views registered in initViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.volunteer_service:
                onOptionPicker();
                break;
            case R.id.volunteer_signup:
                isCanUp();
                break;
            case R.id.locate:
                // The map screen's result arrives in onActivityResult under REQUESTCODE.
                startActivityForResult(new Intent(this, BDMapActivity.class), REQUESTCODE);
                break;
            case R.id.volunteer_cancer:
                MediaManager.release();
                finish();
                break;
            case R.id.iea_iv_delete:
                deleteRecord();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE) {
            switch (resultCode){
                case 2:
                    latitude = data.getDoubleExtra("latitude", 0.0);
                    longitude = data.getDoubleExtra("longitude", 0.0);
                    String address = data.getStringExtra("address");
                    volunteer_addr.setText(address);
                    break;
                default:
                    break;
            }
        }
    }

}
