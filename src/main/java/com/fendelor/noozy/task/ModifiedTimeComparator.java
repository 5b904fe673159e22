package com.fendelor.noozy.task;

import com.fendelor.noozy.TrackRecord;

import java.util.Comparator;

//reverse sorting here
final class ModifiedTimeComparator implements Comparator {

	/**
	 * Sorts by durationMs in descending order; for example 200 comes before 100, and equal values
	 * count as equal.
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDate((TrackRecord)lhs, (TrackRecord)rhs);
	}
	
	public int compareByDate(TrackRecord one, TrackRecord two) {
		if(one.durationMs > two.durationMs)
			return -1;
		return one.durationMs == two.durationMs ? 0 : 1;
	}
}
