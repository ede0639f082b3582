package com.lorvemex.coreUI.processes.definitions;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.namespace.QName;

/**
 * The key of a UI process definition: the process id and the version (null for any).
 */
public class UIProcessDefKey extends BaseEntityComplexKey
{
    private static final long serialVersionUID = 1L;

    private final String processId;
    private final IVersion version;

    /**
     * @param processId
     *            The process id.
     * @param version
     *            The version, or null for any.
     */
    public UIProcessDefKey(String processId, IVersion version)
    {
        this.processId = processId;
        this.version = version;
    }

    /**
     * @return The process id.
     */
    public String getProcessId()
    {
        return processId;
    }

    /**
     * @return The version, or null for any.
     */
    public IVersion getVersion()
    {
        return version;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return UIProcessDef.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "processId", processId },
            { "version", version == null ? null : version.getVersionString() } };
    }

    @Override
    public QName getEntityQName()
    {
        return new QName(UIProcessDef.ENTITY_QNAME.getNamespaceURI(), "uiProcessDefKey", "core");
    }
}
