/*
 * Lazily built single instance listing the sort choices in fixed order, TOP_RATED at index 0 and
 * RECENTLY_ADDED at index 1, so count is 2 and any other index makes getOption throw.
 */
package com.fendelor.noozy;

import java.util.LinkedList;
import java.util.List;

public class SortOrders {
	
	private List options;
	
	private static SortOrders instance;
	private SortOrders()
	{
		options = new LinkedList();
		
		options.add(SortType.TOP_RATED);
		options.add(SortType.RECENTLY_ADDED);
	}
	
	public int count()
	{
		return options.size();
	}
	
	public SortType getOption(int index)
	{
		 return (SortType) options.get(index);
	}
	
	public static SortOrders getInstance()
	{
		if(instance == null)
			instance = new SortOrders();
		return instance;
	}

}
