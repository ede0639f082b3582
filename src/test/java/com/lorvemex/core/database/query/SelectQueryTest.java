/*
 * Builds a select on SequenceNumbers inner-joined to GeneratedIds, filters it by topic and by the
 * joined table's last generated id, orders it, and runs the SQL it produces through a prepared
 * statement. The setup gives topics a to d one sequence number and one generated id each, and
 * gives d a second id. The joined rows therefore differ only in topic and in that id.
 */
package com.lorvemex.core.database.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.WrappedDBConnection;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.ConfiguredFilterClause;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.generatedId.GeneratedId;
import com.lorvemex.core.generatedId.GeneratedIdKey;
import com.lorvemex.core.generatedId.IGeneratedIdServer;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.sequenceNumber.ISequenceNumberServer;
import com.lorvemex.core.sequenceNumber.SequenceNumber;
import com.lorvemex.core.sequenceNumber.SequenceNumberKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.test.DatabaseTest;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A select query with a joined table, a filter on the join's alias, a filter of alternative values and an order,
 * run on the database as the list and export code runs it.
 */
class SelectQueryTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "GeneratedIds", "SequenceNumbers" };
    }

    @Test
    void joinedFilteredAndOrderedRows() throws Exception
    {
        ISequenceNumberServer numbers = (ISequenceNumberServer) EntityServerProxy.getServer(SequenceNumber.ENTITY_QNAME);
        IGeneratedIdServer ids = (IGeneratedIdServer) EntityServerProxy.getServer(GeneratedId.ENTITY_QNAME);
        for (String topic : new String[] { "a", "b", "c", "d" })
        {
            numbers.getNext(new SequenceNumberKey("S", "App", topic), 1);
            ids.getNextGeneratedId(new GeneratedIdKey(topic));
        }
        // A second id for d moves its last generated id past 1, so the filter on the value 1 drops
        // d.
        ids.getNextGeneratedId(new GeneratedIdKey("d"));

        IQueryTranslator translator = session.getQueryTranslator();
        ISelectQuery query = new SelectQuery(translator, LockType.READ_LOCK);
        query.setTableName("SequenceNumbers");
        query.addColumns(new String[] { "Topic" });
        IJoinTableQuery join = new JoinTableQuery(translator, LockType.READ_LOCK);
        join.setTableName("GeneratedIds");
        join.setJoinType(JoinType.INNER_JOIN);
        // Joins on SequenceNumbers.Topic equal to GeneratedIds.Name; the setup used the same topic
        // text for both keys.
        join.addJoinClause("Topic", "Name", false);
        query.addJoin(join);
        query.addFilter(new ConfiguredFilterClause(new String[] { "Topic" }, new Object[] { "a", "c", "d" }, false,
                        new ComparisonOperators[] { ComparisonOperators.EQUALS }, new DataType[] { DataType.STRING },
                        false));
        ConfiguredFilterClause once = new ConfiguredFilterClause("Last_Generated_Id", 1L, ComparisonOperators.EQUALS,
                        DataType.LONG);
        // The alias makes Last_Generated_Id refer to the joined GeneratedIds table rather than to
        // SequenceNumbers.
        once.setAlias(join.getJoinAlias());
        query.addFilter(once);
        // Descending order puts c before a.
        query.setOrderByColumns(new OrderByColumn[] { new OrderByColumn("Topic", SortDirection.DESCENDING) });

        List<String> topics = new ArrayList<String>();
        try (PreparedStatement statement = ((WrappedDBConnection) session.getConnection())
                        .prepareStatement(query.getSQL(), false))
        {
            // Values are bound in the order the filters were added, the three topic values and
            // then the id value 1, which must match the order of the placeholders in the SQL.
            int index = 1;
            for (String topic : new String[] { "a", "c", "d" })
            {
                translator.bindVariable(statement, index++, topic, DataType.STRING);
            }
            translator.bindVariable(statement, index, once.getValue(), once.getColumnType(0));
            ResultSet rs = statement.executeQuery();
            while (rs.next())
            {
                topics.add(rs.getString("Topic"));
            }
        }
        // Traced: the topic filter keeps a, c and d; the id filter drops d, whose last id is 2;
        // descending order then gives c, a.
        assertEquals(List.of("c", "a"), topics);
    }
}
