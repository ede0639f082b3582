package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.mail.IEmailMessage;

/**
 * A message that has been sent.
 */
public interface IEmailSentMessage extends IEmailMessage, IKeyedEntity<EmailSentMessageKey>
{
}
