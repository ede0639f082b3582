/*
 * Builds the JOIN clause that SelectQuery appends after its FROM clause. Each instance takes a
 * fresh alias when it is constructed. getJoinSQL qualifies the query's side of each condition with
 * the alias it is given, and the joined side with its own alias.
 */
package com.lorvemex.core.database.query;

import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.servers.LockGranularity;
import com.lorvemex.core.servers.LockType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A table joined to a select query. Each join has an alias of its own ("j1", "j2", ...).
 */
public class JoinTableQuery implements IJoinTableQuery
{
    /**
     * Shared by every instance in the JVM. The atomic increment keeps aliases distinct even when
     * queries are built on several threads, so two joins in one query never share an alias.
     */
    private static final AtomicInteger ALIASES = new AtomicInteger();

    private final IQueryTranslator translator;
    private final LockType lockType;
    private final String alias = "j" + ALIASES.incrementAndGet();
    private final List<String[]> clauses = new ArrayList<String[]>();
    private String tableName;
    private JoinType joinType = JoinType.INNER_JOIN;

    /**
     * @param translator
     *            The query translator of the database.
     * @param lockType
     *            The lock taken on the joined table.
     */
    public JoinTableQuery(IQueryTranslator translator, LockType lockType)
    {
        this.translator = translator;
        this.lockType = lockType;
    }

    @Override
    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    @Override
    public void setJoinType(JoinType joinType)
    {
        this.joinType = joinType;
    }

    @Override
    public void addJoinClause(String columnName, String joinedColumnName, boolean or)
    {
        // Each clause keeps its connector, which is written before that clause, so the first
        // clause's connector is never used.
        clauses.add(new String[] { columnName, joinedColumnName, or ? " OR " : " AND " });
    }

    @Override
    public String getJoinAlias()
    {
        return alias;
    }

    @Override
    public String getJoinSQL(String tableAlias)
    {
        StringBuilder sql = new StringBuilder(" ").append(joinType.getSql()).append(' ')
                        .append(translator.escapeReservedWords(tableName)).append(' ').append(alias)
                        .append(translator.getTableLockHint(lockType, LockGranularity.DEFAULT)).append(" ON ");
        for (int i = 0; i < clauses.size(); i++)
        {
            String[] clause = clauses.get(i);
            // No parentheses are added, so SQL precedence applies when AND and OR mix. For
            // example, with tableAlias m, alias j3 and clauses (id, ownerId, AND) and (code,
            // altCode, OR), the result is "... t j3 ON m.id = j3.ownerId OR m.code = j3.altCode".
            sql.append(i == 0 ? "" : clause[2]).append(tableAlias).append('.')
                            .append(translator.escapeReservedWords(clause[0])).append(" = ").append(alias).append('.')
                            .append(translator.escapeReservedWords(clause[1]));
        }
        return sql.toString();
    }
}
