/*
 * Carries the correct and incorrect answer counts of one finished quiz as a Serializable, which
 * DashBoardTest passes to DashBoard in the "tempQuizQuestions" extra.
 */
package com.brinelin.eduquiz.ms_office_html.model;

import java.io.Serializable;

/**
 * The result of the quiz just finished, shown on the scorecard.
 */
public class TmpQuizQuestions implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both default to 0, which the scorecard shows as 0/10 answered.
	 */
	private int correctAnswers, incorrectAnswers;

	public int getCorrectAnswers() {
		return correctAnswers;
	}

	public void setCorrectAnswers(int correctAnswers) {
		this.correctAnswers = correctAnswers;
	}

	public int getIncorrectAnswers() {
		return incorrectAnswers;
	}

	public void setIncorrectAnswers(int incorrectAnswers) {
		this.incorrectAnswers = incorrectAnswers;
	}
}
