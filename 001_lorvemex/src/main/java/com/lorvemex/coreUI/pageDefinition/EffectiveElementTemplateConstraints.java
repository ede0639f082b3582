package com.lorvemex.coreUI.pageDefinition;

/**
 * The template constraints in force for one page element. It is held by the element itself, so that a template can
 * constrain the element whatever constraints the element declares.
 */
public class EffectiveElementTemplateConstraints implements IElementTemplateConstraints
{
    private static final long serialVersionUID = 1L;

    // The element that these constraints apply to.
    private final IPageElement element;

    /**
     * @param element
     *            The element that these constraints apply to.
     */
    public EffectiveElementTemplateConstraints(IPageElement element)
    {
        this.element = element;
    }
}
