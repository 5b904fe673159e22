/*
 * Holds one named int constant, inlined wherever it is referenced.
 */
package com.fendelor.noozy;

public final class IntegerResourceIds {
	public static final int ui_max_action_buttons = 2131361792;
}
