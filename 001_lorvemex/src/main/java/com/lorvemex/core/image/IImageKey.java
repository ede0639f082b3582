package com.lorvemex.core.image;

import com.lorvemex.core.entities.IDescriptiveKey;

/**
 * The key of an image, such as a company's logo.
 */
public interface IImageKey extends IDescriptiveKey
{
}
