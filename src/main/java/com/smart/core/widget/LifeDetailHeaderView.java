/*
 * Header for a life-detail page: it inflates its layout, binds the annotated fields through
 * ButterKnife and fills them from a LifeDetail.Lifeinfo given to setDetail. setDetail turns each
 * image URL into a one-image banner page, sets title, address, description and opening hours, and
 * shows up to two phone numbers. Tapping a phone row places a call. showImage passes an image list
 * and a start position to ScanPictureActivity.
 */
package com.smart.core.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.banner.OtherBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

public class LifeDetailHeaderView extends FrameLayout {
    @BindView(R.id.life_banner)
    public BannerView bannerView;
    @BindView(R.id.lifeTitle)
    public TextView lifeTitle;
    @BindView(R.id.lifeaddr)
    public TextView lifeaddr;
    @BindView(R.id.lifedes)
    public AlignTextView lifedes;
    @BindView(R.id.lifebusinesstime)
    public TextView lifebusinesstime;
    @BindView(R.id.lifephone1)
    public TextView lifephone1;
    @BindView(R.id.lifephone2)
    public TextView lifephone2;
    /**
     * Replaced on every setDetail call. It is started with the first image URL when there is one;
     * otherwise it is given a null bitmap.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;
    public ShareTools myshare;
    public LifeDetail.Lifeinfo mdetail;
    private Context mContext;

    public LifeDetailHeaderView(Context context) {
        this(context, null);
    }

    public LifeDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the async task, ShareTools and the activity launch in showImage.
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.header_life_detail, this);
        // Binding must follow inflate, because the bound ids are looked up among the views just
        // added.
        ButterKnife.bind(this, this);
        myshare = new ShareTools(mContext);


    }


    /**
     * The detail must not be null: only the first check guards it, and every later step reads it
     * directly. Each call rebuilds the banner and registers both click listeners again.
     */
    public void setDetail(final LifeDetail.Lifeinfo detail) {
        mdetail = detail;
        if (detail != null && mdetail.getImgs() != null && mdetail.getImgs().size() > 0) {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.execute(mdetail.getImgs().get(0));
        } else {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.setBmp(null);
        }
        if (detail.getImgs() != null && detail.getImgs().size() > 0) {
            // Each URL becomes a BannerInfo with type 0, id 1, a one-image list and an empty
            // title. Three URLs give three banner pages in the same order.
            ArrayList<Object> mlist = new ArrayList();
            for (int i = 0; i < detail.getImgs().size(); i++) {
                BannerInfoList.BannerInfo mbanner = new BannerInfoList.BannerInfo();
                mbanner.setMtype(0);
                mbanner.setId(1);
                mbanner.setImgs(Arrays.asList(new String[]{detail.getImgs().get(i)}));
                mbanner.setTitle("");
                mlist.add(mbanner);
            }
            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getContext()) * 9 / 16);
            bannerView.setLayoutParams(layoutParams);
            // Taps on a banner page are ignored. Each page's view is an OtherBannerItemView filled
            // from its BannerInfo.
            bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
                @Override
                public void onItemClick(Object data) {
                }
            }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object data) {
                    BannerInfoList.BannerInfo mdata = (BannerInfoList.BannerInfo) data;
                    OtherBannerItemView _itemView =
                            new OtherBannerItemView(bannerView.getContext(), R.layout
                                    .layout_other_banner);
                    _itemView.attachEntity(mdata);
                    return _itemView;
                }
            });
            bannerView.build(mlist);
        }

        Drawable drawable = getContext().getResources().getDrawable(R.drawable.location);
        // setCompoundDrawables draws nothing without bounds, so the icon gets bounds at 60% of its
        // natural size, truncated to int. A 40 px icon becomes 24 px.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable
                .getIntrinsicHeight() * 0.6));
        lifeaddr.setCompoundDrawables(drawable, null, null, null);
        lifeTitle.setText(detail.getTitle());
        lifeaddr.setText(detail.getAddress());
        lifedes.setText(detail.getDescription());
        // Shows the start and end times joined by a dash after the opening-hours label. A null
        // value prints as the word null.
        lifebusinesstime.setText("营业时间： " + detail.getStarttime() + "  --  " + detail
                .getEndtime());
        // One drawable at half size is shared by both phone rows.
        Drawable drawablephone = getContext().getResources().getDrawable(R.drawable.life_phone);
        drawablephone.setBounds(0, 0, (int) (drawablephone.getIntrinsicWidth() * 0.5), (int)
                (drawablephone.getIntrinsicHeight() * 0.5));
        lifephone1.setCompoundDrawables(drawablephone, null, null, null);
        lifephone2.setCompoundDrawables(drawablephone, null, null, null);
        // One number hides the second row, and two or more fill both rows while later numbers are
        // not shown. An empty list matches neither branch and leaves both rows as laid out, and a
        // null list hides both.
        if (detail.getPhones() != null) {
            if (detail.getPhones().size() == 1) {
                lifephone1.setText(detail.getPhones().get(0));
                lifephone2.setVisibility(GONE);
            } else if (detail.getPhones().size() >= 2) {
                lifephone1.setText(detail.getPhones().get(0));
                lifephone2.setText(detail.getPhones().get(1));
            }
        } else {
            lifephone1.setVisibility(GONE);
            lifephone2.setVisibility(GONE);


        }
        lifephone1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads index 0 only when the list is not empty, and skips a null entry.
                if (detail.getPhones().size() > 0 && detail.getPhones().get(0) != null) {
                    String url = "tel:" + detail.getPhones().get(0);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    // Without the CALL_PHONE permission, a toast asks for it and the call is
                    // skipped. ACTION_CALL dials directly, which is why it needs this permission.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                            .CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        ToastHelper.showToastShort("请授予拨打电话权限");

                        return;
                    }
                    getContext().startActivity(intent);
                } else {
                    ToastHelper.showToastShort("无电话号码");
                }
            }
        });
        lifephone2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first row but for index 1, so it needs at least two numbers.
                if (detail.getPhones().size() > 1 && detail.getPhones().get(1) != null) {
                    String url = "tel:" + detail.getPhones().get(1);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                            .CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        ToastHelper.showToastShort("请授予拨打电话权限");

                        return;
                    }
                    getContext().startActivity(intent);
                } else {
                    ToastHelper.showToastShort("无电话号码");
                }
            }
        });

    }


    /**
     * 查看图片
     */
    public void showImage(List<String> images, int position) {
        // The list and position are passed unchanged; position picks the image shown first.
        ScanPictureActivity.startActivity(mContext, images, position);
    }
}
