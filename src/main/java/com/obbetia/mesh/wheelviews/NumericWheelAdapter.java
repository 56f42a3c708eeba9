package com.obbetia.mesh.wheelviews;

import java.text.DecimalFormat;

/**
 * The numbers min to max, formatted with a DecimalFormat pattern ("00" gives "07").
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int min;
	private int max;
	private DecimalFormat format;

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = new DecimalFormat(format);
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return format.format(min + index);
	}
}
