/*
 * Checks that Bookmarks lists category 3's bookmarks in order with their answers, and that back
 * hands user 6 to the grid on the bookmarks route.
 */
package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import java.util.Map;

public class BookmarksTest extends AppTestBase {

	private Bookmarks openBookmarks() {
		return open(Bookmarks.class, new Intent().putExtra("category", category(3, "HTML"))
				.putExtra("UserModel", user(6, 0)));
	}

	@Test
	public void listsTheBookmarkedQuestionsOfTheCategoryWithAnswers() {
		ListAdapter bookmarks = ((ListView) openBookmarks().findViewById(R.id.lvBookmarks)).getAdapter();
		// The shipped data holds two bookmarks for category 3, and the items are the maps built by
		// GetBookmarks.
		assertEquals(2, bookmarks.getCount());
		Map<?, ?> first = (Map<?, ?>) bookmarks.getItem(0);
		assertEquals("Which tag makes a hyperlink?", first.get("question"));
		assertEquals("<a>", first.get("answer"));
		assertEquals("alt", ((Map<?, ?>) bookmarks.getItem(1)).get("answer"));
	}

	@Test
	public void backOpensCategoriesForBookmarks() {
		// 2 is the Navigation value and 6 the user id.
		assertOpensCategories(2, 6, back(openBookmarks()));
	}
}
