/*
 * The main menu: Tests, Dashboard, Bookmarks and Topics each open AllCategories with the
 * Navigation that picks the screen a category tile leads to, and the same user.
 */
package com.brinelin.eduquiz.ms_office_html;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import com.brinelin.eduquiz.ms_office_html.model.UserModel;

/**
 * Keeps the UserModel from its Intent only to pass it on, and all four buttons share the one
 * onClick.
 */
public class MainMenu extends ActionBarActivity implements OnClickListener {

	private UserModel userM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.pull_in_right, R.animator.push_out_left);
		setContentView(R.layout.main_menu);
		userM = (UserModel) getIntent().getSerializableExtra("UserModel");

		findViewById(R.id.bTests).setOnClickListener(this);
		findViewById(R.id.bDashboard).setOnClickListener(this);
		findViewById(R.id.bBookmarks).setOnClickListener(this);
		findViewById(R.id.bTopics).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int navigation;
		// Button to Navigation: Dashboard 1, Bookmarks 2, Topics 3, and Tests falls to the default
		// 0; AllCategoriesTest shows routes 0 to 3 leading to TestList, DashBoard, Bookmarks and
		// TopicList.
		switch (v.getId()) {
		case R.id.bDashboard:
			navigation = 1;
			break;
		case R.id.bBookmarks:
			navigation = 2;
			break;
		case R.id.bTopics:
			navigation = 3;
			break;
		default:
			navigation = 0;
		}
		Intent i = new Intent(this, AllCategories.class);
		Bundle b = new Bundle();
		b.putInt("Navigation", navigation);
		b.putSerializable("UserModel", userM);
		i.putExtras(b);
		// Finishing first keeps the menu off the back stack; back from the grid starts a new
		// MainMenu with the user instead.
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
		// Only the About item is handled here, returning true; every other item goes to the
		// superclass.
		if (item.getItemId() == R.id.action_about) {
			startActivity(new Intent(this, AboutUs.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
