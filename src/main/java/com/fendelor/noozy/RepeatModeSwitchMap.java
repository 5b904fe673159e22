/*
 * Maps each RepeatMode ordinal to a case number, OFF to 1, ALL to 2 and ONE to 3, leaving any
 * other constant at 0.
 */
package com.fendelor.noozy;

class RepeatModeSwitchMap {

    static final int[] caseByOrdinal;

    static {
        caseByOrdinal = new int[RepeatMode.values().length];
        try {
            caseByOrdinal[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            caseByOrdinal[RepeatMode.ALL.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            caseByOrdinal[RepeatMode.ONE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
