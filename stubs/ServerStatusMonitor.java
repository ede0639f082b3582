/*
 * STAND-IN: a small replacement for the connected process "ServerStatusMonitor", the estate manager's receiver of
 * device status messages, which cannot be had here. It listens on the loopback address and records each message it
 * gets: the program's SendXMLSerializableMessageAction posts an object's XML to
 * <link address>/<connection point id> (for example .../ServerStatusMonitor/DeviceStatusEvents), and this server
 * writes the XML to the file <number>-<connection point id>.xml of its record folder, numbered in the order of
 * arrival, and prints one line for it. The setting ConnectionLink.ServerStatusMonitor of the application home points
 * the program at the address this server prints first.
 *
 * Run (JDK 17, no other library): java stubs/ServerStatusMonitor.java <port, 0 for any> <record folder>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerStatusMonitor
{
    private static final String CONTEXT = "/ServerStatusMonitor";

    public static void main(String[] args) throws IOException
    {
        Path folder = Files.createDirectories(Paths.get(args[1]).toAbsolutePath().normalize());
        AtomicInteger received;
        try (var files = Files.list(folder))
        {
            received = new AtomicInteger((int) files.count());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                        Integer.parseInt(args[0])), 0);
        server.createContext(CONTEXT, exchange -> record(exchange, folder, received));
        server.start();
        System.out.println("ServerStatusMonitor recording to " + folder + " at http://localhost:"
                        + server.getAddress().getPort() + CONTEXT);
        System.out.flush();
    }

    private static synchronized void record(HttpExchange exchange, Path folder, AtomicInteger received)
                    throws IOException
    {
        String connectionPoint = exchange.getRequestURI().getPath().substring(CONTEXT.length()).replaceAll("^/+", "");
        if (!"POST".equals(exchange.getRequestMethod()) || !connectionPoint.matches("[A-Za-z0-9._-]+"))
        {
            reply(exchange, 404, "Post a message to " + CONTEXT + "/<connection point id>");
            return;
        }
        byte[] message;
        try (InputStream in = exchange.getRequestBody())
        {
            message = in.readAllBytes();
        }
        Path file = folder.resolve(String.format("%04d-%s.xml", received.incrementAndGet(), connectionPoint));
        Files.write(file, message);
        System.out.println("Recorded " + file.getFileName() + " (" + message.length + " bytes)");
        System.out.flush();
        reply(exchange, 200, "Recorded");
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException
    {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
