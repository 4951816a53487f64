/*
 * Shows and edits the signed-in user's profile: a list of fields, a circular head image, a logout
 * button and an account-removal entry. initViews builds the list and calls loadData, which fetches
 * the profile; on success getDataOk sets isOk, so list rows and the head image start responding.
 * Each edit flows dialog → update method → executeUpdate (server call) → updateOk, which refreshes
 * the clicked row and the application's current user. A head-image change runs camera or gallery →
 * crop → multipart upload → profile update, with the temp files kept in mFileTemp and mRoundFile.
 * Each server call is bound to the activity lifecycle, runs on the io scheduler and delivers its
 * result on the main thread.
 */
package com.smart.daozheng.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImg;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.SmartViewHolder;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.ChooseDialog;
import com.smart.core.widget.InputDialog;
import com.smart.core.widget.UpdatePassword_dialog;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.PersionalListAdapter;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.app.SmartContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersionalActivity extends RxBaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult: gallery
     * 1, camera 2, crop 3.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    /**
     * The camera or gallery image is written to this file first; the crop step then writes its
     * output to the round file, which is the file that gets uploaded.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_headimage.jpg";
    public static final String TEMP_ROUND_FILE_NAME = "round_headimage.jpg";
    public static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Base row labels. The positions in the item-click switch refer to this order (0 username
     * through 6 account removal), and getDataOk may append a referrer row at position 7.
     */
    private static final List<String> mListStr = Arrays.asList(
            "用户名", "昵称", "性别", "密码", "邮箱", "手机", "注销账号(谨慎操作)");
    /**
     * Index codes passed through executeUpdate to updateOk to choose which row and which
     * current-user field to refresh. The nickname flow uses MSG_WHAT_USERNAME.
     */
    private static final int MSG_WHAT_USERNAME = 1;
    private static final int MSG_WHAT_SEX = 2;
    private static final int MSG_WHAT_PASSWORD = 3;
    private static final int MSG_WHAT_EMAIL = 4;
    private static final int MSG_WHAT_REFERCE = 5;
    private static final int MSG_WAHT_HEADIAMGE = 6;
    private static final int MSG_WHAT_PHONE = 7;

    @BindView(R.id.persional_back)
    public ImageView back;
    @BindView(R.id.persion_user_head_image)
    public ImageView mHeadImageView;
    @BindView(R.id.persional_exit_login)
    public Button persional_exit_login;
    @BindView(R.id.persional_listview)
    public ListView mListView;
    private PersionalListAdapter mAdapter;
    private List<String> mListData = new ArrayList<>();
    /**
     * Set by checkStorage and read later by the camera, crop and upload steps, so checkStorage
     * must run before any picture intent is started.
     */
    private File mFileTemp;
    private File mRoundFile;
    /**
     * Holds the uploaded image path between startTofinish and the success callback of
     * executeUpdate, which copies it into the current user and then clears it.
     */
    private String icon = "";
    /**
     * Replaced by the fetched profile in loadData. The update methods write the pending value into
     * its data, and updateOk reads it back after the server accepts the change.
     */
    private User mUserTemp = new User();
    /**
     * The row view last clicked. updateOk writes the new value into this row through its
     * SmartViewHolder tag.
     */
    private View curitem;
    /**
     * Becomes true only when loadData gets status 1. Until then, list clicks and head-image clicks
     * are ignored, so the update paths never run before mUserTemp has data.
     */
    private boolean isOk = false;

    /**
     * Picks the directory for both temp files: SmartContent.SRC_PATH, created if missing, when
     * external storage is mounted; otherwise the app's internal files dir. Returns the storage
     * state so callers can refuse the camera when it is not mounted.
     */
    private String checkStorage() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //判断是否有SD卡
            String filepath = SmartContent.SRC_PATH;
            File file = new File(filepath);
            if (!file.exists()) {
                file.mkdirs();
            }
            mFileTemp = new File(filepath, TEMP_PHOTO_FILE_NAME);
            mRoundFile = new File(filepath, TEMP_ROUND_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            mRoundFile = new File(getFilesDir(), TEMP_ROUND_FILE_NAME);
        }
        return state;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_persional;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Copies the labels into a mutable list, because getDataOk and updateOk add and remove the
        // referrer row. The list from Arrays.asList cannot change size.
        for (int i = 0; i < mListStr.size(); i++) {
            mListData.add(mListStr.get(i));
        }
        mAdapter = new PersionalListAdapter(getApplicationContext(), mListData, R.layout.persional_list_item);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //用户信息加载完成前不响应
                if (!isOk) {
                    return;
                }
                // Positions not listed here (0 username, 4 email, 5 phone) do nothing when
                // clicked.
                switch (position) {
                    case 1: {
                        // The row is remembered before the dialog opens, so the asynchronous
                        // update can later fill in the new value.
                        curitem = view;
                        showInputUserNameDialog();
                        break;
                    }
                    case 2: {
                        curitem = view;
                        showChooseSexDialog();
                        break;
                    }
                    case 3: {
                        curitem = view;
                        showUpdatePasswordDialog();
                        break;
                    }
                    case 6: {
                        closeID();
                        break;
                    }
                    // This row exists only when getDataOk appended it. showReferceDialog also
                    // returns early if an agent is already set.
                    case 7: {
                        showReferceDialog();
                        break;
                    }
                }
            }
        });
        persional_exit_login.setOnClickListener(this);
        back.setOnClickListener(this);
        mHeadImageView.setOnClickListener(this);
        // Loading starts only after the listeners are attached. Clicks made before the response
        // arrives are dropped by the isOk check.
        loadData();
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void loadData() {
        // The request is signed with a fresh timestamp. The signature returned by ApiSigner, built
        // from the time string, is sent under the sid key.
        String time = DateUtil.getTempDate();
        Map<String, Object> maps = new HashMap<>();
        maps.put("sid", ApiSigner.signRequest(new StringBuilder(time), maps, "apitoken", "time", time));
        RetrofitHelper.LoginAPI().getInfo(maps).
                compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        mUserTemp = user;
                        // Status 1 means success; any other status shows the server message and
                        // leaves isOk false, so the page stays read-only.
                        if (mUserTemp.getStatus() == 1) {
                            getDataOk(mUserTemp);
                        } else {
                            ToastHelper.showToastShort("" + mUserTemp.getMessage());
                        }
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors only call finishLoadMoreData, which is empty here, so a
                        // failed load shows nothing and keeps the page inactive.
                        finishLoadMoreData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    private void getDataOk(User user) {
        isOk = true;
        // The fetched profile does not carry the stored password or sid, so both are copied from
        // the old current user before it is replaced. Without this, later calls that read getSid
        // from the current user would lose it.
        user.getData().setPwd(MyApplication.getInstance().getCurrentUser().getPwd());
        user.getData().setSid(MyApplication.getInstance().getCurrentUser().getSid());
        MyApplication.getInstance().setCurrentUser(user.getData());
        // Must come after setCurrentUser, because loadHeadImage reads the user face from the
        // current user.
        loadHeadImage();
        //推荐人
        if (StringUtil.isEmpty(user.getData().getAgent())) {
            mListData.add("推荐人");
        }
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void startRemove() {
        String time = DateUtil.getTempDate();
        // The token is md5 of the timestamp followed by the app's apitoken. For time T and token K
        // it is md5 of the string "TK"; the same time is sent so the server can rebuild it.
        String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken());
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", apitoken);
        map.put("time", time);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.UpdateuserAPI().cancellation(map).
                compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("注销成功");
                            // On success the in-memory user is cleared and the page closes; on any
                            // other status the server message is shown and nothing changes.
                            MyApplication.getInstance().setCurrentUser(null);
                            finish();
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("注销失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    private void showUpdatePasswordDialog() {
        new UpdatePassword_dialog(this, new UpdatePassword_dialog.OnUpdatePasswordCallBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(String oldpass, String newPass) {
                updatePassword(oldpass, newPass);
            }
        }).show();
    }

    private void showInputUserNameDialog() {
        // The InputDialog content array reads as title, initial text (the current nickname), hint
        // and the empty-input message.
        String[] contents = new String[]{
                "修改昵称",
                MyApplication.getInstance().getCurrentUser().getNick(),
                "请输入昵称",
                "昵称不能为空",
        };
        new InputDialog(this, contents, new InputDialog.OnInputDialogCallBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(String content) {
                updateUserName(content);
            }
        }).show();
    }

    private void showInputEmailDialog() {

    }

    private void showReferceDialog() {
        // A referrer can only be added once: if the current user already has an agent, no dialog
        // opens.
        if (!StringUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getAgent())) {
            return;
        }
        String[] contents = new String[]{
                "添加推荐人",
                "",
                "请输入推荐人",
                "不能为空",
        };
        new InputDialog(this, contents, new InputDialog.OnInputDialogCallBackListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(String content) {
                updateReferce(content);
            }
        }).show();
    }

    private void showChooseHeadImageDialog() {
        String[] itemNames = new String[]{
                "更换头像",
                "拍照",
                "从相册中选择",
                "取消",
        };
        // ChooseDialog's first and second callbacks map to the second and third entries of
        // itemNames; the third callback (cancel) does nothing.
        new ChooseDialog(this, itemNames, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                //拍照
                takePicture();
            }

            @Override
            public void onTwo() {
                //从相册里面选择
                openGallery();
            }

            @Override
            public void onThree() {

            }
        }).show();
    }

    private void showChooseSexDialog() {
        String[] itemNames = new String[]{
                "修改性别",
                "男",
                "女",
                "取消",
        };
        new ChooseDialog(this, itemNames, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                //男
                updateSex("男");
            }

            @Override
            public void onTwo() {
                //女
                updateSex("女");
            }

            @Override
            public void onThree() {

            }
        }).show();
    }

    private void closeID() {
        // Account removal asks for confirmation first; only the positive button calls startRemove.
        new AlertDialog.Builder(this).setMessage("确认删除账户信息吗？删除后不可恢复，请谨慎操作。").setPositiveButton("删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRemove();
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void openGallery() {
        // Called only to set the temp file paths, because onActivityResult copies the picked image
        // into mFileTemp.
        checkStorage();
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= 23) {
            intent = new Intent(Intent.ACTION_PICK);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
        }
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    private void takePicture() {
        // The storage state decides whether the camera may write to mFileTemp; checkStorage also
        // sets the file paths the result handlers use.
        String state = checkStorage();
        Intent getImageByCamera = null;
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up the camera permission is checked at runtime. If it is missing, the
            // request uses code 234, and onRequestPermissionsResult starts the camera once the
            // permission is granted.
            int permission = this.checkSelfPermission(Manifest.permission.CAMERA);
            if (PackageManager.PERMISSION_GRANTED != permission) {
                this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 234);
            } else {
                //临时文件
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    // A FileProvider content URI with authority package name plus ".file.provider"
                    // is used instead of a file URI, and the read-grant flag lets the camera app
                    // access it.
                    Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
                return;
            }
        } else {
            getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                //临时文件
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    // Below API 23 a plain file URI is passed as the camera's output.
                    Uri imageUri = Uri.fromFile(mFileTemp);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    getImageByCamera.putExtra("return-data", true);
                    startActivityForResult(getImageByCamera, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    //更新头像
    private void startToUpload() {
        // Uploads the cropped round file. On status 1 the returned image data goes on to
        // startTofinish, which saves it in the profile; any failure only shows a toast.
        MultipartBody multipartbody = filesToMultipartBody(mRoundFile);
        RetrofitHelper.getUploadAPI().uploaduserface(multipartbody)
                .compose(this.<UploadImg>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadImg>() {
                    @Override
                    public void accept(UploadImg uploadImg) throws Exception {
                        if (uploadImg.getStatus() == 1) {
                            startTofinish(uploadImg);
                        } else {
                            ToastHelper.showToastShort("上传失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    private void startTofinish(UploadImg uploadImg) {
        String time = DateUtil.getTempDate();
        if (uploadImg != null && uploadImg.getData() != null) {
            // The img path is kept for the local user face, while imgshow is the value sent as the
            // profile update with type 3.
            icon = uploadImg.getData().getImg();
            executeUpdate(StringUtil.md5(time + MyApplication.getInstance().getApitoken()), time,
                    MyApplication.getInstance().getCurrentUser().getSid(), 3, uploadImg.getData().getImgshow(), MSG_WAHT_HEADIAMGE);
        } else {
            ToastHelper.showToastShort("上传失败");
        }
    }

    private void updateUserName(String content) {
        // Invalid nicknames are dropped without a server call; StringUtil.isNicknameOk decides
        // validity.
        if (!StringUtil.isNicknameOk(content)) {
            return;
        }
        // The new nickname is staged in mUserTemp before the call, so updateOk can show it once
        // the server confirms.
        mUserTemp.getData().setNick(content);
        String time = DateUtil.getTempDate();
        executeUpdate(StringUtil.md5(time + MyApplication.getInstance().getApitoken()), time,
                MyApplication.getInstance().getCurrentUser().getSid(), 1, content, MSG_WHAT_USERNAME);
    }

    private void updateReferce(String content) {
        String time = DateUtil.getTempDate();
        Map<String, Object> maps = new HashMap<>();
        maps.put("sid", ApiSigner.signRequest(new StringBuilder(time), maps, "apitoken", "time", time));
        // The agent is added after signing, so it is not part of the map handed to
        // ApiSigner.signRequest.
        maps.put("agent", content);
        RetrofitHelper.LoginAPI().useragent(maps)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("填写成功");
                            // 5 is MSG_WHAT_REFERCE, so success removes the referrer row.
                            updateOk(5);
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadMoreData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    private void updateEmail(String email) {
        if (!StringUtil.isEmailOk(email)) {
            return;
        }
        String time = DateUtil.getTempDate();
        mUserTemp.getData().setMail(email);
        executeUpdate(StringUtil.md5(time + MyApplication.getInstance().getApitoken()), time,
                MyApplication.getInstance().getCurrentUser().getSid(), 2, email, MSG_WHAT_EMAIL);
    }

    private void updateSex(String sex) {
        String time = DateUtil.getTempDate();
        // Sends an update only when the stored sex is null or differs from the choice. For
        // example, with stored "男" choosing "男" sends nothing, while choosing "女" stages and sends
        // it.
        if (MyApplication.getInstance().getCurrentUser().getSex() == null ||
                (MyApplication.getInstance().getCurrentUser().getSex() != null && !MyApplication.getInstance().getCurrentUser().getSex().equals(sex))) {
            //性别需要跟原来不一样才需要修改
            mUserTemp.getData().setSex(sex);
            executeUpdate(StringUtil.md5(time + MyApplication.getInstance().getApitoken()), time,
                    MyApplication.getInstance().getCurrentUser().getSid(), 2, sex + "", MSG_WHAT_SEX);
        }
    }

    private void updatePassword(String oldpass, String newPass) {
        String time = DateUtil.getTempDate();
        // The new password is staged before the call, and both passwords are sent as md5 hashes.
        // Success with index 3 then logs the user out in updateOk.
        mUserTemp.getData().setPwd(newPass);
        Map<String, String> map;
        map = new HashMap<>();
        String apitoken = ApiSigner.signRequest(new StringBuilder(time), map, "apitoken", "time", time);
        map.put("sid", apitoken);
        map.put("oldpwd", StringUtil.md5(oldpass));
        map.put("newpwd", StringUtil.md5(newPass));
        executeUpdate(map, 3);
    }

    /**
     * Sends a single field change as apitoken, time, sid, a numeric type and its value. index does
     * not go to the server; it only chooses the toast and the updateOk branch when status is 1.
     */
    private void executeUpdate(String apitoken, String time, String sid, int type, String content, final int index) {
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", apitoken);
        map.put("time", time);
        map.put("sid", sid);
        map.put("type", type + "");
        map.put("value", content);

        RetrofitHelper.UpdateuserAPI().UpdateInfo(map).
                compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // The response is cast to BaseInfo, so the API must deliver that type, or
                        // the cast throws inside the callback.
                        BaseInfo baseInfo = (BaseInfo) object;
                        if (baseInfo.getStatus() == 1) {
                            if (index == 3) {
                                ToastHelper.showToastShort("密码修改成功,请重新登录");
                            } else if (index == MSG_WAHT_HEADIAMGE) {
                                ToastHelper.showToastShort("上传成功");
                                // The head-image path stored in icon becomes the user face before
                                // the image is reloaded, and is then cleared for the next upload.
                                MyApplication.getInstance().getCurrentUser().setUserface(icon);
                                loadHeadImage();
                                icon = "";
                            } else {
                                ToastHelper.showToastShort("修改成功");
                            }
                            //更新
                            updateOk(index);
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so a failed update leaves the staged value in
                    // mUserTemp while the row and the current user stay unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Same callback flow as the other executeUpdate, but calls the Update endpoint with a prebuilt
     * map; only the password change uses it.
     */
    private void executeUpdate(Map<String, String> map, final int index) {
        RetrofitHelper.UpdateuserAPI().Update(map).
                compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) object;
                        if (baseInfo.getStatus() == 1) {
                            if (index == 3) {
                                ToastHelper.showToastShort("密码修改成功,请重新登录");
                            } else {
                                ToastHelper.showToastShort("修改成功");
                            }
                            //更新
                            updateOk(index);
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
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

    /**
     * Applies a confirmed change. For sex, the row text is "保密" when the value is null, "男" when
     * it equals "男" and "女" for anything else; for example, a staged "女" shows "女".
     */
    private void updateOk(int index) {
        if (index == 2) {
            String sex = "男";
            if (mUserTemp.getData().getSex() == null) {
                sex = "保密";
            } else if (!mUserTemp.getData().getSex().equals("男")) {
                sex = "女";
            }
            updateView(curitem, sex);
            MyApplication.getInstance().getCurrentUser().setSex(mUserTemp.getData().getSex());
        } else if (index == MSG_WHAT_EMAIL) {
            updateView(curitem, mUserTemp.getData().getMail());
            MyApplication.getInstance().getCurrentUser().setMail(mUserTemp.getData().getMail());
        } else if (index == MSG_WHAT_USERNAME) {
            updateView(curitem, mUserTemp.getData().getNick());
            MyApplication.getInstance().getCurrentUser().setNick(mUserTemp.getData().getNick());
        } else if (index == MSG_WAHT_HEADIAMGE) {
            loadHeadImage();
        } else if (index == MSG_WHAT_PASSWORD) {
            // After a password change the current user is cleared and login is opened, because the
            // stored password is no longer valid.
            MyApplication.getInstance().setCurrentUser(null);
            startActivity(new Intent(this, UserLoginActivity.class));
            PersionalActivity.this.finish();
        } else if (index == MSG_WHAT_REFERCE) {
            // 推荐人一项位于列表末尾（下标 7）
            mListData.remove(7);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void updateView(View item, String content) {
        // The row view must carry a SmartViewHolder tag set by the adapter; the value column is
        // updated in place without rebuilding the list.
        SmartViewHolder holder = (SmartViewHolder) item.getTag();
        holder.setText(R.id.persional_list_value, content);
    }

    private void loadHeadImage() {
        // An empty user face shows the default icon. Otherwise Glide loads the URL with the circle
        // transform, caches all variants on disk and shows the default icon while loading.
        if (!StringUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getUserface())) {
            GlideApp.with(this).load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(this))
                    .dontAnimate()
                    .into(mHeadImageView);

        } else {
            mHeadImageView.setImageResource(R.mipmap.default_myicon);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed picker, camera or crop results are
        // ignored.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                try {
                    // The gallery image is copied into mFileTemp so that the crop step always
                    // reads the same file, whatever source picked it. Any exception stops the flow
                    // before cropping.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();
                    startCropImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // The camera has already written to mFileTemp through EXTRA_OUTPUT, so cropping
                // can start at once.
                startCropImage();
                break;
            case REQUEST_CODE_CROP_IMAGE:
                startToUpload();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and leaves both streams open for the caller
     * to close. A 2500-byte input is written as 1024, 1024 and 452 bytes.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Asks a crop activity for a 1:1, scaled JPEG read from mFileTemp and written to mRoundFile;
     * its result triggers the upload. The input uses a FileProvider URI on API 23 and up and a
     * file URI below that.
     */
    private void startCropImage() {
        Uri imageUri = Uri.fromFile(mRoundFile);
        Uri inputUri;
        if (Build.VERSION.SDK_INT >= 23) {
            inputUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
        } else {
            inputUri = Uri.fromFile(mFileTemp);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.persional_back: {
                finish();
                break;
            }
            case R.id.persional_exit_login: {
                // Logout is local only: the persisted user and the in-memory user are cleared, and
                // no server call is made.
                PreferencesHelper.getInstance().removeUser();
                MyApplication.getInstance().setCurrentUser(null);
                finish();
                break;
            }
            case R.id.persion_user_head_image: {
                // The head image cannot be changed until the profile has loaded.
                if (!isOk) {
                    return;
                }
                showChooseHeadImageDialog();
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Intent intent;
        switch (requestCode) {
            case 234: {
                // Code 234 comes from takePicture. Once the permission is granted, the same
                // FileProvider capture as in takePicture is repeated here, because the original
                // call returned without launching the camera.
                if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String state = checkStorage();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                    } else {
                        ToastHelper.showToastShort("SD卡不存在");
                    }
                } else {
                    ToastHelper.showToastShort("需要相机权限");
                }
                break;
            }
            case 456: {
                if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_GALLERY);
                } else {
                    ToastHelper.showToastShort("需要相机权限");
                }
                break;
            }
        }
    }

    public String getMimeType(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the image header is read, so the mime type is found
        // without allocating the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outMimeType;
    }

    private MultipartBody filesToMultipartBody(File file) {
        // The multipart form carries the time and the md5 token built as in startRemove, plus the
        // file under the part name "onefile0", using the mime type taken from the file's header.
        String time = DateUtil.getTempDate();
        String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken());
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", apitoken);
        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file.getPath())), file);
        builder.addFormDataPart("onefile" + 0, file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
