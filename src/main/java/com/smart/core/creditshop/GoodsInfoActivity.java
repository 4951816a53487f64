/*
 * Shows one credit-shop item and lets the user exchange points for it. initViews makes the status
 * bar transparent, reads the item id from the "send_int" extra, starts loadData and wires up the
 * back and exchange buttons. A successful loadData response stores the item in mGoodInfo and calls
 * finishLoadData, which builds the image banner and fills the text views. The exchange button
 * opens ExchangeGoodsDialog, whose callback runs sendCost to post the exchange and update the
 * remaining count. After the banner's first layout, the activity listens to the scroll view and
 * fades the title bar in over half a screen width of scrolling.
 */
package com.smart.core.creditshop;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.ExchangeCost;
import com.smart.core.cmsdata.model.v1_1.GoodInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;
import com.smart.daozheng.banner.OtherBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GoodsInfoActivity extends RxBaseActivity implements GradationScrollView.ScrollViewListener {@BindView(R.id.goods_head_banner)
public BannerView bannerView;
    @BindView(R.id.scrollview)
    public GradationScrollView scrollView;
    @BindView(R.id.ll_good_detail)
    public RelativeLayout llTitle;
    @BindView(R.id.tv_good_detail_title_good)
    public TextView tvGoodTitle;
    @BindView(R.id.goods_des)
    public TextView goods_des;

    @BindView(R.id.iv_good_detai_back)
    public ImageView iv_good_detai_back;
    @BindView(R.id.goods_points)
    public TextView goods_points;
    @BindView(R.id.goods_amount)
    public TextView goods_amount;
    @BindView(R.id.goods_time)
    public TextView goods_time;
    @BindView(R.id.credit_exchange)
    public TextView credit_exchange;
    /**
     * Null until loadData succeeds; while it is null, the exchange button and finishLoadData do
     * nothing.
     */
    private GoodInfo.Goods mGoodInfo = null;
    /**
     * Item id taken from the intent; 0 when the "send_int" extra is absent.
     */
    private int good_id = 0;
    /**
     * Scroll distance, half the screen width, over which the title bar fades in; set in
     * finishLoadData, so it stays 0 until the item has loaded.
     */
    private int height;

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Window window = getWindow();
        //透明状态栏，布局延伸到状态栏下
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the status bar, and the
        // transparent color set below lets it show through.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        good_id = getIntent().getExtras().getInt("send_int",0);
        // The request is asynchronous, so the views are filled later in finishLoadData rather than
        // here.
        loadData();
        initListeners();
        iv_good_detai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        credit_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the details arrive are ignored, since the dialog is built from
                // mGoodInfo.
                if(mGoodInfo!=null){
                    new ExchangeGoodsDialog(mGoodInfo,new ExchangeGoodsDialog.SendListener(){
                        @Override
                        public void sendExchange(int id,int num) {
                            sendCost(id,num);
                        }
                    }).show(getSupportFragmentManager(), "ExchangeGoodsDialog");
                }
            }
        });
    }
    /*设置顶部图明细的延时回调*/
    private void initListeners() {
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The scroll listener is attached only inside the layout callback, so fading
                // starts after the first layout pass.
                scrollView.setScrollViewListener(GoodsInfoActivity.this);
            }
        });
    }

    public static final int DEFAULT_CODE = 0;
    @Override
    public void loadData() {
        String temp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // SignUtil fills the signing fields from the timestamp; gid and sid are then added
        // alongside them.
        SignUtil.putSignedParams(new StringBuilder(temp), params, "apitoken", "time", temp);
        params.put("gid",good_id);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // bindToLifecycle ties the request to the activity's lifecycle; the call runs on the io
        // scheduler and results arrive on the main thread, where views can be touched.
        RetrofitHelper.getCreditAPI().getgoodinfo(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            GoodInfo goodInfo = (GoodInfo)object;
                            // Only status 1 with non-null data counts as success; any other
                            // response leaves mGoodInfo unchanged and the page unfilled.
                            if (goodInfo.getStatus() == 1&&goodInfo.getData() != null) {
                                mGoodInfo = goodInfo.getData();
                                finishLoadData();
                            }

                        }
                        // finishLoadMoreData is called on success, error and completion alike; it
                        // is empty here.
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
                        finishLoadMoreData();
                    }
                });
    }
    @Override
    public void finishLoadData() {
        if(mGoodInfo!=null){
            ArrayList<Object> banners = new ArrayList<>();
            // Each image becomes its own banner entry holding a one-element image list, with mtype
            // 0, id 1 and an empty title.
            for(int i=0;i<mGoodInfo.getImgs().size();i++){
                BannerInfoList.BannerInfo bannerInfo=new BannerInfoList.BannerInfo();
                bannerInfo.setMtype(0);
                bannerInfo.setId(1);
                bannerInfo.setImgs(Arrays.asList(mGoodInfo.getImgs().get(i)));
                bannerInfo.setTitle("");
                banners.add(bannerInfo);
            }
            bannerView.setPointsRes(R.drawable.shape_dot,
                    R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            // The banner's height equals the screen width, so it is square across the full width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenWidth(this));
            bannerView.setLayoutParams(layoutParams);

            bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
                @Override
                public void onItemClick(Object entity) {

                }
            }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object entity) {
                    BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) entity;
                    OtherBannerItemView itemView = new OtherBannerItemView(bannerView.getContext(), R.layout.layout_other_banner);
                    itemView.attachEntity(bannerInfo);
                    return itemView;
                }
            });
            bannerView.build(banners);
            // For example, a 1080-pixel-wide screen gives height 540, the scroll range used by
            // onScrollChanged.
            height = DisplayUtil.getScreenWidth(GoodsInfoActivity.this)/2;
            // Without a name, only the description shows. Otherwise the text is the name, three
            // spaces and the description, with the name styled black at 1.5 times size; e.g. the
            // name "Cup" gets spans over characters 0 to 3.
            if (mGoodInfo.getName() == null) {
                goods_des.setText(mGoodInfo.getDescription());
            }else{
                SpannableStringBuilder builder = new SpannableStringBuilder(mGoodInfo.getName()+"   "+mGoodInfo.getDescription());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                builder.setSpan(redSpan, 0, mGoodInfo.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan rs = new RelativeSizeSpan(1.5f);
                builder.setSpan(rs, 0, mGoodInfo.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goods_des.setText(builder);
            }
            goods_points.setText(""+mGoodInfo.getCost());
            goods_amount.setText("(剩余"+mGoodInfo.getNum()+"件)");
            // 1000L keeps the multiplication in long arithmetic before the end time is formatted.
            goods_time.setText("兑换截止日期："+DateUtil.getDateThree(mGoodInfo.getEndtime()*1000L));

        }

    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Posts an exchange of num units of item id; it is called only from the dialog's callback.
     */
    private void sendCost(int id,int num) {

        String temp = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<String, String>();
        // apitoken is the MD5 of the timestamp followed by the app's token, and time sends that
        // same timestamp.
        params.put("apitoken", StringUtil.md5(temp + MyApplication.getInstance().getApitoken()));
        params.put("time", temp);
        params.put("goodid", "" + id);
        params.put("num", "" + num);
        params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getCreditAPI().exchange(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            ExchangeCost exchangeCost = (ExchangeCost) object;
                            if(exchangeCost.getStatus()==1){
                                ToastHelper.showToastShort("兑换成功,可以在兑换记录中查看");
                                // On success, the label and mGoodInfo's num both take the count
                                // returned in the response, keeping the stored item in step with
                                // what is shown.
                                goods_amount.setText("(剩余"+exchangeCost.getData().getCount()+"件)");
                                mGoodInfo.setNum(exchangeCost.getData().getCount());
                            }else{
                                // Any other status shows the response message; a null response
                                // shows nothing.
                                ToastHelper.showToastShort(""+exchangeCost.getMessage());
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("兑换失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
    /*滚动布局背景图的变化*/
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top, the bar and title are fully transparent and the grey back icon is used.
        if(y<=0){
            llTitle.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
            tvGoodTitle.setTextColor(Color.argb(0, 255, 255, 255));
            iv_good_detai_back.setBackgroundResource(R.drawable.grey_back);
        }else if(y<=0){

        } else if(y>0&&y<=height){
            // Alpha grows linearly with scroll: with height 540, y 270 gives scale 0.5 and alpha
            // 127 after truncation, for both the title text and the bar.
            float scale =(float) y / height;
            float alpha = (255 * scale);
            tvGoodTitle.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            llTitle.setBackgroundColor(Color.argb((int) alpha, 252, 104, 5));
            iv_good_detai_back.setBackgroundResource(R.drawable.back);
        } else {    //滑动到banner下面设置普通颜色
           // Past the banner the bar is opaque; the title color and back icon keep the last values
           // set in the fading range.
           llTitle.setBackgroundColor(Color.argb(255, 252, 104, 5));
        }

    }
}
