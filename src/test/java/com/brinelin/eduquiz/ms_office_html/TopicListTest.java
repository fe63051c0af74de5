/*
 * Checks the topic list of a category: the order of its rows, where back leads, and that a reload
 * started on resume replaces the shown rows only once its result reaches the main thread.
 */
package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TopicListTest extends AppTestBase {

	private static Intent topicsOf(int categoryId, String name) {
		return new Intent().putExtra("category", category(categoryId, name)).putExtra("UserModel", user(5, 0));
	}

	private TopicList openTopics() {
		return open(TopicList.class, topicsOf(2, "Word"));
	}

	@Test
	public void listsTheTopicsOfTheCategoryInOrder() {
		ListView list = (ListView) openTopics().findViewById(R.id.lvTopicList);
		String[] topics = { "Formatting Text", "Tables", "Mail Merge" };
		assertEquals(topics.length, list.getAdapter().getCount());
		for (int i = 0; i < topics.length; i++)
			assertEquals(topics[i], ((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.tvTopicName)).getText());
	}

	@Test
	public void backOpensCategoriesForTopics() {
		// Navigation 3 matches the bTopics entry, and user id 5 is carried through.
		assertOpensCategories(3, 5, back(openTopics()));
	}

	@Test
	public void theReloadOnResumeLeavesTheShownTopicsAloneUntilItsResultReachesTheMainThread() {
		ActivityController<TopicList> screen = Robolectric.buildActivity(TopicList.class, topicsOf(3, "HTML")).setup();
		settle();
		ListView list = (ListView) screen.get().findViewById(R.id.lvTopicList);
		Object shown = list.getAdapter().getItem(0);
		// Pausing and resuming starts the reload; running the executor's queued tasks alone must
		// keep the very same row object in the adapter.
		screen.pause().resume();
		executor.runAll();
		assertSame(shown, list.getAdapter().getItem(0));
		// After settling, the reloaded result is shown, again three topics.
		settle();
		assertEquals(3, list.getAdapter().getCount());
	}
}
