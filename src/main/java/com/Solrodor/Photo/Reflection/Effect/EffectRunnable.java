/*
 * When run, selects the first item, index 0, of the editor's bgListView.
 */
package com.Solrodor.Photo.Reflection.Effect;

class EffectRunnable implements Runnable {
	final EditorActivity editorActivity;

	EffectRunnable(EditorActivity editorActivity) {
		this.editorActivity = editorActivity;
	}

	@Override
	public void run() {
		editorActivity.bgListView.selectItem(0);
	}
}
