/*
 * Holds a person's name and details as a JAXB entity bound by field: surname, forename, initials,
 * title, sex, date of birth, other names and job title. Each string setter stores a value that
 * StringUtils.isEmpty accepts as null, and each string getter turns null back into an empty
 * string. Stored strings are therefore null or non-empty, while callers never get null. Validation
 * limits sit in annotations on the setters, using the length constants. equals and hashCode read
 * the strings through the getters.
 */
package com.lorvemex.mfc.name;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.ReflectionFunctions;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.ValidateDate;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Name", namespace = "http://www.lorvemex.com/retail", propOrder = { "surname", "forename", "initials", "title", "sex", "dateOfBirth", "otherNames", "jobTitle" })
@XmlRootElement(name = "name", namespace = "http://www.lorvemex.com/retail")
public class Name implements IName
{
  private static final long serialVersionUID = 1L;

  public static final String ENTITY_NAME = "name";
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail",
                                                        ENTITY_NAME,
                                                        "retail");

  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Name";
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IName.class.getName());

  // Lengths
  public static final int MAX_FORENAME_LENGTH   = 100;
  // Upper bounds used by the setters' length annotations.
  public static final int MAX_INITIALS_LENGTH   = 5;
  public static final int MAX_SURNAME_LENGTH    = 100;
  public static final int MAX_TITLE_LENGTH      = 10;
  public static final int MAX_OTHER_NAMES_LENGTH = 100;
  public static final int MAX_JOB_TITLE_LENGTH  = 100;

  // Define variables
  private Date              dateOfBirth = null;
  // All fields start null, and the no-argument constructor sets none of them.
  private String            forename    = null;
  private String            initials    = null;
  private Sex               sex         = null;
  private String            surname     = null;
  private String            title       = null;
  private String            otherNames  = null;
  private String            jobTitle    = null;

  public Name()
  {

  }

  // The allowed range is declared by the annotation; the body stores the value, null included,
  // without checking it.
  @ValidateDate(latestDate = "NOW", earliestDate = "19000101")
  public void setDateOfBirth(Date dateOfBirth) throws PropertyValidationException {
    this.dateOfBirth = dateOfBirth;
  }
  public Date getDateOfBirth() {
    return dateOfBirth;
  }

  @ValidateString(maxLength = MAX_FORENAME_LENGTH, minLength=1)
  public void setForename(String forename) throws PropertyValidationException {
    this.forename = StringUtils.isEmpty(forename) ? null : forename;
  }
  public String getForename() {
    // Null reads as an empty string, so equals can compare with String.equals without null checks.
    return forename == null ? "" : forename;
  }

  @ValidateString(maxLength = MAX_INITIALS_LENGTH, minLength=1)
  public void setInitials(String initials) throws PropertyValidationException {
    this.initials = StringUtils.isEmpty(initials) ? null : initials;
  }
  public String getInitials() {
    return initials == null ? "" : initials;
  }

  // Sex is stored as given, with no annotation or normalisation.
  public void setSex(Sex sex) throws PropertyValidationException {
    this.sex = sex;
  }
  public Sex getSex() {
    return sex;
  }

  @ValidateString(maxLength = MAX_SURNAME_LENGTH, minLength=1)
  public void setSurname(String surname) throws PropertyValidationException {
    this.surname = StringUtils.isEmpty(surname) ? null : surname;
  }
  public String getSurname() {
    return surname == null ? "" : surname;
  }

  @ValidateString(maxLength = MAX_TITLE_LENGTH, minLength=1)
  public void setTitle(String title) throws PropertyValidationException {
    this.title = StringUtils.isEmpty(title) ? null : title;
  }
  public String getTitle() {
    return title == null ? "" : title;
  }

  // Unlike forename, initials, surname and title, the annotation here allows length zero.
  @ValidateString(maxLength = MAX_OTHER_NAMES_LENGTH, minLength=0)
  public void setOtherNames(String otherNames) throws PropertyValidationException {
    this.otherNames = StringUtils.isEmpty(otherNames) ? null : otherNames;
  }
  public String getOtherNames() {
    return otherNames == null ? "" : otherNames;
  }

  @ValidateString(maxLength = MAX_JOB_TITLE_LENGTH, minLength=0)
  public void setJobTitle(String jobTitle) throws PropertyValidationException {
    this.jobTitle = StringUtils.isEmpty(jobTitle) ? null : jobTitle;
  }
  public String getJobTitle() {
    return jobTitle == null ? "" : jobTitle;
  }

  public QName getEntityQName() {
    return ENTITY_QNAME;
  }

  public boolean isDefault()
  {
    // Runs the marshal hook first, which is empty here, then returns the reflective
    // all-fields-null check.
    beforeMarshal(null);
    return ReflectionFunctions.areAllFieldsNull(this);
  }

  // JAXB calls methods with these signatures around marshalling and unmarshalling; both are empty.
  public void beforeMarshal(Marshaller m) {}

  public void afterUnmarshal(Unmarshaller u, Object parent) {}

  @Override
  public boolean equals(Object obj)
  {
    boolean result = false;

    if (obj instanceof Name)
    {
      Name name = (Name)obj;

      // Strings compare through the getters, so a null field matches an empty string; sex and date
      // of birth are compared as raw fields through StringUtils.compareObjects.
      if (getSurname().equals(name.getSurname()) &&
          getForename().equals(name.getForename()) &&
          getInitials().equals(name.getInitials()) &&
          getTitle().equals(name.getTitle()) &&
          getOtherNames().equals(name.getOtherNames()) &&
          getJobTitle().equals(name.getJobTitle()) &&
          StringUtils.compareObjects(sex, name.sex) &&
          StringUtils.compareObjects(dateOfBirth, name.dateOfBirth)) {
        result = true;
      }
    }
    return result;
  }

  // Hashes the same parts that equals compares, read in the same way.
  @Override
  public int hashCode()
  {
    return java.util.Objects.hash(getSurname(), getForename(), getInitials(), getTitle(),
        getOtherNames(), getJobTitle(), sex, dateOfBirth);
  }

}
