/*
 * Holds the integer resource identifier of a transition animation, referenced by field name.
 */
package com.fendelor.noozy;

public final class AnimResources {

    public static final int transition_fadein_out = 0x7f040000;
}
