/*
 * Lists the bookmarked questions of the chosen category, each with its answer, read from the
 * database off the main thread. Back returns to AllCategories with Navigation 2 and the user.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.brinelin.eduquiz.ms_office_html.database.DataAdapter;
import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Needs the extras "UserModel" and "category" in its Intent: the category id chooses which
 * bookmark rows are read, and the user is only carried on to the screen that back opens.
 */
public class Bookmarks extends ActionBarActivity {

	private ListView lvBookmarks;
	private UserModel userM;
	private CategoryModel category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
		setContentView(R.layout.bookmarks);

		Intent intent = getIntent();
		userM = (UserModel) intent.getSerializableExtra("UserModel");
		category = (CategoryModel) intent.getSerializableExtra("category");
		lvBookmarks = (ListView) findViewById(R.id.lvBookmarks);

		// Started last, once lvBookmarks has been found, because onPostExecute sets the adapter on
		// it; until the task ends the list stays empty.
		new GetBookmarks().execute();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this screen; the explicit Intent then opens the
		// category grid with Navigation 2, so picking a tile there leads back to Bookmarks for
		// that category.
		super.onBackPressed();
		Intent i = new Intent(this, AllCategories.class);
		Bundle b = new Bundle();
		b.putInt("Navigation", 2);
		b.putSerializable("UserModel", userM);
		i.putExtras(b);
		finish();
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.general_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_about) {
			startActivity(new Intent(this, AboutUs.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * doInBackground reads every row off the main thread and returns plain maps; onPostExecute
	 * runs on the main thread and is the only step that touches the view.
	 */
	public class GetBookmarks extends AsyncTask<String, Integer, List<Map<String, String>>> {

		@Override
		protected List<Map<String, String>> doInBackground(String... args) {
			List<Map<String, String>> bookmarks = new ArrayList<Map<String, String>>();
			DataAdapter mDbHelper = new DataAdapter(Bookmarks.this);
			// createDatabase builds the tables from the asset only on the first run; open then
			// takes the same writable database for the query.
			mDbHelper.createDatabase();
			mDbHelper.open();
			Cursor bookmarkData = mDbHelper.getBookmarks(category.getCategoryId());
			// Each cursor row becomes one map keyed by column name; a category with no bookmarks
			// yields an empty list and so an empty ListView.
			while (bookmarkData.moveToNext()) {
				Map<String, String> bookmark = new HashMap<String, String>();
				bookmark.put("question", bookmarkData.getString(bookmarkData.getColumnIndex("question")));
				bookmark.put("answer", bookmarkData.getString(bookmarkData.getColumnIndex("answer")));
				bookmarks.add(bookmark);
			}
			bookmarkData.close();
			mDbHelper.close();
			return bookmarks;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> bookmarks) {
			// Keys and view ids pair by position, so question goes to text1 and answer to text2 of
			// each two-line row.
			lvBookmarks.setAdapter(new SimpleAdapter(Bookmarks.this, bookmarks,
					android.R.layout.simple_list_item_2, new String[] { "question", "answer" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
