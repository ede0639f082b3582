package com.lorvemex.core.data.exporter;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.export.ITargetedExportSource;
import com.lorvemex.mfc.group.IRegion;
import com.lorvemex.mfc.location.ILocation;

import java.util.Date;
import java.util.Properties;

import javax.xml.namespace.QName;

/**
 * The export run: runs an export processor over an entity, with an export source, and writes the export files into
 * a folder. Arguments are name=value pairs:
 * <ul>
 * <li>entity: the exported entity, {namespace}name (for example {http://www.lorvemex.com/retail}user);</li>
 * <li>folder: the folder of the files;</li>
 * <li>processor: the class of the {@link IExportProcessor}, by default {@link XMLExportProcessor};</li>
 * <li>source: the class of the {@link IExportSource} that the processor reads, if it reads one;</li>
 * <li>target: the XML of the key of a location or region that an {@link ITargetedExportSource} targets;</li>
 * <li>from, to: the period of the export (yyyy-MM-ddTHH:mm:ss), or changeSet: the id of a change set, which the
 * processor (an {@link IChangeExportProcessor}) exports instead of a period;</li>
 * <li>type: the export type and file extension, by default xml; perFile: entities per file, by default 500.</li>
 * </ul>
 */
public final class DataExporter
{
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private DataExporter()
    {
    }

    /**
     * Run an export.
     *
     * @param args
     *            The name=value arguments.
     * @throws Exception
     *             If the export fails.
     */
    public static void main(String[] args) throws Exception
    {
        Properties options = new Properties();
        for (String arg : args)
        {
            options.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        InMemoryJNDIInitialiser.init();
        IExportProcessor processor = (IExportProcessor) newInstance(options.getProperty("processor",
                        XMLExportProcessor.class.getName()));
        if (options.containsKey("source"))
        {
            IExportSource source = (IExportSource) newInstance(options.getProperty("source"));
            if (options.containsKey("target"))
            {
                target((ITargetedExportSource) source, options.getProperty("target"));
            }
            processor.setExportSource(source);
        }
        String folder = options.getProperty("folder");
        String type = options.getProperty("type", "xml");
        QName entityQName = QName.valueOf(options.getProperty("entity"));
        int perFile = Integer.parseInt(options.getProperty("perFile", "500"));
        int count;
        if (options.containsKey("changeSet"))
        {
            count = ((IChangeExportProcessor) processor).process(folder, type, entityQName,
                            options.getProperty("changeSet"), perFile);
        }
        else
        {
            count = processor.process(folder, type, entityQName, date(options.getProperty("from")),
                            date(options.getProperty("to")), null, perFile, false);
        }
        System.out.println("Exported " + count + " to " + folder);
    }

    private static Object newInstance(String className) throws ReflectiveOperationException
    {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static Date date(String text)
    {
        return text == null ? null : DateUtils.parseDateForString(text, DATE_PATTERN);
    }

    /**
     * Target a source at the stored location or region of a key.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void target(ITargetedExportSource source, String keyXML) throws Exception
    {
        IEntityKey key = (IEntityKey) XMLDeserializerUtil.getInstance().createFromXML(keyXML);
        Object target = EntityServerProxy.getServer(key.getKeyedEntityQName()).load(key, LockType.READ_LOCK);
        if (target instanceof ILocation)
        {
            source.setLocation((ILocation) target);
        }
        else
        {
            source.setRegion((IRegion) target);
        }
    }
}
