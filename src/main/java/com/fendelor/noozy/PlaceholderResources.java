/*
 * Declares an empty final class with no members.
 */
package com.fendelor.noozy;

public final class PlaceholderResources {
}
