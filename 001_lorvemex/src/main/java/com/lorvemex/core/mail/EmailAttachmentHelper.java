package com.lorvemex.core.mail;

import com.lorvemex.core.mail.store.EmailAttachmentDescriptor;
import com.lorvemex.core.mail.store.IEmailAttachment;
import com.lorvemex.core.mail.store.IEmailAttachmentDescriptor;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Keeps the content of the attachments of received messages in files of the application data home:
 * email/attachments/&lt;attachment id&gt;.
 */
public final class EmailAttachmentHelper
{
    private EmailAttachmentHelper()
    {
    }

    /**
     * Write the content of an attachment to its file.
     *
     * @param attachment
     *            The attachment.
     * @throws IOException
     *             If the file cannot be written.
     */
    public static void saveFile(IEmailAttachment attachment) throws IOException
    {
        Path file = Paths.get(PropertyRegistry.getApplicationDataHome(), "email", "attachments",
                        attachment.getAttachmentId());
        Files.createDirectories(file.getParent());
        Files.write(file, attachment.getContent());
    }

    /**
     * Describe an attachment for the message it belongs to.
     *
     * @param attachment
     *            The attachment.
     * @return Its descriptor.
     */
    public static IEmailAttachmentDescriptor getAttachmentDescriptor(IEmailAttachment attachment)
    {
        return new EmailAttachmentDescriptor(attachment);
    }
}
