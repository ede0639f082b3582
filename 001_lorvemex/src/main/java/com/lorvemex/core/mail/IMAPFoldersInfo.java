package com.lorvemex.core.mail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What has been received from each IMAP folder of an email account, kept with the account settings so that the next
 * receive starts where the last one ended.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IMAPFoldersInfo", namespace = "http://www.lorvemex.com/core")
public class IMAPFoldersInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "folder", namespace = "http://www.lorvemex.com/core")
    private List<IMAPFolderInfo> folders = new ArrayList<>();

    /**
     * Get the record of a folder.
     *
     * @param folderName
     *            The name of the folder.
     * @param create
     *            true to add an empty record when the folder has none.
     * @return The record, or null if the folder has none and create is false.
     */
    public IMAPFolderInfo getFolderInfo(String folderName, boolean create)
    {
        for (IMAPFolderInfo folder : folders)
        {
            if (Objects.equals(folder.getFolderName(), folderName))
            {
                return folder;
            }
        }
        if (!create)
        {
            return null;
        }
        IMAPFolderInfo folder = new IMAPFolderInfo(folderName);
        folders.add(folder);
        return folder;
    }
}
