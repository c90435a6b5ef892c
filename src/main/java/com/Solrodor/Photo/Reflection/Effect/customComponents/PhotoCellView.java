package com.Solrodor.Photo.Reflection.Effect.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One cell of the editor's page. It shows the photo scaled to cover the cell, mirrored by its
 * mode: 0 as it is, 1 left to right, 2 top to bottom, 3 and 4 both ways. The pan offset is kept in
 * the photo's own, unmirrored coordinates, so cells that get the same drag points show the same
 * part of the photo, each through its own mirror.
 */
public class PhotoCellView extends View {
	private final DragListener listener;
	private final boolean mirrorX, mirrorY;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private Bitmap bitmap;
	private int cellWidth, cellHeight;
	private float scale, offsetX, offsetY, maxOffsetX, maxOffsetY;
	private float lastX, lastY;

	public PhotoCellView(Context context, DragListener listener, int mode) {
		super(context);
		this.listener = listener;
		mirrorX = mode == 1 || mode == 3 || mode == 4;
		mirrorY = mode == 2 || mode == 3 || mode == 4;
	}

	/**
	 * Shows bitmap scaled to cover width x height. The first image is centred; a later one (a new
	 * filter of the same photo) keeps the pan.
	 */
	public void setImage(Bitmap bitmap, int width, int height, boolean first) {
		this.bitmap = bitmap;
		cellWidth = width;
		cellHeight = height;
		scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		maxOffsetX = bitmap.getWidth() * scale - width;
		maxOffsetY = bitmap.getHeight() * scale - height;
		if (first) {
			offsetX = maxOffsetX / 2;
			offsetY = maxOffsetY / 2;
		} else {
			moveBy(0, 0);
		}
		invalidate();
	}

	public void syncDragStart(float x, float y) {
		lastX = x;
		lastY = y;
	}

	public void syncDragMove(float x, float y) {
		moveBy(x - lastX, y - lastY);
		lastX = x;
		lastY = y;
		invalidate();
	}

	/** Moves the photo by dx, dy (unmirrored); panning stops at the photo's edges. */
	private void moveBy(float dx, float dy) {
		offsetX = Math.max(0, Math.min(maxOffsetX, offsetX - dx));
		offsetY = Math.max(0, Math.min(maxOffsetY, offsetY - dy));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The finger's point turned back through this cell's mirror.
		float x = mirrorX ? cellWidth - event.getX() : event.getX();
		float y = mirrorY ? cellHeight - event.getY() : event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			syncDragStart(x, y);
			listener.onDragStarted(getId(), x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			syncDragMove(x, y);
			listener.onDragMoved(getId(), x, y);
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.save();
		canvas.scale(mirrorX ? -1 : 1, mirrorY ? -1 : 1, cellWidth / 2f, cellHeight / 2f);
		canvas.translate(-offsetX, -offsetY);
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.restore();
	}
}
