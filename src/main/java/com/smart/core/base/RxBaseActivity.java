/*
 * Base activity for RxLifecycle-aware screens. onCreate inflates the subclass layout from
 * getLayoutId, binds ButterKnife views, then calls initViews, so subclasses see bound fields
 * there. It sets dark status-bar text, turns the whole window gray when the saved show mode is 1,
 * and registers with MyApplication. onDestroy unbinds and unregisters the same instance.
 */
package com.smart.core.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.core.tools.PreferencesHelper;
import com.smart.daozheng.app.MyApplication;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class RxBaseActivity extends RxAppCompatActivity {



    private MyApplication application;
    private RxBaseActivity oContext;
    private Unbinder bind;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        // Binding must come after setContentView because ButterKnife finds views in the inflated
        // layout, and before initViews so the subclass can use the bound fields.
        bind = ButterKnife.bind(this);
        initViews(savedInstanceState);
        //状态栏配置，此处为黑色字体
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        int mode = PreferencesHelper.getInstance().getShowMode();
        if (mode == 1) {
            // Mode 1 draws the decor view through a hardware layer whose paint has zero
            // saturation, so every child view renders in grayscale.
            Paint mPaint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);//饱和度 0灰色
            mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);//黑白

        }
        if (application == null) {
            application = (MyApplication) getApplication();
        }
        oContext = this;
        application.addActivity(this);
    }


    @Override
    public Resources getResources() {
        //防止字体被放大
        Resources res = super.getResources();
        // A fresh default Configuration has fontScale 1.0, so text keeps its design size whatever
        // the user's system font setting is; this runs on every getResources call.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void loadData();

    public abstract void initToolBar();

//如果页面有下拉刷新等自定义控件,可以在这里重写

    public void initRefreshLayout() {

    }

    public void initRecyclerView() {

    }

    public abstract void finishLoadMoreData();

    public abstract void finishLoadData();


    @Override
    public void onDestroy() {
        super.onDestroy();
        bind.unbind();
        application.removeActivity(oContext);

    }

    public void removeALLActivity() {
        application.removeALLActivity();
    }
}
