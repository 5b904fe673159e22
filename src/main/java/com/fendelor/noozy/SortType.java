/*
 * The two sort choices that SortOrders offers, in the same order.
 */
package com.fendelor.noozy;

public enum SortType {
	TOP_RATED, RECENTLY_ADDED
}
