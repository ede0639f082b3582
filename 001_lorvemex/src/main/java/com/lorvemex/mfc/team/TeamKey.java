/*
 * Identifies a team by a single string, teamId, and exposes it as the key's sole component and as
 * the primary id used by BaseEntityKey. The setter path marks the key dirty; the constructor
 * assigns the id directly without doing so. The key names Team as the entity it keys and reports
 * its own QName separately.
 */
package com.lorvemex.mfc.team;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A class used to key teams.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "TeamKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement( name = "teamKey", namespace = "http://www.lorvemex.com/retail" )
public class TeamKey
  extends BaseEntityKey
  implements ITeamKey
{
  /**
   * Version UID.
   */
  private static final long serialVersionUID = 1L;
  
  // Define entity name and namespace
  public static final String ENTITY_NAME = "teamKey";
  public static final QName ENTITY_QNAME =
    new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
  
  // Define the names of the entity data type
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.TeamKey";
  
  @XmlTransient
  private String teamId = "";

  /**
   * Constructor
   */
  public TeamKey()
  {
    // Intentionally Left Blank
  }
  
  /**
   * Constructor
   * @param teamId
   *          the team ID
   */
  public TeamKey( String teamId )
  {
    // Assigns without going through setTeamId, so no validation annotation applies here and the
    // key is not marked dirty.
    this.teamId = teamId;
  }
  
  /* (non-Javadoc)
   * @see com.lorvemex.core.entities.IKey#getKeyedEntityQName()
   */
  @Override
  public QName getKeyedEntityQName()
  {
    // Names Team as the keyed entity; getEntityQName below returns this key's own QName instead.
    return Team.ENTITY_QNAME;
  }

  /**
   * The limit of 20 matches Team.MAX_TEAM_ID_LENGTH, and a minimum of 0 allows an empty id.
   */
  @Key
  @ValidateString( maxLength = 20, minLength = 0 )
  public void setTeamId( String teamId ) throws PropertyValidationException
  {
    this.teamId = teamId;
    // Marks the key dirty only after the new value is stored.
    markDirty();
  }
  @Override
  public String getTeamId()
  {
    return teamId;
  }
  
  /**
   * Returns one name/value pair, e.g. {{"teamId", "T1"}}; a null id gives {{"teamId", null}}.
   */
  public String []  [  ] getComponents()
  {
    String [  ] [  ] components =
      {
        { "teamId", teamId }
      };
    return components;
  }

  protected String getPrimaryId()
  {
    return getTeamId();
  }

  /**
   * Routed through setTeamId, so setting the primary id also marks the key dirty.
   */
  protected void setPrimaryId( String primaryId ) throws PropertyValidationException
  {
    setTeamId( primaryId );
  }
  
  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }


}
