/*
 * Stand-in for the identity server (an OAuth 2 authorisation server) that the identity token store asks for access
 * tokens. It is not the real server: it knows the clients given on its command line, answers the client credentials
 * grant with an access token (a JSON Web Token signed RS256 with a key pair made at start) and serves that key as a
 * JSON Web Key set. It listens on the loopback address only.
 *
 * Start (JDK 17, no other library):
 *   java stubs/IdentityServer.java <port> <clientId>:<secret>[:<expiresInSeconds>] ...
 * Port 0 takes a free port. The first line written is "listening on http://<loopback address>:<port>".
 * End points:
 *   POST /token  form grant_type=client_credentials[&scope=...]; the client id and secret in an HTTP Basic
 *                authorisation header, or as the form fields client_id and client_secret.
 *                200 {"access_token","token_type":"Bearer","expires_in","scope"}; 401 invalid_client;
 *                400 unsupported_grant_type.
 *   GET  /jwks   {"keys":[{"kty":"RSA","kid","use":"sig","alg":"RS256","n","e"}]}
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IdentityServer
{
    private static final String KEY_ID = "stand-in-1";

    private final Map<String, String[]> clients = new HashMap<>();
    private final KeyPair keyPair;
    private String issuer;

    public static void main(String[] args) throws Exception
    {
        IdentityServer server = new IdentityServer();
        for (int i = 1; i < args.length; i++)
        {
            String[] client = args[i].split(":", 3);
            // A client given without an expiry gets tokens that last 3600 seconds.
            server.clients.put(client[0], new String[] { client[1], client.length > 2 ? client[2] : "3600" });
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback,
                        args.length > 0 ? Integer.parseInt(args[0]) : 0), 0);
        String host = loopback instanceof Inet6Address ? "[" + loopback.getHostAddress() + "]" : loopback.getHostAddress();
        server.issuer = "http://" + host + ":" + http.getAddress().getPort();
        http.createContext("/token", server::token);
        http.createContext("/jwks", server::jwks);
        http.start();
        System.out.println("listening on " + server.issuer);
        System.out.flush();
    }

    private IdentityServer() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A new key pair is made at every start, so tokens from an earlier run fail to verify
        // against a later /jwks.
        keyPair = generator.generateKeyPair();
    }

    private void token(HttpExchange exchange) throws IOException
    {
        if (!"POST".equals(exchange.getRequestMethod()))
        {
            answer(exchange, 405, "{\"error\":\"invalid_request\"}");
            return;
        }
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String clientId = form.get("client_id");
        String secret = form.get("client_secret");
        String authorisation = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorisation != null && authorisation.startsWith("Basic "))
        {
            String[] basic = new String(Base64.getDecoder().decode(authorisation.substring(6).trim()),
                            StandardCharsets.UTF_8).split(":", 2);
            clientId = decode(basic[0]);
            secret = basic.length > 1 ? decode(basic[1]) : "";
        }
        String[] client = clientId == null ? null : clients.get(clientId);
        if (client == null || !client[0].equals(secret))
        {
            answer(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        if (!"client_credentials".equals(form.get("grant_type")))
        {
            answer(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long expiresIn = Long.parseLong(client[1]);
        // The requested scope is granted and echoed unchanged, never checked against the client.
        String scope = form.getOrDefault("scope", "");
        String claims = "{\"iss\":" + quote(issuer) + ",\"sub\":" + quote(clientId) + ",\"client_id\":"
                        + quote(clientId) + ",\"scope\":" + quote(scope) + ",\"iat\":" + now + ",\"exp\":"
                        + (now + expiresIn) + ",\"jti\":" + quote(UUID.randomUUID().toString()) + "}";
        // No Cache-Control: no-store header is sent, unlike a standard OAuth 2 token response.
        answer(exchange, 200, "{\"access_token\":" + quote(sign(claims)) + ",\"token_type\":\"Bearer\",\"expires_in\":"
                        + expiresIn + ",\"scope\":" + quote(scope) + "}");
    }

    private void jwks(HttpExchange exchange) throws IOException
    {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        answer(exchange, 200, "{\"keys\":[{\"kty\":\"RSA\",\"kid\":" + quote(KEY_ID)
                        + ",\"use\":\"sig\",\"alg\":\"RS256\",\"n\":" + quote(base64Url(key.getModulus()))
                        + ",\"e\":" + quote(base64Url(key.getPublicExponent())) + "}]}");
    }

    private String sign(String claims)
    {
        try
        {
            String header = "{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":" + quote(KEY_ID) + "}";
            String input = base64Url(header.getBytes(StandardCharsets.UTF_8)) + "."
                            + base64Url(claims.getBytes(StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(input.getBytes(StandardCharsets.US_ASCII));
            return input + "." + base64Url(signature.sign());
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(byte[] data)
    {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    // An unsigned big-endian integer, as JSON Web Keys hold RSA numbers (RFC 7518, 6.3.1).
    private static String base64Url(BigInteger value)
    {
        byte[] bytes = value.toByteArray();
        int start = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        return base64Url(java.util.Arrays.copyOfRange(bytes, start, bytes.length));
    }

    private static Map<String, String> form(String body)
    {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&"))
        {
            int equals = pair.indexOf('=');
            if (equals > 0)
            {
                form.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        return form;
    }

    private static String decode(String value)
    {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String quote(String value)
    {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException
    {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
