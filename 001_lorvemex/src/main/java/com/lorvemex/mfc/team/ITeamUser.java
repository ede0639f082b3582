package com.lorvemex.mfc.team;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Date;

/**
 * Interface to the business object holding many-to-many team-user relations
 */
public interface ITeamUser extends IKeyedEntity< ITeamUserKey >
{
  // Property names
  String PROPERTY_USER_KEY = "userKey";
  /**
   * Must stay equal to the names in ITeamUserKey, where user key, team key and relation id
   * together form the key. TeamDBServer resolves columns through "teamKey.teamId" in the team-user
   * mapping.
   */
  String PROPERTY_TEAM_KEY = "teamKey";
  /**
   * TeamDBServer looks up the team-user column by this name, so the mapping and that lookup must
   * change with it.
   */
  String PROPERTY_RELATION_ID = "relationId";
  
  // Reserved relation ids
  String RESERVED_RELATION_ALTERNATE_MANAGER = "ALTERNATE_MANAGER";
  
  
  /**
   * Set the last updated date of this team-user relation
   */
  @Override
  void setLastUpdated( Date lastUpdated ) throws PropertyValidationException;
  
  /**
   * Return the last updated date of this team-user relation
   */
  Date getLastUpdated();
  
  /**
   * Set the name of the relation (i.e. the role that the user has to the team)
   * @param relationName
   *          the relation name
   * @throws PropertyValidationException
   *           an error occured setting the value
   */
  void setRelationName( String relationName ) throws PropertyValidationException;
  
  /**
   * Return the relation name id
   * @return
   *           the name
   */
  String getRelationName();
  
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
