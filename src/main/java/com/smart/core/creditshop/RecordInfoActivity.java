/*
 * Shows one exchange record passed in the launching intent under "send_object". The record's
 * images go into a banner sized 16:9 to the screen width. Its name, quantity and points are shown,
 * along with a date and a virtual-code section that depend on its status. All work happens in
 * initViews, which expects the view fields to have been assigned by
 * RecordInfoActivity_ViewBinding; loadData and the finish hooks do nothing.
 */
package com.smart.core.creditshop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.ExchangeRecord;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;
import com.smart.daozheng.banner.OtherBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:兑奖记录详情
 */
public class RecordInfoActivity extends RxBaseActivity {

    @BindView(R.id.goods_head_banner)
    public BannerView bannerView;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    @BindView(R.id.back)
    public View back;

    @BindView(R.id.goods_title)
    public TextView goods_title;
    @BindView(R.id.goods_status)
    public TextView goods_status;
    @BindView(R.id.goods_time)
    public TextView goods_time;
    @BindView(R.id.goods_points)
    public TextView goods_points;
    @BindView(R.id.goods_amount)
    public TextView goods_amount;

    @BindView(R.id.goods_numbers)
    public TextView goods_numbers;
    @BindView(R.id.goods_linear)
    public View goods_linear;
    /**
     * The record being shown; when the extra is absent it stays null and initViews leaves every
     * view at its layout default.
     */
    private ExchangeRecord.Record mGoodInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleview.setText("详情");
        // getExtras() is used without a null check, so the activity must be started with extras,
        // and the value under this key must be an ExchangeRecord.Record.
        mGoodInfo = (ExchangeRecord.Record) getIntent().getExtras().getSerializable("send_object");
        if (mGoodInfo != null) {
            List<Object> pics = new ArrayList<Object>();
            // Each image URL becomes its own BannerInfo holding a one-element image list, with
            // fixed mtype 0, id 1 and an empty title, so OtherBannerItemView can render it.
            for (int i = 0; i < mGoodInfo.getImgs().size(); i++) {
                BannerInfoList.BannerInfo mBannerDate = new BannerInfoList.BannerInfo();
                mBannerDate.setMtype(0);
                mBannerDate.setId(1);
                mBannerDate.setImgs(Arrays.asList((String) mGoodInfo.getImgs().get(i)));
                mBannerDate.setTitle("");
                pics.add(mBannerDate);
            }
            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            // Banner height is 9/16 of the screen width with integer division, e.g. a 1080 px wide
            // screen gives 607 px, plus 20 px margins on every side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(RecordInfoActivity.this) * 9 / 16);
            layoutParams.setMargins(20, 20, 20, 20);
            bannerView.setLayoutParams(layoutParams);
            // Item clicks do nothing; each item view is built from its BannerInfo.
            bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
                @Override
                public void onItemClick(Object mbentity) {
                }
            }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object type) {
                    // The cast holds because pics was filled only with BannerInfo objects.
                    BannerInfoList.BannerInfo bi = (BannerInfoList.BannerInfo) type;
                    OtherBannerItemView mOtherBannerItemView = new OtherBannerItemView(
                            bannerView.getContext(), R.layout.layout_other_banner);
                    mOtherBannerItemView.attachEntity(bi);
                    return mOtherBannerItemView;
                }
            });
            bannerView.build(pics);

            if (mGoodInfo.getVirtuals() != null) {
                mGoodInfo.getVirtuals().size();
            }

            //商品名称
            goods_title.setText(mGoodInfo.getName());
            //商品数量

            goods_points.setText("x" + mGoodInfo.getNum());
            //商品合计点

            goods_amount.setText("共" + mGoodInfo.getNum() + "件，合计使用积分：" + mGoodInfo.getValue());


            // Collects virtual codes one per line, e.g. ["A1", "B2"] becomes "A1\nB2\n".
            String virtuals = "";
            // Status 1 shows claimed in blue and status 0 unclaimed in red; any other status
            // leaves the status, date and code section untouched.
            if (mGoodInfo.getStatus() == 1) {
                goods_status.setText("已领取");
                goods_status.setTextColor(Color.parseColor("#20C1FD"));
                // getType() must be non-null for status 1; entity records show gettime and hide
                // the code section.
                if (mGoodInfo.getType().equals("entity")) {
                    // Times are in seconds; the int is widened to long before multiplying by 1000
                    // so the milliseconds do not overflow int, e.g. 1500000000 s becomes
                    // 1500000000000 ms.
                    goods_time.setText("领取日期：" + DateUtil.getDateThree((long) mGoodInfo.getGettime() * 1000));
                    goods_linear.setVisibility(View.GONE);
                } else if (mGoodInfo.getType().equals("virtual")) {
                    // Virtual records take the claim date from addtime rather than gettime.
                    goods_time.setText("领取日期：" + DateUtil.getDateThree((long) mGoodInfo.getAddtime() * 1000));
                    // With no codes the text view keeps its layout text, but the section is still
                    // made visible.
                    if (mGoodInfo.getVirtuals() != null && mGoodInfo.getVirtuals().size() > 0) {
                        for (int j = 0; j < mGoodInfo.getVirtuals().size(); j++) {
                            virtuals += (String) mGoodInfo.getVirtuals().get(j) + "\n";
                        }
                        goods_numbers.setText(virtuals);
                    }
                    goods_linear.setVisibility(View.VISIBLE);
                }

            } else if (mGoodInfo.getStatus() == 0) {
                goods_status.setText("未领取");
                goods_status.setTextColor(Color.parseColor("#cc0000"));
                goods_linear.setVisibility(View.GONE);
                // Unclaimed records show the deadline from endtime, also in seconds.
                goods_time.setText("截止日期：" + DateUtil.getDateThree((long) mGoodInfo.getEndtime() * 1000));
            }


        }
    }

    /**
     * Empty because all data arrives in the intent, so nothing is loaded or refreshed.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }
}
