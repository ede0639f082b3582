/*
 * Key type for user templates, adding no members beyond ITemplateKey.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.templates.ITemplateKey;

public interface IUserTemplateKey extends ITemplateKey {
}
