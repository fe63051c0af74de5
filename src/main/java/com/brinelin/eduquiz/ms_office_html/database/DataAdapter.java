package com.brinelin.eduquiz.ms_office_html.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinelin.eduquiz.ms_office_html.model.UserModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The screens' access to the app's SQLite database. The database is built once from the schema
 * and data in the asset eduquiz.sql and kept afterwards, so saved points and results stay.
 */
public class DataAdapter {

	private static final String DB_NAME = "eduquiz.db";
	private static final String DB_SQL = "eduquiz.sql";
	private static final int DB_VERSION = 1;

	private final DataBaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public DataAdapter(Context context) {
		mDbHelper = new DataBaseHelper(context);
	}

	/** Builds the database from the shipped SQL file if it does not exist yet. */
	public void createDatabase() {
		mDbHelper.getWritableDatabase();
	}

	public void open() {
		mDb = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}

	public Cursor getCategories() {
		return mDb.rawQuery("SELECT category_id, category_name FROM category ORDER BY category_id", null);
	}

	public Cursor getTopics(int categoryId) {
		return mDb.rawQuery("SELECT topic_id, topic_name FROM topic WHERE category_id = ? ORDER BY topic_id",
				new String[] { String.valueOf(categoryId) });
	}

	public Cursor getAllTestsForCategory(int categoryId) {
		return mDb.rawQuery("SELECT * FROM test WHERE category_id = ? ORDER BY test_id",
				new String[] { String.valueOf(categoryId) });
	}

	public Cursor getAllTests() {
		return mDb.rawQuery("SELECT * FROM test ORDER BY test_id", null);
	}

	public Cursor getBookmarks(int categoryId) {
		return mDb.rawQuery("SELECT question, answer FROM bookmark WHERE category_id = ? ORDER BY bookmark_id",
				new String[] { String.valueOf(categoryId) });
	}

	/** The update runs when the caller moves the returned cursor. */
	public Cursor updateUserPoints(UserModel user) {
		return mDb.rawQuery("UPDATE user SET points = ? WHERE user_id = ?",
				new String[] { String.valueOf(user.getPoints()), String.valueOf(user.getUserId()) });
	}

	private static class DataBaseHelper extends SQLiteOpenHelper {
		private final Context mContext;

		DataBaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				InputStream in = mContext.getAssets().open(DB_SQL);
				Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*\\n");
				while (statements.hasNext()) {
					String sql = statements.next().trim();
					if (sql.length() > 0)
						db.execSQL(sql);
				}
				in.close();
			} catch (IOException e) {
				throw new RuntimeException("Cannot read " + DB_SQL, e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
