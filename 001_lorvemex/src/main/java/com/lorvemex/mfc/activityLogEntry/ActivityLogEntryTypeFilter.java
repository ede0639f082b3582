package com.lorvemex.mfc.activityLogEntry;

import com.lorvemex.core.database.list.DataList;
import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.database.list.SimpleListElement;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.listFilters.SelectionListFilter;
import com.lorvemex.core.localisation.MessageResources;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FILTER_ID also serves as the XML type and root element name, so renaming it changes the
 * serialised form.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType ( name = ActivityLogEntryTypeFilter.FILTER_ID, namespace = "http://www.lorvemex.com/retail" )
@XmlRootElement ( name = ActivityLogEntryTypeFilter.FILTER_ID, namespace = "http://www.lorvemex.com/retail" )

/**
 * List filter for Activity Log Entry Types
 */
public class ActivityLogEntryTypeFilter extends SelectionListFilter
{
    public static final String FILTER_ID = "ActivityLogEntryTypeFilter";
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public ActivityLogEntryTypeFilter()
	{
		super();
		// Blank is not allowed, so one entry type must always be selected.
		setAllowBlank(false);
	}

	/**
	 * Method to get the list of activity log entry types available.
	 * @param previousFilters list of the filters previous to this one.
	 * @param locale the locale
	 * @return The list of activity log entry types
	 * @throws ListFilterException
	 */
	public List<?> getList( List<IListFilter> previousFilters, Locale locale )
		throws ListFilterException
	{

		IDataList<SimpleListElement> typesList;
		// The column entryTypeOrdinal matches the column that listAll returns, so selected values
		// can be compared with list rows.
		typesList = new DataList<SimpleListElement>( new String[] { "entryTypeOrdinal", "description" } );
		
 		// Only these four types are offered, and they appear in this order. A type not added here
 		// cannot be chosen.
 		addItemToList( "ENTRY_TYPE_CREATE", ActivityLogEntryType.CREATE, locale, typesList );
 		addItemToList( "ENTRY_TYPE_UPDATE", ActivityLogEntryType.UPDATE, locale, typesList );
 		addItemToList( "ENTRY_TYPE_DELETE", ActivityLogEntryType.DELETE, locale, typesList );
 		addItemToList( "ENTRY_TYPE_OTHER", ActivityLogEntryType.OTHER, locale, typesList );
 		
 		return typesList;

	}

	/**
	 * Helper method to add an entry type to the selection list.
	 * @param messageId - the id of the localised description message
	 * @param entryType - the entry type
	 * @param locale - the locale
	 * @param typesList - the list to add the entry type to.
	 */
	private void addItemToList( String messageId,
			                    ActivityLogEntryType entryType, 
			                    Locale locale,
			                    IDataList<SimpleListElement> typesList )
	{
		// The key is the ordinal as text, so an ordinal of 2 gives the key "2".
		String entryTypeStr = Integer.toString ( entryType.ordinal() );
		// Each message ID must exist in the ActivityLogMessages resource bundle for the given
		// locale.
		String description = MessageResources.getLocalizedMessage( "com.lorvemex.administration.resources.ActivityLogMessages", locale, messageId );
		// The row holds the ordinal as an Integer for the entryTypeOrdinal column, alongside the
		// localised description.
		typesList.add( new SimpleListElement( typesList, new Object[] { entryType.ordinal(), description }, entryTypeStr, description ) );
	}

}
