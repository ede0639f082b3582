package com.lorvemex.mfc.validator;

import com.lorvemex.coreUI.validators.IBaseFieldValidator;

/**
 * The Interface for UPCA field implementation.
 */
public interface IUPCAFieldValidator extends IBaseFieldValidator{
}
