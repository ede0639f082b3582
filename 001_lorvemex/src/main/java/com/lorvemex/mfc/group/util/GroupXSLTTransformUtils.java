package com.lorvemex.mfc.group.util;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.RecordAlreadyExistsException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.generatedId.GeneratedId;
import com.lorvemex.core.generatedId.IGeneratedId;
import com.lorvemex.core.generatedId.IGeneratedIdKey;
import com.lorvemex.core.generatedId.IGeneratedIdServer;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLUtils;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.group.IGroup;
import com.lorvemex.mfc.group.IGroupServer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility methods for XSLT transforms of groups.
 */
public class GroupXSLTTransformUtils
{
  /** The logger for this class. */
  private static final Logger logger = Logger.getLogger(GroupXSLTTransformUtils.class);

  /**
   * Converts a group from external to internal ID references. If any ancestors do not exist they are added as dummy groups.
   * 
   * @param groupNode group to internalise.
   * @return the node of the internalised group, or the given node if it is not a group
   * 
   * @throws PropertyValidationException
   * @throws UnknownServerException 
   * @throws UnknownEntityException 
   * @throws DatabaseException 
   * @throws SAXException 
   * @throws IOException 
   * @throws XMLParseException 
   * @throws ParserConfigurationException 
   * @throws XMLSerializationException 
   */
  public static Node internaliseGroup(Node groupNode)
    throws PropertyValidationException, UnknownServerException, UnknownEntityException, DatabaseException,
    IOException, SAXException, XMLSerializationException, ParserConfigurationException, XMLParseException
  {
      // Convert the node to an entity.
      
    StringWriter sw = new StringWriter();

    // Transformer failures are only logged, so sw may be empty or partial. The failure then
    // surfaces from deserialisation below.
    try
    {
      try
      {
        TransformerFactory transformerFactory = XMLUtils.createTransformerFactory();
        Transformer transformer = transformerFactory.newTransformer();
        transformer.transform(new DOMSource(groupNode), 
                      new StreamResult(sw));
      }
      catch (TransformerConfigurationException e)
      {
        logger.log(1000, "Failed to set up transformer. ", e);
      }
      catch (TransformerFactoryConfigurationError e)
      {
        logger.log(1000, "Failed to set up transformer. ", e);
      }
      catch (TransformerException e)
      {
        logger.log(1000, "Failed to transform node to xml string. ", e);
      }
    }
    finally
    {
    }
    
    try
    {
      Object object = XMLDeserializerUtil.getInstance().createFromXML(sw.toString());
      
      if (!(object instanceof IGroup))
      {
        // Anything that does not deserialise to an IGroup is passed through untouched.
        return groupNode;
      }

      IGroup group = (IGroup)object;
      
      // Update the entity to use the internal IDs.

      String groupId = group.getGroupId();
      // The incoming group ID is the external ID and is stored as externalReferenceId, whose
      // column holds 100 characters. Longer IDs are rejected.
      if (groupId.length() > 100)
      {
        throw new PropertyValidationException("ExceedsMaximum", "External refe");
      }
      
      // The external ID must be kept before updateGroupByExternalReference replaces groupId and
      // the level IDs with internal ones.
      group.setExternalReferenceId(groupId);
      
      updateGroupByExternalReference(group);

      // Convert the entity back to an xml node.

      String xml = XMLSerializerUtil.getInstance().getXML(object);
      DocumentBuilderFactory docBuildFac = XMLUtils.createDocumentBuilderFactory();
      // Namespace awareness keeps the serialised group's element namespaces in the rebuilt node.
      docBuildFac.setNamespaceAware(true);
      Document doc = docBuildFac.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
      
      // The returned node belongs to a new Document, not to groupNode's document.
      return doc.getFirstChild();
    }
    catch (XMLParseException e)
    {
      // Each failure is logged and rethrown unchanged.
      logger.log(1000, "Failed to deserailize group xml", e);
      throw e;        
    }
    catch (ParserConfigurationException e)
    {
      logger.log(1000, "Unable to setup document builder ", e);
      throw e;        
    }
    catch (XMLSerializationException e)
    {
      logger.log(1000, "Failed to serailize group xml", e);
      throw e;        
    }
    catch (SAXException e)
    {
      logger.log(1000, "Failed to parse xml into document", e);
      throw e;        
    }
    catch (IOException e)
    {
      logger.log(1000, "Failed to parse xml into document", e);
      throw e;        
    }
  }

  /**
   * Updates the external references of a group to internal IDs. If any ancestors do not exist they are added as dummy groups.
   * 
   * @param group
   * @throws DatabaseException 
   * @throws UnknownServerException 
   * @throws UnknownEntityException 
   * @throws PropertyValidationException 
   */
  private static void updateGroupByExternalReference(IGroup group)
    throws DatabaseException, UnknownServerException, UnknownEntityException, PropertyValidationException
  {
    // Run this method in a transaction.
    // If a transaction context is already open, join the transaction else open a new session.
    
    boolean                       sessionOpen       = DataAccessContext.isSessionOpen();
    // Commits only if the lookup and update finish without an exception. Any exception, including
    // DatabaseException, rolls back. Only a session opened here is closed; a joined one stays open.
    IDataAccessSession            session           = null;
    IDataAccessTransaction        transaction       = null;
    boolean                       success           = false;
    
    try
    {
      if (sessionOpen)
      {
        session = DataAccessContext.getCurrentSession();
      }
      else
      {
        session = DataAccessContext.openSession();
      }
      
      transaction = session.beginTransaction();

      try
      {
        IGroupServer server = (IGroupServer)EntityServerProxy.getServer(Group.ENTITY_QNAME);
          
        // If this is the first import then create a new group and
        // any missing ancestors, else update any internal IDs.
        
        List<IKeyedListElement> listAll = listGroupsByExternalReferenceId(server, group);
      
        // No match means a first import, so a new group is created along with its missing
        // ancestors.
        if (listAll.isEmpty())
        {
          generateInternalGroups(server, group);
        }
        else if (listAll.size() != 1)
        {
          // More than one match cannot resolve to a single internal ID. The import is rejected
          // with InvalidData, listing every matching key.
          StringBuilder message = new StringBuilder();
          
          message.append("Multiple groups have the same externalReferenceId:").append("\n");
          for (IKeyedListElement<?> listElement : listAll)
          {
            message.append("    ").append(((IEntityKey)listElement.getKey()).toString()).append("\n");
          }
          
          logger.log(1000, message.toString());
          throw new DatabaseException("InvalidData", message.toString());
        }
        else
        {
          // Exactly one match, so its internal ID is reused.
          IKeyedListElement<?> listElement = listAll.get(0);
          
          updateToInternalIds(server, group, listElement);
        }
        
        success = true;
        
      }
      catch (UnknownServerException e)
      {
        logger.log(1000, "Unable to access server", e);
        throw e;
      }
      catch (UnknownEntityException e)
      {
        logger.log(1000, "Unable to access server", e);
        throw e;
      }
    }
    finally
    {
      if (success)
      {
        DatabaseUtils.safeCommit(transaction);
      }
      else
      {
        DatabaseUtils.safeRollback(transaction);
      }
      
      if (!sessionOpen)
      {
        DatabaseUtils.safeClose(session);
      }
    }
  }

  /**
   * Gets a String property from a list element
   * 
   * @param listElement
   * @param propertyId the propertyId (use the properties static inner class of an entity to ensure you have the correct one)
   * @return String property value
   */
  private static String getStringProperty(IKeyedListElement<?> listElement, String propertyId)
  {
    // Returns null when the property is absent. A non-String value fails the cast.
    return (String)listElement.getData().get(propertyId);
  }

  /**
   * Gets a int property from a list element
   * 
   * @param listElement
   * @param propertyId the propertyId (use the properties static inner class of an entity to ensure you have the correct one)
   * @return int property value
   */
  private static int getIntegerProperty(IKeyedListElement<?> listElement, String propertyId)
  {
    // An absent property fails when unboxed to int.
    return (Integer)listElement.getData().get(propertyId);
  }
  
  /**
   * Generates a groupId and creates a group. Creates any missing ancestors.
   * 
   * @param group
   * @throws UnknownServerException 
   * @throws DatabaseException 
   * @throws UnknownEntityException 
   * @throws PropertyValidationException 
   */
  protected static void generateInternalGroups(IGroupServer server, IGroup group)
    throws UnknownServerException, DatabaseException, UnknownEntityException, PropertyValidationException
  {
    // Ancestors are resolved, or created as dummies, first. This way the saved group carries
    // internal IDs at every level above its own.
    updateLevelIdsToInternalIds(server, group);
    
    String groupId = generateGroupId(group);
    group.setGroupId(groupId);
    // The group's own level ID must equal its group ID.
    group.setLevelGroupId(group.getLevel(), groupId);
    
    // Names over 40 characters are cut before the save.
    validateGroupName(group);
    
    server.save(group);
  }

  /**
   * Updates the internal group IDs of an external reference id.
   * 
   * @param server
   * @param groupExternalRef
   * @param existingGroup
   * @throws DatabaseException
   * @throws UnknownEntityException
   * @throws UnknownServerException
   * @throws PropertyValidationException
   */
  private static void updateToInternalIds(IGroupServer            server,
                                          IGroup                  groupExternalRef,
                                          IKeyedListElement<?>    existingGroup)
  throws DatabaseException, UnknownEntityException, UnknownServerException, PropertyValidationException
  {
    // Validate that the hierarchy isn't getting changed. This is not allowed.
    
    int level = getIntegerProperty(existingGroup, "level");
    
    // The stored level must match the incoming level, so a group cannot move to another depth on
    // re-import.
    if (level != groupExternalRef.getLevel())
    {
      // The hierarchy of the groups differ between instances. Reject the request.
    
      String message = "Cannot import group with an inconsistent hierarchy. Group:" + groupExternalRef.getKey();
      logger.log(1000, message);
      throw new DatabaseException("InvalidData", message);
    }
    
    updateLevelIdsToInternalIds(server, groupExternalRef);

    // Now set the group's id.
    
    String groupId = getStringProperty(existingGroup, "groupId");
    // Unlike generateInternalGroups, nothing is saved here. The updated entity is serialised into
    // the node that internaliseGroup returns.
    groupExternalRef.setGroupId(groupId);
    groupExternalRef.setLevelGroupId(level, groupId);
    
    validateGroupName(groupExternalRef);
  }

  /**
   * Converts external references to internal IDs. If an ancestor doesn't exist a dummy group will be created for it
   * 
   * @param server
   * @param group
   * @throws DatabaseException
   * @throws UnknownEntityException
   * @throws UnknownServerException
   * @throws PropertyValidationException
   */
  private static void updateLevelIdsToInternalIds(IGroupServer server, IGroup group)
    throws DatabaseException, UnknownEntityException, UnknownServerException, PropertyValidationException
  {
    List<String> externalReferences = new ArrayList<String>();
    // Level IDs 1 to level-1 are the ancestors' external IDs. For example, for a level 3 group the
    // IDs at levels 1 and 2 are looked up.
    int level = group.getLevel();
    
    // Find the internal IDs that are associated with the group hierarchy.

    for (int i = 1; i < level; i++)
    {
      externalReferences.add(group.getLevelGroupId(i));
    }
    
    List<IKeyedListElement> ancestors = listGroupHierarchyByExternalReferenceIds(server, group, externalReferences);

    // Tracks the deepest existing ancestor. For example, if levels 1 and 2 of a level 4 group
    // exist, only level 3 gets a dummy. Levels nearer the root than that ancestor are not filled.
    int ancestorLevel = 0;
    for (IKeyedListElement<?> listElement : ancestors)
    {
      ancestorLevel = Math.max(ancestorLevel, updateLevelIdToInternalId(group, externalReferences, listElement));
    }
  
    // Check that all levels have an internal Id. If any haven't then create 
    // a dummy group to act as an ancestor. A dummy group uses the external
    // reference as the group name..
    
    for (int i = ancestorLevel+1; i < level; i++)
    {
      try
      {
        // Dummies are created in ascending level order, so each one copies the already internal
        // IDs of the levels above it.
        createDummyAncestor(server, group, i);
      }
      catch (PropertyValidationException e)
      {
        // A property failure on one dummy is logged and rethrown, so the import is rejected.
        logger.log(1000, "Unable to set property on group", e);
        throw e;
      }
    }
  }
  
  /**
   * Truncates the group name to 40 characters if it is longer, logging the change.
   * 
   * @param group
   * @throws PropertyValidationException
   */
  protected static void validateGroupName(IGroup group)
    throws PropertyValidationException
  {
    String groupName = group.getName();
    // 40 characters is the same name limit applied to dummy ancestor names.
    if (groupName.length() > 40) 
    {
      group.setName(StringUtils.truncate(groupName,40));
      
      // Log a warning message to indicate groups have been renamed - identify some of their properties so they can be looked up
      StringBuilder log = new StringBuilder(128);
      log.append("Group:").append(group.getKey().toString());
      log.append(" with externalReferenceId:").append(group.getExternalReferenceId());
      log.append(" has a name that will be truncated to 40 characters. Original name:").append(groupName);
      log.append("; Truncated name:").append(group.getName());
      // Logged at level 800 rather than the 1000 used for failures.
      logger.log(800, log.toString());
    }
  }


  /**
   * Validates that the hierarchy is consistent and copies the internal ID of an external ID.
   * 
   * @param group
   * @param externalReferences 
   * @param listElement 
   * @return the level of the ancestor
   * @throws DatabaseException
   * @throws PropertyValidationException
   */
  private static int updateLevelIdToInternalId(IGroup group, List<String> externalReferences, IKeyedListElement<?> listElement)
    throws DatabaseException, PropertyValidationException
  {
    // Validate that the hierarchy is consistent.

    String groupId = getStringProperty(listElement, "groupId");
    String externalReferenceId = getStringProperty(listElement, "externalReferenceId");
    int level = getIntegerProperty(listElement, "level");
    // The position in externalReferences is the level minus one, so index 1 must be a stored level
    // 2 group. A reference not in the list gives index -1 and fails unless the stored level is 0.
    int index = externalReferences.indexOf(externalReferenceId);
    
    if (level == index + 1)
    {
      // Set the internal ID of the ancestor on the hierarchy.

      group.setLevelGroupId(level, groupId);
    }
    else
    {
      // The hierarchy of the groups differ between instances. Reject the request.
    
      String message = "Cannot import group with an inconsistent hierarchy. Group:" + group.getKey();
      logger.log(1000, message);
      throw new DatabaseException("InvalidData", message);
    }
    
    // Returned so the caller can find the deepest existing ancestor.
    return level;
  }

  /**
   * Creates a dummy group for one level up
   * 
   * @param server
   * @param group
   * @param level
   * @throws UnknownEntityException
   * @throws PropertyValidationException
   * @throws DatabaseException
   * @throws UnknownServerException
   */
  private static void createDummyAncestor(IGroupServer server, IGroup group, int level)
    throws UnknownEntityException, PropertyValidationException, DatabaseException, UnknownServerException
  {
    // Create a dummy group for this level.

    IGroup dummyGroup = (IGroup)EntityFactory.getInstance().getEntityByName(group.getEntityQName());
    // The dummy shares the group's hierarchy and variant, so lookups with the same filters find it
    // on later imports.
    dummyGroup.setGroupHierarchyId(group.getGroupHierarchyId());
    dummyGroup.setLevel(level);
    dummyGroup.setVariantGroupId(group.getVariantGroupId());
    dummyGroup.setVariantGroupTypeId(group.getVariantGroupTypeId());
    dummyGroup.setVariantGroupHierarchyId(group.getVariantGroupHierarchyId());
    dummyGroup.setVariantLevel(group.getVariantLevel());
    
    // The caller goes in ascending order, so the levels above are already internal IDs when this
    // runs.
    for (int j = 1; j < level; j++)
    {
      dummyGroup.setLevelGroupId(j, group.getLevelGroupId(j));
    }
    
    // Create the dummy ancestor
    
    String externalReferenceId = group.getLevelGroupId(level);
    dummyGroup.setExternalReferenceId(externalReferenceId);
    
    // Group names are limited to 40 characters
    
    if (externalReferenceId.length() <= 40)
    {
      dummyGroup.setName(externalReferenceId);
    }
    else
    {
      // A longer external ID is truncated to 40 characters for the dummy's name.
      dummyGroup.setName(StringUtils.truncate(externalReferenceId, 40));
    }
    
    String dummyGroupId = generateGroupId(dummyGroup);
    dummyGroup.setGroupId(dummyGroupId);
    dummyGroup.setLevelGroupId(level, dummyGroupId);
      
    // Replaces the external ID in the group, so its own save and any deeper dummies use the
    // internal ID.
    group.setLevelGroupId(level, dummyGroupId);
      
    // Now save the dummy group.
    
    try
    {
      server.insert(dummyGroup);
    }
    catch (RecordAlreadyExistsException e)
    {
      // An existing record is logged and rethrown, so the enclosing transaction in
      // updateGroupByExternalReference rolls back.
      logger.log(1000, "Hierarchy in inconsistent state", e);
      throw e;
    }
  }
  
  /**
   * Generates a new unique group ID.
   * @param group the group for which an ID is to be generated
   * @return a new group ID
   * @throws UnknownServerException for can't locate the generated ID server
   * @throws DatabaseException for error incrementing generated ID
   * @throws UnknownEntityException for can't create generated ID key
   * @throws PropertyValidationException for invalid assignment in key
   */
  protected static String generateGroupId(IGroup group)
  throws UnknownServerException,   DatabaseException, UnknownEntityException, PropertyValidationException
  {
    StringBuilder identifier = new StringBuilder(128);
    
    identifier.append(group.getGroupTypeId()).append(":");
    identifier.append(group.getGroupHierarchyId()).append("-");
    // The counter name is "<groupTypeId>:<groupHierarchyId>-<hex hash of variant key>". For
    // example, type "T", hierarchy "H" and hash 0x1f give "T:H-1f". Each combination the hash
    // distinguishes keeps its own sequence.
    identifier.append(Integer.toHexString(group.getVariantGroupKey().toString().hashCode()));

    // Create the key.
    
    IGeneratedIdKey key = (IGeneratedIdKey)EntityFactory.getInstance().getEntityKeyByName(GeneratedId.ENTITY_QNAME);
    
    String name = identifier.toString();
    
    key.setName(name);
    
    // Now increment it.
    
    IGeneratedIdServer server = (IGeneratedIdServer)EntityServerProxy.getServer(GeneratedId.ENTITY_QNAME);
    IGeneratedId nextGeneratedId = server.getNextGeneratedId(key);
    // The ID is the counter's new value in decimal, for example "42".
    return Long.toString(nextGeneratedId.getLastGeneratedId());
  }

  
  /**
   * List all groups that have the specified external reference ID
   * 
   * @param server Group server
   * @param group
   * @throws DatabaseException for databaseExceptions from the server
   */
  private static List<IKeyedListElement> listGroupsByExternalReferenceId(IGroupServer server,
                                                                         IGroup group)
  throws DatabaseException
  {
    IListCriteria criteria = new ListCriteria();
    
    // Matches the external ID stored by internaliseGroup, within the same type and hierarchy and,
    // where set, the same variant.
    criteria.getFilters().add(new TextValueFilter("ExternalReferenceId", group.getExternalReferenceId()));
    
    addHierarchyFilters(group, criteria);
    addVariantFilters(group, criteria);
    
    List<IKeyedListElement> listAll = server.listAll(criteria);

    return listAll;
  }
  
  /**
   * List the groups of the given group's hierarchy whose external reference matches
   * one of the supplied external references, ordered by level.
   * 
   * @param server
   * @param group
   * @param externalReferences
   * @return the matching groups
   * @throws DatabaseException for databaseExceptions from the server
   */
  private static List<IKeyedListElement> listGroupHierarchyByExternalReferenceIds(IGroupServer server, IGroup group, List<String> externalReferences)
  throws DatabaseException
  {
    IListCriteria criteria = new ListCriteria();
    
    TextValueFilter filter = new TextValueFilter("ExternalReferenceId");
    // A single filter matching any of the supplied external IDs.
    filter.setValues(externalReferences.toArray());

    criteria.getFilters().add(filter);
    addHierarchyFilters(group, criteria);
    addVariantFilters(group, criteria);
    
    // Ascending level, so ancestors are processed root first.
    criteria.addOrderByProperty(new OrderByProperty("level", SortDirection.ASCENDING));
    
    List<IKeyedListElement> listAll = server.listAll(criteria);

    return listAll;
  }

  /**
   * Add filters for group type and hierarchy
   * 
   * @param group
   * @param criteria
   */
  protected static void addHierarchyFilters(IGroup group, IListCriteria criteria)
  {
    criteria.getFilters().add(new TextValueFilter("GroupTypeId", group.getGroupTypeId()));
    criteria.getFilters().add(new TextValueFilter("GroupHierarchyId", group.getGroupHierarchyId()));
  }

  /**
   * Adds filters for variance
   * 
   * @param group
   * @param criteria
   */
  private static void addVariantFilters(IGroup group, IListCriteria criteria)
  {
    // Only add the variant ids if they are set.
    String variantGroupId = group.getVariantGroupId();
    
    // Empty variant fields are left unfiltered, so a group without a variant matches groups of any
    // variant.
    if (StringUtils.notEmpty(variantGroupId))
    {
      criteria.getFilters().add(new TextValueFilter("VariantGroupId", variantGroupId));
    }

    String variantGroupTypeId = group.getVariantGroupTypeId();

    if (StringUtils.notEmpty(variantGroupTypeId))
    {
      criteria.getFilters().add(new TextValueFilter("VariantGroupTypeId", variantGroupTypeId));
    }
    
    String variantGroupHierarchyId = group.getVariantGroupHierarchyId();
    
    if (StringUtils.notEmpty(variantGroupHierarchyId))
    {
      criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", variantGroupHierarchyId));
    }
  }

}
