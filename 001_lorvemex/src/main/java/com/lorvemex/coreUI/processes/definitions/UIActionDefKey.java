/*
 * Keys an action definition by its action id alone. It reports the uiActionDef and uiActionDefKey
 * qualified names in the namespace of UIProcessDef.ENTITY_QNAME.
 */
package com.lorvemex.coreUI.processes.definitions;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.namespace.QName;

/**
 * The key of an action definition: the action id.
 */
public class UIActionDefKey extends BaseEntityComplexKey implements IUIActionDefKey
{
    private static final long serialVersionUID = 1L;

    private final String actionId;

    /**
     * @param actionId
     *            The action id.
     */
    public UIActionDefKey(String actionId)
    {
        this.actionId = actionId;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        // Builds a new QName on each call. It shares UIProcessDef's namespace, so a change to that
        // namespace carries over here.
        return new QName(UIProcessDef.ENTITY_QNAME.getNamespaceURI(), "uiActionDef", "core");
    }

    @Override
    public String[][] getComponents()
    {
        // There is one component. For example, action id "save" gives {{"actionId","save"}}.
        return new String[][] { { "actionId", actionId } };
    }

    @Override
    public QName getEntityQName()
    {
        return new QName(UIProcessDef.ENTITY_QNAME.getNamespaceURI(), "uiActionDefKey", "core");
    }
}
