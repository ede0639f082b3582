package com.lorvemex.mfc.team;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.costCentre.ICostCentreKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Date;

/**
 * A team is keyed by ITeamKey, whose teamId may not be null. PROPERTY_TEAM_ID here holds the same
 * string as ITeamKey.PROPERTY_TEAM_ID. Location, manager and cost centre are held as keys, not
 * entities. Every setter may throw PropertyValidationException, including the one for the
 * last-updated date. A user points to a team through IUser.setTeamKey, where a null key means an
 * unknown team.
 */
public interface ITeam extends IKeyedEntity<ITeamKey>
{
    /**
     * <b>Property:</b> teamId
     */
    public static final String PROPERTY_TEAM_ID = "teamId";

    /**
     * Sets the last updated date for this team.
     *
     * @param lastUpdated last updated date
     */
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException;

    /**
     * Returns the last updated date for this team.
     *
     * @return last updated date
     */
    public Date getLastUpdated();

    /**
     * Sets the ID for this team.
     *
     * @param teamId the ID
     */
    public void setTeamId(String teamId) throws PropertyValidationException;

    /**
     * Returns the ID for this team.
     *
     * @return the ID
     */
    public String getTeamId();

    /**
     * Sets the name for this team.
     *
     * @param name the name
     */
    public void setName(String name) throws PropertyValidationException;

    /**
     * Returns the name for this team.
     *
     * @return the name
     */
    public String getName();

    /**
     * Sets the location key for this team.
     *
     * @param locationKey the location key
     */
    public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;

    /**
     * Returns the location key for this team.
     *
     * @return the location key
     */
    public ILocationKey getLocationKey();

    /**
     * Sets the key for the manager of this team.
     *
     * @param managerKey the key for the manager
     */
    public void setManagerKey(IUserKey managerKey) throws PropertyValidationException;

    /**
     * Returns the key for the manager of this team.
     *
     * @return the key for the manager
     */
    public IUserKey getManagerKey();

    /**
     * Sets the cost centre key for the cost centre for this team.
     *
     * @param costCentreKey the cost centre key
     */
    public void setCostCentreKey(ICostCentreKey costCentreKey) throws PropertyValidationException;

    /**
     * Returns the cost centre key for the cost centre for this team.
     *
     * @return the cost centre key
     */
    public ICostCentreKey getCostCentreKey();

}
