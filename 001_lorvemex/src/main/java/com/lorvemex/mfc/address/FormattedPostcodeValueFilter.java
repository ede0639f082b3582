/*
 * A text-match filter that passes incoming postcode values through
 * Address.makeFormattedSearchPostCode before handing them to the parent filter, while rawValues
 * keeps the untouched inputs. Single values and arrays follow the same rule: String elements are
 * formatted and any other object passes through unchanged.
 */
package com.lorvemex.mfc.address;

import com.lorvemex.core.listFilters.FilterTypes;
import com.lorvemex.core.listFilters.MatchTextValueFilter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormattedPostcodeValueFilter", namespace = "http://www.lorvemex.com/core" )
@XmlRootElement(name = "FormattedPostcodeValueFilter", namespace = "http://www.lorvemex.com/core" )
public class FormattedPostcodeValueFilter extends MatchTextValueFilter
{
    private static final long serialVersionUID = 1L;

    public static final String FILTER_NAME = "FormattedPostcodeValueFilter";
    
    private Object[] rawValues;

    public FormattedPostcodeValueFilter()
    {
        super();
    }

    public FormattedPostcodeValueFilter(String target)
    {
        super(target);
    }

    public FormattedPostcodeValueFilter( String target,
                                        Object value )
    {
        super( target, value );
    }

    @Override
    public String getType()
    {
        return FilterTypes.MATCH_TEXT_VALUE.name();
    }

    @Override
    public void setRawValue( Object value )
    {
        if (value instanceof String)
        {
            String formattedValue = Address.makeFormattedSearchPostCode((String)value); 
            // A non-String value skips setValue entirely, which leaves the previously set value in
            // place, but it still replaces rawValues below.
            setValue(formattedValue);
        }
        rawValues = new Object[]{value};
    }

    @Override
    public void setRawValues(Object[] rawValues)
    {
        this.rawValues = rawValues;
        // The originals are stored first and a formatted copy goes to the parent, so rawValues
        // keeps the caller's input. A null array reaches setValues as null.
        super.setValues(formatSearchPostcodes(rawValues));
    }

    private Object[] formatSearchPostcodes(Object[] values)
    {
        if (values != null)
        {
            // The copy keeps the same length and positions, so {"AB1", 7} becomes {formatted
            // "AB1", 7}, with the non-String element left as it was.
            Object[] formattedValues = new Object[values.length];
            for (int i=0; i<values.length; i++)
            {
                if (values[i] instanceof String)
                {
                    formattedValues[i] = Address.makeFormattedSearchPostCode((String)values[i]);
                }
                else
                {
                    formattedValues[i] = values[i];
                }
            }
            return formattedValues;
        }
        return null;
    }

}
