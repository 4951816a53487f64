/*
 * Binds a list of service types to RecyclerView rows, each showing the type's name and a checked
 * or unchecked icon that follows its selection flag. The adapter keeps the caller's list
 * reference, so a flag changed on an item shows once that row is bound again.
 */
package com.smart.core.xwmcenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.daozheng.R;

import java.util.List;

public class XWMServiceAdapter extends BaseRecyclerViewAdapter{

    private List<XWMServicetype.Servicetype> _list = null;


    public XWMServiceAdapter(RecyclerView recyclerView, List<XWMServicetype.Servicetype> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (_list==null)
            return 0;
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only rows of this adapter's own holder type are filled in; the base class still gets the
        // call afterwards for every holder.
        if (holder instanceof TypeItemViewHolder) {
            TypeItemViewHolder typeItemViewHolder = (TypeItemViewHolder) holder;
            XWMServicetype.Servicetype item = _list.get(position);
            // The selection flag alone picks the icon: true gives ic_checked and false gives
            // ic_uncheck.
            if (item.isIsselected()==true) {
                typeItemViewHolder.checkBox.setImageResource(R.drawable.ic_checked);
            } else {
                typeItemViewHolder.checkBox.setImageResource(R.drawable.ic_uncheck);
            }
            typeItemViewHolder.typeTitle.setText(item.getName());

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is bound before getContext is used to build the inflater. viewType is
        // ignored, so every row uses the same layout and holder.
        bindContext(parent.getContext());
        return new TypeItemViewHolder(LayoutInflater.from(getContext()).inflate(
                R.layout.wxmtype_itemlayout, parent, false));

    }

    public class TypeItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public TextView typeTitle = $(R.id.type_title);
        public ImageView checkBox = $(R.id.check_box);

        /**
         * The view fields above are initialised only after this super call returns, so they are
         * looked up on the given itemView.
         */
        public TypeItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
