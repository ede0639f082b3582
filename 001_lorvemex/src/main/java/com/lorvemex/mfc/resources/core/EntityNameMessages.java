/*
 * Maps message keys to the English display names of entities as a ListResourceBundle. Each public
 * key constant follows the pattern "<entityName>.Name", and the contents array pairs every key
 * with its display text. One more entry, RESOURCE_FRIENDLY_NAME, names the bundle itself. A lookup
 * passes one of these constants to getString on the bundle loaded under BASE_NAME. Adding an
 * entity takes both a new constant and a new row in contents.
 */
package com.lorvemex.mfc.resources.core;

import com.lorvemex.core.resources.IMessageResourceBundle;
import com.lorvemex.mfc.team.WorkingCopyTeamUserDBServer;

import java.util.ListResourceBundle;

/**
 * Resource file containing entity display names.
 */
public class EntityNameMessages extends ListResourceBundle implements IMessageResourceBundle
{

   /**
    * Resource bundle base name
    */
   public static final String BASE_NAME = EntityNameMessages.class.getName();

   // these are identifiers for the individual strings within this bundle

   public static final String ACTIVITY_LOG_ENTRY_NAME = "activityLogEntry.Name";
   public static final String ALERT_TYPE_NAME = "alertType.Name";
   public static final String ALERT_MONITOR_HISTORY_NAME = "alertMonitorHistory.Name";
   public static final String ALERT_NAME = "alert.Name";
   public static final String COMPANY_NAME = "company.Name";
   public static final String COST_CENTRE_NAME = "costCentre.Name";
   public static final String COUNTRY_CODE_NAME = "countryCode.Name";
   /**
    * The BP keys are abbreviated, but their display texts spell out "Business Process".
    */
   public static final String BP_ACTIVITY_DATA_NAME = "bpActivityData.Name";
   public static final String BP_ACTIVITY_INSTANCE_NAME = "bpActivityInstance.Name";
   public static final String BP_INSTANCE_NAME = "bpInstance.Name";
   public static final String BUSINESS_PROCESS_HISTORY_NAME = "businessProcessHistory.Name";
   public static final String CLIENT_CONFIGURATION_SET_NAME = "clientConfigurationSet.Name";
   public static final String CONTACT_TYPE_NAME = "contactType.Name";
   public static final String CURRENCY_NAME = "currency.Name";
   public static final String DEVICE_NAME = "device.Name";
   public static final String DEVICE_NOTE_NAME = "deviceNote.Name";
   public static final String DEVICE_STATUS_NAME = "deviceStatus.Name";
   public static final String DEVICE_TYPE_NAME = "deviceType.Name";
   public static final String DEVICE_VERSION_NAME = "deviceVersion.Name";
   public static final String DOCUMENT_HISTORY_NAME = "documentHistory.Name";
   public static final String EMAIL_ACCOUNT_SETTINGS_NAME = "emailAccountSettings.Name";
   public static final String FIELD_RULE_NAME = "fieldRule.Name";
   public static final String GROUP_NAME = "group.Name";
   public static final String LOCATION_NAME = "location.Name";
   public static final String LOCATION_EMAIL_CONFIGURATION_NAME = "locationEmailConfiguration.Name";
   public static final String LOCATION_INVENTORY_NAME = "locationInventory.Name";
   public static final String LOCATION_TEMPLATE_NAME = "locationTemplate.Name";
   public static final String MENU_NAME = "menu.Name";
   public static final String MENU_SET_NAME = "menuSet.Name";
   /**
    * This key displays as "User Defined Privilege", not just "Privilege".
    */
   public static final String PRIVILEGE_NAME = "privilege.Name";
   public static final String PUBLIC_KEY_NAME = "publicKey.Name";
   public static final String REGISTRATION_SERIAL_NUMBER_NAME = "registrationSerialNumber.Name";
   public static final String ROLE_NAME = "role.Name";
   public static final String RULE_DEFINITION_NAME = "ruleDefinition.Name";
   public static final String RULE_SET_NAME = "ruleSet.Name";
   public static final String SYSTEM_EVENT_TYPE_NAME = "systemEventType.Name";
   public static final String TEAM_NAME = "team.Name";
   public static final String TEAM_USER_NAME = "teamUser.Name";
   public static final String USER_NAME = "user.Name";
   public static final String USER_PREFERENCE_NAME = "userPreference.Name";
   public static final String USER_STATUS_NAME = "userStatus.Name";
   public static final String USER_TEMPLATE_NAME = "userTemplate.Name";
   /**
    * This key is derived, not literal: it is the local part of the working-copy team user server's
    * QName plus ".Name". It therefore changes if that QName changes, and reading it first
    * initialises WorkingCopyTeamUserDBServer.
    */
   public static final String WORKING_TEAM_USER_NAME = WorkingCopyTeamUserDBServer.SERVER_NAME.getLocalPart() + ".Name";
   public static final String USER_BIOMETRIC_DATA_NAME = "userBiometricData.Name";
   public static final String USER_BIOMETRIC_DATA_TYPE_NAME = "userBiometricDataType.Name";
   public static final String ACCOUNT_CREDENTIALS_NAME = "accountCredentials.Name";
   public static final String CONTENT_ENTRY_NAME = "contentEntry.Name";
   public static final String LOCATION_LOCATION_GROUP_NAME = "locationLocationGroup.Name";
   public static final String DOCUMENT_ATTACHMENT_NAME = "documentAttachment.Name";
   public static final String DEVICE_ASSOCIATION_NAME = "deviceAssociation.Name";

   /**
    * (non-Javadoc)
    * 
    * @see java.util.ResourceBundle#getContents()
    */
   @Override
   public Object[][] getContents()
   {
      // The same array is returned on every call. ListResourceBundle copies it into its lookup
      // table on the first lookup, so later changes to the array are not seen. A key that appears
      // twice keeps the later row's value.
      return contents;
   }

   /**
    * Each row is {key, text}. ListResourceBundle rejects a null key or value with a
    * NullPointerException. A constant with no row here makes getString throw
    * MissingResourceException. The order of rows has no effect on lookup. The field is set during
    * construction, so it is filled before getContents can be called.
    */
   private Object[][] contents = {{"RESOURCE_FRIENDLY_NAME", "MFC Core Entity Names"}, {ACTIVITY_LOG_ENTRY_NAME, "Activity Log Entry"},
         {ALERT_TYPE_NAME, "Alert Type"}, {ALERT_MONITOR_HISTORY_NAME, "Alert Monitor History"}, {ALERT_NAME, "Alert"},
         {BP_ACTIVITY_DATA_NAME, "Business Process Activity Data"}, {BP_ACTIVITY_INSTANCE_NAME, "Business Process Activity Instance"},
         {BP_INSTANCE_NAME, "Business Process Instance"}, {BUSINESS_PROCESS_HISTORY_NAME, "Business Process History"},
         {CLIENT_CONFIGURATION_SET_NAME, "Client Configuration Set"}, {COMPANY_NAME, "Company"}, {CONTACT_TYPE_NAME, "Contact Type"},
         {COST_CENTRE_NAME, "Cost Centre"}, {COUNTRY_CODE_NAME, "Country Code"}, {CURRENCY_NAME, "Currency"}, {DEVICE_NAME, "Device"},
         {DEVICE_NOTE_NAME, "Device Note"}, {DEVICE_STATUS_NAME, "Device Status"}, {DEVICE_TYPE_NAME, "Device Type"},
         {DEVICE_VERSION_NAME, "Device Version"}, {DOCUMENT_HISTORY_NAME, "Document History"},
         {EMAIL_ACCOUNT_SETTINGS_NAME, "Email Account Settings"}, {FIELD_RULE_NAME, "Field Rule"}, {GROUP_NAME, "Group"},
         {LOCATION_NAME, "Location"}, {LOCATION_EMAIL_CONFIGURATION_NAME, "Location E-mail Configuration"},
         {LOCATION_INVENTORY_NAME, "Location Inventory"}, {LOCATION_TEMPLATE_NAME, "Location Template"}, {MENU_NAME, "Menu"},
         {MENU_SET_NAME, "Menu Set"}, {PRIVILEGE_NAME, "User Defined Privilege"}, {PUBLIC_KEY_NAME, "Public Key"},
         {REGISTRATION_SERIAL_NUMBER_NAME, "Registration Serial Number"}, {ROLE_NAME, "Role"}, {RULE_DEFINITION_NAME, "Rule Definition"},
         {RULE_SET_NAME, "Rule Set"}, {SYSTEM_EVENT_TYPE_NAME, "System Event Type"}, {TEAM_NAME, "Team"}, {TEAM_USER_NAME, "Team User"},
         {USER_NAME, "User"}, {USER_PREFERENCE_NAME, "User Preference"}, {USER_STATUS_NAME, "User Status"},
         {USER_TEMPLATE_NAME, "User Template"}, {WORKING_TEAM_USER_NAME, "Working Team User"},
         {USER_BIOMETRIC_DATA_NAME, "User Biometric Data"}, {USER_BIOMETRIC_DATA_TYPE_NAME, "User Biometric Data Type"},
         {ACCOUNT_CREDENTIALS_NAME, "Account Credentials"}, {CONTENT_ENTRY_NAME, "Content Entry"},
         {LOCATION_LOCATION_GROUP_NAME, "Location Location Group"}, {DOCUMENT_ATTACHMENT_NAME, "Document Attachment"},
         {DEVICE_ASSOCIATION_NAME, "Device Association"}};

}
