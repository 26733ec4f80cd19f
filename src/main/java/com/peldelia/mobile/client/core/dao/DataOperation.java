/*
 * Stores and reads favorite-app records in the collection table of the local SQLite database,
 * opened through the DatabaseHelper singleton. Each method opens a writable database, runs one
 * statement and closes the database before returning, so no open handle is shared between calls.
 * selectCollection turns every row into a JSONObject keyed by column name.
 */
package com.peldelia.mobile.client.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 本地数据库操作类，用于存放收藏应用
 */
public class DataOperation {

    /**
     * 根据id删除一条收藏记录
     * @param context 上下文
     * @param id 收藏记录id
     */
    public static void deleteCollection(Context context, String id) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        // Removes the rows whose id column equals the given value; an id with no matching row
        // deletes nothing.
        db.delete(DatabaseHelper.TABLE_NAME, "id = ?", new String[]{id});
        db.close();
    }

    /**
     * 新增一个收藏应用
     * @param context 上下文
     * @param appId 应用id
     * @param title 应用名
     * @param url 应用地址
     * @param createTime 收藏时间
     */
    public static void insertCollection(Context context, String appId, String title, String url, String createTime) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("appId", appId);
        contentValues.put("title", title);
        contentValues.put("url", url);
        contentValues.put("createTime", createTime);
        // The id column is left out so that SQLite assigns the next autoincrement value.
        db.insert(DatabaseHelper.TABLE_NAME, null, contentValues);
        db.close();
    }

    /**
     * 查询所有收藏应用的收藏记录，解析成JSONArray返回
     * @param context 上下文
     * @return 所有收藏记录
     */
    public static JSONArray selectCollection(Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // The column names read below must match the ones in DatabaseHelper's create statement.
        Cursor cursor = db.rawQuery("select * from " + DatabaseHelper.TABLE_NAME, null);
        JSONArray jsonArray = new JSONArray();

        // On an empty table the loop body never runs, and an empty array is returned.
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            jsonObject.put("appId", cursor.getString(cursor.getColumnIndex("appId")));
            jsonObject.put("title", cursor.getString(cursor.getColumnIndex("title")));
            jsonObject.put("url", cursor.getString(cursor.getColumnIndex("url")));
            jsonObject.put("createTime", cursor.getString(cursor.getColumnIndex("createTime")));
            jsonArray.add(jsonObject);
        }
        // The cursor is closed before the database so the query's resources are released first.
        cursor.close();
        db.close();
        return jsonArray;
    }
}
