package com.velvevik.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel view
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Gets a view for item by its index
	 * @param index the item index
	 * @param cachedView the cached view
	 * @param parent the parent ViewGroup
	 * @return the wheel item View
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * Gets a view for an empty item
	 * @param cachedView the cached view
	 * @param parent the parent ViewGroup
	 * @return the empty item View
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this adapter
	 * @param observer the data observer
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}
	 * @param observer the data observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
