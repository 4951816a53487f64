/*
 * Shows a grid of device images or videos read from MediaStore and returns the chosen items to the
 * caller with RESULT_OK. onCreate reads the config and any preselected items from the intent,
 * wires the buttons and grid, and then calls loadMedias, which queries on a background thread and
 * hands the list back to the UI thread. mMedias holds what the grid shows, and mSelected holds the
 * picks in click order. onMediaClick edits mSelected, and after each change the adapter and the
 * done button are refreshed. In video mode a single tap finishes at once; otherwise the done
 * button returns mSelected.
 */
package com.smart.photo.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.photo.R;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.BoxingMediaLoader;
import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器界面：列出本机图片(或视频)，点选到最多数量后按"完成"返回；视频模式点一个即返回
 */
public class BoxingActivity extends Activity {

    private BoxingConfig mConfig;
    private final List<BaseMedia> mMedias = new ArrayList<>();
    private final ArrayList<BaseMedia> mSelected = new ArrayList<>();
    private MediaAdapter mAdapter;
    private TextView mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxing);
        // With no config in the intent the picker falls back to multi-image mode, so mConfig is
        // never null after this point.
        mConfig = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        if (mConfig == null) {
            mConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        }
        // Preselected items are copied into mSelected, so they show as checked with their order
        // numbers and count toward the maximum.
        @SuppressWarnings("unchecked")
        ArrayList<BaseMedia> selected = (ArrayList<BaseMedia>) getIntent().getSerializableExtra(Boxing.EXTRA_SELECTED_MEDIA);
        if (selected != null) {
            mSelected.addAll(selected);
        }

        ((TextView) findViewById(R.id.boxing_title)).setText(mConfig.isVideoMode() ? "选择视频" : "选择图片");
        findViewById(R.id.boxing_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDone = (TextView) findViewById(R.id.boxing_done);
        // The done button is hidden in video mode because a tap returns immediately there.
        mDone.setVisibility(mConfig.isVideoMode() ? View.GONE : View.VISIBLE);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(mSelected);
            }
        });
        // Runs before any click so the label starts at the preselected count; for example, 2
        // preselected with a max of 9 reads 完成(2/9) and the button is enabled.
        updateDone();

        GridView grid = (GridView) findViewById(R.id.boxing_grid);
        mAdapter = new MediaAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mMedias, the same list that the adapter's getItem reads, so the
                // clicked cell and the media match.
                onMediaClick(mMedias.get(position));
            }
        });
        loadMedias();
    }

    /**
     * The MediaStore query runs off the main thread. mMedias, the adapter and the views are
     * touched only inside runOnUiThread, so the list the adapter reads is replaced on the UI
     * thread.
     */
    private void loadMedias() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BaseMedia> medias = mConfig.isVideoMode() ? queryVideos() : queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMedias.clear();
                        mMedias.addAll(medias);
                        mAdapter.notifyDataSetChanged();
                        // The empty view is shown when the query returned nothing, including when
                        // the resolver gave no cursor.
                        findViewById(R.id.boxing_empty).setVisibility(medias.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns external-storage images, newest-modified first, as ImageMedia filtered by MIME type;
     * GIFs are included only when the config asks for them.
     */
    private List<BaseMedia> queryImages() {
        List<BaseMedia> list = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // The number of '=?' placeholders must match the args array below: four with GIF and three
        // without.
        String selection = mConfig.isNeedGif()
                ? MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"
                : MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] args = mConfig.isNeedGif()
                ? new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}
                : new String[]{"image/jpeg", "image/png", "image/jpg"};
        // A null cursor yields an empty list rather than an exception.
        Cursor cursor = getContentResolver().query(uri, columns, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is _ID and column 1 is DATA, following the projection order above.
                list.add(new ImageMedia(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Uses the same query pattern for videos but with no MIME filter; rows become plain BaseMedia
     * rather than ImageMedia.
     */
    private List<BaseMedia> queryVideos() {
        List<BaseMedia> list = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, columns, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(new BaseMedia(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Matches by path, not identity, so preselected items passed in through the intent still match
     * freshly queried rows. Returns -1 when nothing matches, and entries with a null path never
     * match.
     */
    private int indexOfSelected(BaseMedia media) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (mSelected.get(i).getPath() != null && mSelected.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * In video mode the tapped item is returned alone. Otherwise a tap toggles: an
     * already-selected item is removed, and a new one is added unless the limit has been reached.
     */
    private void onMediaClick(BaseMedia media) {
        if (mConfig.isVideoMode()) {
            ArrayList<BaseMedia> result = new ArrayList<>();
            result.add(media);
            finishWith(result);
            return;
        }
        int index = indexOfSelected(media);
        if (index >= 0) {
            // Removing shifts later picks down, so their displayed order numbers drop by one on
            // the refresh below.
            mSelected.remove(index);
        } else if (mSelected.size() >= mConfig.getMaxCount()) {
            // With a max count of 3 and three picks, a fourth new item lands here; the early
            // return skips the refresh because nothing changed.
            Toast.makeText(this, "最多只能选择" + mConfig.getMaxCount() + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(media);
        }
        // The whole grid is refreshed because removing an item renumbers every later pick.
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    /**
     * Keeps the label at selected/max and disables the button when nothing is picked, so an empty
     * result can't be returned through it.
     */
    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mConfig.getMaxCount() + ")");
        mDone.setEnabled(!mSelected.isEmpty());
    }

    /**
     * Returns the list under Boxing.EXTRA_RESULT with RESULT_OK; leaving through the back button
     * sets no result.
     */
    private void finishWith(ArrayList<BaseMedia> result) {
        Intent intent = new Intent();
        intent.putExtra(Boxing.EXTRA_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Binds each grid cell from mMedias; the check badge shows the 1-based pick order taken from
     * mSelected.
     */
    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMedias.size();
        }

        @Override
        public BaseMedia getItem(int position) {
            return mMedias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid passes one, so every field below is set on each
            // call to overwrite stale state.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(BoxingActivity.this).inflate(R.layout.item_boxing_media, parent, false);
            ImageView image = (ImageView) view.findViewById(R.id.boxing_media_img);
            TextView check = (TextView) view.findViewById(R.id.boxing_media_check);
            BaseMedia media = getItem(position);
            // The thumbnail is requested at one third of the grid width; for example, a 1080 px
            // wide grid gives 360x360.
            int size = parent.getWidth() / 3;
            BoxingMediaLoader.getInstance().displayThumbnail(image, media.getPath(), size, size);
            if (mConfig.isVideoMode()) {
                check.setVisibility(View.GONE);
            } else {
                int index = indexOfSelected(media);
                check.setVisibility(View.VISIBLE);
                // index + 1 gives the pick order, so the second item selected shows 2; unselected
                // cells show no number.
                check.setText(index >= 0 ? String.valueOf(index + 1) : "");
                check.setBackgroundColor(index >= 0 ? 0xFF1E88E5 : 0x66000000);
            }
            return view;
        }
    }
}
