package com.lorvemex.mfc.team;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Key for ITeam.
 */
public interface ITeamKey extends IEntityKey
{
    /**
     * <b>Property:</b> teamId
     */
    public static final String PROPERTY_TEAM_ID = "teamId";

    /**
     * Sets the teamId.
     * <p><b>Validation:</b>
     * <ul>
     *  <li>May not be null</li>
     * </ul>
     *
     * @param teamId the team ID
     * @throws PropertyValidationException when validation fails
     */
    public void setTeamId(String teamId) throws PropertyValidationException;

    /**
     * Returns the teamId.
     *
     * @return the team ID
     * @see #setTeamId(String)
     */
    public String getTeamId();
}
