package com.lorvemex.core.transaction;

/**
 * A transaction that carries an entity (or a list of entities) as XML, such as the creation or the removal of an
 * entity.
 */
public interface IEntityTransaction extends ITransaction
{
    /**
     * Get the XML of the entity.
     *
     * @return The XML.
     */
    public String getEntityXML();

    /**
     * Set the XML of the entity.
     *
     * @param entityXML
     *            The XML.
     */
    public void setEntityXML(String entityXML);
}
