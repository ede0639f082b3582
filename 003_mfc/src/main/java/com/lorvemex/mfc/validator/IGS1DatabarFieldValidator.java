package com.lorvemex.mfc.validator;

import com.lorvemex.coreUI.validators.IBaseFieldValidator;

/**
 * Interface specified to validate following GS1 DatabarField fields:<br>.
 * GS1_DATABAR_FIELD.
 *
 */
public interface IGS1DatabarFieldValidator extends IBaseFieldValidator{
}
