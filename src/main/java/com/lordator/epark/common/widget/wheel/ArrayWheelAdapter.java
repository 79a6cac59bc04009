package com.lordator.epark.common.widget.wheel;

/**
 * The simplest adapter for wheel. Contains several items.<br>
 * Items can be of any type with defined toString() method
 * 
 * 
 */
public class ArrayWheelAdapter<T> implements WheelAdapter
{

	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;

	// items
	private T items[];
	// length
	private int maxTextLength;

	/**
	 * Constructor
	 * 
	 * @param items
	 *            the items
	 * @param maxTextLength
	 *            the max text length. Use this parameter when need to specify
	 *            length manually. In other case use -1
	 */
	public ArrayWheelAdapter(T items[], int maxTextLength)
	{
		// The array is held as given, so later changes to its elements show on the wheel.
		this.items = items;
		this.maxTextLength = maxTextLength;
	}

	/**
	 * Contructor
	 * 
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(T items[])
	{
		// The value -1 makes the wheel fall back to its default width.
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index)
	{
		// Out-of-range indexes give null rather than throwing, as WheelAdapter allows.
		if (index >= 0 && index < items.length)
		{
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount()
	{
		return items.length;
	}

	@Override
	public int getMaxTextLength()
	{
		return maxTextLength;
	}
}
