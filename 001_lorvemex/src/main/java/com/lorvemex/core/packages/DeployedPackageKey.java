package com.lorvemex.core.packages;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a deployed package. Its components are, in this order, the deployer, the deployer context name and
 * the package id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeployedPackageKey", namespace = "http://www.lorvemex.com/core", propOrder = { "deployer",
    "deployerContextName", "packageId" })
@XmlRootElement(name = "deployedPackageKey", namespace = "http://www.lorvemex.com/core")
public class DeployedPackageKey extends BaseEntityComplexKey implements IDeployedPackageKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "deployedPackageKey", "core");

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String deployer = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String deployerContextName = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String packageId = null;

    /**
     * Create an empty key.
     */
    public DeployedPackageKey()
    {
    }

    /**
     * @param deployer
     *            The id of the container device.
     * @param deployerContextName
     *            The deployer context name.
     * @param packageId
     *            The package id.
     */
    public DeployedPackageKey(String deployer, String deployerContextName, String packageId)
    {
        this.deployer = deployer;
        this.deployerContextName = deployerContextName;
        this.packageId = packageId;
    }

    @Override
    public String getDeployer()
    {
        return deployer;
    }

    @Override
    public String getDeployerContextName()
    {
        return deployerContextName;
    }

    @Override
    public String getPackageId()
    {
        return packageId;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return DeployedPackage.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "deployer", deployer }, { "deployerContextName", deployerContextName },
            { "packageId", packageId } };
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
