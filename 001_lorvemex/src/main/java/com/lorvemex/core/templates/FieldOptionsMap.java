package com.lorvemex.core.templates;

import java.util.HashMap;

/**
 * The field options of a template: the name of a templated field to the way the entities that use the template
 * treat it.
 */
public class FieldOptionsMap extends HashMap<String, TemplateFieldType>
{
    private static final long serialVersionUID = 1L;
}
