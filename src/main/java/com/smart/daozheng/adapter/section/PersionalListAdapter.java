/*
 * Fills a fixed list of profile rows for the current user. Each label comes from the supplied
 * list, and each value is taken from the user record by row position.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.tools.SmartViewHolder;
import com.smart.core.tools.StringUtil;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import java.util.List;

public class PersionalListAdapter extends BaseAdapter {
    private List<String> mDatas;
    private Context  mContext;
    private int mItemLayoutId;

    public PersionalListAdapter(Context context, List<String> datas, int itemLayoutId) {

        mDatas = datas;
        mContext=context;
        mItemLayoutId=itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // SmartViewHolder supplies the row view for this layout and position. Text is set on it by
        // view id below.
        final SmartViewHolder helper = SmartViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        String v = "";


        User.UserInfo user = MyApplication.getInstance().getCurrentUser();
        // When getCurrentUser returns null, the row comes back with no text set.
        if(user==null)
            return helper.getConvertView();
        // Values depend only on position, so the label list must follow the same order: name,
        // nick, sex, masked field, mail, mobile. Positions past 5 show an empty value.
        switch (position){
            case 0:
                v = user.getName();

                break;
            case 1:
                // An empty nick shows 无 instead.
                v = StringUtil.isEmpty(user.getNick()) ? "无" : user.getNick();

                break;
            case 2:
                // A null sex shows 保密. The string 男 shows itself, and any other string, even an
                // empty one, shows 女.
                if (user.getSex() == null)
                    v = "保密";
                else {
                    v = (user.getSex().equals("男")) ? "男" : "女";
                }
                break;
            case 3:
                v="****";
                break;
            case 4:
                v = user.getMail();

                break;
            case 5:
                v = user.getMobile();

                break;
            default:

                break;

        }
        helper.setText(R.id.persional_list_name, mDatas.get(position));
        helper.setText(R.id.persional_list_value,v );

        return helper.getConvertView();
    }
}
