package com.lorvemex.mfc.rules;

import com.lorvemex.core.servers.IRegionKeyedServer;
import com.lorvemex.core.servers.IServer;

/**
 *
 * @ent.service
 *     serviceQName="rules"
 *     entityClass="com.lorvemex.mfc.rules.IRuleDefinition"
 *     keyClass="com.lorvemex.mfc.rules.IRuleDefinitionKey"
 *     importKeyClass="com.lorvemex.mfc.rules.IRuleDefinitionKey"
 *     
 * @ent.listall
 *     filters="RuleSetId, RuleId, RegionKey"
 *     listElementProperties="ruleId, ruleSetId, regionKey, name"
 *     
 * @ent.lookup
 *     properties="ruleId, ruleSetId, regionKey"
 *     
 * @ent.listfilter
 *     property="ruleId"
 *     
 * @ent.filter
 *     filteredProperty="ruleSetId"
 *     sql="RULESETID LIKE ?"
 *     parameters="java.lang.String"
 *     valueTransform="upperCaseStringsAndLikeEnd"
 *     
 * @ent.import
 *     sendRegionGroupIds=true
 *     
 * @ent.export
 *     sendRegionGroupIds=true
 */
public interface IRuleDefinitionServer
    extends IServer<IRuleDefinitionKey, IRuleDefinition>, IRegionKeyedServer<IRuleDefinitionKey, IRuleDefinition>
{
    /**
     * Property for passing a criteria through to the underlying SQL as a parameter.
     *     filteredProperty="ruleId"
     *     sql="LOWER(IRULEDEFINITION.RULEID) LIKE ?"
     *     parameters="java.lang.String"
     *     valueTransform="upperCaseStringsEscapeAndLikeEnd"
     */
    public static final String FILTER_RULE_ID = "RuleId";

    /**
     * "RuleSetId" names the class-level filter on ruleSetId. That filter runs RULESETID LIKE ?
     * with the value upper-cased and a trailing wildcard, so "AB" also matches "ABC".
     */
    public static final String FILTER_RULE_SET_ID = "RuleSetId";
}
