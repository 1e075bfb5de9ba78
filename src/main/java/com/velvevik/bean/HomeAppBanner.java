package com.velvevik.bean;

/**
 * A banner or notice picture: its image address, the page a tap opens (may be empty) and its
 * title.
 */
public class HomeAppBanner {
	private String imagePath;
	private String url;
	private String imageName;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
