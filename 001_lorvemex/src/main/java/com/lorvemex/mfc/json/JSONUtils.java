/*
 * Builds a configured Jackson ObjectMapper for the project's objects. A module maps each interface
 * that properties declare to a concrete class, so reading can construct them. Mix-ins attach JSON
 * annotations to three classes without changing those classes. Visibility is narrowed so only
 * fields are written and read, not getters. Each call returns a new mapper and shares no state
 * with earlier ones.
 */
package com.lorvemex.mfc.json;

import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.FacetCount;
import com.lorvemex.core.index.facet.FacetField;
import com.lorvemex.core.index.facet.IFacetCount;
import com.lorvemex.core.index.facet.IFacetField;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.coreUI.web.urlMapping.ClientUrlTemplate;
import com.lorvemex.coreUI.web.urlMapping.ClientUrlTemplateMixIn;
import com.lorvemex.coreUI.web.urlMapping.IClientUrlParameter;
import com.lorvemex.coreUI.web.urlMapping.IUrlParameter;
import com.lorvemex.coreUI.web.urlMapping.UrlParameter;
import com.lorvemex.coreUI.web.urlMapping.UrlProcessMapping;
import com.lorvemex.coreUI.web.urlMapping.UrlProcessMappingMixIn;
import com.lorvemex.mfc.facet.GroupFacetCount;
import com.lorvemex.mfc.facet.IGroupFacetCount;
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.group.IGroup;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.json.UserMixIn;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

/**
 * The JSON form of the project's objects: a Jackson mapper with the mix-ins of the project's
 * classes registered, and the classes that stand for the interfaces their properties declare.
 */
public final class JSONUtils
{
    /**
     * Only static helpers; no instance is made.
     */
    private JSONUtils()
    {
    }

    /**
     * @return A new mapper that writes no null values and passes over the properties that an
     *         object only derives (such as a key's components) when it reads them back.
     */
    public static ObjectMapper createObjectMapper()
    {
        // Abstract type mappings act when reading: a property declared as IUrlParameter is built
        // as UrlParameter. UrlParameter serves both parameter interfaces, the process mapping's
        // and the client template's.
        SimpleModule types = new SimpleModule("LorvemexTypes");
        types.addAbstractTypeMapping(IUrlParameter.class, UrlParameter.class);
        types.addAbstractTypeMapping(IClientUrlParameter.class, UrlParameter.class);
        types.addAbstractTypeMapping(IGroupFacetCount.class, GroupFacetCount.class);
        types.addAbstractTypeMapping(IFacetField.class, FacetField.class);
        types.addAbstractTypeMapping(IFacetCount.class, FacetCount.class);
        types.addAbstractTypeMapping(IGroupKey.class, GroupKey.class);
        types.addAbstractTypeMapping(IGroup.class, Group.class);
        types.addAbstractTypeMapping(ILocaleStrings.class, LocaleStrings.class);
        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(types);
        // Each mix-in's annotations are applied to its target class; the two mapping classes'
        // javadocs give the list form of their parameter maps.
        mapper.addMixIn(UrlProcessMapping.class, UrlProcessMappingMixIn.class);
        mapper.addMixIn(ClientUrlTemplate.class, ClientUrlTemplateMixIn.class);
        mapper.addMixIn(User.class, UserMixIn.class);
        // Turns off every auto-detected accessor, including getters, setters and fields. The next
        // line then turns fields back on, so the two calls must stay in this order.
        mapper.setVisibility(PropertyAccessor.ALL, Visibility.NONE);
        // Fields of any visibility, private ones included, are written and read directly, so a
        // value that a getter only computes is not written.
        mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
        // Null fields are left out of the output. On reading, a missing property leaves the field
        // at its initial value.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Unknown JSON properties are skipped rather than failing the read, so a document with
        // extra properties still reads.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }
}
