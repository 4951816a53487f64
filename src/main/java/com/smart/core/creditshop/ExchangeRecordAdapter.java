/*
 * Binds a list of exchange records to RecyclerView rows, each showing the item's first image,
 * name, quantity, points spent, claim status and a date. onCreateViewHolder stores the parent's
 * context with bindContext before inflating, and onBindViewHolder later reads that context for
 * image loading. Every row uses TextItemViewHolder, and each bind reads the list passed to the
 * constructor directly.
 */
package com.smart.core.creditshop;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.ExchangeRecord;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.daozheng.R;

import java.util.List;

public class ExchangeRecordAdapter extends BaseRecyclerViewAdapter{
    /**
     * Null is allowed and makes getItemCount report zero rows.
     */
    private List<ExchangeRecord.Record> _list = null;
    public ExchangeRecordAdapter(RecyclerView view,List<ExchangeRecord.Record> list){
        super(view);
        _list = list;
    }
    @Override
    public int getItemCount() {
        if(_list == null)
            return 0;
        return _list.size();
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Rows are filled only when the holder is a TextItemViewHolder; super.onBindViewHolder
        // runs after the fields are set in every case.
        if(holder instanceof TextItemViewHolder){
            TextItemViewHolder viewHolder = (TextItemViewHolder)holder;
            ExchangeRecord.Record record = _list.get(position);
            if(record.getImgs() != null&&record.getImgs().size()>0){
                GlideApp.with(getContext()).load(record.getImgs().get(0)).centerInside().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500).transform(new GlideRoundTransform(getContext(),5)).dontAnimate().into(viewHolder.goodsImage);
            }else{
                // With no images the placeholder is set directly, so a recycled row does not keep
                // the previous record's picture.
                viewHolder.goodsImage.setImageResource(R.mipmap.defaut500_500);
            }
            viewHolder.goodsTitle.setText(record.getName());
            viewHolder.goodsPoints.setText("x"+record.getNum());
            // The total line repeats the count and adds the points value, e.g. num 2 and value 300
            // give "共2件，合计使用积分：300".
            viewHolder.goodsAmount.setText("共"+record.getNum()+"件，合计使用积分："+record.getValue());
            // Status 1 shows the claimed label and a claim date, and status 0 shows the unclaimed
            // label and the end date; other values leave goodsStatus and goodsTime as they were.
            if(record.getStatus() == 1){
                viewHolder.goodsStatus.setText("已领取");
                viewHolder.goodsStatus.setTextColor(Color.parseColor("#20C1FD"));
                // Entity items take their date from gettime and virtual items from addtime; any
                // other type leaves goodsTime unchanged.
                if(record.getType().equals("entity")){
                    viewHolder.goodsTime.setText("领取日期："+DateUtil.getDateThree(record.getGettime()*1000));
                }else if(record.getType().equals("virtual")){
                    viewHolder.goodsTime.setText("领取日期："+DateUtil.getDateThree(record.getAddtime()*1000L));
                }
            }else if(record.getStatus() == 0){
                viewHolder.goodsStatus.setText("未领取");
                viewHolder.goodsStatus.setTextColor(Color.parseColor("#cc0000"));
                viewHolder.goodsTime.setText("截止日期："+DateUtil.getDateThree(record.getEndtime()*1000L));
            }
        }
        super.onBindViewHolder(holder, position);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before getContext is used, both below and in onBindViewHolder for Glide.
        bindContext(parent.getContext());
        BaseViewHolder viewHolder = new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.exchangerecord_item,parent,false));
        return viewHolder;
    }
    public class TextItemViewHolder extends BaseViewHolder {
        public TextItemViewHolder(View view){
            super(view);
        }
        /**
         * Field initializers run after super(view) returns, so each lookup happens once the base
         * holder has the row view.
         */
        public ImageView goodsImage = $(R.id.goods_img);
        public TextView goodsTitle = $(R.id.goods_title);
        public TextView goodsPoints = $(R.id.goods_points);
        public TextView goodsAmount = $(R.id.goods_amount);
        public TextView goodsStatus = $(R.id.goods_status);
        public TextView goodsTime = $(R.id.goods_time);
    }
}
