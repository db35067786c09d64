/*
 * Eight constants classifying keypad buttons; the enum holds no data or behavior.
 */
package com.galbenex.budget;

public enum KeypadButtonCategory {

    MEMORYBUFFER,
    NUMBER,
    OPERATOR,
    DUMMY,
    CLEAR,
    RESULT,
    OTHER,
    DONE

}
