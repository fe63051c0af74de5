package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class TopicListTest extends AppTestBase {

	private TopicList openTopics() {
		return open(TopicList.class, new Intent().putExtra("category", category(2, "Word"))
				.putExtra("UserModel", user(5, 0)));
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
		assertOpensCategories(3, 5, back(openTopics()));
	}
}
