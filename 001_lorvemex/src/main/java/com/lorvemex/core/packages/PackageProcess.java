/*
 * Describes a UI process entry of a package, with identifier, name and version read from XML
 * attributes and message resources read from repeated "messageResource" elements. The version is
 * kept as text and turned into an IVersion by Version.getInstance each time it is asked for. The
 * message resources are exposed only as a read-only view of the bound list.
 */
package com.lorvemex.core.packages;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A UI process of a package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageProcess", namespace = "http://www.lorvemex.com/core")
public class PackageProcess extends BasePackageEntry implements IPackageProcess
{
    @XmlAttribute
    private String processId = null;

    @XmlAttribute
    private String name = null;

    /**
     * Kept as the raw attribute text; it is parsed in getVersion, not when the XML is read.
     */
    @XmlAttribute
    private String version = null;

    @XmlElement(name = "messageResource", namespace = "http://www.lorvemex.com/core")
    private List<MessageResourceElement> messageResources = new ArrayList<MessageResourceElement>();

    @Override
    public String getProcessId()
    {
        return processId;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public IVersion getVersion()
    {
        // An absent attribute gives null without calling Version.getInstance.
        return version == null ? null : Version.getInstance(version);
    }

    @Override
    public List<IMessageResourceElement> getMessageResourceClasses()
    {
        // A read-only view rather than a copy: callers cannot add or remove entries, but they see
        // the bound list as it is. unmodifiableList accepts List<? extends T>, which lets the
        // MessageResourceElement list be returned as the interface type.
        return Collections.unmodifiableList(messageResources);
    }
}
