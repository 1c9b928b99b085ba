package com.beldevo.network;

/**
 * The items a WheelView shows, taken from an array (shown through toString).
 */
public class ArrayWheelAdapter<T> {
	
	private T m_iItems[];
	
	public ArrayWheelAdapter(T items[]) {
		m_iItems = items;
	}
	
	public int getItemsCount() {
		return m_iItems.length;
	}
	
	/**
	 * Text of an item, null outside the array.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < m_iItems.length) {
			return m_iItems[index].toString();
		}
		return null;
	}
}
