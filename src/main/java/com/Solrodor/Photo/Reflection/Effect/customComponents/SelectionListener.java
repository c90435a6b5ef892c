package com.Solrodor.Photo.Reflection.Effect.customComponents;

/**
 * Told by PhotoSortrView which sticker is selected (-1 for none) and whether one can be removed
 * (-1 while a sticker is selected, 0 otherwise).
 */
public interface SelectionListener {
	void onSelectionChanged(int index);

	void onRemoveStateChanged(int state);
}
