/*
 * Holds a package as unmarshalled from its XML descriptor: its id, name, UI processes, reports,
 * business processes, deployment instructions and a last-updated time. The lists start empty, so a
 * descriptor without such elements gives empty lists rather than null. The IPackage getters return
 * unmodifiable views typed by interface, while getDeploymentConfigs hands out the list itself. The
 * key is just packageId, rebuilt on each getKey call.
 */
package com.lorvemex.core.packages;

import com.lorvemex.core.deployment.DeploymentConfig;
import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A package, as its descriptor (package.xml in the package's folder of the application home) declares it: its id
 * and name, its UI processes, reports and business processes with their menu entries, and the deployment
 * instructions that run when it is deployed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Package", namespace = "http://www.lorvemex.com/core", propOrder = { "packageId", "name",
    "processes", "reports", "businessProcesses", "deploymentConfigs", "lastUpdated" })
@XmlRootElement(name = "package", namespace = "http://www.lorvemex.com/core")
public class Package implements IPackage, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "package", "core");

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String packageId = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String name = null;

    // Each process is its own repeated process element, with no wrapper element around the list;
    // reports, business processes and deployment instructions follow the same form.
    @XmlElement(name = "process", namespace = "http://www.lorvemex.com/core")
    private List<PackageProcess> processes = new ArrayList<PackageProcess>();

    @XmlElement(name = "report", namespace = "http://www.lorvemex.com/core")
    private List<PackageReport> reports = new ArrayList<PackageReport>();

    @XmlElement(name = "businessProcess", namespace = "http://www.lorvemex.com/core")
    private List<PackageBusinessProcess> businessProcesses = new ArrayList<PackageBusinessProcess>();

    // XML calls these deploymentInstruction elements, though the field and getter say configs.
    @XmlElement(name = "deploymentInstruction", namespace = "http://www.lorvemex.com/core")
    private List<DeploymentConfig> deploymentConfigs = new ArrayList<DeploymentConfig>();

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private Date lastUpdated = null;

    @Override
    public String getPackageId()
    {
        return packageId;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public List<IPackageProcess> getProcesses()
    {
        // unmodifiableList accepts a list of a subtype, which lets a List of PackageProcess be
        // returned as a List of IPackageProcess; the view follows later changes to the field's
        // list but refuses writes.
        return Collections.unmodifiableList(processes);
    }

    @Override
    public List<IPackageReport> getReports()
    {
        return Collections.unmodifiableList(reports);
    }

    @Override
    public List<IPackageBusinessProcess> getBusinessProcesses()
    {
        return Collections.unmodifiableList(businessProcesses);
    }

    /**
     * @return The deployment instructions that the package declares, each with its class and scope.
     */
    public List<DeploymentConfig> getDeploymentConfigs()
    {
        // Returns the live list, so a caller that adds or removes entries changes this package.
        return deploymentConfigs;
    }

    @Override
    public IPackageKey getKey()
    {
        return new PackageKey(packageId);
    }

    @Override
    public void setKeyProperties(IPackageKey key)
    {
        // Only the id changes; the name, lists and lastUpdated are left as they are.
        packageId = key.getPackageId();
    }

    @Override
    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
