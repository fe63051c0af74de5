/*
 * Holds a topic's id and name for the topic list; the name is read back for display, while the id
 * has only a setter.
 */
package com.brinelin.eduquiz.ms_office_html.model;

import java.io.Serializable;

/**
 * A topic of a category.
 */
public class TopicModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int topicId;
	private String topicName;

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
