/*
 * Sorts Insert objects by getactBal in descending order, largest first; ties compare as equal.
 */
package com.galbenex.budget;

import java.util.Comparator;

class SortByAmount implements Comparator {
	public int compare(Object d1, Object d2) {
		int num1 = ((Insert) d1).getactBal();
		int num2 = ((Insert) d2).getactBal();
		return(num1<num2) ? +1 : (num1>num2) ? -1 : 0;
	}

}
