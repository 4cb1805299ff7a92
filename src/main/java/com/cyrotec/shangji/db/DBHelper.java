/*
 * Opens shangji.db through SQLiteOpenHelper and can seed it by copying the bundled asset of that
 * name into the app's databases directory. The one-argument constructor and createDataBase derive
 * the same directory from the files directory, so the copied file is the one the helper opens.
 * Since onCreate and onUpgrade do nothing, the tables exist only if that copy is written before
 * the helper first opens the file.
 */
package com.cyrotec.shangji.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DBHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "shangji.db"; // 数据库名称
	private SQLiteDatabase myDataBase = null;
	private Context myContext;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		myContext = context;
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

   public DBHelper(Context context, String name) {
		this(context, name, DB_VERSION);
	}

	public DBHelper(Context context) {
		// For a files directory of /data/data/pkg/files this gives
		// /data/data/pkg/databases/shangji.db, the same file createDataBase writes.
		this(context, context.getFilesDir().getPath().replace("files",
				"databases") + File.separator + DB_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	public boolean createDataBase() {
		try {
			String destPath = myContext.getFilesDir().getPath()
					.replace("files", "databases")
					+ File.separator;
			new File(destPath).mkdirs();
			InputStream is = myContext.getAssets().open(DB_NAME);
			FileOutputStream fos = new FileOutputStream(destPath + DB_NAME);

			byte[] buffer = new byte[7 * 1024];
			int count = 0;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// count bytes just read into the 7168-byte buffer.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			// 记录数据库已导入
			myContext.getSharedPreferences("db", Context.MODE_PRIVATE).edit()
					.putBoolean("db", true).commit();
			Log.d("数据库", "导入成功");
			return true;
		} catch (Exception e) {
			// Failures before the preference write, such as a missing asset, return false and
			// leave the "db" flag unset.
			Log.d("数据库", "导入失败");
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}
}
