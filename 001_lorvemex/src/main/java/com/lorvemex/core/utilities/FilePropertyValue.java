package com.lorvemex.core.utilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A property value that is the content of a file, kept with the file's name. The content is written to XML in
 * Base64.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilePropertyValue", namespace = "http://www.lorvemex.com/core", propOrder = { "fileName",
                                                                                               "fileData" })
public class FilePropertyValue extends PropertyValue
{
    private static final long serialVersionUID = 1L;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String fileName;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private byte[] fileData;

    /**
     * Set the name of the file.
     *
     * @param fileName
     *            The name, without its folder.
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * Set the content of the file.
     *
     * @param fileData
     *            The bytes.
     */
    public void setFileData(byte[] fileData)
    {
        this.fileData = fileData;
    }
}
