/*
 * Lists the calculator keys in the order the keypad grid shows them. Each key carries the label
 * drawn on its button and a category that KeypadAdapter uses to pick the button's text colour.
 */
package com.galbenex.budget;

/**
 * Keys of the calculator keypad, in grid order (five to a row), each with its label and the kind
 * of key it is.
 */
public enum KeypadButton {

	/**
	 * Declaration order is the grid order, because KeypadAdapter indexes values() by position.
	 * Reordering, adding or removing a constant moves keys on screen and changes getCount.
	 */
	MC("MC", KeypadButtonCategory.MEMORYBUFFER),
	MR("MR", KeypadButtonCategory.MEMORYBUFFER),
	MS("MS", KeypadButtonCategory.MEMORYBUFFER),
	M_ADD("M+", KeypadButtonCategory.MEMORYBUFFER),
	M_REMOVE("M-", KeypadButtonCategory.MEMORYBUFFER),
	BACKSPACE("\u2190", KeypadButtonCategory.CLEAR),
	C("C", KeypadButtonCategory.CLEAR),
	SIGN("\u00b1", KeypadButtonCategory.OTHER),
	DIV("\u00f7", KeypadButtonCategory.OPERATOR),
	MULTIPLY("\u00d7", KeypadButtonCategory.OPERATOR),
	SEVEN("7", KeypadButtonCategory.NUMBER),
	EIGHT("8", KeypadButtonCategory.NUMBER),
	NINE("9", KeypadButtonCategory.NUMBER),
	MINUS("\u2212", KeypadButtonCategory.OPERATOR),
	PLUS("+", KeypadButtonCategory.OPERATOR),
	FOUR("4", KeypadButtonCategory.NUMBER),
	FIVE("5", KeypadButtonCategory.NUMBER),
	SIX("6", KeypadButtonCategory.NUMBER),
	ZERO("0", KeypadButtonCategory.NUMBER),
	DECIMAL_SEP(".", KeypadButtonCategory.OTHER),
	ONE("1", KeypadButtonCategory.NUMBER),
	TWO("2", KeypadButtonCategory.NUMBER),
	THREE("3", KeypadButtonCategory.NUMBER),
	CALCULATE("=", KeypadButtonCategory.RESULT),
	OK("OK", KeypadButtonCategory.DONE);

	private CharSequence mText;
	private KeypadButtonCategory mCategory;

	/**
	 * Both values are fixed per constant, and the accessors below hand them to the adapter
	 * unchanged.
	 */
	KeypadButton(CharSequence text, KeypadButtonCategory category) {
		mText = text;
		mCategory = category;
	}

	public CharSequence getText() {
		return mText;
	}

	public KeypadButtonCategory getCategory() {
		return mCategory;
	}
}
