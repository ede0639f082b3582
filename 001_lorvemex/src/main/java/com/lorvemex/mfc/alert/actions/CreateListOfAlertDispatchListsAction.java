/*
 * Groups the incoming alerts by alert type. Each alert is compared with every alert type by alert
 * type id, and each match is appended to one dispatch list per alert type key. The dispatch lists
 * are kept in a LinkedHashMap, so they come out in the order in which each type first matched, and
 * the alerts inside each list keep the order of the input alert list. With at least one match, the
 * result is written to the output as a List under DISPATCH_LIST_DATA and Success is returned;
 * otherwise NoData is returned.
 */
package com.lorvemex.mfc.alert.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.alert.AlertDispatchList;
import com.lorvemex.mfc.alert.IAlert;
import com.lorvemex.mfc.alert.IAlertDispatchList;
import com.lorvemex.mfc.alertType.IAlertType;
import com.lorvemex.mfc.alertType.IAlertTypeKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class CreateListOfAlertDispatchListsAction.
 */
@Inputs({@Input(name = "lorvemex.mfc.AlertTypesList", type = List.class, required = true),
         @Input(name = "AlertList", type = List.class, required = true)})
@Outputs({@Output(name = CreateListOfAlertDispatchListsAction.DISPATCH_LIST_DATA_NAME, type = List.class)})
@Outcomes({"Success", "NoData"})
public class CreateListOfAlertDispatchListsAction implements IUIAction {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The Constant DISPATCH_LIST_DATA_NAME. */
	public static final String DISPATCH_LIST_DATA_NAME = "lorvemex.mfc.alert.ListOfAlertDispatchLists";

	/** The Constant DISPATCH_LIST_DATA. */
	public static final IApplicationProcessDataType DISPATCH_LIST_DATA = new ApplicationProcessDataType(
			DISPATCH_LIST_DATA_NAME, List.class.getName());
	 private static Logger logger = Logger
		.getLogger(CreateListOfAlertDispatchListsAction.class.getName());


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application
	 * .process.IApplicationProcessData,
	 * com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	/**
	 * Description of Execute method
	 * @param inputData
	 * @param outputData
	 * @return IApplicationProcessOutcome
	 * @throws UIProcessException
	 * @throws ApplicationProcessException 
	 * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	public IApplicationProcessOutcome execute(
			IApplicationProcessData inputData,
			IApplicationProcessData outputData) throws UIProcessException,
			ApplicationProcessException {

		// Both inputs are required: a missing or null value stops the action with a MissingData
		// exception before any grouping starts.
		List<IAlertType> alertTypesList = null;
		
		if (inputData.containsNotNullData("lorvemex.mfc.AlertTypesList")) {
			alertTypesList = (List<IAlertType>) inputData
			.getData("lorvemex.mfc.AlertTypesList");
		} else
			throw new UIProcessException("MissingData",
					"The variable 'lorvemex.mfc.AlertTypesList' is required as an input");
		
		List<IAlert> alertList = null;
		
		if (inputData.containsNotNullData("AlertList")) {
			alertList = (List<IAlert>) inputData
			.getData("AlertList");
		} else
			throw new UIProcessException("MissingData",
					"The variable 'AlertList' is required as an input");
		
		// Keyed by alert type key. A later put for a key already present does not change the
		// insertion order, so each dispatch list stays where its first alert placed it.
		Map<IAlertTypeKey, IAlertDispatchList> listOfLists = null;
		listOfLists = new LinkedHashMap<IAlertTypeKey, IAlertDispatchList>();
		// These are reassigned on every match before they are used, so between alerts only the map
		// holds state.
		List<IAlert> tempAlertList = null;
		IAlertDispatchList dispatchList = null;
		/**
		 * Loop through each alert
		 */
		for(IAlert alertElement : alertList)
		{
			/**
			 * Loop around all alert types
			 */
			for(IAlertType alertType: alertTypesList)
			{
				/**
				 * Match the alert type key with the one stored in the alert
				 */
				if ((alertElement.getAlertTypeKey() != null) && 
						(alertType.getAlertTypeId().equals(alertElement.getAlertTypeKey().getAlertTypeId())))
				{
					/*
					 * Check if data exists for this alert type
					 */
					if(listOfLists.containsKey(alertType.getKey()))
					{
						// This type has been seen before, so its dispatch list is reused and the
						// new alert is appended to the alert list already attached to it.
						dispatchList = listOfLists.get(alertType.getKey());
						tempAlertList = dispatchList.getAlertList();						
					}
					else
					{
						/*
						 * Create a new IAlert list
						 */
						dispatchList = new AlertDispatchList();			
						// This is the first alert for this type: a fresh dispatch list and alert
						// list are created, and the alert type is attached only here.
						tempAlertList = new ArrayList<IAlert>();
						dispatchList.setAlertType(alertType);
					}
					/**
					 * Add the element to the IAlert list
					 */
					tempAlertList.add(alertElement);
					// For a new dispatch list this attaches the fresh list. For an existing one it
					// sets back the list that was just read from it.
					dispatchList.setAlertList(tempAlertList);
				
					
					// This put is required for a new dispatch list and stores the same object
					// again for an existing key. The inner loop does not stop at the first match,
					// so if several alert types share an id, the alert is added to each of their
					// lists.
					listOfLists.put(alertType.getKey(), dispatchList);
				}
			}
		}
		
		
		

		
		// The map is empty when the alert list is empty or when no alert had a non-null type key
		// whose id matched an alert type. In that case nothing is written to the output.
		if(!listOfLists.isEmpty())
		{
			// The map values are copied into a list so that the output is an ordered List of
			// dispatch lists rather than a view of the map.
			List<IAlertDispatchList> listOfDispatchLists 
			= new ArrayList<IAlertDispatchList>(listOfLists.values());
			outputData.setData(DISPATCH_LIST_DATA, listOfDispatchLists);
			return CoreUIOutcomes.SUCCESS_OUTCOME;

		}
		else
		{
			return CoreUIOutcomes.NO_DATA_OUTCOME;
		}
			
	}

}
