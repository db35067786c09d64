/*
 * Mutable holder of a count, label, colour int and percent, with no behaviour.
 */
package com.galbenex.budget;

public class PieDetailsItem {

	public int count;
	public String label;
	public int color;
	public float percent;
}
