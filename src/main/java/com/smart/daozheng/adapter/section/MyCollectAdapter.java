/*
 * Feeds a RecyclerView with a list of collected items and picks one of four row layouts from how
 * many images each item carries. getItemViewType maps the image count to a type constant,
 * onCreateViewHolder inflates the matching layout into one of the four inner holder classes, and
 * onBindViewHolder fills that holder from the item at the same position. Taps on images, titles,
 * the zan counter and the comment counter are passed to an optional MyZanClickListener. The
 * adapter keeps the caller's list object and edits it in place through remove. The public editMode
 * field, normally changed through setEditMode, decides whether each row shows a selection
 * checkbox.
 */
package com.smart.daozheng.adapter.section;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.daozheng.R;

import java.util.List;

/**
 * Every holder type is an inner class, so each one can reach this adapter's getContext while it is
 * being built; the adapter holds no per-row state beyond the list, the edit mode and the listener.
 */
public class MyCollectAdapter extends BaseRecyclerViewAdapter {
    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no view type or binding while no
        // data is set; the other methods read _list without this check.
        return _list == null ? 0 : _list.size();
    }

    /**
     * These constants are returned by getItemViewType and read back by onCreateViewHolder; they
     * name a layout, not an exact image count, since ONE also covers items with four or more
     * images.
     */
    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;
    private static final int ITEM_TYPE_THREE = 3;
    private static final int ITEM_TYPE_ZERO = 0;
    /**
     * This is the caller's list object itself, since assignment copies only the reference, so
     * remove changes the caller's list too, and changes the caller makes must be followed by a
     * notify call.
     */
    private List<CollectList.Collect> _list = null;
    /**
     * Value of editMode that hides the row checkboxes; any other value shows them.
     */
    private static final int _MODE_CHECK = 0;
    /**
     * Stays null when the two-argument constructor is used; every click handler checks for that
     * before calling back.
     */
    private MyZanClickListener mListener;

    /**
     * Without a listener the rows still bind and still take taps, but no callback runs.
     */
    public MyCollectAdapter(RecyclerView recyclerView, List<CollectList.Collect> mDatas) {
        super(recyclerView);
        this._list = mDatas;
    }

    public MyCollectAdapter(RecyclerView recyclerView, List<CollectList.Collect> mDatas, MyZanClickListener listener) {
        super(recyclerView);
        this._list = mDatas;
        this.mListener = listener;
    }

    /**
     * Read on every bind; assigning it directly leaves rows already on screen unchanged until they
     * are rebound, whereas setEditMode also refreshes them.
     */
    public int editMode = _MODE_CHECK;

    /**
     * The tests run in order, so two images give TWO, three give THREE, and any other non-zero
     * count gives ONE; a null or empty image list gives ZERO. For example, five images fail the
     * first two tests and match the third.
     */
    @Override
    public int getItemViewType(int position) {
        if (_list.get(position).getTargetimgs() != null && _list.get(position).getTargetimgs().size() == 2)
            return ITEM_TYPE_TWO;
        if (_list.get(position).getTargetimgs() != null && _list.get(position).getTargetimgs().size() == 3)
            return ITEM_TYPE_THREE;
        if (_list.get(position).getTargetimgs() != null && _list.get(position).getTargetimgs().size() != 0)
            return ITEM_TYPE_ONE;
        return ITEM_TYPE_ZERO;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Each branch binds the same fields because the four holders do not share a base type
        // beyond BaseViewHolder. Every click handler captures this bind's holder and item; a title
        // tap reads the row's current position. It does nothing when the adapter was built
        // without a listener.
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder vh = (NewsItemViewHolder) holder;
            // The item is read at bind time and captured by the image, zan and comment handlers,
            // so those taps report the item this row showed when it was last bound.
            final CollectList.Collect collect = _list.get(position);
            if (collect != null) {
                // This layout shows only the first image, even when the item has four or more.
                if (collect.getTargetimgs() != null && collect.getTargetimgs().size() > 0) {
                    // centerCrop fills the box sized in the holder constructor;
                    // DiskCacheStrategy.ALL lets Glide keep both the fetched data and the resized
                    // result on disk, and the mipmap resource is handed to
                    // GlideOptions.applyOptions with it.
                    GlideOptions.applyOptions(GlideApp
                            .with(getContext())
                            .load(collect.getTargetimgs().get(0))
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                            .into(vh.image);
                    vh.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getListener(MyCollectAdapter.this) != null) {
                                getListener(MyCollectAdapter.this).onItemImgClick(holder, collect, 0);
                            }
                        }
                    });
                } else {
                    // With no image the default resource is set directly, so a recycled view does
                    // not keep an earlier row's picture.
                    vh.image.setImageResource(R.mipmap.defaut640_360);
                }

                // A null or empty title is replaced by a fixed label drawn in #2153d4, and a real
                // title is drawn black; the colour is set in both branches because a recycled view
                // keeps its last colour.
                if (collect.getTitle() != null && collect.getTitle().length() > 0) {
                    vh.title.setFullString(collect.getTitle());
                    vh.title.setTextColor(Color.parseColor("#000000"));
                } else {
                    vh.title.setFullString("查看详情");
                    vh.title.setTextColor(Color.parseColor("#2153d4"));
                }
                vh.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time because remove only calls
                        // notifyItemRemoved, which does not rebind the rows below; a position
                        // captured at bind would be one too high for each earlier row removed.
                        int adapterPosition = holder.getAdapterPosition();
                        // NO_POSITION comes back while the row is being removed or before a
                        // pending change is laid out, and the tap is dropped then.
                        if (getListener(MyCollectAdapter.this) != null && adapterPosition != RecyclerView.NO_POSITION) {
                            // The position passed here is the row's current adapter position.
                            getListener(MyCollectAdapter.this).onItemClick(adapterPosition, holder);
                        }
                    }
                });
                Drawable drawable;
                // An isdigg of exactly 1 selects zan_nor; any other value, 0 included, selects
                // zan.
                if (collect.getIsdigg() == 1) {  //已经点赞
                    drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.zan);
                }

                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set here at 60% of the intrinsic size: a 40×40 icon becomes 24×24, and a
                // 42-pixel side becomes 25 because the cast drops the fraction.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                vh.zan.setCompoundDrawables(drawable, null, null, null);

                // The comment icon is scaled the same way at 50%: 40×40 becomes 20×20, and a
                // 33-pixel side becomes 16.
                Drawable commentDrawable = getContext().getResources().getDrawable(R.mipmap.comment_count);
                commentDrawable.setBounds(0, 0, (int) (commentDrawable.getIntrinsicWidth() * 0.5), (int) (commentDrawable.getIntrinsicHeight() * 0.5));
                vh.comments.setCompoundDrawables(commentDrawable, null, null, null);
                // The counts become decimal text through concatenation with an empty string.
                vh.comments.setText(collect.getReplys() + "");
                // The type text is padded with one space on each side.
                vh.tj.setText(" " + collect.getType() + " ");
                vh.zan.setText(collect.getDiggs() + "");
                vh.postTime.setText(DateUtil.getSubTime(collect.getTime()));
                // typeid 2 hides zan and shows comments; typeid 59 defers to ctype, where 1 shows
                // both, 3 shows only comments and any other value hides both; every other typeid
                // shows both. Both views are set in every case because the holder may have shown
                // another row before.
                if (collect.getTypeid() == 2) {
                    vh.zan.setVisibility(View.GONE);
                    vh.comments.setVisibility(View.VISIBLE);
                } else if (collect.getTypeid() == 59) {
                    if(collect.getCtype() == 1){
                        vh.zan.setVisibility(View.VISIBLE);
                        vh.comments.setVisibility(View.VISIBLE);
                    }else if(collect.getCtype() == 3){
                        vh.zan.setVisibility(View.GONE);
                        vh.comments.setVisibility(View.VISIBLE);
                    }else{
                        vh.zan.setVisibility(View.GONE);
                        vh.comments.setVisibility(View.GONE);
                    }
                } else {
                    vh.zan.setVisibility(View.VISIBLE);
                    vh.comments.setVisibility(View.VISIBLE);
                }
                // The zan and comment handlers are replaced on each bind, so they always carry
                // this bind's holder and item.
                vh.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener(MyCollectAdapter.this) != null) {
                            getListener(MyCollectAdapter.this).onItemZanClick(holder, collect);
                        }
                    }
                });
                vh.comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener(MyCollectAdapter.this) != null) {
                            getListener(MyCollectAdapter.this).onCommentClick(holder, collect);
                        }
                    }
                });

                // The checkbox icon follows the item's isSelected flag, which is only read here,
                // so code that toggles the flag must rebind the row for the icon to change.
                if (editMode != _MODE_CHECK) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                    vh.checkBox.setImageResource(collect.isSelected() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
                } else {
                    vh.checkBox.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof PicItemViewHolder) {
            PicItemViewHolder vh = (PicItemViewHolder) holder;
            final CollectList.Collect collect = _list.get(position);
            if (collect != null) {
                // This layout is used only for items with exactly three images, so all three tests
                // normally pass; each slot is still guarded and falls back to defaut400_300 on its
                // own when the list is shorter.
                if (collect.getTargetimgs() != null && collect.getTargetimgs().size() >= 1) {
                    GlideOptions.applyOptions(GlideApp
                            .with(getContext())
                            .load(collect.getTargetimgs().get(0))
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                            .into(vh.pic1);
                    // The index passed to onItemImgClick is the image's place in targetimgs: 0
                    // here, 1 for pic2 and 2 for pic3.
                    vh.pic1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getListener(MyCollectAdapter.this) != null) {
                                getListener(MyCollectAdapter.this).onItemImgClick(holder, collect, 0);
                            }
                        }
                    });
                } else {
                    vh.pic1.setImageResource(R.mipmap.defaut400_300);
                }
                if (collect.getTargetimgs() != null && collect.getTargetimgs().size() >= 2) {
                    GlideOptions.applyOptions(GlideApp
                            .with(getContext())
                            .load(collect.getTargetimgs().get(1))
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                            .into(vh.pic2);
                    vh.pic2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getListener(MyCollectAdapter.this) != null) {
                                getListener(MyCollectAdapter.this).onItemImgClick(holder, collect, 1);
                            }
                        }
                    });
                } else {
                    vh.pic2.setImageResource(R.mipmap.defaut400_300);
                }
                if (collect.getTargetimgs() != null && collect.getTargetimgs().size() >= 3) {
                    GlideOptions.applyOptions(GlideApp
                            .with(getContext())
                            .load(collect.getTargetimgs().get(2))
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                            .into(vh.pic3);
                    vh.pic3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getListener(MyCollectAdapter.this) != null) {
                                getListener(MyCollectAdapter.this).onItemImgClick(holder, collect, 2);
                            }
                        }
                    });
                } else {
                    vh.pic3.setImageResource(R.mipmap.defaut400_300);
                }
                Drawable drawable;
                if (collect.getIsdigg() == 1) {  //已经点赞
                    drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.zan);
                }
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                vh.zan.setCompoundDrawables(drawable, null, null, null);
                Drawable commentDrawable = getContext().getResources().getDrawable(R.mipmap.comment_count);
                commentDrawable.setBounds(0, 0, (int) (commentDrawable.getIntrinsicWidth() * 0.5), (int) (commentDrawable.getIntrinsicHeight() * 0.5));
                vh.comments.setCompoundDrawables(commentDrawable, null, null, null);
                if (collect.getTitle() != null && collect.getTitle().length() > 0) {
                    vh.title.setFullString(collect.getTitle());
                    vh.title.setTextColor(Color.parseColor("#000000"));
                } else {
                    vh.title.setFullString("查看详情");
                    vh.title.setTextColor(Color.parseColor("#2153d4"));
                }
                vh.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (getListener(MyCollectAdapter.this) != null && adapterPosition != RecyclerView.NO_POSITION) {
                            getListener(MyCollectAdapter.this).onItemClick(adapterPosition, holder);
                        }
                    }
                });
                vh.postTime.setText(DateUtil.getSubTime(collect.getTime()));
                vh.comments.setText(collect.getReplys() + "");
                vh.tj.setText(" " + collect.getType() + " ");
                vh.zan.setText(collect.getDiggs() + "");
                // In this layout zan is hidden only for typeid 2, without the typeid 59 rules of
                // the single-image layout, and comments visibility is never set, so it stays as
                // the layout declares it.
                vh.zan.setVisibility(collect.getTypeid() != 2 ? View.VISIBLE : View.GONE);
                vh.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener(MyCollectAdapter.this) != null) {
                            getListener(MyCollectAdapter.this).onItemZanClick(holder, collect);
                        }
                    }
                });
                vh.comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener(MyCollectAdapter.this) != null) {
                            getListener(MyCollectAdapter.this).onCommentClick(holder, collect);
                        }
                    }
                });
                if (editMode != _MODE_CHECK) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                    vh.checkBox.setImageResource(collect.isSelected() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
                } else {
                    vh.checkBox.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder vh = (TextItemViewHolder) holder;
            final CollectList.Collect collect = _list.get(position);
            if (collect != null) {
                // Text-only row: nothing is loaded from targetimgs, only the title, time, type,
                // the two counters and the checkbox are bound.
                vh.postTime.setText(DateUtil.getSubTime(collect.getTime()));
                Drawable drawable;
                if (collect.getIsdigg() == 1) {  //已经点赞
                    drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.zan);
                }
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                vh.zan.setCompoundDrawables(drawable, null, null, null);
                Drawable commentDrawable = getContext().getResources().getDrawable(R.mipmap.comment_count);
                commentDrawable.setBounds(0, 0, (int) (commentDrawable.getIntrinsicWidth() * 0.5), (int) (commentDrawable.getIntrinsicHeight() * 0.5));
                vh.comments.setCompoundDrawables(commentDrawable, null, null, null);

                if (collect.getTitle() != null && collect.getTitle().length() > 0) {
                    vh.title.setFullString(collect.getTitle());
                    vh.title.setTextColor(Color.parseColor("#000000"));
                } else {
                    vh.title.setFullString("查看详情");
                    vh.title.setTextColor(Color.parseColor("#2153d4"));
                }
                vh.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (getListener(MyCollectAdapter.this) != null && adapterPosition != RecyclerView.NO_POSITION) {
                            getListener(MyCollectAdapter.this).onItemClick(adapterPosition, holder);
                        }
                    }
                });
                vh.postTime.setText(DateUtil.getSubTime(collect.getTime()));
                vh.comments.setText(collect.getReplys() + "");
                vh.tj.setText(" " + collect.getType() + " ");
                vh.zan.setText(collect.getDiggs() + "");
                // Same typeid 2 rule as the three-image layout; comments visibility is left as
                // inflated.
                vh.zan.setVisibility(collect.getTypeid() != 2 ? View.VISIBLE : View.GONE);
                vh.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener(MyCollectAdapter.this) != null) {
                            getListener(MyCollectAdapter.this).onItemZanClick(holder, collect);
                        }
                    }
                });
                vh.comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener(MyCollectAdapter.this) != null) {
                            getListener(MyCollectAdapter.this).onCommentClick(holder, collect);
                        }
                    }
                });
                if (editMode != _MODE_CHECK) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                    vh.checkBox.setImageResource(collect.isSelected() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
                } else {
                    vh.checkBox.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof TextImgViewHolder) {
            TextImgViewHolder vh = (TextImgViewHolder) holder;
            final CollectList.Collect collect = _list.get(position);
            if (collect != null) {
                // Two image slots, filled from targetimgs entries 0 and 1, each falling back to
                // defaut500_500 when its entry is absent.
                if (collect.getTargetimgs() != null && collect.getTargetimgs().size() >= 1) {
                    GlideOptions.applyOptions(GlideApp
                            .with(getContext())
                            .load(collect.getTargetimgs().get(0))
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
                            .into(vh.pic1);
                    vh.pic1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getListener(MyCollectAdapter.this) != null) {
                                getListener(MyCollectAdapter.this).onItemImgClick(holder, collect, 0);
                            }
                        }
                    });
                } else {
                    vh.pic1.setImageResource(R.mipmap.defaut500_500);
                }
                if (collect.getTargetimgs() != null && collect.getTargetimgs().size() >= 2) {
                    GlideOptions.applyOptions(GlideApp
                            .with(getContext())
                            .load(collect.getTargetimgs().get(1))
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
                            .into(vh.pic2);
                    vh.pic2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getListener(MyCollectAdapter.this) != null) {
                                getListener(MyCollectAdapter.this).onItemImgClick(holder, collect, 1);
                            }
                        }
                    });
                } else {
                    vh.pic2.setImageResource(R.mipmap.defaut500_500);
                }
                if (collect.getTitle() != null && collect.getTitle().length() > 0) {
                    vh.title.setFullString(collect.getTitle());
                    vh.title.setTextColor(Color.parseColor("#000000"));
                } else {
                    vh.title.setFullString("查看详情");
                    vh.title.setTextColor(Color.parseColor("#2153d4"));
                }
                vh.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (getListener(MyCollectAdapter.this) != null && adapterPosition != RecyclerView.NO_POSITION) {
                            getListener(MyCollectAdapter.this).onItemClick(adapterPosition, holder);
                        }
                    }
                });
                vh.postTime.setText(DateUtil.getSubTime(collect.getTime()));
                Drawable drawable;
                if (collect.getIsdigg() == 1) {  //已经点赞
                    drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.zan);
                }
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                vh.zan.setCompoundDrawables(drawable, null, null, null);
                Drawable commentDrawable = getContext().getResources().getDrawable(R.mipmap.comment_count);
                commentDrawable.setBounds(0, 0, (int) (commentDrawable.getIntrinsicWidth() * 0.5), (int) (commentDrawable.getIntrinsicHeight() * 0.5));
                vh.comments.setCompoundDrawables(commentDrawable, null, null, null);
                vh.comments.setText(collect.getReplys() + "");
                vh.tj.setText(" " + collect.getType() + " ");
                vh.zan.setText(collect.getDiggs() + "");
                // Same typeid 2 rule as the other multi-image layout.
                vh.zan.setVisibility(collect.getTypeid() != 2 ? View.VISIBLE : View.GONE);
                vh.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener(MyCollectAdapter.this) != null) {
                            getListener(MyCollectAdapter.this).onItemZanClick(holder, collect);
                        }
                    }
                });
                vh.comments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener(MyCollectAdapter.this) != null) {
                            getListener(MyCollectAdapter.this).onCommentClick(holder, collect);
                        }
                    }
                });
                if (editMode != _MODE_CHECK) {
                    vh.checkBox.setVisibility(View.VISIBLE);
                    vh.checkBox.setImageResource(collect.isSelected() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
                } else {
                    vh.checkBox.setVisibility(View.GONE);
                }
            }
        }
        // The base class binding runs only after this class has filled the holder.
        super.onBindViewHolder(holder, position);
    }

    /**
     * bindContext runs first because the inflater here and the NewsItemViewHolder and
     * TextImgViewHolder constructors all read getContext().
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        // ONE, and any value not listed, falls to the last branch and builds a NewsItemViewHolder.
        if (viewType == ITEM_TYPE_THREE) {
            return new PicItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.collect_three, parent, false));
        } else if (viewType == ITEM_TYPE_ZERO) {
            return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.collect_zero, parent, false));
        } else if (viewType == ITEM_TYPE_TWO) {
            return new TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.collect_two, parent, false));
        } else {
            return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.collect_one, parent, false));
        }
    }

    /**
     * Its fields are filled by field initializers, which Java runs right after super(itemView)
     * returns, so the item view already exists when they run. Unlike the other image layouts it
     * leaves the picture sizes to the layout file.
     */
    public class PicItemViewHolder extends BaseViewHolder {
        public ImageView pic1 = $(R.id.pic_1);
        public ImageView pic2 = $(R.id.pic_2);
        public ImageView pic3 = $(R.id.pic_3);
        public CollapsibleTextView title = $(R.id.homepage_sub_item_title);
        public TextView comments = $(R.id.views_comments);
        public TextView postTime = $(R.id.item_posttime);
        public TextView zan = $(R.id.item_zan);
        public TextView tj = $(R.id.item_tj);
        public ImageView checkBox = $(R.id.check_box);

        public PicItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NewsItemViewHolder extends BaseViewHolder {
        public CollapsibleTextView title;
        public ImageView image;
        public TextView zan;
        public TextView comments;
        public TextView postTime;
        public TextView tj;
        public ImageView checkBox;

        /**
         * The image height is fixed once, when the holder is created: on a 1080-pixel-wide screen
         * it is (1080 - 60) * 9 / 16 = 573, with the remainder dropped. The outer constructor
         * copies the inner params, so the image gets a LinearLayout.LayoutParams of its own.
         */
        public NewsItemViewHolder(View itemView) {
            super(itemView);
            // 16:9 image filling the width minus margins
            (image = $(R.id.homepage_sub_item_img)).setLayoutParams(new LinearLayout.LayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (DisplayUtil.getScreenWidth(MyCollectAdapter.this.getContext()) - 60) * 9 / 16)));

            title = $(R.id.homepage_sub_item_title);
            zan = $(R.id.item_zan);
            comments = $(R.id.views_comments);
            postTime = $(R.id.item_posttime);
            tj = $(R.id.item_tj);
            checkBox = $(R.id.check_box);
        }
    }

    /**
     * Holder for items with no images; it looks up the same ids as the other holders except the
     * image views.
     */
    public class TextItemViewHolder extends BaseViewHolder {
        public CollapsibleTextView title;
        public TextView postTime;
        public TextView tj;
        public TextView zan;
        public TextView comments;
        public ImageView checkBox;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            title = $(R.id.homepage_sub_item_title);
            postTime = $(R.id.item_posttime);
            tj = $(R.id.item_tj);
            zan = $(R.id.item_zan);
            comments = $(R.id.views_comments);
            checkBox = $(R.id.check_box);
        }
    }

    public class TextImgViewHolder extends BaseViewHolder {
        public CollapsibleTextView title;
        public ImageView pic1, pic2;
        public TextView zan;
        public TextView comments;
        public TextView postTime;
        public TextView tj;
        public ImageView checkBox;

        public TextImgViewHolder(View itemView) {
            super(itemView);
            pic1 = $(R.id.pic_1);
            pic2 = $(R.id.pic_2);
            // Each picture is half of the screen width less 120 pixels, at 4:3. On a 1080-pixel
            // screen nWidth is 480 and nHeight is (480 / 4) * 3 = 360. Dividing by 4 before
            // multiplying drops up to three pixels: a width of 483 gives 360, not 362.
            int nWidth = (DisplayUtil.getScreenWidth(MyCollectAdapter.this.getContext()) - 120) / 2;
            int nHeight = (nWidth / 4) * 3;
            LinearLayout.LayoutParams pgtParams = new LinearLayout.LayoutParams(nWidth, nHeight);
            // Each view gets its own copy of pgtParams rather than sharing one params object.
            pic1.setLayoutParams(new LinearLayout.LayoutParams(pgtParams));
            pic2.setLayoutParams(new LinearLayout.LayoutParams(pgtParams));
            title = $(R.id.homepage_sub_item_title);
            comments = $(R.id.views_comments);
            postTime = $(R.id.item_posttime);
            zan = $(R.id.item_zan);
            tj = $(R.id.item_tj);
            checkBox = $(R.id.check_box);
        }
    }

    /**
     * indexOf is taken before removing, and List.remove(Object) drops the first equal element,
     * which sits at that same index, so the notified position matches the row that went away. An
     * item not in the list changes nothing.
     */
    public void remove(CollectList.Collect item) {
        if (_list.contains(item)) {
            int position = _list.indexOf(item);
            _list.remove(item);
            this.notifyItemRemoved(position);
        }
    }

    /**
     * Each item is looked up in the list as it stands after the earlier removals, so every
     * notifyItemRemoved call gets a current position: removing the items at 2 and 5 notifies 2,
     * then 4. A repeated entry in items removes a further equal element if one remains.
     */
    public void remove(List<CollectList.Collect> items) {
        for (int i = 0; i < items.size(); i++) {
            if (_list.contains(items.get(i))) {
                int position = _list.indexOf(items.get(i));
                _list.remove(items.get(i));
                this.notifyItemRemoved(position);
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which is how all checkboxes appear or
     * disappear at once.
     */
    public void setEditMode(int mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Static accessor used by the click handlers; it returns null when no listener was given.
     */
    public static MyZanClickListener getListener(MyCollectAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * These are the row callbacks. onItemImgClick receives the image's index within targetimgs,
     * from 0 to 2, and onItemClick receives an adapter position.
     */
    public interface MyZanClickListener {
        /**
         * Called from the zan counter with the item captured at bind time.
         */
        void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collect);

        /**
         * Called from the title; the holder's position has been checked against NO_POSITION before
         * the call.
         */
        void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder);

        void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collect,
                            int position);

        /**
         * Called from the comment counter with the item captured at bind time; it cannot fire
         * while that counter is GONE.
         */
        void onCommentClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collect);
    }
}
