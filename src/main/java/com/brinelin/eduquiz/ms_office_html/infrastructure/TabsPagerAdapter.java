/*
 * Builds one swipeable page per category for the test list. getItem gives each page a
 * TestsFragment whose only argument is its category id; once the fragment's activity is created it
 * starts a GetTests task, which reads the category's tests through its own DataAdapter in the
 * background and hands rows of name and star text to the list on the main thread.
 */
package com.brinelin.eduquiz.ms_office_html.infrastructure;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.widget.SimpleAdapter;

import com.brinelin.eduquiz.ms_office_html.database.DataAdapter;
import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The test list's pages: page i lists the tests of category i + 1 with their star ratings.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	private final int count;

	public TabsPagerAdapter(FragmentManager fm, int count, CategoryModel category, UserModel userM) {
		super(fm);
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment per call; FragmentPagerAdapter asks for one only when it holds no
		// fragment for that position yet.
		Fragment page = new TestsFragment();
		Bundle b = new Bundle();
		b.putInt("categoryId", position + 1);
		page.setArguments(b);
		return page;
	}

	@Override
	public int getCount() {
		// Pages sit at positions 0 to count - 1, so a count of 4 gives category ids 1 through 4.
		return count;
	}

	/**
	 * One page: reads the category's tests off the main thread, then lists each name with its
	 * star rating.
	 */
	public static class TestsFragment extends ListFragment {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Run here rather than earlier so that getActivity is set when GetTests builds its
			// DataAdapter.
			new GetTests().execute(getArguments().getInt("categoryId"));
		}

		private class GetTests extends AsyncTask<Integer, Integer, List<Map<String, String>>> {
			private final DataAdapter mDbHelper = new DataAdapter(getActivity());

			@Override
			protected List<Map<String, String>> doInBackground(Integer... categoryId) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				mDbHelper.createDatabase();
				mDbHelper.open();
				Cursor testData = mDbHelper.getAllTestsForCategory(categoryId[0]);
				while (testData.moveToNext()) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", testData.getString(testData.getColumnIndex("test_name")));
					// For example, a star_rating of 2 shows as "2/3 stars".
					row.put("stars", testData.getInt(testData.getColumnIndex("star_rating")) + "/3 stars");
					rows.add(row);
				}
				testData.close();
				mDbHelper.close();
				return rows;
			}

			@Override
			protected void onPostExecute(List<Map<String, String>> rows) {
				// If the fragment was removed while the query ran, it has no activity to build the
				// adapter from, so the rows are dropped.
				if (isAdded())
					setListAdapter(new SimpleAdapter(getActivity(), rows,
							android.R.layout.simple_list_item_2, new String[] { "name", "stars" },
							new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		}
	}
}
