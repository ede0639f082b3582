/*
 * Pairs a package with the container device and deployer context it was deployed into, and is read
 * and written as XML through its fields. getKey builds a fresh key from three fields on each call,
 * and setKeyProperties writes the same three fields back, so the key and the fields are one state.
 * lastUpdated travels beside them through ITimestampedEntity and is not part of the key.
 */
package com.lorvemex.core.packages;

import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A package as deployed by a container (named by its Container.DeviceID) into one of its deployer contexts.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeployedPackage", namespace = "http://www.lorvemex.com/core", propOrder = { "deployer",
    "deployerContextName", "packageId", "pack", "lastUpdated" })
@XmlRootElement(name = "deployedPackage", namespace = "http://www.lorvemex.com/core")
public class DeployedPackage implements IDeployedPackage, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "deployedPackage", "core");

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String deployer = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String deployerContextName = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String packageId = null;

    // Named package in XML because package is a Java keyword and cannot be a field name.
    @XmlElement(name = "package", namespace = "http://www.lorvemex.com/core")
    private Package pack = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private Date lastUpdated = null;

    /**
     * Create an empty deployed package.
     */
    public DeployedPackage()
    {
    }

    /**
     * @param deployer
     *            The id of the container device.
     * @param deployerContextName
     *            The deployer context name.
     * @param pack
     *            The package.
     */
    public DeployedPackage(String deployer, String deployerContextName, Package pack)
    {
        this.deployer = deployer;
        this.deployerContextName = deployerContextName;
        // The package id is copied out of the package so the key can be built without it; a null
        // package fails here.
        this.packageId = pack.getPackageId();
        this.pack = pack;
    }

    @Override
    public String getDeployerContextName()
    {
        return deployerContextName;
    }

    @Override
    public IPackage getPackage()
    {
        return pack;
    }

    @Override
    public IDeployedPackageKey getKey()
    {
        // A new key object on each call, with the components in the order deployer, context name,
        // package id.
        return new DeployedPackageKey(deployer, deployerContextName, packageId);
    }

    @Override
    public void setKeyProperties(IDeployedPackageKey key)
    {
        // Only the key fields change; pack keeps whatever package it held, so its own id may then
        // differ from packageId.
        deployer = key.getDeployer();
        deployerContextName = key.getDeployerContextName();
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
