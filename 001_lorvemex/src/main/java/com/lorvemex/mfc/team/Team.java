/*
 * Holds one team as a JAXB bean bound through its fields: id, name, location, manager, cost centre
 * and last-updated time. The key is built on demand from teamId, and setKeyProperties copies it
 * back, so teamId is the only field shared with TeamKey. The text getters return "" in place of
 * null, while the key-typed getters return whatever was stored. The id field is kept out of the
 * XML and is read and written only through getId and setId.
 */
package com.lorvemex.mfc.team;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.costCentre.CostCentreKey;
import com.lorvemex.mfc.costCentre.ICostCentreKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Encapsulates a team of workers
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "Team" , namespace = "http://www.lorvemex.com/retail",
          propOrder = { "costCentreKey", "lastUpdated", "locationKey", "managerKey", "name",
                        "teamId" } )
@XmlRootElement( name = "team", namespace = "http://www.lorvemex.com/retail" )
public class Team implements ITeam, ITimestampedEntity
{
  @SuppressWarnings( "unused" )
  private static final Logger logger = Logger.getLogger( Team.class );
  
  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 1L;
  
  // Define entity name and namespace
  public static final String ENTITY_NAME = "team";
  // This is the QName TeamDBServer reports as its server QName and uses to look up the team table
  // mapping, and the one TeamKey gives as its keyed entity.
  public static final QName ENTITY_QNAME =
    new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
  
  // Define the names of the entity data type
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Team";
  // Pairs the data type name with the fully qualified name of ITeam, not of this class;
  // getEntityDataType hands back this shared instance.
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType( ENTITY_DATA_TYPE_NAME, ITeam.class.getName() );
  
  // Both limits are referenced by the @ValidateString annotations on setTeamId and setName;
  // TeamKey repeats 20 as a literal for its own teamId setter.
  public static final int MAX_TEAM_ID_LENGTH = 20;
  public static final int MAX_NAME_LENGTH = 40;

  private Date lastUpdated = null;
  private String teamId = null;
  private String name = null;
  // The element names differ from the field names (locationId, userId, costCentreId), and the type
  // attribute tells JAXB which concrete class to build for each interface-typed field.
  @XmlElement( name = "locationId", type = LocationKey.class )
  private ILocationKey locationKey = null;
  @XmlElement( name = "userId", type = UserKey.class )
  private IUserKey managerKey = null;
  @XmlElement( name = "costCentreId", type = CostCentreKey.class )
  private ICostCentreKey costCentreKey = null;
  
  // Left out of the XML and absent from propOrder, which must list exactly the XML-bound fields.
  @XmlTransient
  private String id = null;

  /**
   * Empty Constructor
   */
  public Team()
  {
    // Intentionally Left Blank
  }

  public void setLastUpdated( Date lastUpdated ) throws PropertyValidationException
  {
    this.lastUpdated = lastUpdated;
  }

  public Date getLastUpdated()
  {
    return lastUpdated;
  }
    
  @Key
  @ValidateString( maxLength = MAX_TEAM_ID_LENGTH )
  public void setTeamId( String teamId ) throws PropertyValidationException
  {
    this.teamId = teamId;
  }
  
  public String getTeamId()
  {
    // A null id reads as "", but getKey uses the raw field, so a team with no id gives a TeamKey
    // holding null rather than "".
    return ( teamId == null ? "" : teamId );
  }

  @ValidateString( maxLength = MAX_NAME_LENGTH )
  public void setName( String name ) throws PropertyValidationException
  {
    this.name = name;
  }
  
  public String getName()
  {
    return ( name == null ? "" : name );
  }
  
  public void setLocationKey( ILocationKey locationKey ) throws PropertyValidationException
  {
    this.locationKey = locationKey;
  }
  
  public ILocationKey getLocationKey()
  {
    return locationKey;
  }
  
  public void setManagerKey( IUserKey managerKey ) throws PropertyValidationException
  {
    this.managerKey = managerKey;
  }
  
  public IUserKey getManagerKey()
  {
    return managerKey;
  }
  
  public void setCostCentreKey( ICostCentreKey costCentreKey ) throws PropertyValidationException
  {
    this.costCentreKey = costCentreKey;
  }
  
  public ICostCentreKey getCostCentreKey()
  {
    return costCentreKey;
  }
  
  @Override
  public ITeamKey getKey()
  {
    // A new key is built on every call, so changing the returned key does not change this team.
    return new TeamKey( teamId );
  }
  
  @Override
  public void setKeyProperties( ITeamKey key )
  {
    // Only teamId is copied from the key; a null key throws NullPointerException here.
    this.teamId = key.getTeamId();
  }

  public String getId()
  {
    return id;
  }
  
  public void setId( String id )
  {
    this.id = id;
  }
  
  public IApplicationProcessDataType getEntityDataType()
  {
    return ENTITY_DATA_TYPE;
  }
  
  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }
}
