package com.fendelor.noozy;

/**
 * Maps each RepeatMode ordinal to a fixed case number 1..3. Catching NoSuchFieldError leaves any
 * missing constant at 0.
 */
class RepeatModeSwitchMap2 {

    static final int[] $SwitchMap$com$fendelor$noozy$RepeatMode;

    static {
        $SwitchMap$com$fendelor$noozy$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$fendelor$noozy$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$fendelor$noozy$RepeatMode[RepeatMode.ALL.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$fendelor$noozy$RepeatMode[RepeatMode.ONE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
