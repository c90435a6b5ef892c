package com.Solrodor.Photo.Reflection.Effect.model;

import android.widget.RelativeLayout;

/**
 * One cell of a page: its view id, its mirror mode and its place in the page's RelativeLayout.
 */
public class PhotoCell {
	private int id;
	private int mode;
	private RelativeLayout.LayoutParams layoutParams;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public RelativeLayout.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}
}
