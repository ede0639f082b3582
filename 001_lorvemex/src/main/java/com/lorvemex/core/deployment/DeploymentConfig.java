package com.lorvemex.core.deployment;

import com.lorvemex.core.packages.IPackage;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A deployment instruction as a package declares it (the class that runs and its scope), and, while it runs, the
 * package that declares it and all the registered packages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeploymentConfig", namespace = "http://www.lorvemex.com/core")
public class DeploymentConfig
{
    @XmlAttribute(name = "class")
    private String instructionClassName = null;

    @XmlAttribute
    private DeploymentScope scope = DeploymentScope.LOCAL;

    @XmlTransient
    private IPackage definingPackage = null;

    @XmlTransient
    private List<IPackage> allPackages = null;

    /**
     * @return The class of the deployment instruction.
     */
    public String getInstructionClassName()
    {
        return instructionClassName;
    }

    /**
     * @return The scope of the instruction.
     */
    public DeploymentScope getScope()
    {
        return scope;
    }

    /**
     * @return The package that declares the instruction.
     */
    public IPackage getDefiningPackage()
    {
        return definingPackage;
    }

    /**
     * @return All the registered packages.
     */
    public List<IPackage> getAllPackages()
    {
        return allPackages;
    }

    /**
     * Set the packages that the instruction runs with.
     *
     * @param definingPackage
     *            The package that declares the instruction.
     * @param allPackages
     *            All the registered packages.
     */
    public void setPackages(IPackage definingPackage, List<IPackage> allPackages)
    {
        this.definingPackage = definingPackage;
        this.allPackages = allPackages;
    }
}
