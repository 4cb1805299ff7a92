/*
 * Reads, inserts and marks as read the rows of the message table in the database held by
 * SJapplication.dbHelper. insert stores a pushed UMessage as JSON with read set to 0, taking type
 * and time from its extra map and uid from the caller, or 0 when that is null or empty.
 * getMessageList returns the caller's rows plus the uid 0 rows as CustomMessage objects, and
 * updateRead sets read to 1 for one id. The enum singleton holds no state of its own, so every
 * call goes through the shared helper.
 */
package com.cyrotec.shangji.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrotec.shangji.Application.SJapplication;
import com.cyrotec.shangji.push.CustomMessage;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;

public enum DBMessageAction {
	DB_MESSAGE_ACTION;

	public ArrayList<CustomMessage> getMessageList(Context mcontext,long mUserid) {
		ArrayList<CustomMessage> mMessageList = new ArrayList<>();
		int id = 0;
		// Rows with uid 0 are the ones insert stores when no user id is given, so every user sees
		// them beside their own; for example, mUserid 42 gives "where uid =42 OR uid = 0".
		String sql = "select * from " + "message" + " where uid =" + mUserid + " OR uid = 0";

		Cursor cursor =null;
		try {
			Object db = SJapplication.dbHelper.getReadableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				cursor = ((SQLiteDatabase)db).rawQuery(sql, null);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
			}
			if(cursor != null){
				while (cursor.moveToNext()) {
					id = cursor.getInt(cursor.getColumnIndex("id"));
					String content = cursor.getString(cursor
							.getColumnIndex("content"));
					String time = cursor.getString(cursor.getColumnIndex("time"));
					// Any nonzero read value counts as read; insert writes 0 and updateRead writes
					// 1.
					boolean isRead = cursor.getInt(cursor.getColumnIndex("read")) == 0 ? false : true;
					String type = cursor.getString(cursor.getColumnIndex("type"));
					String uid = cursor.getString(cursor.getColumnIndex("uid"));

					CustomMessage message = new CustomMessage();
					message.setContent(content);
					message.setId(id);
					message.setRead(isRead);
					message.setTime(time);
					message.setType(type);
					message.setUid(uid);

					mMessageList.add(message);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// A failure partway through closes the cursor and returns the rows collected so far,
			// which may be none.
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return mMessageList;
	}

	public boolean insert(UMessage uMessage, String uid) {
		Object db = SJapplication.dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("content", JSON.toJSON(uMessage).toString());
		cv.put("read", 0);
		// type and time stay out of the row when the push's extra map lacks those keys.
		if (uMessage != null && uMessage.extra.containsKey("type"))
			cv.put("type", uMessage.extra.get("type"));
		if (uMessage != null && uMessage.extra.containsKey("createtime"))
			cv.put("time", uMessage.extra.get("createtime"));

		if (!TextUtils.isEmpty(uid)) {
			cv.put("uid", uid);
		} else {
			cv.put("uid", 0);
		}

		long _id = -1;

		if (!(db instanceof SQLiteDatabase)) {
			_id = ((SQLiteDatabase)db).insert("message", null, cv);
		} else {
			_id = NBSSQLiteInstrumentation.insert((SQLiteDatabase)db, "message", null, cv);
		}
		// The shared helper's database stays open: other threads may be using it.
		if (_id == -1) {
			// SQLiteDatabase.insert returns -1 when the row could not be written, so false means
			// nothing was stored.
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 更新状态以判断是否此消息已经读过
	 * @param id 消息的 id
	 */
	public void updateRead(int id) {
		Object db = SJapplication.dbHelper.getReadableDatabase();

		// An id with no matching row changes nothing and raises no error.
		String sql = "update message set read = 1 where id=" + id;

		if (!(db instanceof SQLiteDatabase)) {
			((SQLiteDatabase)db).execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, sql);
		}
	}
}
