/*
 * Turns process inputs naming a sort property and a direction into an IDirectionalSort and stores
 * it in the output data under the directional-sort data type. execute reads the property, parses
 * the direction through extractSortDirection and settles the primary and reverse descriptions. It
 * then builds order-by properties through createOrderByProperty and feeds them, along with any
 * tie-breaker sorts, to a DirectionalSortBuilder. Directions ending in BY_DEFAULT also get a
 * reverse sort in the opposite direction, while ONLY directions get none. A missing description
 * for the chosen direction, or a direction that does not parse, ends with the failure outcome and
 * writes no output.
 */
package com.lorvemex.mfc.sort.action;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.servers.IOrderByProperty;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.ListUtils;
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
import com.lorvemex.mfc.sort.DirectionalSortBuilder;
import com.lorvemex.mfc.sort.IDirectionalSort;
import com.lorvemex.mfc.sort.SearchSortDataTypes;
import com.lorvemex.mfc.sort.SortPropertyDirection;

import java.lang.invoke.MethodHandles;
import java.util.List;

/**
 * Property and direction are declared required. Both description inputs are optional here, yet
 * execute fails unless the one matching the chosen direction is present and not empty.
 */
@Inputs({
  @Input(
    name = "lorvemex.search.SortProperty",
    type = String.class,
    required = true
  ),
  @Input(
    name = "lorvemex.search.SortDirection",
    type = String.class,
    required = true
  ),
  @Input(
    name = "lorvemex.search.SortAscendingDescription",
    type = String.class
  ),
  @Input(
    name = "lorvemex.search.SortDescendingDescription",
    type = String.class
  ),
  @Input(
    name = "lorvemex.search.SortTieBreakers",
    type = List.class
  )
})
@Outputs(
    @Output(
        name = "lorvemex.search.DirectionalSort",
        type = IDirectionalSort.class
    )
)
@Outcomes("Success")
public class CreateDirectionalSortAction implements IUIAction {

    private static final Logger logger = Logger.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = 1L;
    public static final String SORT_PROPERTY_DIRECTION_DATA_NAME = "lorvemex.search.SortPropertyDirection";
    private static final IApplicationProcessDataType SORT_PROPERTY_DIRECTION_DATA = new ApplicationProcessDataType(
            SORT_PROPERTY_DIRECTION_DATA_NAME,
            SortPropertyDirection.class
    );

    public CreateDirectionalSortAction() {
    }

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
                                              IApplicationProcessData outputData)
            throws UIProcessException, ApplicationProcessException {
        String property = (String) UIActionFunctions.getRequiredDataItem(inputData,
                                                       SearchSortDataTypes.SORT_PROPERTY_NAME_DATA);
        SortPropertyDirection sortDirection = extractSortDirection(inputData);

        String ascendingDescription = (String) UIActionFunctions.getOptionalDataItem(inputData,
                                                                   SearchSortDataTypes.ASCENDING_DESCRIPTION_DATA);
        String descendingDescription = (String) UIActionFunctions.getOptionalDataItem(inputData,
                                                                    SearchSortDataTypes.DESCENDING_DESCRIPTION_DATA);


        String description = "";
        String reverseDesciption = "";
        // The description matching the direction is mandatory. When the opposite one is empty, it
        // is made by prefixing the given one with "(Reverse) ", so ascending "Name A-Z" with no
        // descending text gives the reverse description "(Reverse) Name A-Z".
        switch (sortDirection) {
            case ASC_BY_DEFAULT:
            case ASC_ONLY:
                if (StringUtils.isEmpty(ascendingDescription)){
                    logger.log(1000,
                            "No description provided for the ascending order");
                    // Returning here leaves outputData without a sort, so later steps see no
                    // directional sort from this action.
                    return CoreUIOutcomes.FAIL_OUTCOME;
                }

                if (StringUtils.isEmpty(descendingDescription)){
                    descendingDescription = "(Reverse) " + ascendingDescription;
                }

                reverseDesciption = descendingDescription;
                description = ascendingDescription;
                break;
            case DESC_BY_DEFAULT:
            case DESC_ONLY:
                if (StringUtils.isEmpty(descendingDescription)){
                    logger.log(1000,
                            "No description provided for the descending order");
                    return CoreUIOutcomes.FAIL_OUTCOME;
                }

                if (StringUtils.isEmpty(ascendingDescription)){
                    ascendingDescription = "(Reverse) " + descendingDescription;
                }

                // For descending directions the roles swap: the descending text becomes the
                // primary description and the ascending text the reverse one.
                reverseDesciption = ascendingDescription;
                description = descendingDescription;
                break;
            default:
                // Reached for NONE, which extractSortDirection returns when the direction input is
                // empty or is not an enum constant name.
                return CoreUIOutcomes.FAIL_OUTCOME;
        }

        // The primary sort uses the SortDirection carried by the parsed enum constant.
        IOrderByProperty orderProperty = createOrderByProperty(property,
                                                               sortDirection.getSortDirection());
        DirectionalSortBuilder sortBuilder = new DirectionalSortBuilder(orderProperty,
                                                                        description);


        // Only the BY_DEFAULT variants get a reverse sort, built on the same property with the
        // opposite direction and labelled with the reverse description. ASC_ONLY and DESC_ONLY
        // leave the builder without one.
        switch (sortDirection) {
            case ASC_BY_DEFAULT:
            case DESC_BY_DEFAULT:
                sortBuilder.withReverseSortProperty(createOrderByProperty(property,
                                                                          sortDirection.getSortDirection()
                                                                                  .getReverseDirection()),
                                                    reverseDesciption);
                break;
            default:
                break;
        }



        // A freshly made list of IDirectionalSort is passed as the fallback for when the
        // tie-breaker input is absent.
        List<IDirectionalSort> tieBreakers = (List<IDirectionalSort>) UIActionFunctions.getOptionalDataItem(inputData,
                SearchSortDataTypes.TIE_BREAKER_SORTS_DATA,
                ListUtils.newArrayList(IDirectionalSort.class)
        );

        sortBuilder.withTieBreakers(tieBreakers);

        // build runs only after the reverse sort and tie-breakers are set, so both are part of the
        // built sort.
        IDirectionalSort directionalSort = sortBuilder.build();
        outputData.setData(SearchSortDataTypes.DIRECTIONAL_SORT_DATA_TYPE,
                           directionalSort
        );

        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

    // Parses the direction by exact enum constant name through valueOf, so case and spelling must
    // match. An empty string, or an unknown name, is logged and yields NONE instead of throwing,
    // and execute then returns the failure outcome.
    private SortPropertyDirection extractSortDirection(IApplicationProcessData inputData)
            throws UIProcessException, ApplicationProcessException {

        SortPropertyDirection sortPropertyDirection = SortPropertyDirection.NONE;

        String sortDirection = (String) UIActionFunctions.getRequiredDataItem(inputData,
                                                            SearchSortDataTypes.SORT_DIRECTION_DATA);

        if(StringUtils.notEmpty(sortDirection)){
            try{
                sortPropertyDirection = SortPropertyDirection.valueOf(sortDirection);
            }catch (IllegalArgumentException e) {
                logger.log(800,
                        "Unknown sort direction. Sort " + sortDirection + " will be ignored");
            }
        }

        return sortPropertyDirection;
    }

    // Creates a new OrderByProperty on each call, so the primary and reverse sorts hold separate
    // objects that differ only in direction.
    private IOrderByProperty createOrderByProperty(String property,
                                                   SortDirection sortDirection) {
        IOrderByProperty orderProperty = new OrderByProperty();
        orderProperty.setPropertyName(property);
        orderProperty.setSortDirection(sortDirection);
        return orderProperty;
    }
}
