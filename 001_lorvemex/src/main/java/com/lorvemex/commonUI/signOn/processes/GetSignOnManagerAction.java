package com.lorvemex.commonUI.signOn.processes;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.signOn.ISignOnManager;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * Gives the process a sign-on manager: one of the class that the setting {@value #SIGN_ON_MANAGER_SETTING} names,
 * by default {@value #DEFAULT_SIGN_ON_MANAGER}.
 */
@Outputs({ @Output(name = GetSignOnManagerAction.SIGN_ON_MANAGER_DATA_NAME, type = ISignOnManager.class) })
@Outcomes({ CoreUIOutcomes.SUCCESS_OUTCOME_NAME })
public class GetSignOnManagerAction implements IUIAction
{
    private static final long serialVersionUID = 1L;

    /**
     * The name of the sign-on manager data item.
     */
    public static final String SIGN_ON_MANAGER_DATA_NAME = "lorvemex.signOn.SignOnManager";

    /**
     * The sign-on manager data item, an {@link ISignOnManager}.
     */
    public static final IApplicationProcessDataType SIGN_ON_MANAGER_DATA =
        new ApplicationProcessDataType(SIGN_ON_MANAGER_DATA_NAME, ISignOnManager.class);

    /**
     * The setting that names the class of the sign-on manager.
     */
    public static final String SIGN_ON_MANAGER_SETTING = "SignOn.Manager";

    /**
     * The sign-on manager class used when the setting is absent.
     */
    public static final String DEFAULT_SIGN_ON_MANAGER = "com.lorvemex.mfc.user.DatabaseSignOnManager";

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
                    throws ApplicationProcessException
    {
        String className = PropertyRegistry.getCoreConfigs().getProperty(SIGN_ON_MANAGER_SETTING,
                        DEFAULT_SIGN_ON_MANAGER);
        try
        {
            outputData.setData(SIGN_ON_MANAGER_DATA,
                            Class.forName(className).getDeclaredConstructor().newInstance());
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
            throw new UIProcessException(e, "UnknownSignOnManager", "Cannot make the sign-on manager " + className);
        }
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
