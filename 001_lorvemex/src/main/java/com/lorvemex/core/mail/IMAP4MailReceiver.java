package com.lorvemex.core.mail;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

/**
 * Receives the messages of an IMAP folder that its folder info does not record as received, oldest first. While the
 * folder's UID validity is the one recorded, only the messages after the last UID received are listed; once it has
 * changed, every message of the folder is listed and those whose receive time and message id are recorded are left
 * out. The messages stay on the server, and the folder info is not changed.
 */
public class IMAP4MailReceiver extends AbstractMailReceiver
{
    private final IMAPFolderInfo folderInfo;

    /**
     * Open the folder that the folder info names.
     *
     * @param session
     *            The open session of an IMAP store.
     * @param folderInfo
     *            What has been received from the folder.
     * @throws MailException
     *             If the folder cannot be opened.
     */
    public IMAP4MailReceiver(IJavaMailSession session, IMAPFolderInfo folderInfo) throws MailException
    {
        super(session, folderInfo.getFolderName());
        this.folderInfo = folderInfo;
    }

    @Override
    public List<IEmailMessageEnvelope> listAndFetch(int maxCount, int maxAttachmentSize) throws MailException
    {
        List<IEmailMessageEnvelope> envelopes = new ArrayList<IEmailMessageEnvelope>();
        try
        {
            UIDFolder uidFolder = (UIDFolder) folder;
            long uidValidity = uidFolder.getUIDValidity();
            long lastUID = folderInfo.getLastMessageUID();
            boolean sameValidity = uidValidity == folderInfo.getLastMessageUIDValidity();
            // "UID n:*" holds the folder's last message even when its UID is below n
            Message[] messages = sameValidity ? uidFolder.getMessagesByUID(lastUID + 1, UIDFolder.LASTUID)
                            : folder.getMessages();
            for (int i = 0; i < messages.length && envelopes.size() < maxCount; i++)
            {
                long uid = uidFolder.getUID(messages[i]);
                if ((sameValidity && uid <= lastUID) || folderInfo.hasMessageIdentifier(
                                messages[i].getReceivedDate(), ((MimeMessage) messages[i]).getMessageID()))
                {
                    continue;
                }
                envelopes.add(fetch(messages[i], uid, uidValidity, maxAttachmentSize));
            }
        }
        catch (MessagingException e)
        {
            throw MailExceptionUtils.toMailException("Failed to list the IMAP folder " + folder.getName(), e);
        }
        return envelopes;
    }
}
