package com.velvevik.bean;

/**
 * One rule: a title and its text.
 */
public class RuleBean {
	private String title;
	private String content;

	public RuleBean(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
