/*
 * Lets the user compose a report with a title, a message, up to six images and at most one video,
 * then posts everything as one multipart form. Images come back from the Boxing picker into
 * mediaList, which BlGridAdapter draws with a trailing add cell. A video path comes back from the
 * recorder or the Boxing video picker into viedoUploadFile, and its thumbnail fills mShowContent.
 * The upload button checks that the title and message are filled in, builds the body from
 * mediaList and viedoUploadFile, and posts it on the io scheduler. On success the UI thread resets
 * the whole form.
 */
package com.smart.daozheng.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.demo.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.demo.VideoRecordActivity;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.PermissionChecker;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.ShootOffChooseDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadAllActivity extends RxBaseActivity {


    @BindView(R.id.exit)
    public View back;

    @BindView(R.id.noScrollgridview)
    public GridView noScrollgridview;
    @BindView(R.id.upload_baoliao)
    public ImageView upload_baoliao;

    @BindView(R.id.choose_video)
    public ImageView choose_video;

    @BindView(R.id.baoliao_content)
    public FrameLayout mShowContent;
    @BindView(R.id.input_circle)
    public EditText input_circle;
    @BindView(R.id.total_length)
    public TextView total_length;

    @BindView(R.id.my_upload)
    public TextView my_upload;

    @BindView(R.id.input_title)
    public EditText input_title;


    private int lmid = 1;
    /**
     * Selected images, shared by the grid adapter, the picker result and the form builder. The
     * adapter reads this list directly, so every change must be followed by
     * adapter.notifyDataSetChanged().
     */
    public ArrayList<BaseMedia> mediaList = new ArrayList<>();

    private ShootOffChooseDialog chooseDialog;

    private BlGridAdapter adapter;

    private PLMediaFile mMediaFile;
    private ProgressDialog mProgressDialog;

    private CustomProgressDialog mProcessingDialog;

    /**
     * Local path of the chosen video; the empty string means no video. It is set in
     * onActivityResult and cleared by ResetLayout and by the long-press delete.
     */
    private String viedoUploadFile = "";
    /**
     * Request codes for startActivityForResult. The grid picker passes the literal 2, which
     * matches PIC_SELECT_RESULT, while the recorder uses 110 instead of VIDEO_CAMERA_RESULT.
     */
    public static final int VIDEO_CAMERA_RESULT = 3;
    public static final int VIDEO_SELECT_REUSLT = 4;
    public static final int PIC_CAMERA_RESULT = 1;
    public static final int PIC_SELECT_RESULT = 2;
    private PLShortVideoTranscoder mShortVideoTranscoder;

    /**
     * Below API 23 the result is true without a check. From API 23 it reflects PermissionChecker,
     * and a false result also shows a toast.
     */
    private boolean CheckPermission() {
        PermissionChecker checker = new PermissionChecker(this);
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isLacksPermission = !checker.checkPermission();
            if (isLacksPermission) {
                isPermission = false;
            } else {
                isPermission = true;
            }
        }
        if (!isPermission) {
            ToastHelper.showToastShort("部分权限被禁止");
        }

        return isPermission;
    }

    /**
     * Starts an activity for the given action with no explicit target, so the result arrives in
     * onActivityResult under requestcode.
     */
    private void OpenCamera(String action, int requestcode) {
        Intent intent = new Intent();
        intent.setAction(action);
        startActivityForResult(intent, requestcode);
    }


    /**
     * Clears the title, the message, the video and all images. Clearing input_circle fires its
     * TextWatcher, so the counter drops back to 0/500.
     */
    private void ResetLayout() {
        input_title.setText("");
        input_circle.setText("");
        mShowContent.removeAllViews();
        viedoUploadFile = "";
        mediaList.clear();
        adapter.notifyDataSetChanged();
    }


    /**
     * Draws a mini thumbnail of the current video as the only child of mShowContent and replaces
     * any earlier preview.
     */
    private void ShowVideo() {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(viedoUploadFile, MediaStore.Video.Thumbnails.MINI_KIND);
        //开始在layout上绘制
        ImageView view = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mShowContent.removeAllViews();
        mShowContent.addView(view, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_all;
    }

    /**
     * The file parts are always numbered one after another, starting with a bare "onefile". With a
     * video and two images they become onefile (the video), onefile1 and onefile2. With three
     * images and no video they become onefile, onefile1 and onefile2. Every entry in files is cast
     * to ImageMedia, so the list must hold only image media.
     */
    private MultipartBody filesToMultipartBody(List<BaseMedia> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (!TextUtils.isEmpty(viedoUploadFile)) {
            File file1 = new File(viedoUploadFile);
            RequestBody requestBody1 = RequestBody.create(MediaType.parse(guessMimeType(file1.getName())), file1);
            builder.addFormDataPart("onefile", file1.getName(), requestBody1);
            for (int i = 0; i < files.size(); i++) {
                ImageMedia mediaItem = (ImageMedia) files.get(i);
                File imgfile = new File(mediaItem.getPath());
                RequestBody imgBody = RequestBody.create(MediaType.parse(guessMimeType(imgfile.getName())), imgfile);
                builder.addFormDataPart("onefile" + (i + 1), imgfile.getName(), imgBody);
            }
        } else {
            for (int i = 0; i < files.size(); i++) {
                ImageMedia mediaItem = (ImageMedia) files.get(i);
                File file = new File(mediaItem.getPath());
                RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                if (i == 0) {
                    builder.addFormDataPart("onefile", file.getName(), requestBody);
                } else {
                    builder.addFormDataPart("onefile" + i, file.getName(), requestBody);
                }
            }
        }
        // Appends "" to turn the user's sid into a form string, whatever its type.
        builder.addFormDataPart("sid", MyApplication.getInstance().getCurrentUser().getSid() + "");
        builder.addFormDataPart("title", input_title.getText().toString().trim());
        builder.addFormDataPart("message", input_circle.getText().toString().trim());
        // FORM sets the multipart/form-data content type that a file upload needs.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Looks up the content type by file-name extension in the JDK's FileNameMap. An unknown
     * extension falls back to application/octet-stream, so MediaType.parse always gets a value.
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
     * Both trimmed fields must be non-empty, so a title or message made only of spaces counts as
     * missing.
     */
    private boolean isHaveContent() {
        String contents = input_circle.getText().toString().trim();
        String titles = input_title.getText().toString().trim();
        if (contents.length() == 0 || titles.length() == 0)
            return false;
        return true;
    }

    /**
     * The dialog is shown before the body is built, because filesToMultipartBody runs on the
     * calling (UI) thread.
     */
    private void startToUpload() {
        showProgressBar();
        MultipartBody multipartBody = filesToMultipartBody(mediaList);
        startTofinish(multipartBody);
    }

    /**
     * bindToLifecycle ties the request to the activity's lifecycle. subscribeOn(io) keeps the
     * network call off the UI thread, and observeOn(mainThread) lets the callbacks touch views and
     * toasts. A status of 1 counts as success and clears the form; any other status shows the
     * server's message and keeps the input for another try.
     */
    private void startTofinish(MultipartBody multipartBody) {
        RetrofitHelper.MMPUploadAPI().upLoadbaoliao(multipartBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   BaseInfo res = (BaseInfo) o;
                                   if (res.getStatus() == 1) {
                                       ToastHelper.showToastShort("上传成功");
                                       ResetLayout();
                                   } else {
                                       ToastHelper.showToastShort("" + res.getMessage());
                                   }
                                   hideProgressBar();
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }

    /**
     * Creates the dialog once and reuses it. Back can dismiss it, but a touch outside cannot.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在上传...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Needs showProgressBar to have run first, since that is where mProgressDialog is created.
     */
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Cancelling this processing dialog passes the cancel on to the short-video transcoder.
        mProcessingDialog = new CustomProgressDialog(this);
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoTranscoder.cancelTranscode();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upload_baoliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload starts only when both the title and the message have text; otherwise a
                // toast asks for them.
                if (!hasTitleAndContent(UploadAllActivity.this))
                {
                    ToastHelper.showToastShort("请输入线索标题和内容");
                }
                else {
                    startToUpload();

                }
            }
        });


        // A transparent selector hides the press highlight. One third of the screen width per
        // column gives three columns, so a fourth image starts a second row.
        noScrollgridview.setSelector(new ColorDrawable(0));
        noScrollgridview.setColumnWidth(DisplayUtil.getScreenWidth(this) / 3);
        adapter = new BlGridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BoxingConfig boxingConfig;
                // position equal to mediaList.size() is the trailing add cell. Both branches open
                // the same multi-image picker, seeded with mediaList so earlier choices stay
                // selected, under request code 2.
                if (position == mediaList.size()) {
                    // Five images plus a video already make six files, so tapping the add cell at
                    // position 5 is refused while a video is set.
                    if ((position == 5) && getViedoUploadFile(UploadAllActivity.this) != "") {
                        ToastHelper.showToastShort("最多选择6个文件");
                        return;
                    }
                    boxingConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                } else {
                    boxingConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);

                }
                //配置为多图模式并支持gif动态图
                Boxing.of(boxingConfig.needCamera(R.drawable.ic_boxing_camera_white).needGif()).withIntent(UploadAllActivity.this, BoxingActivity.class, mediaList).start(UploadAllActivity.this, 2);
            }
        });

        choose_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video may be added only while fewer than six images are chosen. The dialog's
                // width is set after show(), to 60% of the screen; on a 1080-pixel-wide screen
                // that is 648 pixels.
                if (mediaList.size() < 6) {
                    if (CheckPermission() && !getChooseDialog(UploadAllActivity.this).isShowing()) {
                        getChooseDialog(UploadAllActivity.this).show();
                        Window dialogWindow = getChooseDialog(UploadAllActivity.this).getWindow();
                        Display d = UploadAllActivity.this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                        lp.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
                        dialogWindow.setAttributes(lp);
                    }
                } else {
                    ToastHelper.showToastShort("最多选择6个文件");
                }

            }
        });

        mShowContent.setOnLongClickListener(new MyOnLongClickListener());

        // Index 3 opens the in-app recorder under request code 110, and index 4 opens the Boxing
        // picker in video mode under VIDEO_SELECT_REUSLT. Any other index does nothing.
        chooseDialog = new ShootOffChooseDialog(this, R.style.dialog);
        chooseDialog.setOnDialogOnClickListener(new ShootOffChooseDialog.OnDialogOnClickListenr() {
            @Override
            public void onDialogOnClick(int index) {
                switch (index) {
                    case 3:
                        Intent intent = new Intent(UploadAllActivity.this, VideoRecordActivity.class);
                        startActivityForResult(intent, 110);
                        break;
                    case 4:
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO)).withIntent(UploadAllActivity.this, BoxingActivity.class).start(UploadAllActivity.this, VIDEO_SELECT_REUSLT);
                        break;

                    default:
                        break;
                }
            }
        });

        input_circle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the message length against 500, e.g. "42/500". The listener only displays
                // the count and does not cut the text.
                total_length.setText("" + s.length() + "/500");
            }
        });


        // Opens MyBaoliaoActivity without waiting for a result.
        my_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UploadAllActivity.this, MyBaoliaoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }


    /**
     * Binds the annotated view fields through the generated UploadAllActivity_ViewBinding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Draws one cell per selected image, followed by an add cell until six images are reached.
     */
    public class BlGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private boolean shape;


        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * 0 images give 1 cell (only the add cell), 5 images give 6 cells, and 6 images give 6
         * cells with no add cell.
         */
        @Override
        public int getCount() {
            if (mediaList.size() == 6) {
                return 6;
            }
            return (mediaList.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            return mediaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Reuses recycled cells through the ViewHolder kept in each view's tag, so findViewById
         * runs only when a cell is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == mediaList.size()) {
                // Clears any pending Glide load on a recycled cell first, so a late image cannot
                // overwrite the add icon.
                GlideApp.with(getApplicationContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.icon_addpic_img);
            } else {
                // Loads the image from its path with full disk caching and a placeholder. An entry
                // with no path shows only the placeholder.
                if (mediaList.get(position).getPath() != null)
                    GlideOptions.applyOptions(GlideApp.with(getApplicationContext()).load(mediaList.get(position).getPath()), DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(holder.image);
                else {
                    holder.image.setImageResource(R.mipmap.defaut500_500);
                }
            }
            return convertView;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }
    }

    /**
     * These static helpers reach the activity's private state and methods through a passed-in
     * instance.
     */
    public static void startUpload(UploadAllActivity activity) {
        activity.startToUpload();
    }
    public static void clearLayout(UploadAllActivity activity) {
        activity.ResetLayout();
    }

    public static ShootOffChooseDialog getChooseDialog(UploadAllActivity activity) {
        return activity.chooseDialog;
    }

    public static boolean hasPermission(UploadAllActivity activity) {
        return activity.CheckPermission();
    }

    public static boolean hasTitleAndContent(UploadAllActivity activity) {
        return activity.isHaveContent();
    }

    public static PLShortVideoTranscoder getShortVideoTranscoder(UploadAllActivity activity) {
        return activity.mShortVideoTranscoder;
    }


    public static String getViedoUploadFile(UploadAllActivity activity) {
        return activity.viedoUploadFile;
    }

    /**
     * Returns the value it has just assigned.
     */
    public static String setViedoUploadFile(UploadAllActivity activity, String string) {
        return activity.viedoUploadFile = string;
    }


    /**
     * 长按图片删除
     */
    public class MyOnLongClickListener implements View.OnLongClickListener {
        private MyOnLongClickListener() {
        }

        /**
         * Acts only when a video is set, and asks for confirmation first. Confirming removes the
         * thumbnail and clears the path but leaves the images alone. Returning true consumes the
         * long press.
         */
        @Override
        public boolean onLongClick(View v) {
            if (getViedoUploadFile(UploadAllActivity.this) != "") {
                new android.support.v7.app.AlertDialog.Builder(UploadAllActivity.this)
                        .setTitle("提示")
                        .setMessage("确定删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mShowContent.removeAllViews();
                                viedoUploadFile = "";
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
            return true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The recorder reports with the custom result code 120 rather than RESULT_OK and puts the
        // path in the "filePath" extra. An empty path leaves the current video in place.
        if (requestCode == 110 && resultCode == 120) {
            String filepathString = data.getExtras().getString("filePath", "");
            if (!filepathString.equals("")) {
                viedoUploadFile = filepathString;
                ShowVideo();
            }
        }

        if (resultCode == RESULT_OK) {
            // The picker returns the full selection (it was seeded with mediaList), so the list is
            // replaced, not added to. More than three images means a second grid row, so the grid
            // height is raised to 200dp; it is never lowered here.
            if (requestCode == PIC_SELECT_RESULT) {
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                mediaList.clear();
                mediaList.addAll(medias);
                if (mediaList.size() > 3) {
                    LinearLayout.LayoutParams mGrid = (LinearLayout.LayoutParams) noScrollgridview.getLayoutParams();
                    mGrid.height = (int) DisplayUtil.dp2px(this, 200);
                    noScrollgridview.setLayoutParams(mGrid);
                }
                adapter.notifyDataSetChanged();
            } else if (requestCode == VIDEO_CAMERA_RESULT) {

            } else if (requestCode == VIDEO_SELECT_REUSLT) {
                // Only the first returned video is used. The duration is divided by 1000 as a
                // whole number, so 31,900 ms gives 31 and is accepted, while 32,000 ms gives 32
                // and is rejected with a toast.
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias != null && medias.size() > 0) {
                    String videoPath = medias.get(0).getPath();
                    mMediaFile = new PLMediaFile(videoPath);
                    long videoTimeTemp = mMediaFile.getDurationMs();
                    if (videoTimeTemp / 1000 > 31)
                        ToastHelper.showToastShort("请上传小于30秒的视频");
                    else {
                        viedoUploadFile = videoPath;
                        ShowVideo();
                    }
                }
            }
        }
    }
}
