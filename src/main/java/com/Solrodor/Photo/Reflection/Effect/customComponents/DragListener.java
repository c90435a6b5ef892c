package com.Solrodor.Photo.Reflection.Effect.customComponents;

/**
 * Told by a PhotoCellView where its photo is dragged, so that the other cells can follow.
 */
public interface DragListener {
	void onDragStarted(int viewId, float x, float y);

	void onDragMoved(int viewId, float x, float y);
}
