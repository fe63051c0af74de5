/*
 * Checks the category grid on each Navigation route: how the tiles are laid out, which screen a
 * tile opens with which extras, and where back goes. openGrid builds the screen with user 1
 * holding 30 points, and tileNames reads the grid row by row, so the order of names is the order
 * of tiles.
 */
package com.brinelin.eduquiz.ms_office_html;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AllCategoriesTest extends AppTestBase {

	private AllCategories openGrid(int navigation) {
		return open(AllCategories.class, new Intent().putExtra("Navigation", navigation)
				.putExtra("UserModel", user(1, 30)));
	}

	private static List<String> tileNames(AllCategories grid) {
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < grid.table.getChildCount(); row++) {
			ViewGroup tiles = (ViewGroup) grid.table.getChildAt(row);
			// Each tile is a ViewGroup whose child at index 1 holds the category name.
			for (int col = 0; col < tiles.getChildCount(); col++)
				names.add(((TextView) ((ViewGroup) tiles.getChildAt(col)).getChildAt(1)).getText().toString());
		}
		return names;
	}

	@Test
	public void gridShowsCategoriesInTwoColumnsAndOverallOnTheDashboardRoute() {
		AllCategories tests = openGrid(0);
		// Four categories at two per row make two rows; on route 1 a fifth Overall tile sits alone
		// in a third row.
		assertEquals(2, tests.table.getChildCount());
		assertEquals(asList("PowerPoint", "Word", "HTML", "Access"), tileNames(tests));

		AllCategories dashboard = openGrid(1);
		assertEquals(3, dashboard.table.getChildCount());
		assertEquals(1, ((ViewGroup) dashboard.table.getChildAt(2)).getChildCount());
		assertEquals(asList("PowerPoint", "Word", "HTML", "Access", "Overall\n"), tileNames(dashboard));
	}

	@Test
	public void tileOpensTheScreenOfItsNavigation() {
		// Indexed by Navigation, so screens[n] is the screen expected for route n.
		Class<?>[] screens = { TestList.class, DashBoard.class, Bookmarks.class, TopicList.class };
		for (int navigation = 0; navigation < screens.length; navigation++) {
			AllCategories grid = openGrid(navigation);
			((ViewGroup) grid.table.getChildAt(1)).getChildAt(0).performClick();
			Intent next = shadowOf(grid).getNextStartedActivity();
			assertOpens(screens[navigation], next);
			assertEquals(3, ((CategoryModel) next.getSerializableExtra("category")).getCategoryId());
			assertEquals(30, ((UserModel) next.getSerializableExtra("UserModel")).getPoints());
			// Only the dashboard route, 1, sets isFromDashboard to true.
			assertEquals(navigation == 1, next.getBooleanExtra("isFromDashboard", false));
			assertTrue(grid.isFinishing());
		}
		// Route 4 has no screen, so a click there starts nothing.
		AllCategories unknown = openGrid(4);
		((ViewGroup) unknown.table.getChildAt(0)).getChildAt(0).performClick();
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}

	@Test
	public void backOpensMainMenuWithTheUser() {
		Intent menu = back(openGrid(2));
		assertOpens(MainMenu.class, menu);
		assertEquals(30, ((UserModel) menu.getSerializableExtra("UserModel")).getPoints());
	}
}
