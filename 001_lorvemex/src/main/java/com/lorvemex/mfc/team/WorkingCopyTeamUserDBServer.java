/*
 * Offers the team-user list queries of TeamUserDBServer under a working-copy server name, and
 * forwards each working-copy operation to a private instance of the inner BaseWorkingCopyDBServer
 * subclass. The inner server is created in the constructor, and create, save, commit, discard and
 * change listing all delegate to it unchanged. Because getServerQName is overridden to return the
 * working-copy name, the inherited listAllWithUserDetails queries that name instead of the
 * TeamUser entity name.
 */
package com.lorvemex.mfc.team;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.BaseWorkingCopyDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IWorkingCopyServer;

import java.util.List;

import javax.xml.namespace.QName;

public class WorkingCopyTeamUserDBServer extends TeamUserDBServer implements IWorkingCopyServer<ITeamUserKey, ITeamUser>
{
    public static final QName SERVER_NAME = new QName("http://www.lorvemex.com/retail", "workingCopyTeamUser");
    
    /**
     * Set once in the constructor and never reassigned, so every delegated call goes to the same
     * inner server.
     */
    private IWorkingCopyServer<ITeamUserKey, ITeamUser> innerWorkingCopyServer;
    
    public WorkingCopyTeamUserDBServer()
    {
        innerWorkingCopyServer = new InnerWorkingCopyServer();
    }
    
    private class InnerWorkingCopyServer extends BaseWorkingCopyDBServer<ITeamUserKey, ITeamUser>
    {

        @Override
        public QName getServerQName() throws DatabaseException
        {
            return SERVER_NAME;
        }

        @Override
        public QName getSourceServerQName()
        {
            // The source is the TeamUser entity, matching the name TeamUserDBServer reports as its
            // own server name.
            return TeamUser.ENTITY_QNAME;
        }

        public List<IKeyedListElement> listAll(IListCriteria criteria)
                throws DatabaseException
        {
            // Calls of listAll on the outer server do not come here, since the outer listAll is
            // inherited from TeamUserDBServer rather than delegated.
            throw new UnsupportedOperationException();
        }
        
    }

    @Override
    public QName getServerQName() throws DatabaseException
    {    
        // Returns SERVER_NAME via the inner server, replacing the TeamUser entity name that the
        // parent class would report.
        return this.innerWorkingCopyServer.getServerQName();
    }

    @Override
    public void commitWorkingCopy(ITeamUserKey key)
            throws DatabaseException, UnknownServerException
    {
        this.innerWorkingCopyServer.commitWorkingCopy(key);
    }

    /**
     * The list-based variants pass the criteria, list name and partial-copy flag through untouched
     * to the inner server.
     */
    @Override
    public void commitWorkingCopy(IListCriteria listCriteria, String listName, boolean isPartialCopy) throws DatabaseException, UnknownServerException
    {
        this.innerWorkingCopyServer.commitWorkingCopy(listCriteria, listName, isPartialCopy);
    }

    @Override
    public ITeamUser createWorkingCopy(ITeamUserKey key)
            throws DatabaseException, NoSuchRecordException,
            UnknownServerException
    {
        return this.innerWorkingCopyServer.createWorkingCopy(key);
    }

    @Override
    public void createWorkingCopy(IListCriteria listCriteria, String listName)
            throws DatabaseException, NoSuchRecordException,
            UnknownServerException
    {
        this.innerWorkingCopyServer.createWorkingCopy(listCriteria, listName);
    }

    @Override
    public void discardWorkingCopy(ITeamUserKey key)
            throws DatabaseException, UnknownServerException
    {
        this.innerWorkingCopyServer.discardWorkingCopy(key);
    }

    @Override
    public void discardWorkingCopy(IListCriteria listCriteria, String listName)
            throws DatabaseException, UnknownServerException
    {
        this.innerWorkingCopyServer.discardWorkingCopy(listCriteria, listName);
    }

    @Override
    public QName getSourceServerQName()
    {
        return this.innerWorkingCopyServer.getSourceServerQName();
    }

    @Override
    public List<ITeamUserKey> save(List<ITeamUser> entityList)
            throws DatabaseException, UnknownServerException
    {
        return this.innerWorkingCopyServer.save(entityList);
    }

    @Override
    public List<IKeyedListElement<ITeamUserKey>> listChangedEntities(
            IListCriteria criteria,
            String listName, boolean isPartialCopy)
            throws DatabaseException
    {
        return this.innerWorkingCopyServer.listChangedEntities(criteria, listName, isPartialCopy);
    }
}
