/*
 * Normalises date-typed default values on the columns of a working column set and passes the set
 * on as output. For each column with a non-empty effective default and a property mapping, the
 * mapping's data type chooses a conversion. Date-only values lose their time of day, start and end
 * dates are moved to the day's bounds by DateUtils, and numeric and boolean values are left as
 * they are. The result is written back as the column's default value, and the set is placed in
 * outputData under the working column set data type.
 */
package com.lorvemex.mfc.userPreference.actions;

import com.lorvemex.commonUI.CommonUIDataTypes;
import com.lorvemex.commonUI.entities.working.workingColumn.IWorkingColumn;
import com.lorvemex.commonUI.entities.working.workingColumnSet.IWorkingColumnSet;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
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
 * This action will format User Preference input dates. Null values are not processed.
 *
 */
@Inputs({ 
    @Input(name = "lorvemex.commonUI.WorkingColumnSet",
    type = IWorkingColumnSet.class, required = true) })       
@Outputs({
    @Output(name = "lorvemex.commonUI.WorkingColumnSet", type = IWorkingColumnSet.class)})
@Outcomes("Success")
public class ConvertDateUserPreferences implements IUIAction
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(ConvertDateUserPreferences.class.getName());
    
    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
            IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
    {  
        // The set is read from the input data only when that entry is present; the Inputs
        // annotation declares it required.
        IWorkingColumnSet workingColumnSet = null;
        if(inputData.containsNotNullData("lorvemex.commonUI.WorkingColumnSet"))
        {
            workingColumnSet = (IWorkingColumnSet)inputData.getData("lorvemex.commonUI.WorkingColumnSet");
        }  
        
        List<IWorkingColumn> workingColumns = workingColumnSet.getWorkingColumns();
        for(IWorkingColumn column : workingColumns)
        {
            // Columns with no effective default are skipped entirely, so their default is never
            // written back.
            if(StringUtils.isEmpty(column.getEffectiveDefaultValue()))
            {
                continue;
            }
            else if(!StringUtils.isEmpty(column.getPropertyMapping()))
            {
                // value starts as the unconverted default, so any type that reaches the default
                // branch is written back unchanged.
                Object value = column.getEffectiveDefaultValue();                
                // A new GregorianCalendar uses the default time zone, so the field resets in
                // DATE_ONLY are applied in local time.
                Calendar c = new GregorianCalendar();
                
                switch(column.getPropertyMapping().getDataType())
                {
                    case TIME_ONLY:
                        c.setTime((Date)column.getEffectiveDefaultValue());
                        c.set(Calendar.DAY_OF_MONTH, 0);
                        c.set(Calendar.MONTH, 0);
                        c.set(Calendar.YEAR, 0);
                        value = c.getTime();
                        break;
                    case DATE_ONLY:
                        // Hour, minute and second are zeroed, so 14:35:20 becomes 00:00:00 on the
                        // same day. Milliseconds are zeroed as well.
                        c.setTime((Date)column.getEffectiveDefaultValue());
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        value = c.getTime();
                        break;
                    case END_DATE:
                        // END_DATE and START_DATE hand the work to DateUtils instead of the
                        // calendar, so the exact bounds they produce are decided there.
                        value = DateUtils.getDayEnd(
                                (Date)column.getEffectiveDefaultValue());
                        break;
                    case START_DATE:
                        value = DateUtils.getDayStart(
                                (Date)column.getEffectiveDefaultValue());
                        break;
                    // These types, and any type not listed, keep the value as read.
                    case BOOLEAN:
                    case INTEGER:
                    case LONG:
                    case FLOAT:
                    case DOUBLE:
                    default:
                        // no conversion is needed. 
                        break;
                }
                
                try 
                {
                    // The default is written back even when no conversion was made. If validation
                    // fails, the failure is logged and the loop carries on with the next column.
                    column.setDefaultValue(value);
                }
                catch (PropertyValidationException e)
                {
                    logger.log(1000, e.getMessage(), e);
                }
            }
        }
        
        // The set read from input is placed in output under the CommonUIDataTypes constant rather
        // than under the string name that was used to read it.
        outputData.setData(CommonUIDataTypes.WORKING_COLUMN_SET_DATA, workingColumnSet);
        
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

}
