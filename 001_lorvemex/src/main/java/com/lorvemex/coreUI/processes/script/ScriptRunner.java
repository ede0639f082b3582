package com.lorvemex.coreUI.processes.script;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.processes.UIProcessRunner;
import com.lorvemex.coreUI.views.ProcessView;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

/**
 * The command-line start of actions: runs the entries of a JSON process script one after the other
 * as one UI process, and prints each entry's outcome and every item of its output data.
 * <p>
 * Each entry's data items join the process data, and so do the outputs of each action. An action
 * is given the entry's own items, and the items of the process data that its Input annotation
 * declares. A declared item is converted to the declared type: text, numbers and booleans as they
 * are, dates as ISO text (2024-05-31, 2024-05-31T14:30:00) or milliseconds, enums by constant name,
 * Locale by language tag, QName as {namespace}local, entities and keys from their XML, lists from
 * JSON arrays (an element written as XML becomes its entity), arrays from JSON arrays (of text for
 * an item declared as java.lang.reflect.Array). An entity read from its XML stays in the process
 * data, so a later action sees what an earlier one changed in it.
 * <p>
 * Start: <code>java com.lorvemex.coreUI.processes.script.ScriptRunner script.json</code>, with the
 * application home named by -Dlorvemex.home or LORVEMEX_HOME.
 */
public class ScriptRunner
{
    private final ProcessView view = new ProcessView();

    private final UIProcessRunner runner = new UIProcessRunner(view);

    private final PrintStream out;

    /**
     * @param out
     *            Where outcomes and outputs are printed.
     */
    public ScriptRunner(PrintStream out)
    {
        this.out = out;
    }

    /**
     * Run a script file.
     *
     * @param args
     *            The path of the JSON script.
     * @throws Exception
     *             If the script cannot be read or the DataSource cannot be bound.
     */
    public static void main(String[] args) throws Exception
    {
        if (args.length != 1)
        {
            System.err.println("Usage: ScriptRunner <script.json>");
            System.exit(2);
        }
        InMemoryJNDIInitialiser.init();
        try (Reader script = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8))
        {
            System.exit(new ScriptRunner(System.out).run(script) ? 0 : 1);
        }
    }

    /**
     * Read a JSON array of script entries.
     *
     * @param script
     *            The JSON text.
     * @return The entries.
     * @throws IOException
     *             If the text is not a list of script entries.
     */
    public static List<ScriptEntryData> read(Reader script) throws IOException
    {
        ObjectMapper mapper = new ObjectMapper();
        mapper.addMixIn(ScriptEntryData.class, ScriptEntryDataMixIn.class);
        return mapper.readValue(script, new TypeReference<List<ScriptEntryData>>()
        {
        });
    }

    /**
     * Run every entry of a script in one data access session, which the actions use unless their
     * SessionManagement annotation asks for a new one, printing each outcome and output; an entry
     * whose action fails is printed with its error and the script goes on.
     *
     * @param script
     *            The JSON text.
     * @return Whether every action ran without an exception.
     * @throws IOException
     *             If the script cannot be read.
     */
    public boolean run(Reader script) throws IOException
    {
        boolean allRan = true;
        IDataAccessSession session = null;
        try
        {
            session = DataAccessContext.openSession();
            for (ScriptEntryData entry : read(script))
            {
                try
                {
                    run(entry);
                }
                catch (ApplicationProcessException | RuntimeException e)
                {
                    out.println(entry.getAction() + " failed: " + e);
                    allRan = false;
                }
            }
        }
        catch (DatabaseException e)
        {
            throw new IOException("No data access session for the script", e);
        }
        finally
        {
            DatabaseUtils.safeClose(session);
        }
        return allRan;
    }

    /**
     * Run one entry and print its outcome and outputs.
     *
     * @param entry
     *            The entry.
     * @return The outcome.
     * @throws ApplicationProcessException
     *             If the action cannot be made, a value cannot be converted or the action fails.
     */
    public IApplicationProcessOutcome run(ScriptEntryData entry) throws ApplicationProcessException
    {
        IUIAction action = createAction(entry.getAction());
        Map<String, Class<?>> inputTypes = new HashMap<String, Class<?>>();
        Inputs inputs = action.getClass().getAnnotation(Inputs.class);
        if (inputs != null)
        {
            for (Input input : inputs.value())
            {
                inputTypes.put(input.name(), input.type());
            }
        }
        IApplicationProcessData processData = view.getProcessData();
        Set<String> given = new HashSet<String>();
        for (ScriptEntryData.DataItem item : entry.getData())
        {
            processData.setData(item.getType(), item.getValue());
            given.add(item.getType());
        }
        IApplicationProcessData inputData = new ApplicationProcessData();
        Set<String> entities = new HashSet<String>();
        for (IApplicationProcessDataType type : processData)
        {
            Class<?> inputType = inputTypes.get(type.getName());
            Object value = processData.get(type);
            if (inputType != null)
            {
                inputData.setData(type.getName(), convert(value, inputType));
                if (isXML(value))
                {
                    entities.add(type.getName());
                }
            }
            else if (given.contains(type.getName()))
            {
                inputData.setData(type.getName(), value);
            }
        }
        for (String name : entities)
        {
            processData.setData(name, inputData.getData(name));
        }
        IApplicationProcessData outputData = new ApplicationProcessData();
        IApplicationProcessOutcome outcome = runner.run(action, inputData, outputData);
        out.println(entry.getAction() + ": " + outcome);
        for (IApplicationProcessDataType type : outputData)
        {
            Object value = outputData.get(type);
            processData.setData(type, value);
            out.println("  " + type.getName() + " = " + format(value));
        }
        return outcome;
    }

    /**
     * @return The data of the script's process: the items given so far and the outputs of the
     *         entries run.
     */
    public IApplicationProcessData getProcessData()
    {
        return view.getProcessData();
    }

    private static IUIAction createAction(String className) throws UIProcessException
    {
        try
        {
            return (IUIAction) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | InstantiationException
                        | IllegalAccessException | InvocationTargetException e)
        {
            throw new UIProcessException(e, "UnknownAction", "Cannot make the action " + className);
        }
    }

    /**
     * Convert a value read from JSON to the declared type of its item.
     */
    private static Object convert(Object value, Class<?> type) throws UIProcessException
    {
        if (value instanceof List && (type.isArray() || type == java.lang.reflect.Array.class))
        {
            List<?> list = (List<?>) value;
            Class<?> component = type.isArray() ? type.getComponentType()
                : list.stream().allMatch(String.class::isInstance) ? String.class : Object.class;
            Object array = java.lang.reflect.Array.newInstance(component, list.size());
            for (int i = 0; i < list.size(); i++)
            {
                java.lang.reflect.Array.set(array, i, convert(list.get(i), component));
            }
            return array;
        }
        if (value instanceof List)
        {
            List<Object> list = new ArrayList<Object>();
            for (Object element : (List<?>) value)
            {
                list.add(isXML(element) ? convert(element, Object.class) : element);
            }
            return list;
        }
        if (value == null || type.isInstance(value) && !isXML(value))
        {
            return value;
        }
        try
        {
            if (value instanceof Number)
            {
                return convertNumber((Number) value, type);
            }
            String text = value.toString();
            if (type == Date.class)
            {
                return parseDate(text);
            }
            if (type.isEnum())
            {
                return enumConstant(type, text);
            }
            if (type == Locale.class)
            {
                return Locale.forLanguageTag(text);
            }
            if (type == QName.class)
            {
                return QName.valueOf(text);
            }
            if (type == File.class)
            {
                return new File(text);
            }
            if (type == String.class)
            {
                return text;
            }
            if (type == BigDecimal.class)
            {
                return new BigDecimal(text.trim());
            }
            if (isXML(text))
            {
                return XMLDeserializerUtil.getInstance().createFromXML(text);
            }
            return type.getMethod("valueOf", String.class).invoke(null, text);
        }
        catch (XMLParseException | DateTimeParseException | ReflectiveOperationException | IllegalArgumentException e)
        {
            throw new UIProcessException(e, "InvalidData", "Cannot read '" + value + "' as " + type.getName());
        }
    }

    private static boolean isXML(Object value)
    {
        return value instanceof String && ((String) value).trim().startsWith("<");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumConstant(Class<?> type, String name)
    {
        return Enum.valueOf((Class<Enum>) type, name);
    }

    private static Object convertNumber(Number number, Class<?> type)
    {
        if (type == Integer.class)
        {
            return number.intValue();
        }
        if (type == Long.class)
        {
            return number.longValue();
        }
        if (type == Short.class)
        {
            return number.shortValue();
        }
        if (type == Double.class)
        {
            return number.doubleValue();
        }
        if (type == Float.class)
        {
            return number.floatValue();
        }
        if (type == BigDecimal.class)
        {
            return new BigDecimal(number.toString());
        }
        if (type == Date.class)
        {
            return new Date(number.longValue());
        }
        return type == String.class ? number.toString() : number;
    }

    private static Date parseDate(String text)
    {
        try
        {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        }
        catch (DateTimeParseException e)
        {
            if (text.contains("T"))
            {
                return Date.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant());
            }
            return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
    }

    /**
     * Entities and keys as their XML, collections and maps element by element, an object without a text form of its own
     * by its properties, other values as text.
     */
    private static String format(Object value)
    {
        if (value instanceof Collection)
        {
            List<String> elements = new ArrayList<String>();
            for (Object element : (Collection<?>) value)
            {
                elements.add(format(element));
            }
            return elements.toString();
        }
        if (value instanceof Map)
        {
            Map<Object, String> entries = new LinkedHashMap<Object, String>();
            ((Map<?, ?>) value).forEach((key, element) -> entries.put(key, format(element)));
            return entries.toString();
        }
        if (value != null && value.getClass().isAnnotationPresent(XmlRootElement.class))
        {
            try
            {
                return XMLSerializerUtil.getInstance().getXML(value);
            }
            catch (XMLSerializationException e)
            {
                return String.valueOf(value);
            }
        }
        if (value != null && !value.getClass().isArray() && !value.getClass().isEnum() && !value.getClass().isSynthetic()
                        && Object.class.equals(toStringClass(value)))
        {
            return properties(value);
        }
        return String.valueOf(value);
    }

    private static Class<?> toStringClass(Object value)
    {
        try
        {
            return value.getClass().getMethod("toString").getDeclaringClass();
        }
        catch (NoSuchMethodException e)
        {
            return Object.class;
        }
    }

    /**
     * An object as its class name and its readable properties, each formatted.
     */
    private static String properties(Object value)
    {
        Map<String, String> properties = new TreeMap<String, String>();
        try
        {
            for (PropertyDescriptor property : Introspector.getBeanInfo(value.getClass(), Object.class)
                            .getPropertyDescriptors())
            {
                Method read = property.getReadMethod();
                if (read != null && read.trySetAccessible())
                {
                    properties.put(property.getName(), format(read.invoke(value)));
                }
            }
        }
        catch (IntrospectionException | ReflectiveOperationException e)
        {
            return String.valueOf(value);
        }
        return value.getClass().getSimpleName() + properties;
    }
}
