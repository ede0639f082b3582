package com.lorvemex.mfc.location;

import com.lorvemex.core.templates.ITemplateHolder;

/**
 * A location template: holds the location that new locations are made from, keyed by a template key.
 *
 * @param <T>
 *            The type of the held location.
 */
public interface ILocationTemplate<T extends ILocation> extends ITemplateHolder<ILocationTemplateKey, T>
{
}
