/*
 * Declares an empty public class with no fields or methods.
 */
package com.galbenex.budget;

public class SplitCategory {
}
