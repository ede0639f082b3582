/*
 * Converts the default values of a working column set's columns into the Java types their property
 * mappings call for, then hands the set on as output. String defaults of integer, long, float,
 * double and boolean columns are parsed. Date defaults are trimmed to the date or moved to the
 * day's start or end. Columns with an empty default or no property mapping are skipped. Unlike the
 * date-only variant, it fetches the set through UIActionFunctions.getRequiredDataItem and also
 * parses numbers and booleans.
 */
package com.lorvemex.mfc.userPreference.actions;

import com.lorvemex.commonUI.CommonUIDataTypes;
import com.lorvemex.commonUI.entities.working.workingColumn.IWorkingColumn;
import com.lorvemex.commonUI.entities.working.workingColumnSet.IWorkingColumnSet;
import com.lorvemex.commonUI.entities.working.workingColumnSet.WorkingColumnSet;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * This action will convert the User Preference input items into their correct formats. Null values are not processed.
 */
@Inputs(
{
    @Input(name = "lorvemex.commonUI.WorkingColumnSet",
    type = IWorkingColumnSet.class, required = true)
})
@Outputs(
{
    @Output(name = "lorvemex.commonUI.WorkingColumnSet", type = IWorkingColumnSet.class)
})
@Outcomes("Success")
public class ConvertUserPreferences implements IUIAction
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(ConvertUserPreferences.class.getName());
    
    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
            IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
    {  
        // The set is fetched by WorkingColumnSet.ENTITY_DATA_TYPE through the shared helper, not
        // by the string name that the Inputs annotation declares.
        IWorkingColumnSet workingColumnSet = (IWorkingColumnSet)UIActionFunctions.getRequiredDataItem(
                inputData, WorkingColumnSet.ENTITY_DATA_TYPE);
        
        List<IWorkingColumn> workingColumns = workingColumnSet.getWorkingColumns();
        for(IWorkingColumn column : workingColumns)
        {
            // Both checks must come before the switch, which calls
            // getPropertyMapping().getDataType() and so needs a mapping.
            if(StringUtils.isEmpty(column.getEffectiveDefaultValue())
                    || column.getPropertyMapping() == null)
            {
                continue;
            }
            
            // value starts as the raw default, so a type that needs no conversion is written back
            // unchanged.
            Object value = column.getEffectiveDefaultValue();
            Calendar cal = new GregorianCalendar();

            // Columns without a property mapping were skipped above and need no conversion.
            switch(column.getPropertyMapping().getDataType())
            {
                case INTEGER:
                    // Parsing applies only to String values; a default that is already an Integer
                    // is kept. The string "42" becomes Integer 42, while "4.2" or "abc" makes
                    // Integer.parseInt throw NumberFormatException, which is not caught here and
                    // ends the action.
                    if(value instanceof String)
                    {
                        value = Integer.parseInt((String)value);
                    }
                    break;
                case LONG:
                    if(value instanceof String)
                    {
                        // Long.parseLong behaves the same way: "9000000000" becomes a Long, and
                        // non-numeric text throws NumberFormatException.
                        value = Long.parseLong((String)value);
                    }
                    break;
                case FLOAT:
                    if(value instanceof String)
                    {
                        // Float.parseFloat accepts forms such as "2.5" or "1e3"; text that is not
                        // a number throws NumberFormatException.
                        value = Float.parseFloat((String)value);
                    }
                    break;
                case DOUBLE:
                    if(value instanceof String)
                    {
                        value = Double.parseDouble((String)value);
                    }
                    break;
                case BOOLEAN:
                    if(value instanceof String)
                    {
                        // Boolean.parseBoolean never throws. "true" in any letter case gives true,
                        // and every other string, such as "yes", gives false.
                        value = Boolean.parseBoolean((String)value);
                    }
                    break;
                case TIME_ONLY:
                    cal.setTime((Date)column.getEffectiveDefaultValue());
                    cal.set(Calendar.DAY_OF_MONTH, 0);
                    cal.set(Calendar.MONTH, 0);
                    cal.set(Calendar.YEAR, 0);
                    value = cal.getTime();
                    break;
                case DATE_ONLY:
                    // Hour, minute, second and millisecond are zeroed. For
                    // example, 09:15:30 becomes midnight of the same day.
                    cal.setTime((Date)column.getEffectiveDefaultValue());
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    value = cal.getTime();
                    break;
                case END_DATE:
                    // END_DATE and START_DATE use DateUtils for the day bounds instead of the
                    // calendar.
                    value = DateUtils.getDayEnd(
                            (Date)column.getEffectiveDefaultValue());
                    break;
                case START_DATE:
                    value = DateUtils.getDayStart(
                            (Date)column.getEffectiveDefaultValue());
                    break;
                // Types not listed keep the value as read.
                default:
                    // no conversion is needed. 
                    break;
            }

            try 
            {
                // A rejected value is logged and the loop goes on, so one bad column does not stop
                // the remaining columns from being converted.
                column.setDefaultValue(value);
            }
            catch (PropertyValidationException e)
            {
                logger.log(1000, e.getMessage(), e);
            }
        }
        
        // The set read from input is published under the CommonUIDataTypes constant, which is the
        // name the Outputs annotation declares.
        outputData.setData(CommonUIDataTypes.WORKING_COLUMN_SET_DATA, workingColumnSet);
        
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

}
