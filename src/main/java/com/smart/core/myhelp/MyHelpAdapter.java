/*
 * Binds a list of ProblemList.ProblemInfo posts into a RecyclerView, using a video row layout when
 * an item's media URL is non-empty and an image row layout otherwise. onCreateViewHolder inflates
 * the layout for the type returned by getItemViewType, and onBindViewHolder fills the matching
 * holder with avatar, name, time, handled status, follow state, topic label and text. Every bind
 * starts the post text collapsed to six lines. A one-shot layout listener then checks whether the
 * text was cut off; if so it shows the 全文 toggle and sets the item's show value to "1", so later
 * binds show the toggle at once. Taps on follow, image, video and topic views are forwarded to an
 * optional MyHelpClickListener and are dropped when none was given.
 */
package com.smart.core.myhelp;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.UIUtils;
import com.smart.core.widget.SmartGridView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.GridAdapter;

import java.util.List;

/**
 * getContext() and bindContext(), used throughout, are inherited from BaseRecyclerViewAdapter,
 * whose onBindViewHolder is still called at the end of each bind here.
 */
public class MyHelpAdapter extends BaseRecyclerViewAdapter{

    /**
     * Held by reference, not copied, so the show flag written during binding lands on the caller's
     * own items; a null list yields a row count of zero.
     */
    private List<ProblemList.ProblemInfo> _list = null;
    //除了带视频的 Item, 还有带图片的 Item
    private static final int ITEM_TYPE_ZERO = 0;
    /**
     * ITEM_TYPE_ZERO selects the video holder and ITEM_TYPE_ONE the image holder, both in
     * getItemViewType and in onCreateViewHolder.
     */
    private static final int ITEM_TYPE_ONE = 1;

    /**
     * Optional: only the three-argument constructor sets it, and every tap handler checks it for
     * null before forwarding.
     */
    private MyHelpClickListener mListener;

    /**
     * Replaced with a new GridAdapter on every bind of a row with two or more images, so it refers
     * only to the grid adapter of the most recently bound such row.
     */
    private GridAdapter adapter;

    /**
     * Tap callbacks: each receives the item's data or the adapter position that was captured when
     * the row was bound.
     */
    public interface MyHelpClickListener{
        /**
         * Fired from either follow view of a row, but only when the post is not the user's own
         * (isself not 1), whatever the current isfollow value.
         */
        public void onItemCareClick(BaseViewHolder viewHolder, ProblemList.ProblemInfo data);
        //position 为 -1 表示点击视频
        public void onItemImgClick(BaseViewHolder viewHolder, ProblemList.ProblemInfo data, int position);
        /**
         * Receives the position passed to onBindViewHolder, not a position looked up at tap time.
         */
        public void onClassNameClick(int position);
        public void onItemClick(int position);
    }

    /**
     * Leaves mListener null, so every tap handler in the rows does nothing.
     */
    public MyHelpAdapter(RecyclerView mRecyclerView, List<ProblemList.ProblemInfo> data) {
        super(mRecyclerView);
        this._list = data;

    }

    public MyHelpAdapter(RecyclerView mRecyclerView, List<ProblemList.ProblemInfo> data, MyHelpClickListener listener) {
        super(mRecyclerView);
        this._list = data;
        this.mListener = listener;

    }

    /**
     * 适配器中判断文本是否展示完全
     */
    private boolean checkShowAll(TextView textView){
        // Returns true unless the last laid-out line is ellipsized; a TextView not yet laid out
        // (null Layout) or with zero lines also counts as fully shown. Example: with maxLines 6
        // and text needing nine lines, six lines are laid out and the sixth reports an ellipsis
        // count above zero, so the result is false.
        Layout layout = textView.getLayout();
        if (layout != null){
            int lines = layout.getLineCount();
            if (lines > 0 ){
                // Only the last line is checked because the text uses an end ellipsis, which marks
                // the cut on the final visible line.
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0){
                    return false;//如果已经标识有折叠就表示未完全显示
                }
            }
        }
        return true;
    }

    /**
     * Reports zero rows for a null list, so no bind or view-type lookup is requested.
     */
    @Override
    public int getItemCount() {
        if(_list==null){
            return 0;
        }else {
            return _list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A media URL that is non-null and non-empty marks a video row; null or "" gives the image
        // row. The video branch of onBindViewHolder repeats the same test before loading its
        // thumbnail.
        if (_list.get(position).getMediaurl() != null && _list.get(position).getMediaurl().length() > 0){
            return ITEM_TYPE_ZERO;// 带视频的item
        }
        return ITEM_TYPE_ONE;//其他的item
    }

    /**
     * Dispatches on holder class, not on view type; both branches read the item at position and
     * skip all binding if it is null. Every listener is set again on each bind so a recycled view
     * acts on the current item.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        if (viewHolder instanceof MyHelpItemViewHolder){
            final MyHelpItemViewHolder holder = (MyHelpItemViewHolder) viewHolder;

            final ProblemList.ProblemInfo problem = _list.get(position);
            if (problem != null){
                // Image area: two or more URLs fill the grid and hide the single image, exactly
                // one URL loads into oneImage and hides the grid, and none or a null list hides
                // both. Each case sets both views' visibility so a recycled row never keeps the
                // previous item's image layout.
                if (problem.getImgs() != null && problem.getImgs().size() > 1) {
                    // The grid's tap callback passes the tapped index on as the image position.
                    adapter = new GridAdapter(getContext(), problem.getImgs(), new GridAdapter.MyClickListener() {
                        @Override
                        public void onItemImgClick(List<String> picList, int postion) {
                            if (mListener != null) {
                                mListener.onItemImgClick(viewHolder, problem, postion);
                            }
                        }
                    });
                    holder.gridView.setAdapter(adapter);
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.oneImage.setVisibility(View.GONE);
                } else if (problem.getImgs() != null && problem.getImgs().size() == 1) {

                    // Loads the only URL with DiskCacheStrategy.ALL and the defaut400_300
                    // placeholder; its tap handler below always reports position 0.
                    GlideOptions.applyOptions(
                            GlideApp.with(getContext()).load(problem.getImgs().get(0)).fitCenter()
                            ,DiskCacheStrategy.ALL, R.mipmap.defaut400_300).transform(new GlideRoundTransform(getContext(), 10)).into(holder.oneImage);
                    holder.gridView.setVisibility(View.GONE);
                    holder.oneImage.setVisibility(View.VISIBLE);

                    holder.oneImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemImgClick(viewHolder, problem, 0);
                            }
                        }
                    });
                } else {
                    holder.gridView.setVisibility(View.GONE);
                    holder.oneImage.setVisibility(View.GONE);
                }
                // Avatar: a non-empty face URL is loaded; otherwise any pending Glide request on
                // the view is cleared first, so a late load started for a previous item cannot
                // replace the default icon.
                if (problem.getUserface()!=null&&problem.getUserface().length()>0) {
                    GlideOptions.applyOptions(
                            GlideApp.with(getContext()).load(problem.getUserface()).fitCenter()
                            ,DiskCacheStrategy.ALL, R.mipmap.default_myicon ).transform(new GlideRoundTransform(getContext(), 3)).into(holder.headImage);
                } else {
                    GlideApp.with(getContext()).clear(holder.headImage);
                    holder.headImage.setImageResource(R.mipmap.default_myicon);
                }
                //判断是否已经处理，显示不同的提示
                if (problem.getFinish() == 1) {
                    // A finish value of 1 shows the handled label in blue; every other value shows
                    // the unhandled label in grey.
                    holder.finishText.setText("已处理");
                    holder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_finish);
                    holder.finishText.setTextColor(getContext().getResources().getColor(R.color.blue_40));
                } else {
                    holder.finishText.setText("未处理");
                    holder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_on);
                    holder.finishText.setTextColor(Color.parseColor("#b0b0b0"));
                }

                //是否已关注 显示不同的效果
                if (problem.getIsfollow() == 1) {
                    // Already followed: the label reads 已关注 in red with a border background and
                    // the follow icon is hidden.
                    holder.myhelp_follows.setText("已关注");
                    holder.myhelp_follow.setVisibility(View.GONE);
                    holder.myhelp_follows.setTextColor(getContext().getResources().getColor(R.color.red));
                    holder.myhelp_follows.setBackground(getContext().getResources().getDrawable(R.drawable.border_care));
                } else {
                    // Not followed: the label shows the count, so follows 12 gives "12人关注", and
                    // the border background is removed.
                    holder.myhelp_follows.setText(problem.getFollows() + "人关注");
                    holder.myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                    holder.myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                    holder.myhelp_follows.setBackground(null);
                    // The user's own post hides the follow icon, and the tap handlers below also
                    // ignore taps on it.
                    holder.myhelp_follow.setVisibility(problem.getIsself() == 1 ? View.GONE : View.VISIBLE);
                }

                //控制关注的点击事件
                holder.myhelp_follows.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwarded whether or not the item is already followed, so the listener
                        // gets the tap for both states and decides its meaning.
                        if (mListener != null && problem.getIsself() != 1) {
                            mListener.onItemCareClick(viewHolder, problem);
                        }
                    }
                });

                //控制关注的点击事件
                holder.myhelp_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null && problem.getIsself() != 1) {
                            mListener.onItemCareClick(viewHolder, problem);
                        }
                    }
                });

                holder.nickname.setText(problem.getUsername());
                // The 1000L factor makes the product a long before it reaches
                // DateUtil.getDateThree, so a value such as 1500000000 becomes 1500000000000
                // without int overflow.
                holder.postTime.setText(DateUtil.getDateThree(problem.getTime() * 1000L));

                //文字内容
                holder.contentText.setText("#" + problem.getClassname() + "#" + (problem.getContent() != null ?problem.getContent() :""));
                // The text view shows the topic as #name# followed by the content, with null
                // content treated as empty; the separate topic view shows only #name# and is the
                // one wired for topic taps.
                holder.classNameText.setText("#" + problem.getClassname() + "#");
                //第一次，文件内容展示问题
                if (problem.getShow() != null && problem.getShow().equals("1")) {
                    // show equal to "1" means an earlier layout of this item found the text cut
                    // off, so the toggle is shown right away. Both branches still reset the text
                    // to six lines with an end ellipsis, so every bind starts collapsed even if
                    // the recycled view had been expanded.
                    holder.expandText.setVisibility(View.VISIBLE);
                    holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.contentText.setMaxLines(6);
                    holder.expandText.setText("全文");

                } else {
                    holder.expandText.setVisibility(View.GONE);
                    holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.contentText.setMaxLines(6);
                    holder.expandText.setText("全文");
                }
                /**
                 * 控制展开和收起内容
                 */
                holder.expandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing ellipsized is taken to mean expanded, so the text is collapsed
                        // back to six lines; otherwise the ellipsis is removed and
                        // setSingleLine(false), which in TextView also lifts the maximum line
                        // count, lets the whole text show with the label changed to 收起.
                        if (checkShowAll(holder.contentText)) {
                            holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                            holder.contentText.setMaxLines(6);
                            holder.expandText.setText("全文");
                        } else {
                            holder.contentText.setEllipsize(null);
                            holder.contentText.setSingleLine(false);
                            holder.expandText.setText("收起");
                        }
                    }
                });
                //话题栏目点击事件
                holder.classNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null){
                            // Passes the position captured when this row was bound.
                            mListener.onClassNameClick(position);
                        }
                    }
                });

                //首次展示文字内容，检测内容文字是否全部展示
                holder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The first layout pass can show the text cut off; marking show as "1"
                        // makes later rebinds of this item start collapsed with the "全文" toggle
                        // visible, even after the view is recycled. The listener removes itself
                        // after its first call.
                        holder.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Runs after the collapsed six-line layout; only a truncated result shows
                        // the toggle and marks the item, and text that fits leaves show unchanged.
                        if (checkShowAll(holder.contentText) == false) {
                            holder.expandText.setVisibility(View.VISIBLE);
                            problem.setShow("1");
                        }
                    }
                });
            }

        }else if (viewHolder  instanceof  MyHelpVodViewHolder){
            // Video row: the same avatar, time, text, toggle, status and follow handling as the
            // image row under this holder's field names, plus a cropped thumbnail taken from the
            // media URL.
            final MyHelpVodViewHolder holder = (MyHelpVodViewHolder) viewHolder;

            final ProblemList.ProblemInfo problem = _list.get(position);
            if (problem != null) {
                if (problem.getUserface() != null && problem.getUserface().length() > 0) {
                    GlideOptions.applyOptions(
                            GlideApp.with(getContext()).load(problem.getUserface()).fitCenter()
                            ,DiskCacheStrategy.ALL, R.mipmap.default_myicon ).transform(new GlideRoundTransform(getContext(), 3)).into(holder.headImage);
                } else {
                    GlideApp.with(getContext()).clear(holder.headImage);
                    holder.headImage.setImageResource(R.mipmap.default_myicon);
                }

                holder.nickname.setText(problem.getUsername());
                holder.postTime.setText(DateUtil.getDateThree(problem.getTime() * 1000L));
                holder.nickname.setText(problem.getUsername());
                holder.postTime.setText(DateUtil.getDateThree(problem.getTime() * 1000L));
                holder.contentText.setText("#" + problem.getClassname() + "#" + (problem.getContent() != null ?problem.getContent() :""));
                holder.classNameText.setText("#" + problem.getClassname() + "#");
                //第一次，文件内容展示问题
                if (problem.getShow() != null && problem.getShow().equals("1")) {
                    holder.expandText.setVisibility(View.VISIBLE);
                    holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.contentText.setMaxLines(6);
                    holder.expandText.setText("全文");

                } else {
                    holder.expandText.setVisibility(View.GONE);
                    holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.contentText.setMaxLines(6);
                    holder.expandText.setText("全文");
                }
                /**
                 * 控制展开和收起内容
                 */
                holder.expandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkShowAll(holder.contentText)) {
                            holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                            holder.contentText.setMaxLines(6);
                            holder.expandText.setText("全文");
                        } else {
                            holder.contentText.setEllipsize(null);
                            holder.contentText.setSingleLine(false);
                            holder.expandText.setText("收起");
                        }
                    }
                });
                //话题栏目点击事件
                holder.classNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null){
                            mListener.onClassNameClick(position);
                        }
                    }
                });

                //首次展示文字内容，检测内容文字是否全部展示
                holder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        holder.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Same one-shot truncation check as the image row, writing show "1" into
                        // the shared item when the text is cut off.
                        if (!checkShowAll(holder.contentText)) {
                            holder.expandText.setVisibility(View.VISIBLE);
                            problem.setShow("1");
                        }
                    }
                });

                //判断是否已经处理，显示不同的提示
                if (problem.getFinish() == 1) {
                    holder.finishText.setText("已处理");
                    holder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_finish);
                    holder.finishText.setTextColor(getContext().getResources().getColor(R.color.blue_40));
                } else {
                    holder.finishText.setText("未处理");
                    holder.myhelp_finish.setBackgroundResource(R.drawable.myhelp_on);
                    holder.finishText.setTextColor(Color.parseColor("#b0b0b0"));
                }

                //是否已关注 显示不同的效果
                if (problem.getIsfollow()== 1) {
                    // The icon gets the cancel drawable but is hidden in the same step, so only
                    // the red 已关注 label is seen.
                    holder.followText.setText("已关注");
                    holder.followIcon.setBackgroundResource(R.drawable.myhelp_cancel);
                    holder.followIcon.setVisibility(View.GONE);
                    holder.followText.setTextColor(getContext().getResources().getColor(R.color.red));
                    holder.followText.setBackground(getContext().getResources().getDrawable(R.drawable.border_care));
                } else {
                    holder.followText.setText(problem.getFollows() + "人关注");
                    holder.followIcon.setBackgroundResource(R.drawable.myhelp_follow);
                    holder.followText.setTextColor(Color.parseColor("#b0b0b0"));
                    holder.followText.setBackground(null);
                    holder.followIcon.setVisibility(problem.getIsself() == 1 ? View.GONE : View.VISIBLE);
                }

                //控制关注的点击事件
                holder.followText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same isself guard as the image row's follow views, applied to both the
                        // label and the icon.
                        if (mListener != null && problem.getIsself() != 1) {
                            mListener.onItemCareClick(viewHolder, problem);
                        }
                    }
                });

                //控制关注的点击事件
                holder.followIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null && problem.getIsself() != 1) {
                            mListener.onItemCareClick(viewHolder, problem);
                        }
                    }
                });


                // The media URL itself is handed to Glide as the thumbnail source, center-cropped
                // with the defaut400_300 placeholder, and a tap anywhere in the video layout
                // reports position -1.
                if (problem.getMediaurl() != null && problem.getMediaurl().length() > 0) {
                    GlideOptions.applyOptions(
                            GlideApp.with(getContext()).load(problem.getMediaurl()).centerCrop()
                            ,DiskCacheStrategy.ALL, R.mipmap.defaut400_300).transform(new GlideRoundTransform(getContext(), 10)).into(holder.image);
                    //点击视频区域时以 -1 通知
                    holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemImgClick(viewHolder, problem, -1);
                            }
                        }
                    });

                } else {
                    // Without a media URL the thumbnail shows the defaut640_360 image instead.
                    holder.image.setImageResource(R.mipmap.defaut640_360);
                }
            }
        }

        // Called after either branch and also for holders of any other class, so the base class's
        // bind step runs for every row.
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs before any getContext() call, including those in the holder constructors, which
        // read MyHelpAdapter.this.getContext() for the screen width.
        bindContext(parent.getContext());
        // ITEM_TYPE_ZERO inflates the video layout; every other type, ITEM_TYPE_ONE included,
        // inflates the image layout.
        if (viewType == ITEM_TYPE_ZERO){
            MyHelpVodViewHolder vodViewHolder = new MyHelpVodViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.myhelp_voditem_layout, parent,false));
            return vodViewHolder;
        }else {
            MyHelpItemViewHolder itemViewHolder =  new MyHelpItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.myhelp_item_layout, parent, false));
            return itemViewHolder;
        }
    }


    /**
     * Video row views; the follow label and icon use the same ids as in the image row but
     * different field names.
     */
    public class MyHelpVodViewHolder extends BaseViewHolder {
        public ImageView headImage;
        public ImageView myhelp_finish;
        public TextView nickname;
        public TextView postTime;
        public TextView followText;
        public TextView finishText;
        public ImageView image;
        public TextView contentText;
        public ImageView followIcon;
        public View videoLayout;
        public TextView expandText;
        public TextView classNameText;

        public MyHelpVodViewHolder(View itemView) {
            super(itemView);
            this.headImage = (ImageView) $(R.id.myhelp_headimage);
            this.myhelp_finish = (ImageView) $(R.id.myhelp_finish);
            this.nickname = (TextView) $(R.id.myhelp_nickname);
            this.postTime = (TextView) $(R.id.myhelp_posttime);
            this.followText = (TextView) $(R.id.myhelp_follows);
            this.finishText = (TextView) $(R.id.myhelp_finishs);
            this.image = (ImageView) $(R.id.homepage_sub_item_img);
            this.contentText = (TextView) $(R.id.myhelp_text_content);
            this.followIcon = (ImageView) $(R.id.myhelp_follow);
            this.videoLayout = $(R.id.rl_video);
            this.expandText = (TextView) $(R.id.myhelp_text_all);
            this.classNameText = (TextView) $(R.id.myhelp_text_classname);

            // The thumbnail is half the screen width with a 4:3 ratio: on a 1080 px wide screen
            // that is 540 by 405 px, since 540*3/4 uses integer division.
            int screenWidth = DisplayUtil.getScreenWidth(MyHelpAdapter.this.getContext());
            int width = screenWidth/2;


            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, width*3/4);
            // setMargins takes raw pixels, so all four sides are 20 px whatever the screen
            // density.
            linearParams.setMargins(20, 20, 20, 20);

            // Replaces the thumbnail's layout params from the XML, so any RelativeLayout rules set
            // there for this view no longer apply.
            image.setLayoutParams(linearParams);
        }
    }

    /**
     * Image row views, including the grid used for two or more images and the single image view
     * used for exactly one.
     */
    public class MyHelpItemViewHolder extends BaseViewHolder {
        public ImageView headImage;
        public ImageView myhelp_finish;
        public TextView nickname;
        public TextView postTime;
        public TextView finishText;
        public TextView myhelp_follows;
        public SmartGridView gridView;
        public ImageView myhelp_follow;
        public TextView contentText;
        public TextView expandText;
        public ImageView oneImage;
        public TextView classNameText;

        public MyHelpItemViewHolder(View itemView) {
            super(itemView);
            this.headImage = (ImageView) $(R.id.myhelp_headimage);
            this.myhelp_finish = (ImageView) $(R.id.myhelp_finish);
            this.nickname = (TextView) $(R.id.myhelp_nickname);
            this.postTime = (TextView) $(R.id.myhelp_posttime);
            this.finishText = (TextView) $(R.id.myhelp_finishs);
            this.myhelp_follows = (TextView) $(R.id.myhelp_follows);
            this.gridView = (SmartGridView) $(R.id.myhelp_gridviwe);
            this.myhelp_follow = (ImageView) $(R.id.myhelp_follow);
            this.contentText = (TextView) $(R.id.myhelp_text_content);
            this.expandText = (TextView) $(R.id.myhelp_text_all);
            this.oneImage = (ImageView) $(R.id.myhelp_oneimg);
            this.classNameText = (TextView) $(R.id.myhelp_text_classname);

            // Only the left margin is converted from dp; the other three sides stay at 20 raw
            // pixels.
            int marginLeft = UIUtils.dip2Px(60);

            //动态获取屏幕宽度
            int screenWidth = DisplayUtil.getScreenWidth(MyHelpAdapter.this.getContext());

            // Same half-width 4:3 size as the video thumbnail: a 720 px wide screen gives 360 by
            // 270 px.
            int intImgWidth = screenWidth/2;
            // 布局的参数，专门用于修改图片宽高
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(intImgWidth, intImgWidth*3/4);
            // 设置Imageview的边距
            linearParams.setMargins(marginLeft, 20, 20, 20);
            // 将设置好的参数设置到Imageview上
            oneImage.setLayoutParams(linearParams);
        }
    }

}
