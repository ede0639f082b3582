package com.lorvemex.mfc.sort;

import com.lorvemex.core.servers.IOrderByProperty;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builder pattern for sort property listing.
 */
public class DirectionalSortBuilder
{
	private String description;
	private String reverseDescription;
	private IOrderByProperty orderProperty;
	private IOrderByProperty reverseOrderProperty;
	/**
	 * LinkedHashSet keeps first-added order and drops a property added twice, e.g. when two
	 * tie-breaking sorts share a secondary property.
	 */
	private Set<IOrderByProperty> sortTieBreakers = new LinkedHashSet<IOrderByProperty>();
	private Set<IOrderByProperty> reverseTieBreakers = new LinkedHashSet<IOrderByProperty>();

	/**
	 * @param orderProperty
	 *            The ordering property
	 * @param description
	 *            The sort description
	 */
	public DirectionalSortBuilder(IOrderByProperty orderProperty, String description)
	{
		// Goes through withSortProperty so the constructor gets the same null check.
		withSortProperty(orderProperty, description);
	}

	/**
	 * @return A uni- or bi-directional sort complete with tie breakers
	 */
	public IDirectionalSort build()
	{
		ISearchSortProperty sortProperty = createSortProperty(description, orderProperty, sortTieBreakers);

		// With no reverse property the result is uni-directional, and the reverse tie breakers are
		// discarded.
		if (reverseOrderProperty == null)
		{
			return new UniDirectionalSort(sortProperty);
		}
		else
		{
			ISearchSortProperty reverseSortProperty = createSortProperty(reverseDescription, reverseOrderProperty,
					reverseTieBreakers);

			return new BiDirectionalSort(sortProperty, reverseSortProperty);
		}
	}

	private ISearchSortProperty createSortProperty(String description, IOrderByProperty orderProperty,
			Set<IOrderByProperty> tieBreakers)
	{
		SearchSortProperty sortProperty = new SearchSortProperty();

		sortProperty.setOrderByProperty(orderProperty);
		sortProperty.setSortDescription(description);

		for (IOrderByProperty tieBreakerProperty : tieBreakers)
		{
			sortProperty.addTieBreaker(tieBreakerProperty);
		}

		return sortProperty;
	}

	/**
	 * If a ReverseSortProperty has already been defined then calling this method will reset it if you specify a
	 * different field to sort by.
	 * 
	 * @param orderProperty
	 *            The ordering property
	 * @param description
	 *            The sort description
	 */
	public DirectionalSortBuilder withSortProperty(IOrderByProperty orderProperty, String description)
	{
		if (orderProperty == null)
		{
			throw new IllegalArgumentException("Must have a property to sort by");
		}

		// The reverse is kept only while the property names match; switching from "price" to
		// "name" drops the reverse set for "price".
		if ((reverseOrderProperty != null)
				&& !orderProperty.getPropertyName().equals(reverseOrderProperty.getPropertyName()))
		{
			reverseOrderProperty = null;
		}

		this.orderProperty = orderProperty;
		this.description = description;

		return this;
	}

	/**
	 * The property name of orderProperty must match the one given to withSortProperty.
	 * 
	 * @param orderProperty
	 *            The property to sort by
	 * @param description
	 *            The sort description
	 */
	public DirectionalSortBuilder withReverseSortProperty(IOrderByProperty orderProperty, String description)
	{
		if (orderProperty == null)
		{
			throw new IllegalArgumentException("Must have a property to sort by");
		}
		// orderProperty is always set by the constructor, so this cannot be null here.
		if (!this.orderProperty.getPropertyName().equals(orderProperty.getPropertyName()))
		{
			throw new IllegalArgumentException("Must have be a reverse of the same property");
		}

		this.reverseOrderProperty = orderProperty;
		this.reverseDescription = description;

		return this;
	}

	public DirectionalSortBuilder withTieBreakers(List<IDirectionalSort> tieBreakers)
	{
		// Replaces rather than appends, so calling this twice keeps only the second list.
		sortTieBreakers.clear();
		reverseTieBreakers.clear();

		for (IDirectionalSort directionalSort : tieBreakers)
		{
			ISearchSortProperty tieBreakerProperty = directionalSort.getSortProperty();

			addTieBreakers(sortTieBreakers, tieBreakerProperty);

			ISearchSortProperty reverseTieBreakerProperty = directionalSort.getReverseSortProperty();

			// A tie-breaking sort with no reverse contributes its forward property to the reverse
			// list as well.
			if (reverseTieBreakerProperty == null)
			{
				reverseTieBreakerProperty = tieBreakerProperty;
			}

			addTieBreakers(reverseTieBreakers, reverseTieBreakerProperty);
		}

		return this;
	}

	private void addTieBreakers(Set<IOrderByProperty> tieBreakers, ISearchSortProperty tieBreakerProperty)
	{
		// Adds each sort's own property first, then its tie breakers, flattening one level into a
		// single ordered set.
		tieBreakers.add(tieBreakerProperty.getOrderByProperty());

		for (IOrderByProperty secondaryTieBreaker : tieBreakerProperty.getTieBreakers())
		{
			tieBreakers.add(secondaryTieBreaker);
		}
	}
}
