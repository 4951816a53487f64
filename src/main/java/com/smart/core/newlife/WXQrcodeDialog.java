/*
 * Pops up a centered dialog showing a name, an account id and a QR image loaded from a URL, with a
 * placeholder when the URL is empty. The three values come from the constructor and are saved and
 * restored through the instance state bundle. A long press on the image checks whether the target
 * app package is installed. If it is, the account id is copied to the clipboard and the app's
 * launcher activity is started; otherwise a short toast is shown.
 */
package com.smart.core.newlife;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.GlideRequest;
import com.smart.core.circle.GlideOptions;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;

import java.util.ArrayList;
import java.util.List;

public class WXQrcodeDialog extends DialogFragment {
    /**
     * Built anew on each onCreateDialog and returned to the framework.
     */
    private Dialog dialog;
    private String name = "";
    private String wxname = "";
    private String img = "";

    @BindView(R.id.qrcode_name)
    public TextView qrcode_name;
    @BindView(R.id.qrcode_wxname)
    public TextView qrcode_wxname;
    @BindView(R.id.qrcode_wximg)
    public ImageView qrcode_wximg;

    /**
     * The framework recreates fragments through this no-argument constructor, leaving the three
     * fields at their empty defaults until restored.
     */
    public WXQrcodeDialog(){

    }

    /**
     * The fields are saved in onSaveInstanceState, so a fragment the system recreates through the
     * empty constructor gets them back in onCreateDialog.
     */
    @SuppressLint("ValidFragment")
    public WXQrcodeDialog(String name,String wxname,String img){
        this.name = name;
        this.wxname = wxname;
        this.img = img;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved values override the current ones; if a key is missing, the current field value is
        // kept as the default.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name", name);
            wxname = savedInstanceState.getString("wxname", wxname);
            img = savedInstanceState.getString("img", img);
        }
        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_qrcode_layout, null);
        // Fills the @BindView fields from the inflated view; the setText and image calls below
        // rely on it running first.
        ButterKnife.bind(this,view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        //设置对话框大小
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is 85% of the screen, e.g. 1080 px wide gives 918 px.
        lp.width = (int)((DisplayUtil.getScreenWidth(getContext()))*0.85); // 宽度
        dialogWindow.setAttributes(lp);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        qrcode_name.setText(name);
        qrcode_wxname.setText("微信号："+wxname);
        // A null or empty URL shows the placeholder as the view's background instead of starting a
        // load.
        if(img != null && !"".equals(img)){
            GlideRequest<Drawable> gr = GlideOptions.applyOptions(GlideApp.with(getActivity())
                    .load(img).fitCenter(), DiskCacheStrategy.ALL, R.mipmap.defaut500_500);
            gr.into(qrcode_wximg);
        }else{
            qrcode_wximg.setBackgroundResource(R.mipmap.defaut500_500);
        }
        qrcode_wximg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This check runs at press time, not when the dialog is built.
                if(isAppInstalled(WXQrcodeDialog.this,getActivity(),"com.tencent.mm")){  //检测是否安装微信
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Uses the static getter so the anonymous listener reads the current account
                    // id.
                    clipboard.setText(getWxname(WXQrcodeDialog.this));
                    Intent btIntent = new Intent(Intent.ACTION_MAIN);
                    //入口
                    ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                    btIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Starts the app in its own task.
                    btIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    btIntent.setComponent(comp);
                    startActivity(btIntent);
                }else{
                    ToastHelper.showToastShort("请下载安装微信");
                }
                // Returning false marks the long press as not consumed.
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super runs first, and then the three values are stored under the keys onCreateDialog
        // reads back.
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        outState.putString("wxname", wxname);
        outState.putString("img", img);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //检测应用是否安装
    private boolean isAvilible(Context context, String packageName) {
        // Collects the name of every installed package and checks membership; a null package list
        // makes the result false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Static bridge so the anonymous listener can call the private check.
     */
    public static boolean isAppInstalled(WXQrcodeDialog dialog, Context context, String packageName){
        return dialog.isAvilible(context, packageName);
    }

    public static String getWxname(WXQrcodeDialog dialog){
        return dialog.wxname;
    }
}
