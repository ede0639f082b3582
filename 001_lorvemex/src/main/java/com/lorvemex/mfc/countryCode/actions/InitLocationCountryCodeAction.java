package com.lorvemex.mfc.countryCode.actions;

import com.lorvemex.commonUI.list.processes.LoadListAction;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.countryCode.CountryCode;
import com.lorvemex.mfc.countryCode.ICountryCodeKey;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.LocationDataTypes;

import java.util.List;

/**
 * Given the locale for a location, workout the matching country code for it.
 * 
 */
@Inputs(
        {
          @Input(name = "lorvemex.mfc.Location", type = ILocation.class, required = true)
        }
)
@Outputs(
         {
           @Output(name = "lorvemex.mfc.Location", type = ILocation.class)
         }
)
@Outcomes(
          {
            "Success", "NotFound"
          }
)
public class InitLocationCountryCodeAction
  extends LoadListAction
  {
  private static final long serialVersionUID = 1L;

  private static final Logger logger = Logger.getLogger(InitLocationCountryCodeAction.class);
  
  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData input, IApplicationProcessData output) 
    throws ApplicationProcessException, 
           UIProcessException 
    {
    // Location is a required input. It is copied to the output before any lookup, so it is present
    // on both outcomes, and the key set below is seen through the output too.
    ILocation location = (ILocation)UIActionFunctions.getOptionalDataItem(input, LocationDataTypes.LOCATION_DATA, null);
    // Set the location in the output data
    output.setData(LocationDataTypes.LOCATION_DATA, location);
    
    // A missing locale key, or one with an empty country, skips the lookup and goes straight to
    // NotFound.
    ILocaleKey localeKey = location.getLocaleKey();
    // If the locale key is valid based on the country value, we can continue
    if (localeKey != null && StringUtils.notEmpty(localeKey.getCountry()))
      {
      // Filter the country codes by the locale's country
      IListFilter filter = new TextValueFilter("ISOCountryCode", localeKey.getCountry());
      // Exact match on the ISO country code taken from the locale.
      filter.setComparisonOperator(ComparisonOperators.EQUALS);
      
      IListCriteria criteria = new ListCriteria();
      criteria.getFilters().add(filter);
      // Ordering by countryId makes the choice of the first match below repeatable when several
      // country codes share one ISO code.
      criteria.addOrderByProperty(new OrderByProperty("countryId", SortDirection.ASCENDING));
      
      // Every failure path below falls through to NotFound rather than propagating. Database and
      // validation errors are not logged; only the two factory errors are logged.
      try
        {
        // "listAll" is the list method name on the country code server. Entity and server are both
        // located from CountryCode's QName.
        List<IKeyedListElement> databaseList = loadList(CountryCode.ENTITY_QNAME.getLocalPart(),
                                                     CountryCode.ENTITY_QNAME.getNamespaceURI(),
                                                     "listAll", criteria, CountryCode.ENTITY_QNAME, null);
        // If we have something in the list, we can process it
        if (databaseList != null && databaseList.size() > 0)
          {
          try
            {
            // Only the first row is used. The location is changed in place, and it is the same
            // object already placed on the output.
            location.setCountryCodeKey((ICountryCodeKey)databaseList.get(0).getKey());
            // We are good, so leave with the success outcome
            return CoreUIOutcomes.SUCCESS_OUTCOME;
            }
          catch (PropertyValidationException e)
            {
            // We failed to set the key, so move to not found
            }
          }
        }
      catch (DatabaseException e)
        {
        // Database error, move out to not found
        }
      catch (UnknownEntityException e)
        {
        // Dev error, move out to not found
        logger.log(1000, "Failed to create country code key", e);
        }
      catch(UnknownServerException e)
        {
        // Logged with the exception so the unresolved server can be traced.
        logger.log(1000, "Unknown server country code", e);
        }      
      }
    
    // Focus on not found if we cant do anything
    return CoreUIOutcomes.NOT_FOUND_OUTCOME;
    }

  
  
  }
