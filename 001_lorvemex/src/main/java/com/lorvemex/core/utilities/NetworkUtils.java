package com.lorvemex.core.utilities;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Network helpers.
 */
public final class NetworkUtils
{
    private NetworkUtils()
    {
    }

    /**
     * Open a connection to a URL; for an http URL this is an HttpURLConnection, connected when the request is sent.
     *
     * @param url
     *            The URL.
     * @return The connection.
     * @throws IOException
     *             If the connection cannot be opened.
     */
    public static URLConnection openConnection(URL url) throws IOException
    {
        return url.openConnection();
    }
}
