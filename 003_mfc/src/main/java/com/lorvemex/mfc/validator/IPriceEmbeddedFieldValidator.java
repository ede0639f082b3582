package com.lorvemex.mfc.validator;

import com.lorvemex.coreUI.validators.IBaseFieldValidator;

/**
 * Interface specified to validate following PriceEmbedded fields:<br>.
 * EAN13P<br>
 * EAN8P .
 */
public interface IPriceEmbeddedFieldValidator extends IBaseFieldValidator{	
}
