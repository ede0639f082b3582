/*
 * STAND-IN: a small replacement for the remote file repository server, which cannot be had here. It serves a
 * repository folder on the loopback address and does the one thing the program asks of it: on
 * GET <url>?action=deleteFile&filename=<name> it deletes the file <name> of the folder (ContentEntryDBServer sends
 * this when a content entry of a "repo://<name>" URL is deleted or purged). The program's file repository handler
 * stores the files in the same folder (setting FileRepository.Folder); setting FileRepository.ServerURL points the
 * program at the URL this server prints.
 *
 * Run: java stubs/FileRepositoryServer.java <port, 0 for any> <repository folder>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class FileRepositoryServer
{
    public static void main(String[] args) throws IOException
    {
        Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                        Integer.parseInt(args[0])), 0);
        server.createContext("/fileRepository", exchange -> handle(exchange, folder));
        server.start();
        System.out.println("FileRepositoryServer serving " + folder + " at http://localhost:"
                        + server.getAddress().getPort() + "/fileRepository");
        System.out.flush();
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException
    {
        Map<String, String> parameters = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
        {
            int equals = pair.indexOf('=');
            if (equals > 0)
            {
                parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String name = parameters.get("filename");
        if (!"deleteFile".equals(parameters.get("action")) || name == null)
        {
            reply(exchange, 400, "Unknown action");
            return;
        }
        Path file = folder.resolve(name).normalize();
        if (!file.startsWith(folder) || !Files.isRegularFile(file))
        {
            reply(exchange, 404, "No file " + name);
            return;
        }
        Files.delete(file);
        System.out.println("Deleted " + name);
        reply(exchange, 200, "Deleted " + name);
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
