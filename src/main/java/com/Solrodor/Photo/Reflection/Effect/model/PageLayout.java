package com.Solrodor.Photo.Reflection.Effect.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid page of the editor: the cells that buildLayoutGrid lays out together.
 */
public class PageLayout {
	private int id;
	private final List<PhotoCell> cells = new ArrayList<PhotoCell>();

	public void setId(int id) {
		this.id = id;
	}

	public void addCell(PhotoCell cell) {
		cells.add(cell);
	}

	public List<PhotoCell> getCells() {
		return cells;
	}
}
