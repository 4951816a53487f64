/*
 * Shows a photo set as a swipeable pager of zoomable images, one page per item. onCreate reads the
 * set id, loads the animations and finds the views, then calls loadData. loadData fetches the set
 * off the main thread and hands the result to initView on the main thread, and initView builds the
 * pager and shows the counter and caption. As pages change, PageChangeListener keeps the "n/total"
 * counter and caption in step. A single tap on an image toggles the title bar, and a main-thread
 * Handler hides the bottom description bar after a delay.
 */
package com.smart.daozheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.smart.GlideApp;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ScanPic;
import com.smart.core.listener.SingleTapListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.MatrixImageView;
import com.smart.core.widget.MatrixViewPager;
import com.smart.core.widget.StackTransformer;
import com.smart.daozheng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsScanPicActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Index of the page shown first; initView selects it and reads its caption, so it has to be
     * below the item count. Nothing here changes it from 0.
     */
    private int position = 0;
    private View picture_title;
    private View picture_des;
    private TextView scan_des;
    private Animation animIn;
    private Animation animOut;
    public Animation controlInAnim;
    public Animation controlOutAnim;
    public Animation topInAnim;
    public Animation topOutAnim;
    /**
     * True while picture_des is shown; showMPBar and hideControlBar check it so each animation
     * plays only when the visibility actually changes.
     */
    private boolean isBarShowing = false;
    /**
     * Photo set id from the "send_int" extra, sent as the "id" parameter in loadData.
     */
    private int id = 0;
    /**
     * Response of the last successful load; null until then. onPageSelected reads it without a
     * null check, relying on the adapter being set only after this is filled.
     */
    private ScanPic picdata;
    private TextView mPictureStatus;
    private MatrixViewPager mViewPager;
    private View mPictureTitle;
    /**
     * Handling this message code hides the description bar through hideControlBar.
     */
    public static final int MSG_SHOW_CONTROL_BAR = 101;
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * the hide runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CONTROL_BAR: {
                    hideControlBar();
                    // Clears any other pending hide so one show cycle ends in a single hide.
                    mHandler.removeMessages(MSG_SHOW_CONTROL_BAR);
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Passes the given delay unchanged to sendMessageDelayed; zero or a negative value schedules
     * nothing and leaves any earlier hide pending.
     */
    private void SendMPBarHandleMessage(int seconds) {
        Message msg = mHandler.obtainMessage(MSG_SHOW_CONTROL_BAR);
        if (seconds > 0) {
            try {
                // Removing first means a new call replaces the pending hide instead of stacking a
                // second one, so the timer restarts from this call.
                mHandler.removeMessages(MSG_SHOW_CONTROL_BAR);
                mHandler.sendMessageDelayed(msg, seconds);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Does nothing unless the response, its data and a non-empty item list are all present.
     * Position must be inside the list, or get(position) throws.
     */
    private void initView(){
        if(picdata!=null&&picdata.getData()!=null&&picdata.getData().getItems()!=null&&!picdata.getData().getItems().isEmpty()){
            // The adapter gets its own copy of the items, so the pager's page count is fixed at
            // this moment.
            mViewPager.setAdapter(new ScanPicturePagerAdapter(getApplicationContext(), picdata.getData().getItems()));
            mViewPager.setCurrentItem(position);
            // The counter is 1-based: with 5 items and position 0 it reads "1/5".
            mPictureStatus.setText(position + 1 + "/" + picdata.getData().getItems().size());
            scan_des.setText(picdata.getData().getItems().get(position).getIntro()+"");
        }
    }
    /**
     * Builds one zoomable image page per item and loads each picture asynchronously into it.
     */
    public class ScanPicturePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        /**
         * Filled once in the constructor; getCount and instantiateItem read only this list.
         */
        private List<ScanPic.Items> images = new ArrayList<>();
        public ScanPicturePagerAdapter(Context context, List<ScanPic.Items> imageList) {
            images.addAll(imageList);
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager rebuild all pages whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated with attachToRoot false because the page is added to the container by hand
            // below.
            View imageLayout = inflater.inflate(R.layout.scan_picture_content_item, view, false);
            final MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.scan_picture_content_item_image);
            // The pager is passed to the image view along with the tap listener. A single tap
            // flips the title bar between visible and gone and plays animIn or animOut to match.
            imageView.setOnMovingListener(mViewPager,new SingleTapListener() {
                @Override
                public void singleTap() {
                    if (mPictureTitle.getVisibility() == View.VISIBLE) {
                        mPictureTitle.setVisibility(View.GONE);
                        mPictureTitle.startAnimation(animOut);
                    }
                    else {
                        mPictureTitle.setVisibility(View.VISIBLE);
                        mPictureTitle.startAnimation(animIn);
                    }
                }
            });
            // The spinner is hidden only in onResourceReady, because this target overrides no
            // failure callback.
            final ProgressBar progressBar = imageLayout.findViewById(R.id.scan_picture_item_loading);
            progressBar.setVisibility(View.VISIBLE);
            // Caches all data on disk and skips Glide's fade. The result goes to a custom target
            // that pulls out a bitmap instead of setting the drawable directly.
            GlideApp.with(NewsScanPicActivity.this).load(images.get(position).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // An animated image gives its first frame; another resource that is not a
                    // BitmapDrawable gives no bitmap and shows the error image.
                    Bitmap mBitmap = resource instanceof BitmapDrawable ? ((BitmapDrawable) resource).getBitmap()
                            : resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : null;
                    progressBar.setVisibility(View.GONE);
                    if (mBitmap != null) {
                        // If setting the bitmap throws, the page falls back to the placeholder
                        // image instead of staying blank.
                        try {
                            imageView.setImageBitmap(mBitmap);
                        } catch (Exception ignored) {
                            showErrorImage(imageView);
                        }
                    }
                    else
                        showErrorImage(imageView);
                }
            });
            // The returned layout is the page key; isViewFromObject and destroyItem expect the
            // same view that was added here.
            view.addView(imageLayout);
            return imageLayout;
        }

        /**
         * Decodes the placeholder bitmap on first use and reuses it for every later failed page of
         * this adapter.
         */
        private void showErrorImage(ImageView imageView){
            if (mBitmapError == null)
                mBitmapError = BitmapFactory.decodeResource(NewsScanPicActivity.this.getResources(), R.mipmap.defaut640_360);
            imageView.setImageBitmap(mBitmapError);
        }

        private Bitmap mBitmapError;
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * The object is the layout returned by instantiateItem, so it can be removed directly as a
         * view.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }
    /**
     * Requests the photo set for id. The network call runs on an IO thread and the result is
     * handled on the main thread, where initView fills the pager.
     */
    private void loadData(){
        String tempDate= DateUtil.getTempDate();
        HashMap<String, Object> maps = new HashMap<>();
        // The map goes to SignUtil with the timestamp and the key names "apitoken" and "time"
        // before the id is added.
        SignUtil.putSignedParams(new StringBuilder().append(tempDate), maps, "apitoken", "time", tempDate);
        maps.put("id", id);
        RetrofitHelper.getImgAPI().getphotodetail(maps)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object data) throws Exception {
                                // The response arrives untyped and is cast; a response of another
                                // type throws inside this consumer, and RxJava routes that to the
                                // error handler.
                                picdata=(ScanPic)data;
                                initView();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_scan_pic);
        // getExtras() must be non-null, and startActivity below always puts "send_int"; if the key
        // is absent, 0 is used.
        id = getIntent().getExtras().getInt("send_int",0);
        // The title bar animations use the application context; the bottom and second pair of top
        // animations below use the activity.
        animIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.mp_top_enter);
        animOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.mp_top_out);
        controlInAnim = AnimationUtils.loadAnimation(this, R.anim.mp_bottom_enter);
        controlOutAnim = AnimationUtils.loadAnimation(this, R.anim.mp_bottom_out);
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.mp_top_enter);
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.mp_top_out);

        picture_title = findViewById(R.id.picture_title);
        picture_des = findViewById(R.id.picture_des);
        scan_des=(TextView)findViewById(R.id.scan_des);
        findViewById(R.id.picture_back).setOnClickListener(this);
        // Same view as picture_title; the tap handler in the adapter toggles it.
        mPictureTitle = findViewById(R.id.picture_title);
        mViewPager = (MatrixViewPager) findViewById(R.id.picture_content);
        // The true flag draws pages in reverse order under StackTransformer; the listener keeps
        // the counter and caption matched to the page.
        mViewPager.setPageTransformer(true, new StackTransformer());
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        mPictureStatus = (TextView) findViewById(R.id.picture_status);
        // Loading starts only after every view is found, because initView writes to the pager,
        // counter and caption.
        loadData();
    }
    /**
     * Puts the photo set id under "send_int", the key onCreate reads.
     */
    public static void startActivity(Context context, int id){
        Intent intent = new Intent(context, NewsScanPicActivity.class);
        intent.putExtra("send_int",id);
        context.startActivity(intent);
    }


    /**
     * Hides the description bar with the bottom-out animation, but only when it is marked as
     * showing; the handler calls this when the delayed message fires.
     */
    public void hideControlBar() {

        if (isBarShowing) {
            try {
                isBarShowing = false;
                picture_des.setVisibility(View.GONE);
                picture_des.startAnimation(controlOutAnim);

                isBarShowing = false;
            } catch (IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_back: {
                // The back button closes the viewer.
                finish();
            }
        }
    }

    /**
     * Shows the description bar if it is hidden, then restarts the hide timer with the given
     * delay, even when the bar was already showing.
     */
    private void showMPBar(int time) {
        if (!isBarShowing) {
            picture_des.setVisibility(View.VISIBLE);
            picture_des.startAnimation(controlInAnim);
            picture_des.requestFocus();
            isBarShowing = true;
        }
        SendMPBarHandleMessage(time);
    }
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        private PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int page) {
            // Checked against the loaded list; for page index 2 of 5 the counter shows "3/5".
            if (page < picdata.getData().getItems().size()) {
                int pageCount = picdata.getData().getItems().size();
                mPictureStatus.setText((page + 1) + "/" + pageCount);
                scan_des.setText(picdata.getData().getItems().get(page).getIntro()+"");
            }
        }

    }
}
