package com.dev.freshsapm.machine.etc;

/**
 * A cover of the start screen: its image and its title.
 */
public class CoverItem {
	private int imageResId;
	private String title;

	public CoverItem(int imageResId, String title) {
		this.imageResId = imageResId;
		this.title = title;
	}

	public int getImageResId() {
		return imageResId;
	}

	public String getTitle() {
		return title;
	}
}
