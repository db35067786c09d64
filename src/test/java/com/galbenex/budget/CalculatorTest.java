/*
 * Drives the calculator screen opened from the menu by pressing its grid keys by label and reading
 * the input, pending-operation and memory views. Each test traces a key sequence to the text it
 * leaves shown, and one checks that OK finishes the screen with result code 6 and the amount as
 * the Selectedamount extra.
 */
package com.galbenex.budget;

import static com.galbenex.budget.ExpensesTest.keys;
import static com.galbenex.budget.ExpensesTest.open;
import static com.galbenex.budget.ExpensesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calculator of the menu: keys, operators, memory, clearing and OK. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/**
	 * Presses the keys in order and returns what the input view then shows, so each call continues
	 * from the state the earlier calls left.
	 */
	static String shown(Activity calc, String... labels) {
		keys(calc, labels);
		return text(calc.findViewById(R.id.inputview));
	}

	@Test
	public void keysComputeKeepAMemoryAndReturnTheAmount() {
		Activity calc = open(Screens.launch(), R.id.menu_calculator);
		assertEquals("12", shown(calc, "1", "2"));
		assertEquals("1", shown(calc, "\u2190"));
		assertEquals("0", shown(calc, "C"));
		// An operator first completes the pending one: 2 + 3 shows 5 as soon as the next operator
		// is keyed, and the stack view keeps the whole chain until = clears it.
		assertEquals("5", shown(calc, "2", "+", "3", "\u00d7"));
		assertEquals("2+3\u00d7", text(calc.findViewById(R.id.txtStack)));
		assertEquals("20", shown(calc, "4", "="));
		assertEquals("", text(calc.findViewById(R.id.txtStack)));

		keys(calc, "MS");
		assertEquals("M = 20", text(calc.findViewById(R.id.txtMemory)));
		// M- takes the shown 7 from the stored 20, leaving 13 in memory while the display keeps 7.
		assertEquals("7", shown(calc, "7", "M-"));
		assertEquals("M = 13", text(calc.findViewById(R.id.txtMemory)));
		assertEquals("13", shown(calc, "C", "MR"));
		assertEquals("3.25", shown(calc, "\u00f7", "4", "="));
		assertEquals("-3.25", shown(calc, "\u00b1"));
		// The pending sum -3.25 + 0.5 gives -2.75.
		assertEquals("-2.75", shown(calc, "+", "0", ".", "5", "="));
		// The second key completes -2.75 - 3 = -5.75 before a new operation starts.
		assertEquals("-5.75", shown(calc, "\u2212", "3", "\u2212"));
		keys(calc, "MC");
		assertEquals("", text(calc.findViewById(R.id.txtMemory)));

		keys(calc, "OK");
		assertEquals(6, shadowOf(calc).getResultCode());
		assertEquals("-5.75", shadowOf(calc).getResultIntent().getStringExtra("Selectedamount"));
	}

	@Test
	public void okKeepsTheCentsOfLargeAmounts() {
		Activity calc = open(Screens.launch(), R.id.menu_calculator);
		keys(calc, "2", "0", "0", "0", "0", "0", ".", "0", "1", "OK");
		assertEquals("200000.01", shadowOf(calc).getResultIntent().getStringExtra("Selectedamount"));
	}

	@Test
	public void backspaceOnASignedDigitLeavesZero() {
		Activity calc = open(Screens.launch(), R.id.menu_calculator);
		// Removing the only digit of -5 leaves 0 rather than a lone sign.
		assertEquals("0", shown(calc, "5", "\u00b1", "\u2190"));
	}

	@Test
	public void memoryRecalledAfterAnOperatorIsTheNextOperand() {
		Activity calc = open(Screens.launch(), R.id.menu_calculator);
		keys(calc, "5", "MS", "C");
		// MR after + supplies the second operand: 2 with the recalled 5 is completed by the next +
		// and shows 7.
		assertEquals("7", shown(calc, "2", "+", "MR", "+"));
	}
}
