/*
 * Identifies a team-user relation by relation id, user key and team key, bound to XML with the
 * relation id as an attribute and the two keys as userId and teamId elements. Each setter records
 * the change with markDirty from the base class, while the constructor with arguments assigns
 * fields directly without marking. getKeyedEntityQName ties the key to the TeamUser entity,
 * whereas getEntityQName names the key type itself.
 */
package com.lorvemex.mfc.team;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://www.lorvemex.com/retail", name = "TeamUserKey")
@XmlRootElement(namespace = "http://www.lorvemex.com/retail", name = TeamUserKey.ENTITY_NAME)
public class TeamUserKey extends BaseEntityComplexKey implements ITeamUserKey
{
    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "teamUserKey";  
    public static final QName ENTITY_QNAME = new QName(
                            "http://www.lorvemex.com/retail", 
                            ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.TeamUserKey";  
    
    public TeamUserKey()
    {
        super();
    }
    
    /**
     * Used by TeamUser.getKey; stores the given references as they are, including null.
     */
    public TeamUserKey(
            String relationId,
            IUserKey userKey,
            ITeamKey teamKey)
    {
        this.relationId = relationId;
        this.userKey = userKey;
        this.teamKey = teamKey;
    }
    
    @Override
    public QName getKeyedEntityQName()
    {
        return TeamUser.ENTITY_QNAME;
    }
    
    /**
     * The relation's id.
    */
    @XmlAttribute
    private String relationId = null;

    /**
     * The key fields default to empty key objects, so getUserKey and getTeamKey return null only
     * after a null was set explicitly.
     */
    @XmlElement(name = "userId", type = UserKey.class)
    private IUserKey userKey = new UserKey();

    @XmlElement(name = "teamId", type = TeamKey.class)
    private ITeamKey teamKey = new TeamKey();

    @Override
    @Key
    @ValidateString(maxLength = TeamUser.MAX_RELATION_ID_LENGTH, minLength = 1)
    public void setRelationId(String relationId)
            throws PropertyValidationException
    {
        this.relationId = relationId;
        markDirty();
    }

    @Override
    public String getRelationId()
    {
        // Unlike TeamUser.getRelationId, returns null when no id has been set.
        return this.relationId;
    }

    @Override
    @Key
    public void setUserKey(IUserKey userKey) throws PropertyValidationException
    {
        this.userKey = userKey;
        markDirty();
    }

    @Override
    public IUserKey getUserKey()
    {
        return this.userKey;
    }

    @Override
    @Key
    public void setTeamKey(ITeamKey teamKey) throws PropertyValidationException
    {
        this.teamKey = teamKey;
        markDirty();
    }

    @Override
    public ITeamKey getTeamKey()
    {
        return this.teamKey;
    }
    
    /**
     * Returns name and value pairs for the three key parts; the nested keys are turned into text
     * with String.valueOf, so a null key becomes the string null and otherwise the text comes from
     * that key class's toString.
     */
    public String[][] getComponents()
    {
        String[][] components =
        { { "relationId", relationId }, 
        { "userKey", String.valueOf(userKey) }, 
        { "teamKey", String.valueOf(teamKey) } };

        return components;
    }

    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
    
}
