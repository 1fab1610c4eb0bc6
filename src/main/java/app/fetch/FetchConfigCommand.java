/*
 * Fetches a text body from a URL as a retryable command, using the shared HTTP client's
 * long-timeout GET. On success the handler turns the body into a String and passes it to the
 * callback. On failure it maps 4xx statuses to one error code and all other statuses to a generic
 * code, with the body text or "unknown" as the message.
 */
package app.fetch;

import http.ByteArrayResponseHandler;
import http.Header2;
import http.SharedHttpClient;
import welvatra.CommandError;
import welvatra.Logger;
import welvatra.ResponseCallback;
import welvatra.RetryableCommand;

public class FetchConfigCommand extends RetryableCommand<String> {
    private String url;

    public FetchConfigCommand(String url) {
        this.url = url;
    }

    @Override
    protected void doExecute(final ResponseCallback<String> callback) {
        Logger.verbose("FetchConfigCommand", "fetch url = " + url);
        SharedHttpClient httpClient = SharedHttpClient.getInstance();
        httpClient.getLongTimeout(this.url, new ByteArrayResponseHandler() {
            @Override
            public void handleFailure(int status, Header2[] h, byte[] responseBody,
                                      Throwable e) {
                // For example, 404 gives HTTP_4XX_ERROR, while 500 or any status below 400 gives
                // GENERIC_ERROR.
                String errCode = (status < 500 && status >= 400) ? "HTTP_4XX_ERROR"
                        : "GENERIC_ERROR";
                String responseErrorMessage = (responseBody != null) ? new String(responseBody)
                        : "unknown";
                Logger.debug("FetchConfigCommand", "Config fetch failed for url= " + url
                        + " with error=" + responseErrorMessage
                        + "and status code=" + status);

                callback.onFailure(CommandError.of(errCode,
                    responseErrorMessage));
            }

            @Override
            public void handleSuccess(int status, Header2[] h, byte[] responseBody) {
                // Decodes the bytes with the platform default charset.
                String jsonResponse = new String(responseBody);
                Logger.debug("FetchConfigCommand", "JSON Response " + jsonResponse);
                callback.onSuccess(jsonResponse);
            }
        });
    }
}
