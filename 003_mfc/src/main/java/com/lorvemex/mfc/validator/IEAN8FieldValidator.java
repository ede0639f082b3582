package com.lorvemex.mfc.validator;

import com.lorvemex.coreUI.validators.IBaseFieldValidator;

/**
 * The Interface for EAN8 field implementation.
 */
public interface IEAN8FieldValidator extends IBaseFieldValidator{
}
