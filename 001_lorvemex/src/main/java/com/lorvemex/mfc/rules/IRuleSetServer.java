package com.lorvemex.mfc.rules;

import com.lorvemex.core.servers.IRegionKeyedServer;
import com.lorvemex.core.servers.IServer;

/**
 *
 * @ent.service
 *     serviceQName="rules"
 *     entityClass="com.lorvemex.mfc.rules.IRuleSet"
 *     keyClass="com.lorvemex.mfc.rules.IRuleSetKey"
 *     importKeyClass="com.lorvemex.mfc.rules.IRuleSetKey"
 *     
 * @ent.listall
 *     filters="RuleSetId, RegionKey"
 *     listElementProperties="ruleSetId, regionKey, name"
 *     
 * @ent.lookup
 *     properties="ruleSetId, regionKey"
 *     
 * @ent.listfilter
 *     property="ruleSetId"
 *     
 * @ent.import
 *     sendRegionGroupIds=true
 *     
 * @ent.export
 *     sendRegionGroupIds=true
 */
public interface IRuleSetServer
    extends IServer<IRuleSetKey, IRuleSet>, IRegionKeyedServer<IRuleSetKey, IRuleSet>
{
    /**
     * Property for passing a criteria through to the underlying SQL as a parameter.
     *     filteredProperty="ruleSetId"
     *     sql="RULESETID LIKE ?"
     *     parameters="java.lang.String"
     *     valueTransform="upperCaseStringsAndLikeEnd"
     */
    public static final String FILTER_RULE_SET_ID = "RuleSetId";
}
