package com.lorvemex.mfc.location;

import com.lorvemex.core.templates.ITemplateKey;

/**
 * Adds no members; gives location template keys their own type.
 */
public interface ILocationTemplateKey extends ITemplateKey
{
}
