/*
 * Checks the figures DashBoard shows on its two routes: the dashboard, which totals the saved
 * results of a category's tests or of all tests, and the scorecard, which shows one quiz passed in
 * tempQuizQuestions. Each test reads the seven figures in FIGURES order and compares them as text.
 */
package com.brinelin.eduquiz.ms_office_html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.brinelin.eduquiz.ms_office_html.database.DataAdapter;
import com.brinelin.eduquiz.ms_office_html.model.CategoryModel;
import com.brinelin.eduquiz.ms_office_html.model.TmpQuizQuestions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DashBoardTest extends AppTestBase {
	private static final int[] FIGURES = { R.id.tvTotalNumberOfQuestionsAnswered, R.id.tvTotalCorrectAnswers,
			R.id.tvTotalWrongAnswers, R.id.tvCoverageValue, R.id.tvAccValue, R.id.tvTotalStarValue,
			R.id.tvPointsValue };

	private static String[] figures(DashBoard screen) {
		String[] texts = new String[FIGURES.length];
		for (int i = 0; i < FIGURES.length; i++)
			texts[i] = ((TextView) screen.findViewById(FIGURES[i])).getText().toString();
		return texts;
	}

	private DashBoard dashboard(CategoryModel category) {
		return open(DashBoard.class, new Intent().putExtra("isFromDashboard", true)
				.putExtra("category", category).putExtra("UserModel", user(1, 120)));
	}

	private DashBoard scorecard(int correct, int wrong) {
		TmpQuizQuestions quiz = new TmpQuizQuestions();
		quiz.setCorrectAnswers(correct);
		quiz.setIncorrectAnswers(wrong);
		return open(DashBoard.class, new Intent().putExtra("tempQuizQuestions", quiz)
				.putExtra("category", category(3, "HTML")).putExtra("UserModel", user(1, 120)));
	}

	@Test
	public void dashboardTotalsAttemptedTestsOfACategoryAndOverall() {
		// Builds the database first so that the UPDATEs below find the test table, then writes
		// results straight into the same eduquiz.db file.
		DataAdapter created = new DataAdapter(RuntimeEnvironment.getApplication());
		created.createDatabase();
		created.close();
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("eduquiz.db", 0, null);
		String result = "UPDATE test SET correct_questions = ?, incorrect_questions = ?, star_rating = ? WHERE test_id = ?";
		// The arguments are correct, incorrect, stars and test id: tests 1 and 2 count for
		// PowerPoint, and test 7 counts outside PowerPoint and Word.
		db.execSQL(result, new Object[] { 8, 1, 3, 1 });
		db.execSQL(result, new Object[] { 5, 3, 2, 2 });
		db.execSQL(result, new Object[] { 2, 4, 1, 7 });
		db.close();

		DashBoard powerPoint = dashboard(category(1, "PowerPoint"));
		assertEquals("Total Tests Attempted", ((TextView) powerPoint.findViewById(R.id.tvQuestionNum)).getText());
		// PowerPoint: 8 + 5 = 13 correct and 1 + 3 = 4 wrong out of 20, coverage 17/20 = 85%,
		// accuracy 13/17 = 76.5% shown as 76%, and 3 + 2 = 5 stars out of 2 tests × 3.
		assertArrayEquals(new String[] { "2/3", "13/20", "4/20", "85%", "76%", "5/6", "120" }, figures(powerPoint));
		// Overall: 23 of 30 answered is 76.7% shown as 76%, and 15/23 = 65.2% shows as 65%, so the
		// percentages drop the fraction.
		assertArrayEquals(new String[] { "3/12", "15/30", "8/30", "76%", "65%", "6/9", "120" },
				figures(dashboard(category(5, "Overall\n"))));
		// With no attempted test every ratio shows 0 rather than failing on a zero divisor.
		assertArrayEquals(new String[] { "0/3", "0/0", "0/0", "0%", "0%", "0/0", "120" },
				figures(dashboard(category(2, "Word"))));

		assertOpensCategories(1, 1, back(powerPoint));
	}

	@Test
	public void scorecardShowsTheQuizAndBackOpensItsTestList() {
		DashBoard screen = scorecard(6, 1);
		assertEquals("Scorecard", screen.getSupportActionBar().getTitle().toString());
		// 6 + 1 = 7 of 10 answered is 70%, 6/7 = 85.7% shows as 85%, and 6 correct answers earn 2
		// stars.
		assertArrayEquals(new String[] { "7/10", "6/10", "1/10", "70%", "85%", "2/3", "120" }, figures(screen));

		Intent testList = back(screen);
		assertOpens(TestList.class, testList);
		assertEquals(3, ((CategoryModel) testList.getSerializableExtra("category")).getCategoryId());
	}

	@Test
	public void scorecardStarBandsAndAQuizWithNoAnswers() {
		// Pairs of correct answers and expected stars at the edges of the bands: 3 gives 1 star, 4
		// and 7 give 2, and 8 gives 3.
		int[][] correctToStars = { { 3, 1 }, { 4, 2 }, { 7, 2 }, { 8, 3 } };
		for (int[] band : correctToStars)
			assertEquals(band[1] + "/3", figures(scorecard(band[0], 0))[5]);
		assertArrayEquals(new String[] { "0/10", "0/10", "0/10", "0%", "0%", "1/3", "120" }, figures(scorecard(0, 0)));
	}
}
