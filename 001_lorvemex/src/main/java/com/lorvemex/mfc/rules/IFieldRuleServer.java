package com.lorvemex.mfc.rules;

import com.lorvemex.core.servers.IRegionKeyedServer;
import com.lorvemex.core.servers.IServer;

/**
 *
 * @ent.service
 *     serviceQName="rules"
 *     entityClass="com.lorvemex.mfc.rules.IFieldRule"
 *     keyClass="com.lorvemex.mfc.rules.IFieldRuleKey"
 *     importKeyClass="com.lorvemex.mfc.rules.IFieldRuleKey"
 *     
 * @ent.listall
 *     filters="FieldId, RegionKey"
 *     listElementProperties="fieldId, regionKey"
 *     
 * @ent.listfilter
 *     property="fieldId"
 *     
 * @ent.import
 *     sendRegionGroupIds=true
 *     
 * @ent.export
 *     sendRegionGroupIds=true
 */
public interface IFieldRuleServer
    extends IServer<IFieldRuleKey, IFieldRule>, IRegionKeyedServer<IFieldRuleKey, IFieldRule>
{
    /**
     * Property for passing a criteria through to the underlying SQL as a parameter.
     * @ent.filter
     *     filteredProperty="fieldId"
     *     sql="UPPER(IFIELDRULE.FIELDID) LIKE ?"
     *     parameters="java.lang.String"
     *     valueTransform="upperCaseStringsEscapeAndLikeEnd"
     */
    public static final String FILTER_FIELD_ID = "FieldId";

    /**
     * @ent.property
     *     filterable=true
     *     sortable=false
     *     searchable=false
     *     nullable=false
     */
     public static final String PROPERTY_MANDATORY = "mandatory";
}
