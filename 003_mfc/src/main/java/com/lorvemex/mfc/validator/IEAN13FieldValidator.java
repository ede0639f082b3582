package com.lorvemex.mfc.validator;

import com.lorvemex.coreUI.validators.IBaseFieldValidator;

/**
 * The Interface for EAN13 field implementation.
 */
public interface IEAN13FieldValidator extends IBaseFieldValidator{
}
