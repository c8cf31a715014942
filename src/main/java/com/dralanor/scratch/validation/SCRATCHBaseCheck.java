/*
 * Holds the code and message keys shared by concrete checks, set through setters, with an empty
 * initialize that only checks needing setup override. Each getter returns null until its setter is
 * called.
 */
package com.dralanor.scratch.validation;

public abstract class SCRATCHBaseCheck implements SCRATCHCheck {
	private String code;
	private String detailsKey;
	private String titleKey;

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDetailsKey() {
		return detailsKey;
	}

	@Override
	public String getTitleKey() {
		return titleKey;
	}

	@Override
	public void initialize() {
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDetailsKey(String detailsKey) {
		this.detailsKey = detailsKey;
	}

	public void setTitleKey(String titleKey) {
		this.titleKey = titleKey;
	}
}
