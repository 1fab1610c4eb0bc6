/*
 * Performs HTTP requests with HttpURLConnection on AsyncManager's background pool and reports each
 * outcome to a ResponseHandler on the main thread. The public GET methods pick a read timeout and
 * pass through request and requestWithTimeout to executeRequest, which sets method, headers and
 * body in that order, reads status, headers and body, closes the response stream, logs the
 * exchange and posts the result. The handler's readBody decides how the body is consumed.
 */
package http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import welvatra.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public class HttpUrlConnectionClient implements HttpClient {

    private Future<?> request(String url, String method, Map<String, String> headers, String body, ResponseHandler handler, int connectionTimeout) {
        // Fixed connect timeout in milliseconds; the caller's connectionTimeout becomes the read
        // timeout further down.
        int connectTimeout = 5000;
        return requestWithTimeout(url, method, headers, body, handler, connectionTimeout, connectTimeout);
    }

    private void notifyResponse(final int responseCode, final Header2[] headers, final byte[] body, final Throwable error, final ResponseHandler handler) {
        AsyncManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    // Any exception, or a status of 300 and above, counts as failure: a 304 or 404
                    // goes to onFailure, a 204 to onSuccess, and a request that failed before any
                    // response arrives with code -1 and the exception.
                    if (error != null || responseCode >= 300) {
                        handler.onFailure(responseCode, headers, body, error);
                    } else {
                        handler.onSuccess(responseCode, headers, body);
                    }
                }
            }
        });
    }

    private InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        InputStream inputStream;
        // Bodies of 3xx and higher statuses come from the error stream, which HttpURLConnection
        // returns as null when the server sent no body.
        if (connection.getResponseCode() < 300) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }
        return inputStream;
    }

    private Header2[] getResponseHeaders(HttpURLConnection connection) {

        List<Header2> headersList = null;
        Map<String, List<String>> headersMap = connection.getHeaderFields();
        if (headersMap != null) {
            headersList = new ArrayList<Header2>();
        }
        if (headersMap != null) {
            for (Map.Entry<String, List<String>> item : headersMap.entrySet()) {
                // HttpURLConnection lists the status line under a null key; skipping null keys
                // leaves only real header fields.
                if (item != null && item.getKey() != null) {
                    Header2 header2 = new Header2(item.getKey(), item.getValue());
                    headersList.add(header2);
                }
            }
        }
        return headersList != null ? headersList.toArray(new Header2[headersList.size()]) : null;
    }

    private void logResponse(String url, String method, Map<String, String> headers, String body,
                             int responseCode, Header2[] responseHeaders, int contentLength,
                             byte[] responseBytes, Throwable exception) {

        String response = null;
        // When responseBytes is null, as with the XML handler or after a failure, the conversion
        // throws and the body is logged as null.
        try {
            response = new String(responseBytes, "UTF-8");
        } catch (Exception ignore) {
        }

        String exceptionMessage = exception != null ? exception.getMessage() : null;

        List<Header2> responseHeadersList = null;
        if (responseHeaders != null) {
            responseHeadersList = new ArrayList<>(Arrays.asList(responseHeaders));
        }

        Logger.verbose("HttpUrlConnectionHttpClient", "-----------------------------------------"
                + "\n"
                + "Request URL:      " + url + "\n"
                + "Request Method:   " + method + "\n"
                + "Request Headers:  " + headers + "\n"
                + "Request Body:     " + body + "\n"
                + "Response Code:    " + responseCode + "\n"
                + "Response Headers: " + responseHeadersList + "\n"
                + "Response Length:  " + contentLength + "\n"
                + "Response:         " + response + "\n"
                + "Exception:        " + exceptionMessage + "\n");
    }

    private void writeBody(HttpURLConnection connection, String body) throws IOException {
        // Writing needs doOutput, which setMethod turns on only for POST and PUT, so a body sent
        // with another method makes getOutputStream throw.
        if (body != null) {
            byte[] bytes = body.getBytes("UTF-8");
            OutputStream stream = connection.getOutputStream();
            stream.write(bytes);
            stream.close();
        }
    }

    private void writeHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    private void setMethod(HttpURLConnection connection, String method) throws ProtocolException {
        connection.setRequestMethod(method);
        if ("POST".equals(method) || "PUT".equals(method)) {
            connection.setDoOutput(true);
        }
    }

    @Override
    public Future<?> get(String url, ResponseHandler handler) {
        return get(url, null, handler);
    }

    @Override
    public Future<?> getLongTimeout(String url, ResponseHandler handlers) {
        return getLongTimeout(url, null, handlers);
    }


    /**
     * Passes trustAllSSL as false, so SslUtils is not applied on this path.
     */
    Future<?> requestWithTimeout(
            final String url,
            final String method,
            final Map<String, String> headers,
            final String body,
            final ResponseHandler handler,
            final int connectionTimeout,
            final int connectTimeout) {

        return executeRequest(url, method, headers, body, handler, connectionTimeout, connectTimeout, false);
    }

    Future<?> executeRequest(
            final String url,
            final String method,
            final Map<String, String> headers,
            final String body,
            final ResponseHandler handler,
            final int connectionTimeout,
            final int connectTimeout,
            final boolean trustAllSSL) {

        // Each call builds a new Runnable, so the result fields below belong to one request and
        // are not shared between concurrent requests.
        return AsyncManager.runInBackground(new Runnable() {

            private int responseCode = -1;
            private Header2[] responseHeaders = null;
            private Throwable exception = null;
            private byte[] responseBytes = null;
            private int contentLength = -1;

            // Closing goes through getResponseStream again, which asks for the status code; if
            // that throws after a failed request, the error is only logged.
            private void closeStream(HttpURLConnection connection) {
                if (connection != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getResponseStream(connection);
                    } catch (IOException e) {
                        Logger.warning("HttpUrlConnectionHttpClient", e.getLocalizedMessage());
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger.warning("HttpUrlConnectionHttpClient", e.getLocalizedMessage());
                        }
                    }
                }
            }

            @Override
            public void run() {

                HttpURLConnection connection = null;

                try {

                    URL urlGot = new URL(url);

                    // The Firebase Performance Monitoring wrapper instruments the connection for
                    // network metrics; a URL whose connection is not an HttpURLConnection makes
                    // the cast throw into the catch below.
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlGot.openConnection());

                    Boolean isHttps = false;
                    String protocol = urlGot.getProtocol();
                    if (protocol != null && protocol.equalsIgnoreCase("https")) {
                        isHttps = true;
                    }

                    // Checks are replaced only for HTTPS URLs, because SslUtils casts to
                    // HttpsURLConnection.
                    if (isHttps && trustAllSSL) {
                        SslUtils.trustAllConnection(connection);
                    }

                    // connectTimeout bounds connecting and connectionTimeout bounds each read; get
                    // passes 5000 ms for both, getLongTimeout a 40000 ms read timeout.
                    connection.setConnectTimeout(connectTimeout);
                    connection.setReadTimeout(connectionTimeout);

                    // Method
                    setMethod(connection, method);

                    // Headers
                    writeHeaders(connection, headers);

                    // Body
                    writeBody(connection, body);

                    // getResponseCode sends the request and waits for the response, so method,
                    // headers and body must all be set before this line.
                    responseCode = connection.getResponseCode();

                    responseHeaders = getResponseHeaders(connection);

                    contentLength = connection.getContentLength();

                    InputStream stream = getResponseStream(connection);

                    // Without a handler the body is left unread and responseBytes stays null.
                    if (handler != null) {
                        responseBytes = handler.readBody(stream, contentLength);
                    }

                } catch (Exception e) {

                    // Any failure, including malformed URLs, timeouts and readBody errors, is kept
                    // and reported through onFailure instead of being thrown.
                    exception = e;

                } finally {

                    // Runs on success and failure alike, so the stream is released even when
                    // reading it threw, and before the handler is notified.
                    closeStream(connection);
                }

                logResponse(url, method, headers, body, responseCode, responseHeaders,
                        contentLength, responseBytes, exception);

                notifyResponse(responseCode, responseHeaders, responseBytes, exception, handler);
            }
        });
    }

    public Future<?> getLongTimeout(String url, Map<String, String> headers, ResponseHandler handlers) {

        // 40 second read timeout for slow responses; the connect timeout stays at 5000 ms from
        // request.
        int connectionTimeout = 40000;
        return request(url, "GET", headers, null, handlers, connectionTimeout);
    }

    public Future<?> get(String url, Map<String, String> headers, ResponseHandler handlers) {
        int connectionTimeout = 5000;
        return request(url, "GET", headers, null, handlers, connectionTimeout);
    }
}
