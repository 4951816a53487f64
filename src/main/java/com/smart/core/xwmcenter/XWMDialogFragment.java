/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a single wheel list whose
 * items come from a string-array resource id given to newInstance. Tapping OK passes the wheel's
 * current item to the SelectListener and dismisses; tapping cancel only dismisses. The resource id
 * is kept across recreation through onSaveInstanceState and read back in onCreateDialog. The
 * listener is held only in a field, so a dialog recreated by the system has none, and OK then just
 * dismisses.
 */
package com.smart.core.xwmcenter;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.util.ConvertUtils;
import cn.addapp.pickers.widget.WheelListView;

import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XWMDialogFragment extends DialogFragment {

    /**
     * String-array resource id for the wheel items; it stays 0 until setResid or a saved state
     * supplies one, and onCreateDialog passes it straight to getStringArray.
     */
    private int resid = 0;
    private List<String> list = new ArrayList<>();
    private WheelListView wheelListView;
    private TextView url_cancel, url_ok;
    public  XWMDialogFragment.SelectListener mSelectListener;
    private Dialog dialog;

    /**
     * Sets resid and the listener as fields rather than as arguments, so only resid survives
     * recreation, and only through the saved instance state.
     */
    public static XWMDialogFragment newInstance(int resid,XWMDialogFragment.SelectListener mSelectListener)
    {
        XWMDialogFragment dialogFragment = new XWMDialogFragment();
        dialogFragment.setResid(resid);
        dialogFragment.setmSelectListener(mSelectListener);
        return dialogFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.xwmdialog_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // The slide animation, bottom gravity and full screen width make the dialog open as a
        // bottom panel, and FLAG_DIM_BEHIND darkens the activity behind it.
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = DisplayUtil.getScreenWidth(getContext());
        win.setAttributes(params);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        wheelListView = view.findViewById(R.id.wheelview_single);
        // A recreated fragment starts with resid back at 0, so the saved id must be restored
        // before the array is read.
        if (savedInstanceState != null) {
            resid = savedInstanceState.getInt("resid", resid);
        }
        list = Arrays.asList(getResources().getStringArray(resid));
        // Index 0 starts selected, so confirming without scrolling returns the first string of the
        // array.
        wheelListView.setItems(list,0);

        wheelListView.setSelectedTextColor(0xff2153d4);//设置选中的item的颜色
        LineConfig config = new LineConfig();
        config.setColor(Color.parseColor("#2153d4"));//线颜色
        config.setAlpha(100);//线透明度
        config.setThick(ConvertUtils.toPx(getContext(), 1));//线粗细
        config.setShadowVisible(false);
        wheelListView.setLineConfig(config);
        wheelListView.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position, String item) {
            }
        });
        url_cancel = view.findViewById(R.id.url_cancel);
        url_ok = view.findViewById(R.id.url_ok);
        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectListener !=null)
                {
                    // The selection is read from the wheel at the moment of the tap, so nothing
                    // needs to be tracked in onItemSelected.
                    mSelectListener.Select(getWheelListView(XWMDialogFragment.this).getSelectedItem());
                }
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Static accessor for the wheel; it returns null before onCreateDialog has run.
     */
    public static WheelListView getWheelListView(XWMDialogFragment dialogFragment)
    {
        return dialogFragment.wheelListView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateDialog, or the restored dialog falls back to
        // resid 0.
        outState.putInt("resid", resid);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
    }

    /**
     * Callback that receives the confirmed item string.
     */
    public interface SelectListener
    {
        public void Select(String arg0);
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public SelectListener getmSelectListener() {
        return mSelectListener;
    }

    public void setmSelectListener(SelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }


}
