/*
 * SQLite helper for a local database with two tables: readnews, a set of read item ids, and
 * channel, where each row is one channel plus its orderId and selected flag. A single lazily
 * created instance uses the application context, and each method opens the database through
 * getReadableDatabase or getWritableDatabase when called. Channel rows are only inserted or wiped
 * all at once; reads filter by selected and sort by orderId.
 */
package com.smart.core.mycolinfo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.daozheng.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：已读新闻的id，和用户栏目/其它栏目(channel 表，selected 区分，orderId 排序)
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mycolinfo.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NEWS = "readnews";
    private static final String TABLE_CHANNEL = "channel";

    /**
     * Built from the application context, so no activity is held by this static field.
     */
    private static DBHelper instance;

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so two threads cannot both create an instance on first use.
     */
    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper(MyApplication.getInstance().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so each read id is stored at most once.
        db.execSQL("CREATE TABLE " + TABLE_NEWS + " (id INTEGER PRIMARY KEY)");
        // _id is the row key; the channel id column is not unique, so the same channel can appear
        // in several rows.
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT,"
                + " content TEXT, type INTEGER, style INTEGER, hasbanner INTEGER, orderId INTEGER, selected INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them, discarding stored read ids and
        // channel order.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        onCreate(db);
    }

    /**
     * 记录一条新闻已读；新记下时返回 true，已读过(或写入失败)返回 false
     */
    public boolean addNews(int id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // CONFLICT_IGNORE turns a repeated id into a no-op instead of an error.
        return getWritableDatabase().insertWithOnConflict(TABLE_NEWS, null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public boolean isExistNews(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_NEWS, new String[]{"id"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // moveToFirst is true only when a matching row exists; the finally block closes the
            // cursor on every path.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 按 orderId 顺序取出 selected 为给定值的栏目
     */
    public List<ChannelItem> getChannels(int selected) {
        List<ChannelItem> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_CHANNEL, null, "selected = ?",
                new String[]{String.valueOf(selected)}, null, null, "orderId ASC, _id ASC");
        try {
            while (cursor.moveToNext()) {
                ChannelItem item = new ChannelItem();
                // The null projection selects every column, so each getColumnIndex lookup finds
                // its column.
                item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setContent(cursor.getString(cursor.getColumnIndex("content")));
                item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                item.setStyle(cursor.getInt(cursor.getColumnIndex("style")));
                item.setHasbanner(cursor.getInt(cursor.getColumnIndex("hasbanner")));
                item.setOrderId(cursor.getInt(cursor.getColumnIndex("orderId")));
                item.setSelected(cursor.getInt(cursor.getColumnIndex("selected")));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void addChannel(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("content", item.getContent());
        values.put("type", item.getType());
        values.put("style", item.getStyle());
        values.put("hasbanner", item.getHasbanner());
        values.put("orderId", item.getOrderId());
        values.put("selected", item.getSelected());
        // Always inserts a new row with a fresh _id; nothing is updated or replaced.
        getWritableDatabase().insert(TABLE_CHANNEL, null, values);
    }

    public void deleteAllChannel() {
        // A null where clause deletes the rows of both lists; readnews is untouched.
        getWritableDatabase().delete(TABLE_CHANNEL, null, null);
    }
}
