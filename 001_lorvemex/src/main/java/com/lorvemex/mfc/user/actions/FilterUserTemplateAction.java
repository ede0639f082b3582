/*
 * Filters a list of user template entries down to those whose roles are all at or below a given
 * authorisation level, changing the incoming list in place. execute walks the list with an
 * iterator, loads each template through loadUserTemplate and each of its roles through loadRole,
 * and drops the entry when the template or any role cannot be loaded or a role's level exceeds the
 * limit. Both loaders read inside a transaction on the current data access session, commit on
 * success, roll back after any exception, and return null instead of throwing, so a load failure
 * only removes an entry.
 */
package com.lorvemex.mfc.user.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.IUserTemplate;
import com.lorvemex.mfc.user.IUserTemplateKey;
import com.lorvemex.mfc.user.IUserTemplateServer;
import com.lorvemex.mfc.user.UserTemplate;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

@Inputs(
    {
        @Input(
            name = "lorvemex.coreUI.List",
            type = java.util.List.class,
            required = true
        ),
        @Input(
            name = FilterUserTemplateAction.AUTHORISATION_LEVEL_DATA_NAME,
            type = Integer.class,
            required = true
        )
    }
)
@Outputs(
    {
        @Output(
            name = "lorvemex.coreUI.List",
            type = java.util.List.class
        )
    }
)
@Outcomes(
    {
        "Success",
        "Fail"
    }
)
public class FilterUserTemplateAction
    implements IUIAction
{
    private static final long serialVersionUID = 1L;

    /**
     * The log.
     */
    private static Logger logger = Logger.getLogger(ResolveUserAction.class.getName());

    /**
     * The authorisation level data name.
     */
    public static final String AUTHORISATION_LEVEL_DATA_NAME = "lorvemex.pos.AuthLevel";

    /**
     * The authorisation level data.
     */
    public static final IApplicationProcessDataType AUTHORISATION_LEVEL_DATA =

        new ApplicationProcessDataType(FilterUserTemplateAction.AUTHORISATION_LEVEL_DATA_NAME,
            Integer.class.getName());

    /**
     * Removes from the list every user template having a role above the given authorisation level.
     */
    @SuppressWarnings ("unchecked")
    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
        IApplicationProcessData outputData)
        throws UIProcessException,
        ApplicationProcessException
    {
        // The list is edited in place through its iterator, so it must support removal, and this
        // same list object is written back as the output at the end.
        List<IKeyedListElement> userTemplatelist =
            (List<IKeyedListElement>) UIActionFunctions.getRequiredDataItem(inputData,
                "lorvemex.coreUI.List");

        // Upper limit for each role's authorisation level: a role passes when its level is less
        // than or equal to this value.
        int authLevel =
            ((Integer) UIActionFunctions.getRequiredDataItem(inputData,
                FilterUserTemplateAction.AUTHORISATION_LEVEL_DATA_NAME)).intValue();

        Iterator<IKeyedListElement> iterator = userTemplatelist.iterator();
        if (null != iterator)
        {
            while (iterator.hasNext())
            {

                IKeyedListElement keyedListElement = iterator.next();
                // A template that fails to load comes back null and is removed from the list.
                IUserTemplate userTemplate =
                    loadUserTemplate((IUserTemplateKey) keyedListElement.getKey());
                if (null == userTemplate)
                {
                    iterator.remove();
                }
                else
                {
                    // The roles come from the user held inside the template; a template whose role
                    // set is empty is kept, because the loop body never runs.
                    Set<IRoleKey> roleList = (((IUser) userTemplate.getTemplate()).getRoles());

                    for (IRoleKey elemKey : roleList)
                    {
                        // A role that fails to load comes back null and causes a removal.
                        IRole role = loadRole(elemKey);
                        // Strict greater-than: with authLevel 3, a template with roles at levels 2
                        // and 5 is removed on reaching the 5, while one with roles at levels 1 and
                        // 3 is kept.
                        if (null == role || role.getAuthorisationLevel() > authLevel)
                        {
                            iterator.remove();
                            // Leaving the role loop at once is needed because a second remove call
                            // for the same element would throw IllegalStateException.
                            break;
                        }
                    }
                }
            }

        }
        outputData.setData(CoreUIDataTypes.LIST_DATA, userTemplatelist);

        // Success is returned whenever the loop finishes, however many entries were removed,
        // including all of them.
        return (CoreUIOutcomes.SUCCESS_OUTCOME);
    }

    /**
     * 
     * @param roleKey
     * @return IRole
     */
    private IRole loadRole(IRoleKey roleKey)
    {
        IDataAccessSession session = null;
        IDataAccessTransaction tran = null;
        IRole role = null;

        // ok starts true and is cleared only in the catch, so the finally block commits after a
        // clean load and rolls back after any failure.
        boolean ok = true;

        try
        {

            session = DataAccessContext.getCurrentSession();

            // If getting the session or beginning the transaction throws, tran stays null and the
            // finally block skips both commit and rollback.
            tran = session.beginTransaction();

            IRoleServer roleServer = (IRoleServer) EntityServerProxy.getServer(Role.ENTITY_QNAME);

            // Any exception thrown by the server lookup or this load is caught below and leaves
            // role null.
            role = (IRole) roleServer.load(roleKey, LockType.READ_LOCK);

        } catch (Exception e)
        {
            logger.log(1000, "Failed to load the role.", e);
            ok = false;
        }
        finally
        {
            try
            {
                if (null != tran)
                {
                    if (ok)
                    {
                        tran.commit();
                    }
                    else
                    {
                        tran.rollback();
                    }
                }
            } catch (DatabaseException e)
            {
                // A failed commit or rollback is only logged; a role that already loaded is still
                // returned.
                logger.log(1000, "Failed to commit/rollback transaction.", e);
            }
        }
        // Null means the role could not be loaded, which execute treats as grounds to remove the
        // template.
        return (role);

    }

    /**
     * 
     * @return the userTemplate
     */
    private IUserTemplate loadUserTemplate(IUserTemplateKey userTemplateKey)
    {
        IDataAccessSession session = null;
        IDataAccessTransaction tran = null;
        IUserTemplate userTemplate = null;

        // Same commit-or-rollback scheme as loadRole: ok is cleared only when something in the try
        // block throws.
        boolean ok = true;

        try

        {

            session = DataAccessContext.getCurrentSession();

            tran = session.beginTransaction();

            IUserTemplateServer userTemplateServer =
                (IUserTemplateServer) EntityServerProxy.getServer(UserTemplate.ENTITY_QNAME);

            // Any exception from the server lookup or this load leaves userTemplate null and marks
            // the transaction for rollback.
            userTemplate =
                (IUserTemplate) userTemplateServer.load(userTemplateKey, LockType.READ_LOCK);

        } catch (Exception e)

        {

            logger.log(1000, "Failed to list userTemplate.", e);
            ok = false;
        }
        finally
        {

            try
            {

                if (null != tran)

                {

                    if (ok)
                    {
                        tran.commit();

                    }
                    else
                    {
                        tran.rollback();

                    }

                }

            } catch (DatabaseException e)

            {

                logger.log(1000, "Failed to commit/rollback transaction.", e);
            }
        }
        // A null return makes execute drop the list entry; a commit failure logged above does not
        // discard a template that loaded.
        return (userTemplate);
    }

}
