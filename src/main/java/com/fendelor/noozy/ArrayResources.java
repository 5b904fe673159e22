/*
 * Holds the integer resource identifiers of three array resources, referenced by field name.
 */
package com.fendelor.noozy;

public final class ArrayResources {

    public static final int ratings_array = 0x7f0d0000;
    public static final int fx_reset_array = 0x7f0d0001;
    public static final int theme_array = 0x7f0d0002;
}
