package com.obbetia.mesh.wheelviews;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {
	int getItemsCount();

	/**
	 * Text of the item at index, 0 to getItemsCount() - 1.
	 */
	String getItem(int index);
}
