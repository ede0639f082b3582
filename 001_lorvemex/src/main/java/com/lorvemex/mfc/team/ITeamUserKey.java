package com.lorvemex.mfc.team;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.user.IUserKey;

/**
 * API declaration for the keys holding details of team-user relation objects
 */
public interface ITeamUserKey extends IEntityKey
{
  // Define all string constants for the entity keys.
  public static final String PROPERTY_RELATION_ID = "relationId";
  /**
   * With the relation id in the key, one user can hold several relations to the same team, one row
   * per relation id.
   */
  public static final String PROPERTY_USER_KEY = "userKey";
  /**
   * Keep these three names equal to the property names declared in ITeamUser.
   */
  public static final String PROPERTY_TEAM_KEY = "teamKey";

  /**
   * Set the relation id (i.e. the id of the relation that the user has to the team)
   * @param relationId
   *          the relation key
   * @throws PropertyValidationException
   *           an error occured setting the value
   */
  void setRelationId( String relationId ) throws PropertyValidationException;

  /**
   * Return the relation id
   * @return
   *           the key
   */
  String getRelationId();

  /**
   * Set the user key
   * @param userKey
   *          the user for whom the relation is held
   * @throws PropertyValidationException
   *           an error occured setting the value
   */
  void setUserKey( IUserKey userKey ) throws PropertyValidationException;

  /**
   * Return the user key
   * @return
   *           the value associated with this
   */
  IUserKey getUserKey();

  /**
   * Set the team key
   * @param teamKey
   *          the team for which the relation is held
   * @throws PropertyValidationException
   *           an error occured setting the value
   */
  void setTeamKey( ITeamKey teamKey ) throws PropertyValidationException;

  /**
   * Return the team key
   * @return
   *           the value associated with this
   */
  ITeamKey getTeamKey();
}
