package com.lorvemex.mfc.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.deployment.PackageDeploymentContext;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.mfc.device.status.handlers.DeviceStatusDeploymentHandler;
import com.lorvemex.mfc.device.status.listeners.DeviceStatusListener;
import com.lorvemex.test.DatabaseTest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * P3: the web application's start and stop, and the deployment handler, send their device status messages to the
 * ServerStatusMonitor stand-in; a start that finds the shutdown-check file of a run that did not end also reports an
 * unexpected shutdown.
 */
class DeviceStatusListenerTest extends DatabaseTest
{
    private static final String APPLICATION = "Lorvemex Web Maintenance";

    private static final Pattern EVENT = Pattern
                    .compile("<retail:sequenceNumber>(\\d+)<.*<retail:systemEventTypeId><retail:id>(\\w+)<");

    private Process monitor;

    private Path messages;

    @Override
    protected String[] tables()
    {
        return new String[] { "SequenceNumbers" };
    }

    /**
     * Start the stand-in on a free port and point the connection link of "ServerStatusMonitor" at it.
     *
     * @param messages
     *            The folder it records the messages in.
     * @return The stand-in's process.
     */
    static Process startMonitor(Path messages) throws Exception
    {
        Process monitor = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                        "stubs/ServerStatusMonitor.java", "0", messages.toString()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(monitor.getInputStream())).readLine();
        PropertyRegistry.getCoreConfigs().setProperty("ConnectionLink.ServerStatusMonitor",
                        line.substring(line.indexOf("http://")));
        return monitor;
    }

    /**
     * @param messages
     *            The folder of the stand-in.
     * @return The sequence number and event type of each message received, in order.
     */
    static List<String> received(Path messages) throws Exception
    {
        List<String> events = new ArrayList<String>();
        try (Stream<Path> files = Files.list(messages).sorted())
        {
            for (Path file : (Iterable<Path>) files::iterator)
            {
                Matcher matcher = EVENT.matcher(Files.readString(file));
                events.add(matcher.find() ? matcher.group(1) + " " + matcher.group(2) : file.toString());
            }
        }
        return events;
    }

    @AfterEach
    void stopMonitor()
    {
        monitor.destroy();
    }

    @Test
    void startAndStopAreBroadcast() throws Exception
    {
        messages = Files.createTempDirectory("monitor");
        monitor = startMonitor(messages);
        Files.deleteIfExists(Paths.get(PropertyRegistry.getApplicationDataHome(), APPLICATION + ".shutdownCheck"));
        ServletContextEvent event = new ServletContextEvent((ServletContext) Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[] { ServletContext.class },
                        (proxy, method, args) -> method.getName().equals("getServletContextName") ? APPLICATION : null));
        DeviceStatusListener listener = new DeviceStatusListener();
        listener.contextInitialized(event);
        String startUp = Files.readString(messages.resolve("0001-DeviceStatusEvents.xml"));
        assertTrue(startUp.contains("<retail:applicationId>" + APPLICATION + "</retail:applicationId>"
                        + "<retail:calendarDate>"), startUp);
        assertTrue(startUp.contains("applicationId>jackson-databind</"), startUp);

        listener.contextInitialized(event);
        listener.contextDestroyed(event);
        assertEquals(List.of("1 StartUp", "2 StartUp", "3 UnexpectedShutdown", "4 ShutDown"), received(messages));

        assertTrue(new DeviceStatusDeploymentHandler()
                        .deploy(new PackageDeploymentContext(APPLICATION, Map.of(), null), null).isSuccess());
        assertEquals(List.of("5 StartUp", "6 UnexpectedShutdown"), received(messages).subList(4, 6));
    }
}
