package com.lorvemex.core.mail.store;

/**
 * What a stored message keeps of one of its attachments, whose content is stored apart from it.
 */
public interface IEmailAttachmentDescriptor
{
}
