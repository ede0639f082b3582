/*
 * Holds one team membership as an XML-bound entity: the relation id, user key and team key
 * together identify it, while the relation name and last-updated time are plain data. getKey packs
 * the three identifying fields into a new TeamUserKey and setKeyProperties unpacks one back, so a
 * key taken from one instance can populate another. Binding uses field access, so the annotations
 * on fields, not on getters, decide the XML element names, and the propOrder list names fields,
 * not elements.
 */
package com.lorvemex.mfc.team;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;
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
 * This class defines a relationship (membership) between a Team and User.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TeamUser", namespace = "http://www.lorvemex.com/retail", 
        propOrder =
{
        "lastUpdated",
        "relationId",
        "relationName",
        "teamKey",
        "userKey"

})
@XmlRootElement(name = TeamUser.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class TeamUser implements ITeamUser, ITimestampedEntity
{
    /**
     * The logger.
     */
    private static final Logger logger = Logger.getLogger(TeamUser.class);

    private static final long serialVersionUID = 1L;
    
    public static final String ENTITY_NAME = "teamUser";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
            "retail");
    /**
     * The name of this entity's data type.
     */    
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.TeamUser";

    /**
     * The entity's data type.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
            new ApplicationProcessDataType(
                    TeamUser.ENTITY_DATA_TYPE_NAME, 
                    ITeamUser.class.getName());

    // Upper bound for relation names, referenced by the setter's validation annotation; relation
    // ids get their own limit through MAX_RELATION_ID_LENGTH, which TeamUserKey also uses.
    public static final int MAX_RELATION_NAME_LENGTH = 100;

    public static final int MAX_RELATION_ID_LENGTH = 100;
    
    /**
     * The date and time programs last updated the relation.
     */
    private Date lastUpdated = null;

    /**
     * The relation's name.
     */
    private String relationName = null;
    
    private String relationId = null;
    
    /**
     * The user the relation refers to.
     */
    @XmlElement(name = "userId", type = UserKey.class)
    private IUserKey userKey = new UserKey();
    
    // Like userKey above, this starts as an empty key object rather than null and is bound to an
    // element named teamId, typed to the concrete key class so the binder can instantiate it.
    @XmlElement(name = "teamId", type = TeamKey.class)
    private ITeamKey teamKey = new TeamKey();


    // Excluded from XML by XmlTransient; it is not part of getKey, so changing it never alters the
    // entity's identity.
    @XmlTransient
    private String id = null;

    @Override
    public void setLastUpdated(Date lastUpdated)
            throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }
    
    @Override
    @ValidateString(maxLength = MAX_RELATION_NAME_LENGTH)
    public void setRelationName(String relationName) throws PropertyValidationException   
    {
        this.relationName = relationName;
    }

	@Override
	public String getRelationName() {
        // Maps a null name to an empty string, so callers never receive null from this getter even
        // when the name was never set.
        return this.relationName == null ?
                "" : this.relationName;
	}

	@Override
	@Key
	@ValidateString(maxLength = MAX_RELATION_ID_LENGTH, minLength=1)
	public void setRelationId(String relationId)
			throws PropertyValidationException {
		this.relationId = relationId;
	}

	@Override
	public String getRelationId() {
		// Same null-to-empty mapping as the name; getKey reads the field directly, so a key built
		// before setRelationId carries null rather than an empty string.
		return this.relationId == null ? "" : this.relationId;
	}

	@Override
    @Key
    public void setUserKey(IUserKey userKey) throws PropertyValidationException
    {
        this.userKey = userKey;
    }

	@Override
	public IUserKey getUserKey() {
        return userKey;
	}
    
    @Override
    @Key
    public void setTeamKey(ITeamKey teamKey) throws PropertyValidationException
    {
        this.teamKey = teamKey;
    }

    @Override
    public ITeamKey getTeamKey() {
        return teamKey;
    }
	
    @Override
    public ITeamUserKey getKey()
    {
        // Builds a new key on every call; it receives the same userKey and teamKey objects, not
        // copies, so mutating them through the key also changes this entity.
        return new TeamUserKey(
                relationId,
                userKey,
                teamKey);
    }
    
    @Override
    public void setKeyProperties(ITeamUserKey key)
    {
        // The key must be non-null, since its getters are called without a check; only the three
        // identifying fields are overwritten, leaving name and timestamp untouched.
        relationId = key.getRelationId();
        userKey = key.getUserKey();
        teamKey = key.getTeamKey();
    }
    
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public IApplicationProcessDataType getEntityDataType()
	{
		return ENTITY_DATA_TYPE;
	}

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

}
