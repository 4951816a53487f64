/*
 * File-system helpers for the media scanner, recursive deletion, existence checks, and the size of
 * the app cache directory. Deletion and sizing walk directories depth-first through the same
 * listFiles pattern.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.smart.daozheng.app.SmartContent;

import java.io.File;
import java.util.Locale;

public final class FileUtil {

    /**
     * 通知媒体库扫描新文件（录制的视频出现在相册中）。
     */
    public static void MediaScanner(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 删除文件或整个目录。
     */
    public static void deleteFile(String path) {
        // A missing path is a no-op: listFiles returns null and delete returns false.
        delete(new File(path));
    }

    /**
     * 删除单个文件（如录音文件）。
     */
    public static void removeFile(String path) {
        File file = new File(path);
        // Directories and missing paths are left untouched.
        if (file.isFile()) {
            file.delete();
        }
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * 应用缓存目录的大小，以 M 为单位；没有缓存时正好是 "0M"。
     */
    public static String getCacheSize() {
        long size = sizeOf(new File(SmartContent.APP_CACHE_PATH));
        // Avoids formatting zero as "0.00M".
        if (size == 0) {
            return "0M";
        }
        // Locale.US keeps a dot as the decimal separator. Example: 1572864 bytes gives "1.50M".
        return String.format(Locale.US, "%.2fM", size / (1024 * 1024.0));
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete cannot remove a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, a missing path or an unreadable directory. Only
        // a plain file contributes its length.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
