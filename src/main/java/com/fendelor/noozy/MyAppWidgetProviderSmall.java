package com.fendelor.noozy;

/**
 * A small app widget provider.
 *
 */
public class MyAppWidgetProviderSmall extends MyAppWidgetProvider {
}
