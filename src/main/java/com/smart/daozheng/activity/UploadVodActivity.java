/*
 * Lets the user record or pick one short video, add text and, in "help" mode, a category, then
 * uploads and publishes it in two network steps. The shared list selectedPaths drives the
 * thumbnail grid through BlGridAdapter and is filled by onActivityResult. startToUpload sends the
 * file as multipart and, when the server returns status 1, passes the returned file URL to
 * startTofinishCircle or startTofinishHelp depending on type. A successful publish resets the
 * form. showProgressBar must run before hideProgressBar, since it creates the dialog that
 * hideProgressBar cancels.
 */
package com.smart.daozheng.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.demo.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.demo.ToastUtils;
import com.qiniu.pili.droid.shortvideo.demo.VideoRecordActivity;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.GlideOptions;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UploadImgs;
import com.smart.core.myhelp.ChannelAdapter;
import com.smart.core.myhelp.ProblemClassList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.ShootOffChooseDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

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

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadVodActivity extends RxBaseActivity {

    public static final int VIDEO_CAMERA_RESULT = 3;
    /**
     * Request code for the Boxing video picker; onActivityResult acts on it only together with
     * RESULT_OK.
     */
    public static final int VIDEO_SELECT_REUSLT = 4;
    @BindView(R.id.exit)
    public TextView back;
    @BindView(R.id.input_circle)
    public EditText input_circle;
    @BindView(R.id.noScrollgridview)
    public GridView noScrollgridview;
    @BindView(R.id.upload)
    public TextView upload;
    @BindView(R.id.total_length)
    public TextView total_length;
    @BindView(R.id.recyclerView_class)
    public RecyclerView recyclerView_class;
    @BindView(R.id.class_layout)
    public View class_layout;
    private BlGridAdapter adapter;
    private ShootOffChooseDialog chooseDialog;
    private CustomProgressDialog mProcessingDialog;
    private PLShortVideoTranscoder mShortVideoTranscoder;
    /**
     * Holds the picked video so its duration can be read before it is accepted.
     */
    private PLMediaFile mMediaFile;
    private ProgressDialog mProgressDialog;
    /**
     * Category id sent to the server, where 0 means none chosen. It is first read from the intent,
     * then overwritten when a category chip is tapped, and help mode blocks upload while it is 0.
     */
    private int classid = 0;
    /**
     * The initializer is replaced in initViews by the "send_int_string" extra, which defaults to 0
     * when absent; only the circle publish sends it.
     */
    private int subid = 1;
    /**
     * Every add in this class is preceded by clear(), so the list holds at most one path. Its size
     * decides the grid's cell count and which cell counts as the add cell.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Set from the "send_string" extra to "circle" or "help"; it chooses whether categories are
     * shown and which publish endpoint runs after upload.
     */
    private String type = "";
    private ChannelAdapter mlmAdapter;

    /**
     * Backing list given to ChannelAdapter; loadData refills it in place with clear and addAll so
     * the adapter keeps the same list instance.
     */
    private List<ProblemClassList.ProblemClass> mLmDatas = new ArrayList<>();

    public class MyOnLongClickListener implements View.OnLongClickListener {

        private MyOnLongClickListener() {
        }

        @Override
        public boolean onLongClick(View view) {
            new AlertDialog.Builder(UploadVodActivity.this)
                    .setTitle("提示")
                    .setMessage("确定删除？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }

    /**
     * 检测权限
     */
    private boolean CheckPermission() {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped
        // and the result stays true.
        boolean isPermissionOK = true;
        PermissionChecker perChcker = new PermissionChecker(this);
        if (Build.VERSION.SDK_INT >= 23) {
            isPermissionOK = perChcker.checkPermission();
        }
        if (!isPermissionOK) {
            ToastUtils.s(this, "部分权限被禁止");
        }
        return isPermissionOK;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vodupload;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoTranscoder.cancelTranscode();
            }
        });

        // The launching intent must carry extras, since getExtras() is dereferenced directly for
        // all three values.
        classid = getIntent().getExtras().getInt("send_int", 0);
        subid = getIntent().getExtras().getInt("send_int_string", 0);
        type = getIntent().getExtras().getString("send_string", "");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In help mode a category must be picked first; circle mode never shows
                // categories, so classid is not checked there.
                if (type.equals("help") && classid == 0) {
                    ToastHelper.showToastShort("请选择分类");
                    return;
                }

                if (selectedPaths != null && selectedPaths.size() > 0) {
                    startToUpload();
                } else {
                    ToastHelper.showToastShort("请拍摄或者选择视频");
                }
            }
        });

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Three columns fit the screen, e.g. a 1080 px wide screen gives 360 px columns.
        noScrollgridview.setColumnWidth(DisplayUtil.getScreenWidth(this) / 3);
        adapter = new BlGridAdapter(this);

        noScrollgridview.setAdapter(adapter);

        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter places the add cell right after the chosen paths, so a position
                // equal to the list size is the add cell: with no video it is position 0, with one
                // video it is position 1.
                if (position == selectedPaths.size()) {

                    // Once one video is chosen the add cell refuses further picks, which keeps the
                    // one-video limit.
                    if (position == 1 || selectedPaths.size() != 0) {
                        ToastHelper.showToastShort("最多选择1个视频");
                    } else {
                        if (CheckPermission()) {
                            // The isShowing check stops a second tap from re-showing the dialog
                            // while it is open.
                            if (!chooseDialog.isShowing()) {
                                chooseDialog.show();
                                //重新设置dialog大小
                                Window dialogWindow = chooseDialog.getWindow();
                                Display d = getWindowManager().getDefaultDisplay();
                                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                                // The size is applied after show() so these attributes set the
                                // window's final width; the width is 60% of the display, e.g. 1080
                                // px gives 648 px.
                                p.width = (int) (d.getWidth() * 0.6);
                                dialogWindow.setAttributes(p);
                            }
                        }
                    }
                } else if (0 == position) {
                    // Position 0 holds the video only when one is chosen, and tapping it plays
                    // that file in a dialog.
                    if (selectedPaths.size() == 1) {

                        PlayVideoDialog playVideoDialog = new PlayVideoDialog(UploadVodActivity.this, selectedPaths.get(0));
                        playVideoDialog.show();
                    }
                }

            }
        });

        noScrollgridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With one video present, position 1 is the add cell, so a long press there only
                // repeats the limit message.
                if (position == 1) { //判断点击的是不是拍摄的位置
                    ToastHelper.showToastShort("最多选择1个视频");
                } else if (selectedPaths.size() != 0) {
                    new AlertDialog.Builder(UploadVodActivity.this)
                            .setTitle("提示")
                            .setMessage("确定删除？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectedPaths.clear();
                                    ShowVideo();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                return true;
            }
        });

        // The grid's click handler reads chooseDialog only when tapped, so creating it after that
        // listener is registered is fine as long as initViews has finished.
        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(final int which) {

                // Case 3 opens the recorder with request code 110, which onActivityResult pairs
                // with result code 120. Case 4 opens the Boxing picker limited to videos.
                switch (which) {
                    case 3:
                        Intent intent_jiameng = new Intent(UploadVodActivity.this, VideoRecordActivity.class);
                        startActivityForResult(intent_jiameng, 110);
                        break;
                    case 4:
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO))
                                .withIntent(UploadVodActivity.this, BoxingActivity.class).start(UploadVodActivity.this, VIDEO_SELECT_REUSLT);
                        break;
                    default:
                        break;
                }
            }
        });


        input_circle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 500, e.g. 12 typed characters display "12/500".
                total_length.setText(editable.length() + "/500");
            }
        });

        // Category chips flow left to right and wrap onto new rows, aligned to the start.
        FlexboxLayoutManager flexBoxManager2 = new FlexboxLayoutManager(this);
        flexBoxManager2.setFlexDirection(FlexDirection.ROW);
        flexBoxManager2.setFlexWrap(FlexWrap.WRAP);
        flexBoxManager2.setJustifyContent(JustifyContent.FLEX_START);
        flexBoxManager2.setAlignItems(AlignItems.FLEX_START);


        mlmAdapter = new ChannelAdapter(recyclerView_class, mLmDatas);

        recyclerView_class.setLayoutManager(flexBoxManager2);
        recyclerView_class.setAdapter(mlmAdapter);

        mlmAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Only a channel view holder updates classid, while the tapped position is passed
                // to notifychange in every case.
                if ((holder) instanceof ChannelAdapter.ChannelViewHolder) {

                    classid = mLmDatas.get(position).getId();
                }
                mlmAdapter.notifychange(position);
            }
        });


        // Circle mode hides the category block and fetches nothing; help mode shows it and
        // requests the category list.
        if (type.equals("circle")) {
            class_layout.setVisibility(View.GONE);
        } else if (type.equals("help")) {
            class_layout.setVisibility(View.VISIBLE);
            loadData();
        }

    }

    @Override
    public void loadData() {
        // The token is the MD5 of the time string concatenated with the app's API token, so the
        // server can recompute it from the time sent alongside.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        RetrofitHelper.getMyHelpAPI().getclasslist(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null result, a status other than 1 or missing data all leave the
                        // current categories untouched, and errors are ignored.
                        if (o == null) return;

                        ProblemClassList baseInfo = (ProblemClassList) o;

                        if (baseInfo.getStatus() == 1 && baseInfo.getData() != null) {
                            mLmDatas.clear();
                            mLmDatas.addAll(baseInfo.getData());
                            mlmAdapter.notifyDataSetChanged();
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

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void initToolBar() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder returns result code 120 with a "filePath" extra. An empty path is ignored,
        // and a non-empty one replaces the selection and is passed to FileUtil.MediaScanner with
        // the file.
        if (requestCode == 110 && resultCode == 120) {
            String filePath = data.getExtras().getString("filePath", "");
            if (!filePath.equals("")) {
                selectedPaths.clear();
                selectedPaths.add(filePath);
                FileUtil.MediaScanner(this, new File(filePath));
                ShowVideo();
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == VIDEO_SELECT_REUSLT) {
            final ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {

                String path = medias.get(0).getPath();
                mMediaFile = new PLMediaFile(path);

                // Integer division truncates the milliseconds, so 31999 ms gives 31 and is
                // accepted, while 32000 ms gives 32 and is rejected.
                if (mMediaFile.getDurationMs() / 1000 > 31) {
                    ToastHelper.showToastShort("请上传小于30秒的视频");
                } else {
                    selectedPaths.clear();
                    selectedPaths.add(medias.get(0).getPath());
                    ShowVideo();
                }
            }
        }

    }


    /**
     * Runs after a successful publish so the form is empty for the next post; refreshing the
     * adapter brings back only the add cell.
     */
    private void ResetLayout() {
        input_circle.setText("");
        selectedPaths.clear();

        adapter.notifyDataSetChanged();
    }

    private void ShowVideo() {
        adapter.notifyDataSetChanged();
    }

    public class BlGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private boolean shape;

        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // One cell per path plus the add cell, e.g. one path gives 2 cells; at six paths the
            // count stays 6 with no add cell.
            if (selectedPaths.size() == 6) {
                return 6;
            }
            return (selectedPaths.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            // Only valid for positions below the list size; the add cell has no path, and getView
            // reads selectedPaths directly instead of calling this.
            return selectedPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // For the add cell, any pending Glide request on the recycled ImageView is cleared
            // first so a late thumbnail load cannot replace the add icon.
            if (position == selectedPaths.size()) {

                GlideApp.with(getApplicationContext())
                        .clear(holder.image);

                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);

            } else {

                if (selectedPaths.get(position) != null) {
                    // Glide loads the thumbnail straight from the local file path, caching all
                    // variants on disk and showing the default image as placeholder.
                    GlideOptions.applyOptions(GlideApp.with(getApplicationContext())
                            .load(selectedPaths.get(position)), DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(holder.image);
                } else {
                    holder.image.setImageResource(R.mipmap.defaut500_500);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

    }


    /**
     * 开启发送任务
     */
    private void startToUpload() {

        // The dialog is shown before the empty check, so the early return must hide it again.
        showProgressBar();
        if (selectedPaths.size() == 0) {
            ToastHelper.showToastShort("请选择视频");
            hideProgressBar();
            return;
        }
        // The file goes up first; its returned URL is then sent in a second request that publishes
        // the post.
        MultipartBody multipartBody = filesToMultipartBody(selectedPaths);
        RetrofitHelper.getUploadAPI().upLoadzone(multipartBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        UploadImgs baseInfo = (UploadImgs) object;
                        // Any status other than 1 ends the flow here, hiding progress and showing
                        // the server's message.
                        if (baseInfo.getStatus() == 1) {
                            if (type.equals("circle")) {
                                startTofinishCircle(baseInfo);
                            } else if (type.equals("help")) {
                                startTofinishHelp(baseInfo);
                            }
                        } else {
                            hideProgressBar();
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });


    }

    private void startTofinishCircle(UploadImgs baseInfo) {
        String time = DateUtil.getTempDate();
        HashMap<String, String> map = new HashMap<>();
        // Uses the same MD5 of time plus app token scheme as loadData and the multipart body.
        String apiToken = StringUtil.md5(time + MyApplication.getInstance().getApitoken());
        map.put("apitoken", apiToken);
        map.put("time", time);
        // Circle posts also carry subid and a fixed type of "0", which the help request leaves
        // out.
        map.put("classid", classid + "");
        map.put("tags", "");
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("subid", subid + "");
        map.put("type", "0");

        // The media field carries the URL from the upload response, or an empty string when the
        // response lacks data or the file entry.
        if (baseInfo.getData() != null && baseInfo.getData().getOnefile() != null) {
            map.put("media", baseInfo.getData().getOnefile().getFurl());
        } else {
            map.put("media", "");

        }
        // Surrounding whitespace is trimmed, and empty text is still sent.
        map.put("content", input_circle.getText().toString().trim());
        map.put("photos", "");
        RetrofitHelper.getCircleAPI().publishzone(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) object;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
                        }
                        // Progress is hidden whether the publish succeeded or returned an error
                        // status.
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    private void startTofinishHelp(UploadImgs baseInfo) {

        String time = DateUtil.getTempDate();
        HashMap<String, String> map = new HashMap<>();
        // Signing goes through SignUtil with the same time string and the key names "apitoken" and
        // "time", instead of hashing inline as the circle branch does.
        SignUtil.putSignedParams(new StringBuilder(time), map, "apitoken", "time", time + "");
        map.put("classid", classid + "");
        map.put("tags", "");
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        if (baseInfo.getData() != null && baseInfo.getData().getOnefile() != null) {
            map.put("media", baseInfo.getData().getOnefile().getFurl());
        } else {
            map.put("media", "");

        }
        map.put("content", input_circle.getText().toString().trim());
        map.put("photos", "");
        RetrofitHelper.getMyHelpAPI().publishhelp(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) object;
                        // Success shows a toast and resets the form; otherwise the server message
                        // is shown, and progress is hidden either way.
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("上传成功");
                            ResetLayout();
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage() + "");
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }


    //将文件数组转换为可写入的多部件请求体
    private MultipartBody filesToMultipartBody(List<String> files) {
        // Each path becomes one file part; the time and token fields are appended after the files.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            // The first part is named "onefile" and later ones "onefile1", "onefile2" and so on;
            // each filename is the file's own name.
            builder.addPart(Headers.of(i == 0 ? "Content-Disposition" : "Content-Disposition", "form-data; name=\"" + (i == 0 ? "onefile" : "onefile" + i) + "\"; filename=\"" + file.getName() + "\""), requestBody);
        }
        String time = DateUtil.getTempDate();
        String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken());
        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", apitoken);
        // FORM sets the body to multipart/form-data, matching the Content-Disposition headers
        // given to each part.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * 上传的请求类型
     */
    private String guessMimeType(String path) {
        // The MIME type is looked up from the file name's extension in the JDK's table, and an
        // unknown or missing extension falls back to application/octet-stream.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    public void showProgressBar() {
        // The dialog is created once and reused on later uploads; it can be dismissed with back
        // but not by touching outside.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    public void hideProgressBar() {
        // Requires showProgressBar to have run at least once, since mProgressDialog is null until
        // then.
        mProgressDialog.cancel();
    }

}
