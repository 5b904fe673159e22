package com.fendelor.noozy;

/**
 * Attribute sets read with obtainStyledAttributes. An entry's index in its array is the index
 * passed to the TypedArray getters, so MyTextView's customFont is read at 0.
 */
public final class Styleables {
    public static final int[] MyTextView = { AttrIds.customFont };
}
