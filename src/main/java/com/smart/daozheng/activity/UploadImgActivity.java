/*
 * Lets the user write text and pick up to six images, then publishes them as a "circle" or a
 * "help" post, depending on the "send_string" extra. When images are picked, they go first in one
 * multipart upload. The file URLs in that reply are joined with commas and sent, with the trimmed
 * text, to a second publish request chosen by type. Without images, the publish request is sent
 * straight away with an empty photos value. For "help", categories are fetched into a wrapping
 * list, and tapping one sets classid. selectedMedia is shared by the grid adapter, the picker
 * result and the multipart builder.
 */
package com.smart.daozheng.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadImgActivity extends RxBaseActivity {
    @BindView(R.id.exit)
    public TextView back;
    @BindView(R.id.noScrollgridview)
    public GridView noScrollgridview;
    @BindView(R.id.upload)
    public TextView upload;
    @BindView(R.id.total_length)
    public TextView total_length;
    @BindView(R.id.input_circle)
    public EditText input_circle;
    @BindView(R.id.recyclerView_class)
    public RecyclerView recyclerView_class;
    @BindView(R.id.class_layout)
    public View class_layout;

    private BlGridAdapter adapter;
    /**
     * classid starts from the "send_int" extra and is replaced by the id of a tapped category;
     * subid comes from "send_int_string" and is sent only with circle posts.
     */
    private int classid, subid;
    private ProgressDialog mProgressDialog;
    /**
     * Request code passed to the image picker and matched again in onActivityResult.
     */
    public static final int PIC_SELECT_RESULT = 2;
    /**
     * Replaced as a whole by each picker result; its order decides the multipart part names
     * onefile, onefile1, onefile2 and so on.
     */
    public ArrayList<BaseMedia> selectedMedia = new ArrayList<>();//选中图片,视频路径
    /**
     * Only "circle" and "help" are acted on, both in initViews and in startToUpload.
     */
    private String type = "";

    private ChannelAdapter mlmAdapter;
    /**
     * Backing list handed to mlmAdapter. loadData refills it in place, so the adapter keeps seeing
     * the same list object.
     */
    private List<ProblemClassList.ProblemClass> mLmDatas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_img;
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void loadData() {
        // apitoken is the MD5 of the timestamp followed by the app's api token, and the same time
        // is sent beside it.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        postParams.put("time", time);
        RetrofitHelper.getMyHelpAPI().getclasslist(postParams)
                .compose(this.<ProblemClassList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProblemClassList>() {
                    @Override
                    public void accept(ProblemClassList problemClassList) throws Exception {
                        // Only a reply with status 1 and non-null data replaces the list; any
                        // other reply, or an error, leaves the current categories as they are.
                        if (problemClassList != null && problemClassList.getStatus() == 1) {
                            if (problemClassList.getData() != null) {
                                mLmDatas.clear();
                                mLmDatas.addAll(problemClassList.getData());
                                mlmAdapter.notifyDataSetChanged();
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

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry extras, because getExtras() is dereferenced directly;
        // absent keys fall back to 0 or an empty string.
        classid = getIntent().getExtras().getInt("send_int", 0);
        subid = getIntent().getExtras().getInt("send_int_string", 0);
        type = getIntent().getExtras().getString("send_string", "");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upload needs either non-blank text or at least one image; a help post also needs
                // a category, meaning a nonzero classid.
                if (isHaveContent() || selectedMedia.size() != 0) {
                    if (type.equals("help") && classid == 0) {
                        ToastHelper.showToastShort("\u8bf7\u9009\u62e9\u5206\u7c7b");
                        return;
                    }
                    startToUpload();
                } else {
                    ToastHelper.showToastShort("\u8bf7\u8f93\u5165\u5185\u5bb9\u6216\u8005\u9009\u62e9\u56fe\u7247");
                }
            }
        });

        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Each grid column is a third of the screen width.
        noScrollgridview.setColumnWidth(DisplayUtil.getScreenWidth(UploadImgActivity.this) / 3);
        adapter = new BlGridAdapter(UploadImgActivity.this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BoxingConfig config;
                // The cell at index size() is the add tile drawn by BlGridAdapter. Tapping it
                // while five images are held shows a toast instead of opening the picker. Tapping
                // any image cell reopens the picker with the current selection passed in.
                if (position == selectedMedia.size()) {
                    if (position == 5) {
                        ToastHelper.showToastShort("\u6700\u591a\u9009\u62e96\u5f20\u56fe\u7247");
                    } else {
                        config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                        Boxing.of(config.needCamera(R.drawable.ic_boxing_camera_white).needGif()).withIntent(UploadImgActivity.this, BoxingActivity.class, selectedMedia).start(UploadImgActivity.this, PIC_SELECT_RESULT);
                    }
                } else {
                    config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                    Boxing.of(config.needCamera(R.drawable.ic_boxing_camera_white).needGif()).withIntent(UploadImgActivity.this, BoxingActivity.class, selectedMedia).start(UploadImgActivity.this, PIC_SELECT_RESULT);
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
                // Shows the running character count against 500, for example "12/500" after twelve
                // characters; clearing the text in ResetLayout also resets it through this
                // watcher.
                total_length.setText(s.length() + "/500");
            }
        });

        // A flexbox row layout with wrapping lets category items flow left to right and break onto
        // new lines, aligned to the start.
        FlexboxLayoutManager layout = new FlexboxLayoutManager(this);
        layout.setFlexDirection(FlexDirection.ROW);
        layout.setFlexWrap(FlexWrap.WRAP);
        layout.setJustifyContent(JustifyContent.FLEX_START);
        layout.setAlignItems(AlignItems.FLEX_START);

        mlmAdapter = new ChannelAdapter(recyclerView_class, mLmDatas);
        recyclerView_class.setLayoutManager(layout);
        recyclerView_class.setAdapter(mlmAdapter);
        mlmAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Only a ChannelViewHolder tap changes classid, but notifychange runs for every
                // tapped position.
                if (viewHolder instanceof ChannelAdapter.ChannelViewHolder) {
                    classid = mLmDatas.get(position).getId();
                }
                mlmAdapter.notifychange(position);
            }
        });

        // "circle" hides the category area. "help" shows it and fetches the categories. Any other
        // type leaves the layout's own visibility.
        if (type.equals("circle")) {
            class_layout.setVisibility(View.GONE);
        } else if (type.equals("help")) {
            class_layout.setVisibility(View.VISIBLE);
            loadData();
        }

    }

    /**
     * Runs after a successful publish. It empties the text and the selection, so the grid shrinks
     * back to a single add tile.
     */
    private void ResetLayout() {
        //清空数据
        input_circle.setText("");
        selectedMedia.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Grid adapter over selectedMedia that shows each chosen image and, after them, an add tile
     * until six images are held.
     */
    public class BlGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private boolean shape;

        public BlGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // For example, three images give four cells with the last one the add tile, while six
            // images give six cells and no add tile.
            if (selectedMedia.size() == 6) {
                return 6;
            } else {
                return (selectedMedia.size() + 1);
            }
        }

        @Override
        public Object getItem(int position) {
            return selectedMedia.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, so the layout is inflated only
            // for new rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Clearing Glide first cancels any load still bound to a recycled view, so an older
            // image cannot later replace the add icon.
            if (position == selectedMedia.size()) {
                GlideApp.with(getApplicationContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                // Image paths are loaded through Glide with full disk caching and the default
                // image passed to GlideOptions; a null path shows the default image directly.
                if (selectedMedia.get(position).getPath() != null) {
                    GlideOptions.applyOptions(GlideApp.with(getApplicationContext())
                                    .load(selectedMedia.get(position).getPath()), DiskCacheStrategy.ALL,
                            R.mipmap.defaut500_500).into(holder.image);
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

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. A successful pick replaces the
        // whole selection rather than appending to it.
        if (resultCode == RESULT_OK && requestCode == PIC_SELECT_RESULT) {
            final ArrayList<BaseMedia> medias = Boxing.getResult(data);
            selectedMedia.clear();
            selectedMedia.addAll(medias);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The static helpers below read, set or run private members of the given activity from outside
     * it.
     */
    public static boolean hasContent(UploadImgActivity activity) {
        return activity.isHaveContent();
    }

    public void hideProgressBar() {
        mProgressDialog.cancel();
    }

    public static String getType(UploadImgActivity activity) {
        return activity.type;
    }

    public static int getClassId(UploadImgActivity activity) {
        return activity.classid;
    }

    /**
     * Stores the given category id on the activity and returns that same value.
     */
    public static int setClassId(UploadImgActivity activity, int classid) {
        activity.classid = classid;
        return classid;
    }

    public static List getClassList(UploadImgActivity activity) {
        return activity.mLmDatas;
    }

    public static ChannelAdapter getClassAdapter(UploadImgActivity activity) {
        return activity.mlmAdapter;
    }

    /**
     * Starts the same flow as the upload button, but without the button's content and category
     * checks.
     */
    public static void triggerUpload(UploadImgActivity activity) {
        activity.startToUpload();
    }

    public static void finishCircleUpload(UploadImgActivity activity, UploadImgs response) {
        activity.startTofinishCircle(response);
    }

    public static void finishHelpUpload(UploadImgActivity activity, UploadImgs response) {
        activity.startTofinishHelp(response);
    }

    public static void resetForm(UploadImgActivity activity) {
        activity.ResetLayout();
    }

    private void startToUpload() {
        // The dialog stays open across the image upload and is cancelled by whichever callback
        // ends the flow.
        showProgressBar();
        //没有选择图片，直接上传文本
        if (selectedMedia.size() == 0) {
            // With no images, the publish step gets null, so its photos value stays empty.
            if (type.equals("circle")) {
                startTofinishCircle(null);
            } else if (type.equals("help")) {
                startTofinishHelp(null);
            }
        } else {
            //上传图片
            MultipartBody body = filesToMultipartBody(selectedMedia);

            // The upload runs on the IO scheduler and is tied to the activity lifecycle. On status
            // 1 the dialog is left open for the publish request that follows; otherwise it is
            // cancelled and the server message is shown.
            RetrofitHelper.getUploadAPI().upLoadzone(body).compose(this.<UploadImgs>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UploadImgs>() {
                        @Override
                        public void accept(UploadImgs response) throws Exception {
                            if (response.getStatus() == 1) {
                                if (type.equals("circle")) {
                                    startTofinishCircle(response);
                                } else if (type.equals("help")) {
                                    startTofinishHelp(response);
                                }
                            } else {
                                hideProgressBar();
                                ToastHelper.showToastShort(response.getMessage() + "");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgressBar();
                            ToastHelper.showToastShort("\u4e0a\u4f20\u5931\u8d25");
                        }
                    });
        }
    }

    /**
     * Publishes a circle post with the inline MD5 signature, classid, subid, a fixed type of "0",
     * empty tags and media, the trimmed text and the joined photo URLs.
     */
    private void startTofinishCircle(UploadImgs upload) {
        String time = DateUtil.getTempDate();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        postParams.put("time", time);
        postParams.put("classid", classid + "");
        postParams.put("tags", "");
        postParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        postParams.put("type", "0");
        postParams.put("media", "");
        postParams.put("subid", subid + "");
        postParams.put("content", input_circle.getText().toString().trim());
        String furls = "";
        // URLs are appended in slot order from onefile to onefile5, and null slots are skipped.
        // For example, filled slots 0 and 2 give "a,c", while a null onefile with a filled
        // onefile1 gives ",b".
        if (upload != null) {
            if (upload.getData().getOnefile() != null) {
                furls = upload.getData().getOnefile().getFurl();
            }
            if (upload.getData().getOnefile1() != null) {
                furls = furls + "," + upload.getData().getOnefile1().getFurl();
            }
            if (upload.getData().getOnefile2() != null) {
                furls = furls + "," + upload.getData().getOnefile2().getFurl();
            }
            if (upload.getData().getOnefile3() != null) {
                furls = furls + "," + upload.getData().getOnefile3().getFurl();
            }
            if (upload.getData().getOnefile4() != null) {
                furls = furls + "," + upload.getData().getOnefile4().getFurl();
            }
            if (upload.getData().getOnefile5() != null) {
                furls = furls + "," + upload.getData().getOnefile5().getFurl();
            }
        }
        postParams.put("photos", furls);

        RetrofitHelper.getCircleAPI().publishzone(postParams)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        // Status 1 resets the form; otherwise the server message is shown. The
                        // dialog is cancelled in both cases.
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("\u4e0a\u4f20\u6210\u529f");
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
                        ToastHelper.showToastShort("\u4e0a\u4f20\u5931\u8d25");
                    }
                });
    }

    /**
     * Publishes a help post with classid, the trimmed text and the joined photo URLs; unlike the
     * circle post, no subid or type is sent.
     */
    private void startTofinishHelp(UploadImgs upload) {
        String time = DateUtil.getTempDate();
        HashMap<String, String> postParams = new HashMap<>();
        // Signing goes through SignUtil.putSignedParams, which is given the timestamp, the key
        // names "apitoken" and "time", and postParams.
        SignUtil.putSignedParams(new StringBuilder(time), postParams, "apitoken", "time", time);
        postParams.put("tags", "");
        postParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        postParams.put("media", "");
        postParams.put("classid", classid + "");
        postParams.put("content", input_circle.getText().toString().trim());

        // Builds the photos value with the same slot-order join used for the circle post.
        String furls = "";
        if (upload != null) {
            if (upload.getData().getOnefile() != null) {
                furls = upload.getData().getOnefile().getFurl();
            }
            if (upload.getData().getOnefile1() != null) {
                furls = furls + "," + upload.getData().getOnefile1().getFurl();
            }
            if (upload.getData().getOnefile2() != null) {
                furls = furls + "," + upload.getData().getOnefile2().getFurl();
            }
            if (upload.getData().getOnefile3() != null) {
                furls = furls + "," + upload.getData().getOnefile3().getFurl();
            }
            if (upload.getData().getOnefile4() != null) {
                furls = furls + "," + upload.getData().getOnefile4().getFurl();
            }
            if (upload.getData().getOnefile5() != null) {
                furls = furls + "," + upload.getData().getOnefile5().getFurl();
            }
        }

        postParams.put("photos", furls);

        RetrofitHelper.getMyHelpAPI().publishhelp(postParams)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        // On success the form is cleared, and the dialog is cancelled after either
                        // outcome.
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("\u4e0a\u4f20\u6210\u529f");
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
                        ToastHelper.showToastShort("\u4e0a\u4f20\u5931\u8d25");
                    }
                });
    }

    /**
     * The dialog is created once and reused for later uploads. The back button can dismiss it, but
     * a touch outside cannot.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("\u6b63\u5728\u4e0a\u4f20...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    private boolean isHaveContent() {
        // Text made only of whitespace counts as no content.
        return (input_circle.getText().toString().trim().length() == 0 ? false : true);
    }

    @Override
    public void finishLoadMoreData() {

    }

    //把文件转换成Multipart提交
    private MultipartBody filesToMultipartBody(List<BaseMedia> files) {
        // Each entry must be an ImageMedia, because of the cast. The part name follows the index,
        // so three images give onefile, onefile1 and onefile2, matching the slots read back from
        // UploadImgs.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < files.size(); i++) {
            ImageMedia imageMedia = (ImageMedia) files.get(i);
            File file = new File(imageMedia.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            builder.addFormDataPart((i == 0) ? "onefile" : "onefile" + i, file.getName(), requestBody);
        }
        // The form carries its own time and MD5 apitoken, computed the same way as in loadData.
        String time = DateUtil.getTempDate();
        String nonce = StringUtil.md5(time + MyApplication.getInstance().getApitoken());
        builder.addFormDataPart("time", time);
        builder.addFormDataPart("apitoken", nonce);
        // FORM makes the body multipart/form-data instead of OkHttp's default multipart/mixed.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Looks up the MIME type from the file name's extension in the JDK's file name map; a name
     * whose extension is not known falls back to application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

}
