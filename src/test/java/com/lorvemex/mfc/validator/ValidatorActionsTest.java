/*
 * Tests three validator actions end to end through the script runner. It saves three definitions
 * in the set CODES with priorities 1 to 3, then applies one definition by id and reads back the
 * parsed price. Next it lets the set switch choose the definition that takes an input, and finally
 * applies an unsaved EAN-13 definition passed inline as XML. Each run sees the process data that
 * earlier runs in the same test left behind.
 */
package com.lorvemex.mfc.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.localisation.Locale;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.coreUI.fieldValidatorDefinition.FieldValidatorDefinition;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinition;
import com.lorvemex.test.ScriptTest;

import org.junit.jupiter.api.Test;

/**
 * A18: field validators applied by definition id, by definition, and by the first definition of a set that takes
 * the input, through the script runner.
 */
class ValidatorActionsTest extends ScriptTest
{
    private static final String ACTIONS = "com.lorvemex.mfc.validator.actions.";

    @Override
    protected String[] tables()
    {
        // The definitions table is dropped before each test, so only the definitions saved in the
        // test exist.
        return new String[] { "FieldValidatorDefinitions" };
    }

    /**
     * The arguments are pasted into the XML without escaping, so they must not contain quotes or
     * markup. The data argument is the local name of the validation data element and goes in as an
     * empty element.
     */
    static IFieldValidatorDefinition definition(String id, String set, int priority, String data) throws Exception
    {
        return (IFieldValidatorDefinition) XMLDeserializerUtil.getInstance().createFromXML(
            "<core:fieldValidatorDefinition xmlns:core='http://www.lorvemex.com/core' fieldValidatorId='" + id
                + "' fieldValidatorSetId='" + set + "' priority='" + priority + "'><core:" + data + "/></core:fieldValidatorDefinition>");
    }

    private String apply(String action, String item, String value, String input) throws Exception
    {
        // The value goes into the JSON as it is, so string values must arrive already quoted (for
        // example "\"A18PRICE\""). The input is put inside quotes here. The result is the runner's
        // printed output, which the asserts search for "<action>: <result>".
        return run("""
            [{"action": "%s%s", "data": [{"type": "%s", "data": %s}, {"type": "lorvemex.mfc.InputValue", "data": "%s"}]}]
            """.formatted(ACTIONS, action, item, value, input));
    }

    @Test
    void validatorsByIdBySetAndByDefinition() throws Exception
    {
        for (IFieldValidatorDefinition definition : new IFieldValidatorDefinition[] {
            definition("A18PRICE", "CODES", 1, "priceEmbeddedFieldValidationData"),
            definition("A18EAN8", "CODES", 2, "ean8FieldValidationData"),
            definition("A18UPC", "CODES", 3, "upcaFieldValidationData") })
        {
            // Saved through the entity server so that the actions can find them by id and by set.
            EntityServerProxy.getServer(FieldValidatorDefinition.ENTITY_QNAME).save(definition);
        }
        // No definition item is given and the output is not checked. This run only leaves the UK
        // locale and GBP in the process data that the later runs share.
        run("""
            [{"action": "%sApplyValidatorAction", "data": [{"type": "lorvemex.coreUI.UserLocale", "data": %s},
               {"type": "lorvemex.coreUI.CurrencyCode", "data": "GBP"}]}]
            """.formatted(ACTIONS, xml(new Locale(java.util.Locale.UK))));

        assertTrue(apply("ApplyValidatorAction", "lorvemex.mfc.FieldValidatorDefinitionId", "\"A18PRICE\"", "0200124001505")
            .contains(": Success"));
        // ParsedData is read from the process data left by the successful run just before.
        IPriceEmbeddedFieldData price = (IPriceEmbeddedFieldData) data("lorvemex.mfc.ParsedData");
        assertEquals("12", price.getProductCode());
        assertEquals(150, price.getPrice());
        // a wrong price check digit is a parse failure
        assertTrue(apply("ApplyValidatorAction", "lorvemex.mfc.FieldValidatorDefinitionId", "\"A18PRICE\"", "0200123001506")
            .contains(": Invalid"));

        // The output is kept so that a failing assert shows it.
        String printed = apply("ValidatingInputSwitchAction", "lorvemex.mfc.FieldValidatorSetId", "\"CODES\"", "96385074");
        assertTrue(printed.contains("ValidatingInputSwitchAction: Success"), printed);
        // The switch stores the definition it chose in the process data. The eight-digit input
        // goes to A18EAN8 even though A18PRICE has priority 1.
        assertEquals("A18EAN8", data("lorvemex.mfc.FieldValidatorDefinitionId"));
        assertTrue(apply("ValidatingInputSwitchAction", "lorvemex.mfc.FieldValidatorSetId", "\"CODES\"", "12345")
            .contains(": Invalid"));
        // An empty input is reported as ZeroLength, not as Invalid.
        assertTrue(apply("ValidatingInputSwitchAction", "lorvemex.mfc.FieldValidatorSetId", "\"CODES\"", "")
            .contains("ValidatingInputSwitchAction: ZeroLength"));

        // A18EAN13 is never saved; it is sent inline as a JSON string of its XML.
        String ean13 = xml(definition("A18EAN13", "OTHER", 1, "ean13FieldValidationData"));
        assertTrue(apply("ApplyValidatorDefinitionAction", "lorvemex.coreUI.FieldValidatorDefinition", ean13, "4006381333931")
            .contains(": Success"));
        assertTrue(apply("ApplyValidatorDefinitionAction", "lorvemex.coreUI.FieldValidatorDefinition", ean13, "4006381333932")
            .contains(": Invalid"));
        // BrokenRule comes from the failed run just above.
        assertEquals("InvalidNumber", ((IBrokenRule) data("lorvemex.mfc.BrokenRule")).getCode());
    }
}
