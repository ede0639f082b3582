package com.lorvemex.core.database.upgrades;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.persistence.mapping.IEntityMapping;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Base of the upgrades that rewrite the stored XML of every row of an entity's table with an XSLT stylesheet.
 */
public abstract class BaseXMLUpgrade extends BaseDBUpgrade
{
    /**
     * @return The stylesheet that rewrites the XML, or null if it cannot be found.
     * @throws IOException
     *             If the stylesheet cannot be located.
     */
    protected abstract URL getTransformURL() throws IOException;

    /**
     * Rewrite the XML of every row of the table with the stylesheet, then run
     * {@link #executePostTransform(IDBConnection, IEntityMapping, String, String)} for the row.
     */
    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
    {
        IQueryTranslator translator = connection.getQueryTranslator();
        String table = translator.escapeReservedWords(entityMapping.getTableName());
        String id = translator.escapeReservedWords(entityMapping.getPropertyMapping("id").getColumnName());
        String xmlColumn = translator.escapeReservedWords(entityMapping.getPropertyMapping("XML").getColumnName());
        Statement select = null;
        PreparedStatement update = null;
        ResultSet rs = null;
        try
        {
            Transformer transformer = createTransformer();
            select = connection.createStatement();
            update = connection.prepareStatement("UPDATE " + table + " SET " + xmlColumn + " = ? WHERE " + id + " = ?",
                            false);
            rs = select.executeQuery("SELECT " + id + ", " + xmlColumn + " FROM " + table);
            while (rs.next())
            {
                String xml = rs.getString(2);
                if (xml == null)
                {
                    continue;
                }
                StringWriter out = new StringWriter();
                transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
                update.setString(1, out.toString());
                update.setString(2, rs.getString(1));
                update.executeUpdate();
                executePostTransform(connection, entityMapping, xml, out.toString());
            }
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        catch (TransformerException | IOException e)
        {
            throw new DatabaseException("TransformFailed", "Failed to transform the XML of "
                            + entityMapping.getTableName(), e);
        }
        finally
        {
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(select);
            DatabaseUtils.safeCloseStatement(update);
        }
    }

    private Transformer createTransformer() throws IOException, TransformerException, DatabaseException
    {
        URL url = getTransformURL();
        if (url == null)
        {
            throw new DatabaseException("ConfigurationError", "No upgrade stylesheet for " + getClass().getName());
        }
        try (InputStream in = url.openStream())
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(in));
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            return transformer;
        }
    }

    /**
     * Run after the XML of a row is rewritten. Does nothing unless overridden.
     *
     * @param connection
     *            The connection.
     * @param entityMapping
     *            The mapping of the table.
     * @param xml
     *            The XML of the row before the upgrade.
     * @param xmlValue
     *            The XML of the row after the upgrade, as stored.
     * @throws DatabaseException
     *             If the step fails.
     */
    protected void executePostTransform(IDBConnection connection, IEntityMapping entityMapping, String xml,
                    String xmlValue) throws DatabaseException
    {
    }
}
