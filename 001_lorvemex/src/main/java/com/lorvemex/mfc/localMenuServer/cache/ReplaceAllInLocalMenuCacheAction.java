/*
 * UI action that loads a list of menus into the view's local menu cache and returns that cache as
 * the action's output. It gets the cache or creates it in the view, reads the required list input,
 * replaces the cache contents, and publishes the cache. It always finishes with the Success
 * outcome unless a lookup throws.
 */
package com.lorvemex.mfc.localMenuServer.cache;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.actions.UIBuiltInAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.menu.IMenu;

import java.util.List;

@Inputs({ @Input(name = "lorvemex.coreUI.List", type = List.class, required = true) })
@Outputs({ @Output(name = LocalMenuCache.ENTITY_DATA_TYPE_NAME, type = ILocalMenuCache.class) })
@Outcomes(
{ "Success" })
public class ReplaceAllInLocalMenuCacheAction extends UIBuiltInAction
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ReplaceAllInLocalMenuCacheAction.class.getName());

	public ReplaceAllInLocalMenuCacheAction()
	{
	}

	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws UIProcessException, ApplicationProcessException
	{
		// Uses get-or-create, so repeated runs refill the same cache object held in the view
		// rather than creating a new one each time.
		ILocalMenuCache localMenuCache = LocalMenuCache.createCache(getProcess().getView());
		// The input is declared only as List, so the cast to List<IMenu> is not checked. A
		// non-menu element fails later inside replaceAll, when its getKey is called.
		@SuppressWarnings("unchecked")
		List<IMenu> menuList = (List<IMenu>) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.LIST_DATA);
		// The cache lives in the view's process data, and is also handed on as the output.
		localMenuCache.replaceAll(menuList);
		// Stored under the same data type as the view copy, so later steps can read the cache from
		// either place.
		outputData.setData(LocalMenuCache.ENTITY_DATA_TYPE, localMenuCache);

		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}
}
