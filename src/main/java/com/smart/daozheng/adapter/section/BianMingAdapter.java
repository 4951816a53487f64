/*
 * Shows a list of service modules in a RecyclerView, one row per module, with the module's title
 * above a grid of its entries. onCreateViewHolder binds the parent's context first, and every
 * later getContext call depends on that. onBindViewHolder gives each row a new GridAdapter, which
 * draws the entries as icon plus name, and a click listener that reads an entry's type, and for
 * some types its style, to choose what happens next. Depending on that choice, a tap opens a typed
 * content page, a web page, the life-service screen, or the credit shop (or login when no user is
 * signed in), or sends a home-page broadcast. For two content values the tap first requests a live
 * list over the network and then opens the live or radio player on the main thread.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.SmartGridView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.LifeActivity;
import com.smart.daozheng.activity.LiveActivity;
import com.smart.daozheng.activity.RadioPlayActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * FileName: BianMingAdapter <br>
 * Description: 便民数据Adapter显示数据<br>
 */
public class BianMingAdapter extends BaseRecyclerViewAdapter {
    //条目对象数据集合
    private List<BianMingData.BianMingInfo> _list = null;
    /**
     * Holds only the grid adapter of the row bound most recently; every bind that has entries
     * replaces it.
     */
    private GridAdapter adapter;
    /**
     * Created again on every onCreateViewHolder call from the context bound there.
     */
    private ShareTools myshare;

    /**
     * Summary 构造函数
     *
     * @param recycleView RecyclerView控件
     * @param list        数据集合
     */
    public BianMingAdapter(RecyclerView recycleView, List<BianMingData.BianMingInfo> list) {
        // The RecyclerView is handed to the base adapter; the data list is kept by reference in
        // _list.
        super(recycleView);
        this._list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run first: getContext() here and in every later inflation, Glide load and
        // startActivity returns the context bound by this call.
        this.bindContext(parent.getContext());
        myshare = new ShareTools(getContext());

        View view = LayoutInflater.from(getContext()).inflate(R.layout.bianming_list_item, parent, false);

        // There is one view type, so every row uses the same item layout and holder.
        return new BaoliaoItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Only this holder type is bound with module data; any other holder goes straight to the
        // super call at the end.
        if (holder instanceof BaoliaoItemViewHolder) {
            BaoliaoItemViewHolder holders = (BaoliaoItemViewHolder) holder;
            //绑定条目信息
            final BianMingData.BianMingInfo item = _list.get(position);
            if (item != null) {
                // A null or empty entry list hides the grid instead of giving it an empty adapter.
                if (item.getItems() != null && item.getItems().size() > 0) {
                    // Each bind gets its own GridAdapter that wraps this row's item, so the grid
                    // shows only this module's entries.
                    adapter = new GridAdapter(getContext(), item);
                    holders.gridView.setAdapter(adapter);
                    holders.gridView.setVisibility(View.VISIBLE);
                    // The listener captures the final item, so index i from the grid selects from
                    // this row's entries. Type 0 does nothing, 1 opens a web page, 2 and 3 pick a
                    // page by style, 5 opens a subject page, 6 broadcasts or fetches a live list,
                    // 7 opens life services, 8 opens the credit shop or login, 10 opens column
                    // news, and any other type does nothing.
                    holders.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                            //根据类型判断打开位置
                            if (item.getItems().get(i).getType() == 0) {
                            } else if (item.getItems().get(i).getType() == 1) {
                                //打开单页
                                String icons = "";
                                // A null or empty icon leaves icons as the empty string.
                                if (item.getItems().get(i).getIcon() != null && item.getItems().get(i).getIcon().length() > 0) {
                                    icons = item.getItems().get(i).getIcon();
                                }
                                // The entry's content is passed in both of the first two string
                                // slots, followed by the icon, the name and -1.
                                WapOpinion opinion = new WapOpinion(true, false, item.getItems().get(i).getContent(), item.getItems().get(i).getContent(), icons, item.getItems().get(i).getName(), -1);
                                NewsUtil.GoShowWapActivity(getContext(), opinion);
                            } else if (item.getItems().get(i).getType() == 2) {
                                //菜单跳转
                                switch (item.getItems().get(i).getStyle()) {
                                    // The style chooses the fragment name given to
                                    // GoTypeinforActivity, along with the content parsed to an int
                                    // id, the name and the hasbanner flag. Styles 1 to 7 map to
                                    // fixed names; any other style, for example 0 or 9, falls to
                                    // the default "HomeFragment".
                                    case 1:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "ZhengWuFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    case 2:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "XiangZhengFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    case 3:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "SingleFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    case 4:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "TianFuFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    case 5:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "ListvodFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    case 6:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "XWMFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    case 7:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "XWMCountryFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    default:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "HomeFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                }
                            } else if (item.getItems().get(i).getType() == 3) {
                                //内容跳转
                                switch (item.getItems().get(i).getStyle()) {
                                    // Content styles 1, 2 and 100 have their own fragment names.
                                    // For example, style 100 opens "BigShopFragment", while style
                                    // 3 falls to "FragmentColNews".
                                    case 1:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "HuoDongFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    case 2:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "LunYingFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    case 100:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "BigShopFragment",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                    default:
                                        NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "FragmentColNews",
                                                item.getItems().get(i).getName(),
                                                item.getItems().get(i).getHasbanner());
                                        break;
                                }
                            } else if (item.getItems().get(i).getType() == 5) {
                                //内容的专题
                                NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "SubjectFragment",
                                        item.getItems().get(i).getName(),
                                        item.getItems().get(i).getHasbanner());
                            } else if (item.getItems().get(i).getType() == 6) {
                                //跳转类型
                                Intent intent;
                                // Contents "1" and "2" build the same broadcast action, with
                                // send_int set to 3 and 1 respectively. The broadcast is sent
                                // after this if-chain.
                                if (item.getItems().get(i).getContent().equals("1")) {
                                    intent = new Intent("com.smatrt.daozheng.bc.homepage_turn_on");
                                    intent.putExtra("send_int", 3);
                                } else if (item.getItems().get(i).getContent().equals("2")) {
                                    intent = new Intent("com.smatrt.daozheng.bc.homepage_turn_on");
                                    intent.putExtra("send_int", 1);
                                } else if (item.getItems().get(i).getContent().equals("3")) {
                                    //获取视频
                                    String date = DateUtil.getTempDate();
                                    // The builder starts with the date and is given to
                                    // SignUtil.putSignedParams, together with the map, the key
                                    // names "apitoken" and "time", and the date. "type" is then
                                    // set to "video".
                                    StringBuilder sign = new StringBuilder().append(date);
                                    HashMap<String, Object> temp_params = new HashMap<String, Object>();
                                    SignUtil.putSignedParams(sign, temp_params, "apitoken", "time", date);
                                    temp_params.put("type", "video");

                                    // The request runs on the io scheduler and its result is
                                    // observed on the main thread, so starting the activity and
                                    // showing toasts happen on the UI thread.
                                    RetrofitHelper.getLiveAPI()
                                            .getList(temp_params)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Object>() {
                                                @Override
                                                public void accept(Object live) throws Exception {
                                                    // The result is cast to LiveList. Status 1 opens the
                                                    // player; any other status shows the message
                                                    // returned by the server.
                                                    BaseInfo baseinfo = (LiveList) live;
                                                    if (baseinfo != null && baseinfo.getStatus() == 1) {
                                                        Intent intent = new Intent();        //创建意图
                                                        intent.setClass(getContext(), LiveActivity.class);//设置意图
                                                        intent.putExtra("send_int", 0);//发送其他数据
                                                        // The list data goes in as a Serializable extra, and
                                                        // send_int is set to 0.
                                                        intent.putExtra("send_object", (Serializable) ((LiveList) live).getData());//发送数据
                                                        getContext().startActivity(intent);
                                                    } else {
                                                        ToastHelper.showToastShort(baseinfo.getMessage());
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    // Any error, including an exception thrown inside
                                                    // the success callback, ends here and shows the
                                                    // fixed "暂无内容" toast.
                                                    ToastHelper.showToastShort("暂无内容");
                                                }
                                            }, new Action() {
                                                @Override
                                                public void run() throws Exception {

                                                }
                                            });
                                    // Returns right after subscribing: the activity starts later
                                    // from the callback, and no broadcast is sent for this case.
                                    return;
                                } else if (item.getItems().get(i).getContent().equals("4")) {
                                    //获取音频
                                    String date = DateUtil.getTempDate();
                                    StringBuilder sign = new StringBuilder().append(date);
                                    HashMap<String, Object> temp_params = new HashMap<String, Object>();
                                    SignUtil.putSignedParams(sign, temp_params, "apitoken", "time", date);
                                    // This matches the video branch except that "type" is "audio"
                                    // and success opens RadioPlayActivity.
                                    temp_params.put("type", "audio");

                                    RetrofitHelper.getLiveAPI()
                                            .getList(temp_params)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Object>() {
                                                @Override
                                                public void accept(Object live) throws Exception {
                                                    BaseInfo baseinfo = (LiveList) live;
                                                    if (baseinfo != null && baseinfo.getStatus() == 1) {
                                                        // Audio lists open the radio player at index 0 with
                                                        // the channel list as the bean.
                                                        Intent intent = new Intent(getContext(), RadioPlayActivity.class);
                                                        intent.putExtra("index", 0);
                                                        intent.putExtra("bean", (Serializable) ((LiveList) live).getData());
                                                        getContext().startActivity(intent);
                                                    } else {
                                                        ToastHelper.showToastShort(baseinfo.getMessage());
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    ToastHelper.showToastShort("暂无内容");
                                                }
                                            }, new Action() {
                                                @Override
                                                public void run() throws Exception {

                                                }
                                            });
                                    // As with video, returns before the broadcast step.
                                    return;
                                } else {
                                    // Any content other than "1" to "4" does nothing.
                                    return;
                                }
                                // Reached only for content "1" or "2", the only branches that
                                // assign intent.
                                getContext().sendBroadcast(intent);
                            } else if (item.getItems().get(i).getType() == 8) {
                                //积分商城弹出
                                Intent intent = new Intent();        //创建意图
                                // With no current user the tap opens the login screen instead of
                                // the credit shop.
                                if (MyApplication.getInstance().getCurrentUser() == null) {
                                    intent.setClass(getContext(), UserLoginActivity.class);//设置意图
                                } else {
                                    intent.setClass(getContext(), CreditActivity.class);//设置意图
                                }
                                getContext().startActivity(intent);
                                return;
                            } else if (item.getItems().get(i).getType() == 7) {
                                //生活服务类型
                                Intent intent = new Intent();        //创建意图
                                intent.setClass(getContext(), LifeActivity.class);//设置意图
                                // The entry's content, parsed to an int, is passed to LifeActivity
                                // as send_int.
                                intent.putExtra("send_int", NewsUtil.parseInt(item.getItems().get(i).getContent()));//发送其他数据
                                getContext().startActivity(intent);
                            } else if (item.getItems().get(i).getType() == 10) {
                                // Type 10 opens the same "FragmentColNews" page that type 3 uses
                                // for unlisted styles.
                                NewsUtil.GoTypeinforActivity(getContext(), NewsUtil.parseInt(item.getItems().get(i).getContent()), "FragmentColNews",
                                        item.getItems().get(i).getName(),
                                        item.getItems().get(i).getHasbanner());
                            }
                        }
                    });
                } else {
                    // Rows without entries show only their title.
                    holders.gridView.setVisibility(View.GONE);
                }
                // The title is set whether or not the grid is shown, and it comes from the
                // module's name.
                holders.titleView.setText(item.getModule().getName()); //显示标题
            }
        }
        // The super call runs for every holder, after this row's own binding.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (_list == null) {
            return 0;
        }

        return _list.size();
    }

    /**
     * Summary 条目样式
     */
    public class BaoliaoItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public TextView titleView = $(R.id.bm_part_title); //标题
        public SmartGridView gridView = $(R.id.bm_gridviwe);

        public BaoliaoItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Summary 网格数据适配器
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * Created only in onBindViewHolder after the entry list is found non-null and non-empty,
         * so getCount reads its size directly.
         */
        private BianMingData.BianMingInfo item; //条目数据
        private LayoutInflater inflater;

        /**
         * Summary 构造函数
         *
         * @param context 上下文
         */
        public GridAdapter(Context context, BianMingData.BianMingInfo items) {
            this.inflater = LayoutInflater.from(context);
            this.item = items;
        }

        @Override
        public int getCount() {
            return item.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            // Both this method and getItemId return the position itself, not the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell inflates the grid-item layout and keeps its icon and title views in a
            // tagged holder; a recycled cell reuses that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bm_girditem_layout, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image); //图片显示
                holder.title = (TextView) convertView.findViewById(R.id.item_grida_title); //标题显示
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide is started only for a non-blank icon. Otherwise no load is made, and the image
            // view keeps whatever it already held.
            if (item.getItems().get(position).getIcon() != null && item.getItems().get(position).getIcon().length() > 0) {
                // Unlike the center-cropped attachment grid, icons are fitted inside the view,
                // with all disk caching and the same placeholder.
                GlideOptions.applyOptions(GlideApp
                        .with(getContext())
                        .load((item.getItems().get(position)).getIcon())
                        .fitCenter(), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
                        .into(holder.image);
            }
            // The name is always set, so a recycled cell never keeps an earlier title.
            holder.title.setText(item.getItems().get(position).getName());
            return convertView;
        }

        /**
         * Summary 单项条目
         */
        public class ViewHolder {
            public ImageView image;
            public TextView title;
        }
    }
}
