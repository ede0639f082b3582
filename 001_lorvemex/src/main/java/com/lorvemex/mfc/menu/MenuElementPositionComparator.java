package com.lorvemex.mfc.menu;

import java.util.Comparator;

/**
 * Allows MenuElements to be ordered by their position
 *
 */
public class MenuElementPositionComparator implements Comparator<IMenuElement>
{

	/**
	 * Compares the position 
	 * @param first the first element
	 * @param second the second element
	 * @return negative, zero or positive as the first position is lower than, equal to or higher than the second
	 */
	@Override
	public int compare(IMenuElement first, IMenuElement second) 
	{
		// Integer.compareTo is used instead of subtraction, so extreme positions cannot overflow
		// and change the sign.
		return (Integer.valueOf(first.getPosition()).compareTo(Integer.valueOf(second.getPosition())));
	}
}
