/*
 * Adds one typed property, either a text value or the bytes of an uploaded file, to an account
 * credentials entity taken from the process input. execute first settles the key and write-only
 * flag, either from a supplied existing property or from the inputs, and stops with AlreadyExists
 * when a new key already has a value. It then builds the value through createStringPropertyValue
 * or createFilePropertyValue, and the file path reads its bytes through getFileData. The value is
 * stored under its key in the entity's property map, a map is created when the entity has none,
 * and the map is set back on the entity. Nothing is written to outputData; the change is made on
 * the input entity itself.
 */
package com.lorvemex.mfc.accountCredentials.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.BaseFileUtils;
import com.lorvemex.core.utilities.FilePropertyValue;
import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyValue;
import com.lorvemex.core.utilities.PropertyValueMap;
import com.lorvemex.core.utilities.StringPropertyValue;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.mfc.accountCredentials.AccountCredentials;
import com.lorvemex.mfc.accountCredentials.IAccountCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * This action is responsible for adding a property to the IAccountCredentials object.
 * IAccountCredentials AccountCredentials  - IAccountCredentials entity.
 * String PropertyType                     - The type of the property (STRING or FILE)
 * String PROPERTY_KEY_DATA_NAME           - The key of the property
 * String PropertyValue                    - The String value of property (Needed only if property type is STRING)
 * String PropertyFileName                 - The name of the attachment (Needed only if property type is FILE)
 * File PropertyFile                       - The actual file attachment (Needed only if property type is FILE)
 */
@Inputs({
    @Input(name = "lorvemex.mfc.AccountCredentials", type = IAccountCredentials.class, required = true),
    @Input(name = "lorvemex.mfc.PropertyType", type = String.class, required = true),
    @Input(name = "lorvemex.mfc.WriteOnly", type = Boolean.class),
    @Input(name = "lorvemex.mfc.PropertyKey", type = String.class, required = true),
    @Input(name = "lorvemex.mfc.PropertyValue", type = String.class), @Input(name = "lorvemex.mfc.PropertyFileName", type = String.class),
    @Input(name = "lorvemex.mfc.PropertyFile", type = File.class),
    @Input(name = "lorvemex.maintenance.ExistingProperty", type = IPropertyValue.class)})
@Outcomes({"Success", "AlreadyExists", "Unknown"})
public class AddAccountCredentialsPropertyAction implements IUIAction {

    private static final long serialVersionUID = 1L;

    // Accepted values of the PropertyType input. execute compares their names to the input
    // ignoring case, so 'file' and 'File' both select FILE.
    private enum PROPERTY_TYPE {
        STRING, FILE
    }

    private static final Logger logger = Logger.getLogger(AddAccountCredentialsPropertyAction.class);

    // Each name below matches an @Input on the class and is paired with the Java class name of its
    // value, forming the data type used to read that input from the process data.
    public static final String PROPERTY_TYPE_DATA_NAME = "lorvemex.mfc.PropertyType";
    public static final IApplicationProcessDataType PROPERTY_TYPE_DATA =
            new ApplicationProcessDataType(PROPERTY_TYPE_DATA_NAME, String.class.getName());

    public static final String PROPERTY_KEY_DATA_NAME = "lorvemex.mfc.PropertyKey";
    public static final IApplicationProcessDataType PROPERTY_KEY_DATA =
            new ApplicationProcessDataType(PROPERTY_KEY_DATA_NAME, String.class.getName());

    public static final String PROPERTY_WRITE_ONLY_DATA_NAME = "lorvemex.mfc.WriteOnly";
    public static final IApplicationProcessDataType PROPERTY_WRITE_ONLY_DATA =
            new ApplicationProcessDataType(PROPERTY_WRITE_ONLY_DATA_NAME, Boolean.class.getName());

    public static final String PROPERTY_VALUE_DATA_NAME = "lorvemex.mfc.PropertyValue";
    public static final IApplicationProcessDataType PROPERTY_VALUE_DATA =
            new ApplicationProcessDataType(PROPERTY_VALUE_DATA_NAME, String.class.getName());

    public static final String PROPERTY_FILE_NAME_DATA_NAME = "lorvemex.mfc.PropertyFileName";
    public static final IApplicationProcessDataType PROPERTY_FILE_NAME_DATA =
            new ApplicationProcessDataType(PROPERTY_FILE_NAME_DATA_NAME, String.class.getName());

    public static final String PROPERTY_FILE_DATA_NAME = "lorvemex.mfc.PropertyFile";
    public static final IApplicationProcessDataType PROPERTY_FILE_DATA =
            new ApplicationProcessDataType(PROPERTY_FILE_DATA_NAME, File.class.getName());

    public static final String EXISTING_PROPERTY_DATA_NAME = "lorvemex.maintenance.ExistingProperty";
    public static final IApplicationProcessDataType EXISTING_PROPERTY_DATA =
            new ApplicationProcessDataType(EXISTING_PROPERTY_DATA_NAME, IPropertyValue.class.getName());

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
            throws ApplicationProcessException {
        IAccountCredentials accountCredentials =
                UIActionFunctions.getRequiredDataItem(inputData, AccountCredentials.ENTITY_DATA_TYPE);
        String propertyType = UIActionFunctions.getRequiredDataItem(inputData, PROPERTY_TYPE_DATA);
        String propertyKey = UIActionFunctions.getOptionalDataItem(inputData, PROPERTY_KEY_DATA);
        // Write-only defaults to false when the input is not supplied.
        boolean writeOnly = UIActionFunctions.getOptionalDataItem(inputData, PROPERTY_WRITE_ONLY_DATA, false);
        IPropertyValue existingProperty = UIActionFunctions.getOptionalDataItem(inputData, EXISTING_PROPERTY_DATA, null);
        // A supplied existing property makes this an edit. Its key and write-only flag override
        // the inputs and the duplicate check is skipped, so the later put replaces the old entry
        // under the same key.
        if (existingProperty != null) {
            propertyKey = existingProperty.getKey();
            writeOnly = existingProperty.getWriteOnly();
        } else {
            // For a new property, a key that already has a value stops the action before any value
            // is built. A duplicate key with an unrecognized type therefore yields AlreadyExists
            // rather than an exception.
            if (accountCredentials.getPropertyValue(propertyKey) != null) {
                return CoreUIOutcomes.ALREADY_EXISTS_OUTCOME;
            }
        }
        PropertyValue property = null;
        // Type matching ignores case. Any other string, for example 'binary', is logged and ends
        // the action with an ApplicationProcessException before the entity's map is touched.
        if (PROPERTY_TYPE.FILE.toString().equalsIgnoreCase(propertyType)) {
            property = createFilePropertyValue(inputData);
        } else if (PROPERTY_TYPE.STRING.toString().equalsIgnoreCase(propertyType)) {
            property = createStringPropertyValue(inputData);
        } else {
            logger.log(1000, "The property type is not recognized for the type :" + propertyType);
            throw new ApplicationProcessException(
                    "The property type is not recognized for the type :" + propertyType);
        }
        // Falls back to a new PropertyValueMap when the entity has no map yet, so the first
        // property added creates the map.
        Map<String, IPropertyValue> valueMap = accountCredentials.getPropertyValues() != null
                ? accountCredentials.getPropertyValues()
                : new PropertyValueMap();
        // Key and write-only flag are set here rather than in the create methods, so both value
        // kinds receive them in the same way.
        property.setKey(propertyKey);
        property.setWriteOnly(writeOnly);
        valueMap.put(propertyKey, property);
        // Setting the map back is what attaches a newly created map to the entity.
        accountCredentials.setPropertyValues(valueMap);
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

    // Builds a text value. The PropertyValue input is read as required only on this path, so a
    // FILE property needs no text value.
    private StringPropertyValue createStringPropertyValue(IApplicationProcessData inputData)
            throws ApplicationProcessException {
        StringPropertyValue propertyValue = null;
        String value = UIActionFunctions.getRequiredDataItem(inputData, PROPERTY_VALUE_DATA);
        propertyValue = new StringPropertyValue();
        propertyValue.setValue(value);
        return propertyValue;
    }

    // Builds a file value from two required inputs: a display name and the file whose bytes are
    // stored. Neither input is read on the STRING path.
    private FilePropertyValue createFilePropertyValue(IApplicationProcessData inputData)
            throws ApplicationProcessException {
        FilePropertyValue propertyValue = null;
        // File attachment data
        String fileName = UIActionFunctions.getRequiredDataItem(inputData, PROPERTY_FILE_NAME_DATA);
        // Keeps only the last path element of the supplied name, so 'uploads/id.p12' is stored as
        // 'id.p12'. The stored name comes from this input, not from the name of the file object
        // read below.
        fileName = new File(fileName).getName();
        File file = UIActionFunctions.getRequiredDataItem(inputData, PROPERTY_FILE_DATA);
        propertyValue = new FilePropertyValue();
        // The whole file is read into memory and held in the property value as its data.
        propertyValue.setFileData(getFileData(file));
        propertyValue.setFileName(fileName);
        return propertyValue;
    }

    // Turns every read failure into an ApplicationProcessException that keeps the original cause,
    // so execute has a single exception type to pass on.
    private byte[] getFileData(File file) throws ApplicationProcessException {
        // try-with-resources closes the stream whether the read succeeds or fails.
        // FileNotFoundException must be caught before IOException because it is a subclass of it.
        // A missing file reports its absolute path, while any other read failure reports only the
        // file name.
        try (FileInputStream fis = new FileInputStream(file)) {
            return BaseFileUtils.getBytes(fis);
        } catch (FileNotFoundException e) {
            logger.log(1000, "File is not found in the path :" + file.getAbsolutePath(), e);
            throw new ApplicationProcessException(e,
                    "File is not found in the path :" + file.getAbsolutePath());
        } catch (IOException e) {
            logger.log(1000, "Failed to read the given file with file name :" + file.getName(), e);
            throw new ApplicationProcessException(e,
                    "Failed to read the given file with file name :" + file.getName());
        }
    }

}
