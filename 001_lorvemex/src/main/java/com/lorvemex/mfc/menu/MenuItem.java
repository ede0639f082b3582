/*
 * Keeps a menu item's process data expressions in a list that stays null until the first add. The
 * getters read from that list without changing it, and clone copies it element by element. Every
 * method allows for the null list, so an item that was never given data reads as having none and
 * is not an error.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.application.process.IApplicationProcessDataExpression;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.WrappedArrayListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * 
 * Base Menu Item class.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name="MenuItem",
		namespace="http://www.vendor.example/retail"
)
@XmlRootElement(
		name=MenuItem.ENTITY_NAME,
		namespace="http://www.vendor.example/retail"
)
public class MenuItem 
	extends
		MenuElement
	implements
		IMenuItem,ITimestampedEntity
{
	/** Serial version UID */
	private static final long serialVersionUID = 1L;
	/** Entity Name */
	public static final String ENTITY_NAME = "menuItem";
	/**
	 * QName for this type: QName representation for this type which is used in response data or attribute names.
	 */
	public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/retail", ENTITY_NAME, "retail");

	/** The data to Evaluate when this Menu Item is activated. */
	@XmlElement(name="data")
	@XmlJavaTypeAdapter(WrappedArrayListAdapter.class)
	private List<IApplicationProcessDataExpression> processData = null;

	/**
	 * Only the first expression is returned; null when the list was never created or is empty.
	 */
	public IApplicationProcessDataExpression getDataExpression()
	{
		if (null != processData && processData.size()>0)
		{
			return processData.get(0);
		} else
		{
			return null;
		}
	}
	
	/**
	 * Never returns null: an empty array when no list exists, otherwise a new array filled from
	 * the list.
	 */
	public IApplicationProcessDataExpression[] getDataExpressions()
	{
		if (null == processData)
		{
			return new IApplicationProcessDataExpression[0];
		} else
		{
			return this.processData.toArray(new IApplicationProcessDataExpression[]{});
		}
	}

	/**
	 * Creates the list on first use, so a fresh item holds null here until an expression is added.
	 */
	public void addDataExpression(IApplicationProcessDataExpression expression) throws PropertyValidationException
	{
		if (null == this.processData)
		{
			this.processData = new ArrayList<>();
		}

		this.processData.add(expression);
	}

	/**
	 * Does nothing when no list exists; otherwise an index outside the list makes List.remove
	 * throw IndexOutOfBoundsException.
	 */
	public void removeDataExpression(int index)
	{
		if (null != this.processData)
		{
			this.processData.remove(index);
		}
	}
	
	/**
	 * Replaces rather than appends: e.g. an item holding {c} given {a, b} ends with {a, b}. A null
	 * array just clears any existing list, leaving it empty, or null if it was never created.
	 */
	public void setDataExpressions(IApplicationProcessDataExpression[] expressions) throws PropertyValidationException
	{
		if (null != this.processData)
		{
			this.processData.clear();
		}
		
		if (null != expressions)
		{
			for (IApplicationProcessDataExpression expr : expressions)
			{
			    addDataExpression(expr);
			}
		}
	}
	
	/**
	 * (non-Javadoc)
	 * Clones the menu item together with its process data expressions.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		MenuItem clonedMenuItem = (MenuItem) super.clone();
		
		/*
		 * A "deep copy" of the list of process data expressions is made.
		 */
		if (null != this.processData)
		{
			// super.clone copies only the list reference, so without a fresh list the clone and
			// the original would share and change the same expressions.
			clonedMenuItem.processData = new ArrayList<>();
			
			for (IApplicationProcessDataExpression element : this.processData)
			{
				IApplicationProcessDataExpression clonedElement = (IApplicationProcessDataExpression)element.clone();
				
				// Element clones that come back null are dropped, so the clone can hold fewer
				// expressions than the original.
				if (null != clonedElement)
				{
					clonedMenuItem.processData.add(clonedElement);
				}
			}
		}
		
		return clonedMenuItem;
	}

	@Override
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}


	/**
	 * Returns an immutable empty list whatever the item's state.
	 */
	public List<?> getSubMenuList_2()
	{
		return Collections.emptyList();
	}

}
