/*
 * Holds the server's offer of the newest app version as plain fields set one by one; the class
 * itself neither compares versions nor acts on the forced flag.
 */
package com.velvevik.bean;

/**
 * The newest app version the server offers. versionState 1 means the update is forced.
 */
public class VersionBean {
	/**
	 * An int like the installed code that Util.getVersionCode returns, so the two can be compared
	 * as numbers.
	 */
	private int versionCode;
	/**
	 * Only the value 1 has a stated meaning; others are kept without checks.
	 */
	private int versionState;
	private String versionName;
	private String versionURL;
	private String versionContext;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionState() {
		return versionState;
	}

	public void setVersionState(int versionState) {
		this.versionState = versionState;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionURL() {
		return versionURL;
	}

	public void setVersionURL(String versionURL) {
		this.versionURL = versionURL;
	}

	public String getVersionContext() {
		return versionContext;
	}

	public void setVersionContext(String versionContext) {
		this.versionContext = versionContext;
	}
}
