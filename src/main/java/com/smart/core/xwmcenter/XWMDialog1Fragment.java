/*
 * Bottom dialog offering a single wheel of strings. Pressing OK passes the selected text and index
 * to the listener, then dismisses. Cancel or a tap outside dismisses without calling it.
 * newInstance sets the list and listener before the dialog is shown, because onCreateDialog reads
 * the list only once, when it builds the wheel.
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
import java.util.List;

public class XWMDialog1Fragment extends DialogFragment {
    private Dialog dialog;
    private TextView url_cancel;
    private TextView url_ok;
    private WheelListView wheelListView;

    /**
     * Replaced by setList; a null list there would fail at the size check in onCreateDialog.
     */
    private List<String> list=new ArrayList<>();
    public XWMDialog1Fragment.Select1Listener mSelectListener;
    public static XWMDialog1Fragment newInstance(List<String> list,XWMDialog1Fragment.Select1Listener selectListener) {
        XWMDialog1Fragment dialog1Fragment =new XWMDialog1Fragment();
        dialog1Fragment.setList(list);
        dialog1Fragment.setmSelectListener(selectListener);
        return dialog1Fragment;
    }

    public static WheelListView getWheelListView(XWMDialog1Fragment dialog1Fragment) {
        return dialog1Fragment.wheelListView;
    }

    public List<String> getList() {
        return list;
    }

    public XWMDialog1Fragment.Select1Listener getmSelectListener() {
        return mSelectListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getActivity(), R.layout.xwmdialog_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the dialog to the bottom of the screen.
        wl.gravity = Gravity.BOTTOM;
        // Widens the dialog to the full screen width.
        wl.width=DisplayUtil.getScreenWidth(getContext());
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        wheelListView = (WheelListView) view.findViewById(R.id.wheelview_single);
        // With an empty list the wheel gets no items; otherwise the first item starts selected.
        if(list.size()>0) {
            wheelListView.setItems(list, 0);
        }
        // An opaque colour matching the divider colour set just below.
        wheelListView.setSelectedTextColor(0xff2153d4);
        LineConfig config = new LineConfig();
        config.setColor(Color.parseColor("#2153d4"));
        config.setAlpha(100);
        // The divider is 1 dp thick, converted to pixels for this screen.
        config.setThick(ConvertUtils.toPx(getContext(), 1.0F));
        config.setShadowVisible(false);
        wheelListView.setLineConfig(config);
        // Selection changes are not tracked here; OK reads the wheel's current item and index
        // directly.
        wheelListView.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            public void onItemSelected(int i, String item) {
            }
        });
        url_cancel = (TextView) view.findViewById(R.id.url_cancel);
        url_ok = (TextView) view.findViewById(R.id.url_ok);
        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XWMDialog1Fragment.this.dismiss();
            }
        });
        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, OK just closes the dialog.
                if(mSelectListener!=null){
                    mSelectListener.Select(wheelListView.getSelectedItem(),wheelListView.getSelectedIndex());
                }
                XWMDialog1Fragment.this.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    public void setList(List<String> list) {
        this.list = list;
    }
    public void setmSelectListener(XWMDialog1Fragment.Select1Listener SelectListener) {
        this.mSelectListener = SelectListener;
    }
    /**
     * Receives the chosen item's text and its index in the list.
     */
    public interface Select1Listener {
        void Select(String name,int index);
    }
}
