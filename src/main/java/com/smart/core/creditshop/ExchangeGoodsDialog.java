/*
 * Shows a bottom-anchored dialog for exchanging one goods item for points. onCreateDialog builds
 * the window, finds the views, fills them from mGoodInfo and wires the buttons. The reduce and add
 * buttons change exchange_size and update the count and points total on screen. The exchange
 * button hands the goods id and that count to the SendListener and then dismisses. mGoodInfo and
 * sendListener are set only by the two-argument constructor, so the handlers check them for null.
 */
package com.smart.core.creditshop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.GoodInfo;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.daozheng.R;

public class ExchangeGoodsDialog extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private ImageView goods_img, goods_reduce, goods_add, goods_close;
    private TextView goods_points, goods_amount, goods_total, goods_size, goods_exchange;
    /**
     * Number of items chosen. It starts at 1; the reduce button never takes it below 1 and the add
     * button never raises it past getNum().
     */
    private int exchange_size = 1;

    private GoodInfo.Goods mGoodInfo;

    public ExchangeGoodsDialog() {
    }

    /**
     * A fragment rebuilt by the system goes through the empty constructor, so in that case
     * mGoodInfo and sendListener are null and the click handlers below return early.
     */
    @SuppressLint("ValidFragment")
    public ExchangeGoodsDialog(GoodInfo.Goods goodInfo, ExchangeGoodsDialog.SendListener listener) {
        sendListener = listener;
        this.mGoodInfo = goodInfo;
    }


    /**
     * Receives the goods id and the chosen count when the exchange button is pressed. It is called
     * before the dialog dismisses itself.
     */
    public interface SendListener {
        void sendExchange(int id, int exchange_size);
    }

    public ExchangeGoodsDialog.SendListener sendListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The class has no @BindView fields; every view it uses is found by id in onCreateDialog.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onClick(View v) {
        // The exchange button sends and then dismisses, the close button only dismisses, and any
        // other id returns without dismissing. If the listener or goods is null, an exchange press
        // does nothing, not even dismiss.
        switch (v.getId()){
            case R.id.goods_exchange:
            {
                if(sendListener == null) return;
                if(mGoodInfo == null) return;
                sendListener.sendExchange(mGoodInfo.getId(),exchange_size);
            }
                break;
            case R.id.goods_close:
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 定义Dialog布局和参数
        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(getActivity(), R.layout.dialog_exchangegoods, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogSlideAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width gives a full-width sheet at the foot of the
        // screen, slid in by the window animation and dimming what is behind.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        goods_img = contentView.findViewById(R.id.goods_img);
        goods_points= contentView.findViewById(R.id.goods_points);
        goods_amount= contentView.findViewById(R.id.goods_amount);
        goods_total= contentView.findViewById(R.id.goods_total);
        goods_size= contentView.findViewById(R.id.goods_size);
        goods_reduce = contentView.findViewById(R.id.goods_reduce);
        goods_add = contentView.findViewById(R.id.goods_add);
        goods_exchange= contentView.findViewById(R.id.goods_exchange);
        goods_close = contentView.findViewById(R.id.goods_close);
        goods_close.setOnClickListener(this);
        goods_exchange.setOnClickListener(this);

        goods_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mGoodInfo == null)return;
                // The count never drops below 1, so a press at 1 is ignored. The total shows cost
                // times count: for example, cost 20 and count 2 gives 40.
                if(exchange_size > 1) {
                    exchange_size--;

                    goods_size.setText(""+exchange_size);
                    goods_total.setText("积分合计："+mGoodInfo.getCost()*exchange_size);
                }
            }
        });
        goods_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mGoodInfo == null)return;
                // The ceiling is the stock from getNum(). With a stock of 0 or 1, presses change
                // nothing and the count stays at 1.
                if(exchange_size < mGoodInfo.getNum()) {
                    exchange_size++;

                    goods_size.setText(""+exchange_size);
                    goods_total.setText("积分合计："+mGoodInfo.getCost()*exchange_size);
                }
            }
        });
        Handler handler = new Handler();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 200);

            }
        });
        if(mGoodInfo != null){
            // Only the first image is loaded, rounded with radius 5 and cached on disk. Without
            // images, the default picture is set directly.
            if(mGoodInfo.getImgs() != null && mGoodInfo.getImgs().size()>0) {
                GlideApp.with(getContext())
                        .load(mGoodInfo.getImgs().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(new GlideRoundTransform(getContext(), 5))
                        .dontAnimate()
                        .into(goods_img);
            }else{
                goods_img.setImageResource(R.mipmap.defaut500_500);
            }

            // These starting texts match a count of 1, so the total equals the unit cost.
            goods_points.setText(mGoodInfo.getCost()+"");
            goods_amount.setText("物品剩余"+mGoodInfo.getNum()+"件");
            goods_total.setText("积分合计："+mGoodInfo.getCost());
            goods_size.setText("1");
        }

        return dialog;
    }
}
