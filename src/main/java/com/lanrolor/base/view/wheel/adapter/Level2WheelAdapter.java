/*
 * Supplies level-2 wheel text from a ListBean list. It returns each entry's name for an in-range
 * index and null otherwise, and counts zero items when the list is null. WheelSortMain creates a
 * new one with level 1 each time the level-2 sublist changes.
 */
package com.lanrolor.base.view.wheel.adapter;

import com.lanrolor.base.bean.ListBean;
import com.lanrolor.ui.datatime.WheelAdapter;

import java.util.List;

/**
 * @desc：The simple Array wheel adapter
 */
public class Level2WheelAdapter implements WheelAdapter {
	
	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;
	
	// items
	private List<ListBean> list;
	private int level;
	
	// wheel min value
	private int minValue;
	// wheel max value
	private int maxValue;
	/**
	 * Constructor
	 */
	public Level2WheelAdapter() {
		this(null,0);
	}
	
	/**
	 * Constructor
	 * @param items the items
	 */
	public Level2WheelAdapter(List<ListBean> items,int level) {
		this.list = items;
		this.level = level;
	}

	@Override
    public String getItem(int index) {
		String itemStr="";
        // Out-of-range indexes, including any index on a null list, return null; levels other than
        // 0 or 1 give the empty string.
        if (index >= 0 && index < getItemsCount()) {
        	if(level == 0){
        		itemStr = list.get(index).getName();
        	}else if(level == 1){
        		itemStr = list.get(index).getName();
        	}
            return itemStr;
        }
        return null;
    }

	@Override
	public int getItemsCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getMaximumLength() {
		// Both bounds stay 0 here, so "0" is measured and 1 is returned.
		int maxValueLength = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		if (minValue < 0) {
			return maxValueLength + 1;
		} else {
			return maxValueLength;
		}
	}
}
