/*
 * Checks the tabbed test list by opening TestList with a category and a user, then reading the
 * action bar tabs, the view pager and the list fragment of the current page. A tab's position is
 * one below its category id, so id 3 selects tab 2, and moving to page 0 sets id 1. The selected
 * tab must have an opaque background and a visible marker, while every other tab is half
 * transparent with its marker gone.
 */
package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

import java.util.Map;

public class TestListTest extends AppTestBase {
	/**
	 * Tab background colours in tab order, as RGB only; assertSelectedTab adds the alpha byte.
	 */
	private static final int[] COLOURS = { 0xED3B3B, 0x0A5BA0, 0xEB9309, 0x14A4A9 };

	private TestList openTests(int categoryId) {
		return open(TestList.class, new Intent().putExtra("category", category(categoryId, "HTML"))
				.putExtra("UserModel", user(4, 0)));
	}

	private static void assertSelectedTab(ActionBar bar, int selected) {
		assertEquals(selected, bar.getSelectedNavigationIndex());
		for (int i = 0; i < COLOURS.length; i++) {
			View tab = bar.getTabAt(i).getCustomView();
			// Full alpha for the selected tab and half for the others; with tab 0 selected, tab 0
			// must be 0xFFED3B3B and tab 1 0x800A5BA0.
			int alpha = i == selected ? 0xFF000000 : 0x80000000;
			assertEquals(alpha | COLOURS[i], ((ColorDrawable) tab.findViewById(R.id.rlTabName).getBackground()).getColor());
			assertEquals(i == selected ? View.VISIBLE : View.GONE, tab.findViewById(R.id.tvTab1).getVisibility());
		}
	}

	@Test
	public void tabsSelectTheCategoryAndItsPageListsItsTests() {
		TestList screen = openTests(3);
		ActionBar bar = screen.getSupportActionBar();
		String[] names = { "PowerPoint", "Word", "HTML", "Access" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.tvTabName)).getText());
		assertSelectedTab(bar, 2);

		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager1);
		assertEquals(2, pager.getCurrentItem());
		// Fragment pager adapters tag each page as android:switcher:<pager id>:<position>, so this
		// finds the page at position 2.
		ListAdapter tests = ((ListFragment) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager1 + ":2")).getListAdapter();
		assertEquals(3, tests.getCount());
		for (int i = 0; i < 3; i++) {
			Map<?, ?> test = (Map<?, ?>) tests.getItem(i);
			assertEquals("HTML Test " + (i + 1), test.get("name"));
			assertEquals("0/3 stars", test.get("stars"));
		}

		// Moving the pager must also move the tab selection and change the screen's category.
		pager.setCurrentItem(0);
		assertSelectedTab(bar, 0);
		assertEquals(1, screen.category.getCategoryId());
	}

	@Test
	public void backOpensCategoriesForTests() {
		// Back from category 1 must open the categories screen with navigation 0 and keep user id
		// 4.
		assertOpensCategories(0, 4, back(openTests(1)));
	}
}
