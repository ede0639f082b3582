/*
 * Copies a card number out of each user's stored XML column into the PAN of that user's card. It
 * works in two passes over the user table. First a plain select collects every User_Id into
 * memory, then a filtered select fetches the XML for each id in turn. When the XML holds the
 * card-number element, the user is loaded through the user server under an update lock, its card
 * PAN is set and the user is saved. The statements and any open result set are closed in the
 * finally block, and errors from closing are ignored.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.query.ISelectQuery;
import com.lorvemex.core.database.query.SelectQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.LockType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Migrates the userCardNumber held in each user's XML to the PAN of the user card.
 *
 */
public class UserDBUpgradeTo4_8 extends BaseDBUpgrade
{

    /**
     * @see com.lorvemex.core.database.IDBUpgrade#executePostUpgrade(com.lorvemex.core.database.IDBConnection, com.lorvemex.core.persistence.mapping.IEntityMapping)
     */
    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
    {
        IUserServer userServer = new UserDBServer();
        IQueryTranslator translator = connection.getQueryTranslator();

        PreparedStatement listStmt = null;
        PreparedStatement loadStmt = null;
        ResultSet rs = null;

        // Column mappings are looked up by column name, and the id and XML values are later bound
        // and read through the translator using each mapping's column type.
        IPropertyMapping idMapping = entityMapping.getColumnMapping( "User_Id" );
        IPropertyMapping xmlMapping = entityMapping.getColumnMapping( "XML" );

        ISelectQuery listQuery = new SelectQuery( connection.getQueryTranslator(), LockType.READ_LOCK );
        listQuery.setTableName( entityMapping.getTableName() );
        listQuery.addColumn( idMapping.getColumnName() );
        listStmt = connection.prepareStatement( listQuery.getSQL(), false );

        ISelectQuery loadQuery = new SelectQuery( connection.getQueryTranslator(), LockType.READ_LOCK );
        loadQuery.setTableName( entityMapping.getTableName() );
        // The id is the only filter column, so it becomes bind parameter 1 when each user is
        // loaded.
        loadQuery.addFilterColumn( idMapping.getColumnName() );
        loadQuery.addColumn( xmlMapping.getColumnName() );
        loadStmt = connection.prepareStatement( loadQuery.getSQL(), true );


        // Buffering the ids lets the listing result set be finished and closed before any load
        // query or save runs.
        List<String> idList = new ArrayList<String>( 100 );
        try
        {
            rs = listStmt.executeQuery();
            while ( rs.next() )
            {
                idList.add( (String)translator.retrieveVariable( rs, idMapping, idMapping.getColumnType() ) );
            }

            rs.close();
            rs = null;
            
            for ( String userId : idList )
            {
                translator.bindVariable( loadStmt, 1, userId, idMapping.getColumnType() );
                rs = loadStmt.executeQuery();
                // If no row comes back for an id that was just listed, the upgrade stops with
                // FailedToLoad.
                if ( rs.next() )
                {
                    String xml = (String)translator.retrieveVariable( rs, xmlMapping, xmlMapping.getColumnType() );
                    rs.close();

                    int start, end;
                    // Example: for "<userCardNumber>1234</userCardNumber>", start lands just after
                    // "userCardNumber>", end lands at the next "</", and the substring is "1234".
                    // Only the first occurrence of that text is used.
                    if ( ( start = xml.indexOf( "userCardNumber>" ) ) != -1 )
                    {
                        start += "userCardNumber>".length();
                        end = xml.indexOf( "</", start );
                        // An empty element (end equal to start) or a missing closing tag (end of
                        // -1) leaves the user unchanged.
                        if ( end > start )
                        {
                            String userCardNumber = xml.substring( start, end );
                            IUser user = (IUser)userServer.load( new UserKey( userId ), LockType.UPDATE_LOCK );
                            try
                            {
                                // If setPAN rejects the value, the error is rethrown as
                                // FailedToUpdate and the upgrade stops at this user.
                                user.getUserCard().setPAN( userCardNumber );
                                userServer.save( (IKeyedEntity) user );
                            }
                            catch (PropertyValidationException pve)
                            {
                                throw new DatabaseException( "FailedToUpdate", "Failed to update item.", pve );
                            }
                        }
                    }
                }
                else
                {
                    throw new DatabaseException( "FailedToLoad", "Failed to load XML for id '" + userId + "' from '" +entityMapping.getTableName() + "' table" );
                }
            }
        }
        catch (SQLException e)
        {
            // A SQL failure in either query, in a bind or in a read is wrapped as FailedToUpdate.
            throw new DatabaseException( "FailedToUpdate", "Failed to update item.", e );
        }
        finally
        {
            // Closes a result set that was left open when an exception broke out of the loop.
            if ( rs != null )
            {
                try
                {
                    rs.close();
                }
                catch (Exception e)
                {
                }
            }

            if ( listStmt != null )
            {
                try
                {
                    listStmt.close();
                }
                catch (Exception e)
                {
                }
            }
            if ( loadStmt != null )
            {
                try
                {
                    loadStmt.close();
                }
                catch (Exception e)
                {
                }
            }
        }

    }

}
