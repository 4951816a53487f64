/*
 * Builds the header of a listing's detail screen: it inflates a layout, binds its child views, and
 * then fills them from the detail object given to setDetail. The constructor sets up the two lists
 * and a bottom popup. The popup's navigation button reads the shared mdetail field, so it relies
 * on setDetail having run. In practice the popup only opens from the address click that setDetail
 * installs. setDetail loads the first image into a cache task, builds the banner and shows or
 * hides each optional section. It also wires taps for viewing pictures, calling a phone number,
 * showing an ID dialog and opening the link.
 */
package com.smart.core.newlife;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.banner.OtherBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewLifeDetailHeaderView extends FrameLayout {
    public ShareTools myshare;
    /**
     * The last detail passed to setDetail; the popup's navigation button reads its latitude and
     * longitude when tapped.
     */
    public NewLifeDetail.NewLifeinfo mdetail;
    /**
     * The constructor's context. It is cast to Activity in initView and to AppCompatActivity on
     * the ID row tap, so this view must be created with such a context.
     */
    private Context mContext;
    @BindView(R.id.lifeTitle)
    public TextView lifeTitle;
    @BindView(R.id.lifeaddr)
    public TextView lifeaddr;
    @BindView(R.id.life_banner)
    public BannerView bannerView;
    @BindView(R.id.show_recycle)
    public RecyclerView showbanner;
    @BindView(R.id.lifedes)
    public CollapsibleTextView lifedes;
    @BindView(R.id.liferecycle)
    public RecyclerView liferecycle;
    @BindView(R.id.linear_wxid)
    public View linear_wxid;
    @BindView(R.id.wxid)
    public TextView wxid;
    @BindView(R.id.lifeurl)
    public TextView lifeurl;
    @BindView(R.id.lifeother)
    public TextView lifeother;

    /**
     * Replaced with a new task on every setDetail call, whether or not the detail has images.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;
    private LifeImgAdapter mLifeImgAdapter;
    private LifeNumberListAdapter mAdapter;
    /**
     * Created once in initView and reused; the address tap shows it and each of its buttons
     * dismisses it.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;

    public NewLifeDetailHeaderView(Context context) {
        this(context, null);
    }

    public NewLifeDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewLifeDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Runs after mContext is set, because initView builds ShareTools, the layout managers and
        // the popup from it.
        initView();
    }

    private void initView() {
        // The layout must be attached to this view before binding, since bind looks up the child
        // views by ID.
        inflate(getContext(), R.layout.header_newlife_detail, this);
        // Fills the @BindView fields through NewLifeDetailHeaderView_ViewBinding, which throws if
        // any of those IDs is missing.
        ButterKnife.bind(this, this);
        myshare = new ShareTools(mContext);
        liferecycle.setHasFixedSize(true);
        // Phone numbers are laid out in two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        liferecycle.setLayoutManager(layoutManager);

        showbanner.setHasFixedSize(true);
        // Propaganda pictures scroll in a single horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        showbanner.setLayoutManager(manager);

        pop = new PopupWindow(mContext);
        // The popup content is inflated with the Activity's inflater, so a context that is not an
        // Activity fails here with a ClassCastException.
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // A background is set together with focusable and outside-touchable, so a tap outside the
        // popup or Back closes it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        // This ID comes from another resource class; tapping this area outside the buttons
        // dismisses the popup.
        RelativeLayout parent = (RelativeLayout) view.findViewById(com.smart.general.R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAvilible(mContext, "com.baidu.BaiduMap")) {
                    // The destination is latitude then longitude joined by a comma, for driving
                    // mode. For example, 30.1 and 120.2 give destination=30.1,120.2&mode=driving.
                    Uri uri = Uri.parse("baidumap://map/direction?" + "destination=" + mdetail.getLatitude() + "," + mdetail.getLongitude() + "&" + "mode=driving");
                    getContext().startActivity(new Intent("android.intent.action.VIEW", uri));
                } else {
                    ToastHelper.showToastShort("请下载安装百度地图");
                }
                // The popup closes whether or not the map app was found.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Collects the names of every installed package, then checks whether the given name is among
     * them; a null package list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        // 从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Stores the detail and then fills every section from it, so calling it again with a new
     * detail redraws the header. Sections whose data is missing are hidden, except the banner and
     * phone list, which are only skipped.
     */
    public void setDetail(final NewLifeDetail.NewLifeinfo detail) {
        mdetail = detail;
        // With images, the cache task runs on the first image's URL. Otherwise a fresh task gets a
        // null bitmap, so the field never holds the previous detail's image.
        if (detail != null && mdetail.getImgs() != null && mdetail.getImgs().size() > 0) {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.execute(mdetail.getImgs().get(0));
        } else {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.setBmp(null);
        }
        //轮播图
        if (detail.getImgs() != null && detail
                .getImgs().size() > 0) {
            ArrayList<Object> mBannerList = new ArrayList<>();
            // Each image becomes its own banner item with type 0, id 1 and a one-image list, and
            // all items share the listing's title.
            for (int i = 0; i < detail.getImgs().size(); i++) {
                BannerInfoList.BannerInfo mBannerInfo = new BannerInfoList.BannerInfo();
                mBannerInfo.setMtype(0);
                mBannerInfo.setId(1);
                mBannerInfo.setImgs(Arrays.asList(detail.getImgs().get(i)));
                mBannerInfo.setTitle(detail.getTitle());
                mBannerList.add(mBannerInfo);
            }
            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            // The banner height is 9/16 of the screen width by integer division. For example, a
            // width of 1080 gives 9720 / 16 = 607.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getContext()) * 9 / 16);
            // A 10 dp margin goes on the left, right and bottom, with none on top.
            int margin = DisplayUtil.dp2px(getContext(), 10);
            layoutParams.setMargins(margin, 0, margin, margin);
            bannerView.setLayoutParams(layoutParams);
            bannerView.delayTime(5).
                    setItemClick(new BannerView.ItemClick() {
                        @Override
                        public void onItemClick(Object classifyInfo) {
                        }
                    }).

                    setItemViewCreate(new BannerView.ItemViewCreate() {
                        @Override
                        public View oneItemCreate(Object classifyInfo) {
                            // The cast holds because mBannerList above contains only BannerInfo
                            // objects.
                            BannerInfoList.BannerInfo banner = (BannerInfoList.BannerInfo) classifyInfo;
                            OtherBannerItemView otherBannerItemView = new OtherBannerItemView(bannerView.getContext(), R.layout.layout_other_banner);
                            otherBannerItemView.attachEntity(banner);
                            return otherBannerItemView;
                        }
                    });
            // Called after every setter so that the dots, background, delay and item factory apply
            // to the items built here.
            bannerView.build(mBannerList);
        }
        //活动图片
        if (detail.getPropaganda() != null && detail
                .getPropaganda().

                        size() > 0) {
            // Tapping a picture opens the full-screen viewer with the whole propaganda list,
            // starting at the tapped index.
            showbanner.setVisibility(VISIBLE);
            mLifeImgAdapter = new LifeImgAdapter(
                    showbanner, detail.getPropaganda());
            showbanner.setAdapter(mLifeImgAdapter);
            mLifeImgAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                    ScanPictureActivity.startActivity(mContext, detail.getPropaganda(), position);
                }
            });
        } else

        {
            showbanner.setVisibility(GONE);
        }

        Drawable left = getContext().getResources().getDrawable(R.drawable.location_blue);
        // The icon is drawn at half its intrinsic size, since setCompoundDrawables uses these
        // bounds. For example, 48×48 becomes 24×24.
        left.setBounds(0, 0, (int) (left.getIntrinsicWidth() * 0.5), (int) (left.getIntrinsicHeight() * 0.5));
        lifeaddr.setCompoundDrawables(left, null, null, null);
        lifeTitle.setText(detail.getTitle());
        // The leading space keeps the text away from the icon.
        lifeaddr.setText(" " + detail.getAddress());
        lifedes.setFullString(detail.getDescription());
        lifeaddr.setOnClickListener(new OnClickListener()

        {

            @Override
            public void onClick(View v) {
                // 设置弹出的出来和进入的效果
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                // The slide-in animation starts on the content first, and then the popup is pinned
                // to the bottom of the window's root view.
                pop.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
            }
        });
        // Without a phone list, liferecycle keeps whatever adapter it already had.
        if (detail.getPhones() != null) {
            mAdapter = new LifeNumberListAdapter(liferecycle, detail.getPhones());
            liferecycle.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void
                onItemClick(final int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                    // A null number shows a toast instead of the confirm dialog.
                    if (detail.getPhones().get(position) != null) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("确认拨打" + detail.getPhones().get(position) + "吗？")
                                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // For example, the number 12345 becomes tel:12345.
                                        String uri = "tel:" + detail.getPhones().get(position);
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                                        // ACTION_CALL needs CALL_PHONE granted at runtime. Without
                                        // it the user only gets a toast, and the call is not
                                        // placed.
                                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            ToastHelper.showToastShort("请授予拨打电话权限");
                                            return;
                                        }
                                        getContext().startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        ToastHelper.showToastShort("无电话号码");
                    }
                }
            });
        }
        // The ID row shows only for a non-null, non-empty ID. Its tap opens a dialog with the
        // name, ID and QR code.
        if (detail.getWeixinID() != null && !"".equals(detail.getWeixinID())) {
            linear_wxid.setVisibility(VISIBLE);
            wxid.setText(detail.getWeixinID());
            linear_wxid.setOnClickListener(new OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    //查看二维码窗口
                    WXQrcodeDialog mWXQrcodeDialog = new WXQrcodeDialog(detail.getWeixinname(), detail.getWeixinID(), detail.getWexinqrcode());
                    // The support fragment manager needs an AppCompatActivity context.
                    mWXQrcodeDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "WXQrcodeDialog");
                }
            });
        } else

        {
            linear_wxid.setVisibility(GONE);
        }
        if (

                StringUtil.isEmpty(detail.getOther()))

        {
            lifeother.setVisibility(GONE);
        } else

        {
            lifeother.setVisibility(VISIBLE);
            // The concatenation turns the value into a string before it is shown.
            lifeother.setText("" + detail.getOther());
        }
        if (!StringUtil.isEmpty(detail.getLinkurl()))

        {
            lifeurl.setVisibility(VISIBLE);
            lifeurl.setText(detail.getLinkurl());
            // The flag is applied to the paint, so the link is drawn underlined.
            lifeurl.getPaint().setFlags(android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            lifeurl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WapOpinion mWapOpinion = new WapOpinion(true, false, detail.getLinkurl(), detail.getLinkurl(), "", "", -1);
                    // The link opens in the in-app web screen, with the URL passed for two of the
                    // options' fields.
                    NewsUtil.GoShowWapActivity(mContext, mWapOpinion);
                }
            });
        } else

        {
            lifeurl.setVisibility(GONE);
        }
    }
}
