/*
 * Lists the two theme values, LIGHT and DARK.
 */
package com.fendelor.noozy;

public enum Theme {

    LIGHT,
    DARK
}
