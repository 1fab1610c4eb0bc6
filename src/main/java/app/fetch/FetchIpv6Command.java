/*
 * Obtains the client's IPv6 address with a long-timeout GET through the shared HTTP client,
 * reading it from a response header rather than from the body. On success the handler scans the
 * headers for X-Vzb-Client-Ip, ignoring case, and passes the first match's value to the callback.
 * If the headers are null or none match, it reports failure instead. A failed request reports an
 * unknown-coded error that carries the body text or "UNKNOWN".
 */
package app.fetch;

import http.ByteArrayResponseHandler;
import http.Header2;
import http.SharedHttpClient;
import welvatra.CommandError;
import welvatra.Logger;
import welvatra.ResponseCallback;
import welvatra.RetryableCommand;

public class FetchIpv6Command extends RetryableCommand<String> {
    private String url;

    public FetchIpv6Command(String url) {
        this.url = url;
    }

    @Override
    protected void doExecute(final ResponseCallback<String> callback) {
        SharedHttpClient httpClient = SharedHttpClient.getInstance();
        httpClient.getLongTimeout(this.url, new ByteArrayResponseHandler() {
            @Override
            public void handleFailure(int status, Header2[] h, byte[] bytes, Throwable e) {
                String responseErrorMessage = bytes != null ? new String(bytes) : "UNKNOWN";
                Logger.debug(FetchIpv6Command.this.tag, "IPv6 Address fetch failed for url = " + url + " with error = " + responseErrorMessage);
                callback.onFailure(CommandError.ofUnknown(responseErrorMessage));
            }

            @Override
            public void handleSuccess(int status, Header2[] headers, byte[] bytes) {
                Logger.debug(FetchIpv6Command.this.tag, "Headers = " + headers);
                if (headers != null) {
                    for (Header2 h : headers) {
                        String key = h.getName();
                        if (key.equalsIgnoreCase("X-Vzb-Client-Ip")) {
                            final String ipAddress = h.getValue();
                            Logger.verbose(FetchIpv6Command.this.tag, "onSuccess: found IPv6 Address =" + ipAddress);
                            callback.onSuccess(ipAddress);
                            // Returning here reports only the first matching header and skips the
                            // failure report below.
                            return;
                        }
                    }
                }
                Logger.debug(FetchIpv6Command.this.tag, "IPv6 Address not available in Header, url = " + url);
                callback.onFailure(CommandError.ofUnknown("Failed to fetch IPv6"));
            }
        });
    }
}
