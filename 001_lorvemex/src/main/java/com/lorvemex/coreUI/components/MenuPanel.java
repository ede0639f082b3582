package com.lorvemex.coreUI.components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a panel menu: a folder, which holds the panels below it, or an item. A panel starts collapsed.
 */
public class MenuPanel implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;

    // The text shown on the panel.
    private final String label;

    // The kind of panel, such as "Level1" for a folder or "Item" for an item.
    private final String type;

    // The depth of the panel in the menu; the root is at 0.
    private final int level;

    private final List<MenuPanel> children = new ArrayList<>();

    private boolean expanded = false;

    /**
     * @param id
     *            The id of the panel, unique in its menu.
     * @param label
     *            The text shown on the panel.
     * @param type
     *            The kind of panel.
     * @param level
     *            The depth of the panel in the menu.
     */
    public MenuPanel(String id, String label, String type, int level)
    {
        this.id = id;
        this.label = label;
        this.type = type;
        this.level = level;
    }

    /**
     * @return The id of the panel.
     */
    public String getId()
    {
        return id;
    }

    /**
     * @return The panels below this one, in menu order; the list can be changed.
     */
    public List<MenuPanel> getChildren()
    {
        return children;
    }

    /**
     * @return true if the panel is expanded.
     */
    public boolean isExpanded()
    {
        return expanded;
    }

    /**
     * @param expanded
     *            true if the panel is expanded.
     */
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
}
