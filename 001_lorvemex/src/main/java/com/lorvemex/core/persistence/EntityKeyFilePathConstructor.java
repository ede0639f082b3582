package com.lorvemex.core.persistence;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.utilities.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Makes the path of an entity's file from its key: a folder named after the keyed entity, holding one XML file per
 * key named by the key's component values in order ("role/ADMIN_All_region_All_-_-_-.xml"). An empty component
 * is written "-"; values are URL-encoded (and "_" as well), so distinct keys give distinct names.
 */
public class EntityKeyFilePathConstructor implements IFilePathConstructor<IEntityKey>
{
    /**
     * The extension of the entity files.
     */
    public static final String EXTENSION = ".xml";

    @Override
    public String getFilePath(IEntityKey key)
    {
        StringBuilder name = new StringBuilder();
        for (String[] component : key.getComponents())
        {
            String value = component.length > 1 ? component[1] : null;
            name.append(name.length() == 0 ? "" : "_").append(StringUtils.isEmpty(value) ? "-"
                            : URLEncoder.encode(value, StandardCharsets.UTF_8).replace("_", "%5F"));
        }
        return key.getKeyedEntityQName().getLocalPart() + File.separatorChar + name + EXTENSION;
    }
}
