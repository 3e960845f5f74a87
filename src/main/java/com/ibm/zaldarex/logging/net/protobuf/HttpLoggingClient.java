package com.ibm.zaldarex.logging.net.protobuf;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.Logger;
import com.ibm.zaldarex.logging.impl.LogEvent;
import com.ibm.zaldarex.logging.impl.LogManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Sends log events to a remote server via an HTTP or HTTPS connection.
 *
 */
public class HttpLoggingClient {

    private static Logger logger = LogManager.getInternalLogger();

    private URL url = null;
    /**
     * When true, url is rebuilt from the log manager's RTCP URL on every post.
     */
    private boolean automaticURLResolution = false;

    private final String loggingEndpoint;

    /**
     * Creates a new HttpLoggingClient using a static URL. The URL should include the full logging path.
     *
     * @param url The full URL to be used when sending log entries.
     */
    public HttpLoggingClient(final URL url) {
        this.url = url;
        loggingEndpoint = "";
    }

    /**
     * Creates a new HttpLoggingClient from a base URL and a logging endpoint. If "auto" is provided as the base URL, the URL is
     * resolved from the RTCP URL of the log manager each time events are posted.
     *
     * @param baseURL         The base URL of the server, or "auto"
     * @param loggingEndpoint The logging endpoint appended to the base URL.
     */
    public HttpLoggingClient(final String baseURL, final String loggingEndpoint) {
        this.loggingEndpoint = loggingEndpoint;
        if ("auto".equals(baseURL)) {
            automaticURLResolution = true;
        } else {
            try {
                url = new URL(baseURL + this.loggingEndpoint);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends log events to the logging endpoint using HTTP POST.
     * 
     * @param events A list of events to be sent to the logging endpoint
     * @throws IOException If the URL is missing or the events cannot be sent
     */
    public void post(final List<LogEvent> events) throws IOException {

        if (automaticURLResolution) {
            String rtcpUrl = LogManager.getLogManager().getRTCPUrl();
            // An empty RTCP URL keeps the URL of the last post, or none at all.
            if (!"".equals(rtcpUrl)) {
                url = new URL(rtcpUrl + loggingEndpoint);
            }
        }
        if (null == url) {
            // Thrown before the try, so it reaches the caller unwrapped.
            throw new ConnectException("Server URL missing");
        }

        HttpURLConnection connection = null;
        try {
            logger.log(Level.DEBUG, "POSTing to %s", url);
            if ("https".equals(url.getProtocol())) {

                // Use a TLS context with the default trust managers
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                con.setSSLSocketFactory(sc.getSocketFactory());

                connection = con;
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            connection.setRequestMethod("POST");
            addStandardHeaders(connection);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            OutputStream os = connection.getOutputStream();

            LogEventMessages.LogEventSet outgoingEvents = LogEventMessageFactory.createMessageSet(events);
            // This counting pass runs only when debug is on, and it counts only non-null events.
            if (logger.isDebugEnabled()) {
                int count = 0;
                for (LogEvent next : events) {
                    if (next != null) {
                        count++;
                    }
                }
                logger.log(Level.DEBUG, "Sending %s events", count);
            }

            // writeDelimitedTo prefixes the message with its varint length, so the receiver must
            // read it with parseDelimitedFrom.
            outgoingEvents.writeDelimitedTo(os);

            os.flush();
            // The body must be complete before getResponseCode, which sends the request and waits
            // for the reply.
            os.close();

            int statusCode = connection.getResponseCode();
            logger.log(Level.DEBUG, "POST Status code: " + statusCode);
            if (statusCode >= 400) {
                logger.log(Level.DEBUG, "Remote logging HTTP Error : %s", connection.getResponseMessage());
                throw new IOException(String.format("HTTP error %s: %s", statusCode, connection.getResponseMessage()));
            }

        } catch (UnknownHostException e) {
            throw new IOException(String.format("unknown host: %s", url.getHost()));
        } catch (ConnectException e) {
            // getPort() is -1 when the URL names no port.
            throw new ConnectException(String.format("connection refused to %s:%s", url.getHost(), url.getPort()));
        } catch (Exception e) {
            throw new IOException("unable to connect", e);
        } finally {
            // Disconnect runs on every path, whether the post succeeds or fails.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Sets the HTTP Content-Type and Accept headers in connection
     * 
     * @param connection to add headers to
     */
    private void addStandardHeaders(final HttpURLConnection connection) {
        connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
        connection.setRequestProperty("Accept", "text/plain; charset=utf-8");
    }

}
