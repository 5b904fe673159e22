package com.fendelor.noozy.media;

/**
 * This class is necessary when querying for art.
 * 
 * Sometimes:
 * - The query fails, and there will be no path information.
 * - There is no path information, but we know the entry exists.
 */
class ArtLookupResult {
	/**
	 * Null both when the query gave no row and when the row's _data was null; found tells the two
	 * apart.
	 */
	String path;
	boolean found;
}
