package com.lorvemex.mfc.validator;

import com.lorvemex.coreUI.validators.IBaseFieldValidator;

/**
 *	ICustomFieldValidator is the interface for plugin of custom field.
 */
public interface ICustomFieldValidator extends IBaseFieldValidator{
}
