/*
 * Holds one test's id, name, question counts and star rating as a Serializable value; all seven
 * fields can be set, but only the correct and incorrect counts and the star rating can be read
 * back.
 */
package com.brinelin.eduquiz.ms_office_html.model;

import java.io.Serializable;

/**
 * A test of a category with the results of its last attempt.
 */
public class TestModel implements Serializable {
	/**
	 * Fixed so that a serialized instance still matches the class when it is read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No check ties the counts together: each setter stores whatever value it is given.
	 */
	private int testId, totalQuestions, correctQuestions, incorrectQuestions,
			unattemptedQuestions, starRating;
	private String testName;

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public void setTotalQuestions(int totalQuestions) {
		this.totalQuestions = totalQuestions;
	}

	public int getCorrectQuestions() {
		return correctQuestions;
	}

	public void setCorrectQuestions(int correctQuestions) {
		this.correctQuestions = correctQuestions;
	}

	public int getIncorrectQuestions() {
		return incorrectQuestions;
	}

	public void setIncorrectQuestions(int incorrectQuestions) {
		this.incorrectQuestions = incorrectQuestions;
	}

	public void setUnattemptedQuestions(int unattemptedQuestions) {
		this.unattemptedQuestions = unattemptedQuestions;
	}

	public int getStarRating() {
		return starRating;
	}

	public void setStarRating(int starRating) {
		this.starRating = starRating;
	}
}
