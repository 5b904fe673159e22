package com.fendelor.noozy.task;

import com.fendelor.noozy.TrackRecord;

import java.util.Comparator;

//reverse sorting here
final class ModifiedTimeComparator implements Comparator {

	/**
	 * Sorts by lastModified in descending order; for example 200 comes before 100, and equal values
	 * count as equal.
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDate((TrackRecord)lhs, (TrackRecord)rhs);
	}
	
	public int compareByDate(TrackRecord one, TrackRecord two) {
		if(one.lastModified > two.lastModified)
			return -1;
		return one.lastModified == two.lastModified ? 0 : 1;
	}
}
