package com.brinelin.eduquiz.ms_office_html.model;

import java.io.Serializable;

/**
 * A quiz category: PowerPoint, Word, HTML, Access, or the Overall tile of the dashboard grid.
 */
public class CategoryModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int categoryId;
	private String categoryName;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
