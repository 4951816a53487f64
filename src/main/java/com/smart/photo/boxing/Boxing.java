/*
 * Builds the Intent that starts a media picker activity and reads the picked items back out of its
 * result. of stores the config, withIntent creates the Intent with the config and any already
 * selected items as extras, and start launches it for a result. The three calls must run in that
 * order on one Boxing instance, since start uses the Intent made by withIntent.
 */
package com.smart.photo.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.smart.photo.boxing.model.config.BoxingConfig;
import com.smart.photo.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * 选择器的入口：Boxing.of(config).withIntent(context, BoxingActivity.class[, 已选]).start(activity, requestCode)，
 * 在 onActivityResult 中用 getResult(data) 取出选中的文件
 */
public class Boxing {

    /**
     * Extra keys shared with the picker activity: the config going in, the preselected items going
     * in, and the picked items coming back.
     */
    public static final String EXTRA_CONFIG = "com.smart.photo.boxing.Boxing.config";
    public static final String EXTRA_SELECTED_MEDIA = "com.smart.photo.boxing.Boxing.selected_media";
    public static final String EXTRA_RESULT = "com.smart.photo.boxing.Boxing.result";

    private final BoxingConfig mConfig;
    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        mConfig = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    /**
     * Returns null for a null Intent and also when the result extra is missing.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data == null) {
            return null;
        }
        return (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        return withIntent(context, cls, null);
    }

    /**
     * The selection is copied into an ArrayList<BaseMedia> before being stored; an empty or null
     * selection adds no extra at all, so the picker sees no preselection.
     */
    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selectedMedias) {
        mIntent = new Intent(context, cls);
        mIntent.putExtra(EXTRA_CONFIG, mConfig);
        if (selectedMedias != null && !selectedMedias.isEmpty()) {
            mIntent.putExtra(EXTRA_SELECTED_MEDIA, new ArrayList<BaseMedia>(selectedMedias));
        }
        return this;
    }

    /**
     * withIntent must have been called first, since this launches the Intent it built.
     */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }
}
