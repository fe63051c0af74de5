package com.brinelin.eduquiz.ms_office_html.model;

import java.io.Serializable;

/**
 * The user that travels between the screens: terms flag, user id and points.
 */
public class UserModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String termsFlag;
	private int userId, points;

	public String getTermsFlag() {
		return termsFlag;
	}

	public void setTermsFlag(String termsFlag) {
		this.termsFlag = termsFlag;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
