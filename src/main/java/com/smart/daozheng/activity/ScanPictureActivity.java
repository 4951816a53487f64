/*
 * A full-screen viewer that pages through a list of image URLs, starting at a chosen index and
 * showing an "n/total" counter. Callers use either static startActivity helper, which puts the URL
 * array and start index into the intent. onCreate reads them back, loads the title bar's enter and
 * exit animations, then initView wires the pager, adapter and page listener. Each page inflates an
 * item layout and loads its URL through Glide into a MatrixImageView, and a single tap on any page
 * toggles the one title bar they share. The page listener keeps the counter in step with the
 * selected page.
 */
package com.smart.daozheng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.smart.core.listener.SingleTapListener;
import com.smart.core.widget.MatrixImageView;
import com.smart.core.widget.MatrixViewPager;
import com.smart.core.widget.StackTransformer;
import com.smart.daozheng.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanPictureActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * URL array read from the intent; the page listener bounds its counter by this array's length.
     */
    private String[] urls;
    private TextView mPictureStatus;
    /**
     * Zero-based index of the first page shown; the counter displays it plus one.
     */
    private int position;

    private View mPictureTitle;
    private MatrixViewPager mViewPager;

    /**
     * Loaded once in onCreate and reused on every tap that toggles the title bar.
     */
    private Animation animIn;
    private Animation animOut;
    /**
     * Needs urls and position already set, which is why onCreate calls it last. For example,
     * position 2 with 5 URLs opens on the third image and shows "3/5".
     */
    private void initView() {
        findViewById(R.id.picture_back).setOnClickListener(this);
        mPictureTitle = findViewById(R.id.picture_title);
        mViewPager = (MatrixViewPager) findViewById(R.id.picture_content);
        // The true argument reverses the pager's drawing order for the stacked page effect.
        mViewPager.setPageTransformer(true, new StackTransformer());
        mViewPager.setAdapter(new ScanPicturePagerAdapter(getApplicationContext(), Arrays.asList(urls)));
        // The listener is added only after this jump, so the counter for the first page is set
        // directly below rather than through onPageSelected.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        mPictureStatus = (TextView) findViewById(R.id.picture_status);
        mPictureStatus.setText((position + 1) + "/" + urls.length);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.picture_back:
                finish();
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_picture);
        // The keys must match the ones written by both startActivity helpers.
        Bundle bundle=getIntent().getExtras();
        urls = bundle.getStringArray("send_strings");
        position = bundle.getInt("send_int");
        animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mp_top_enter);
        animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mp_top_out);
        initView();
    }
    /**
     * Copies the list into an array because the viewer reads the URLs back as a string array; an
     * empty list gives a zero-length array.
     */
    public static void startActivity(Context context,List<String> list, int position){
        String[] urls=new String[list.size()];
        for(int i=0;i<list.size();i++){
            urls[i]=list.get(i);
        }
        Intent intent = new Intent(context, ScanPictureActivity.class);
        intent.putExtra("send_strings", urls);
        intent.putExtra("send_int", position);
        context.startActivity(intent);
    }
    public static void startActivity(Context context,String[] urls, int position){
        Intent intent = new Intent(context, ScanPictureActivity.class);
        intent.putExtra("send_strings", urls);
        intent.putExtra("send_int", position);
        context.startActivity(intent);
    }
    public class ScanPicturePagerAdapter extends PagerAdapter{
        /**
         * The adapter keeps its own copy, so its page count is fixed when it is built.
         */
        private List<String> images = new ArrayList<>();
        private LayoutInflater inflater;
        /**
         * Decoded lazily on the first failed page and reused for every later failure.
         */
        private Bitmap mBitmapError;

        public ScanPicturePagerAdapter(Context c, List<String> images) {
            this.images.addAll(images);
            this.inflater = LayoutInflater.from(c);

        }
        private void loadError(ImageView view){
            if (mBitmapError == null)
                mBitmapError = BitmapFactory.decodeResource(getResources(), R.mipmap.defaut640_360);
            view.setImageBitmap(mBitmapError);
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }
        @Override
        public int getItemPosition(Object object) {
            // Reports every page as stale, so any data-set change makes the pager rebuild all of
            // its pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Not attached on inflate; it is added to the pager below and returned as the page
            // key, which isViewFromObject compares by identity.
            View imageLayout = inflater.inflate(R.layout.scan_picture_content_item, view, false);
            final MatrixImageView image = (MatrixImageView) imageLayout.findViewById(R.id.scan_picture_content_item_image);
            image.setOnMovingListener(mViewPager,new SingleTapListener() {

                @Override
                public void singleTap() {
                    // A tap hides a visible title bar with the exit animation, or shows a hidden
                    // one with the enter animation.
                    if(mPictureTitle.getVisibility()==View.VISIBLE){
                        mPictureTitle.setVisibility(View.GONE);
                        mPictureTitle.startAnimation(animOut);
                    }else{
                        mPictureTitle.setVisibility(View.VISIBLE);
                        mPictureTitle.startAnimation(animIn);
                    }
                }

            });
            final ProgressBar loadingView = (ProgressBar) imageLayout.findViewById(R.id.scan_picture_item_loading);
            // The spinner stays up until Glide hands back a drawable.
            loadingView.setVisibility(View.VISIBLE);
            // Bound to the activity's lifecycle, caches both source and transformed data on disk,
            // and shows the result without a fade.
            GlideApp.with(ScanPictureActivity.this)
                            .load(images.get(position))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // A BitmapDrawable yields its bitmap and an animated image its first
                            // frame; another drawable type leaves it null and the fallback image
                            // is shown.
                            Bitmap bitmap = resource instanceof BitmapDrawable
                                    ? ((BitmapDrawable) resource).getBitmap()
                                    : resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : null;
                            // The spinner is hidden before the image is set, so it goes away
                            // whether the image or the fallback ends up shown.
                            loadingView.setVisibility(View.GONE);
                            try{
                                if (bitmap != null)
                                    image.setImageBitmap(bitmap);
                                else
                                    loadError(image);

                            }catch (Exception e){
                                // Any exception while setting the bitmap also falls back to the
                                // error image.
                                loadError(image);
                            }
                        }
                    });
            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    /**
     * Its constructor is private, so only the enclosing activity creates it.
     */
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
        public void onPageSelected(int position) {
            // Guards the counter against an index past the URL array; the adapter's page count
            // equals that length.
            if (position < urls.length) {
                mPictureStatus.setText((position + 1) + "/" + urls.length);
            }
        }
    }
}
