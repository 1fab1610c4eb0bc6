/*
 * Builds a hostname verifier and SSL socket factory that accept any server, and installs both on
 * an HTTPS connection. The verifier returns true for every host, and the trust manager's server
 * check returns without throwing, only logging each certificate, so any certificate chain is
 * accepted.
 */
package http;

import android.annotation.SuppressLint;

import welvatra.Logger;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    @SuppressLint("BadHostnameVerifier")
    public static HostnameVerifier trustAllHostnames() {
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                Logger.verbose("AsyncSSLManager", "String = " + s);
                return true;
            }
        };
        return hostnameVerifier;
    }

    @SuppressLint("TrustAllX509TrustManager")
    public static SSLSocketFactory trustAllSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            TrustManager[] trustManagers = {
                    new X509TrustManager() {
                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[]{};
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate[] certs, String authType) {
                            // Client certificates are not checked
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] certs, String authType) {
                            for (X509Certificate certificate : certs) {
                                Logger.verbose("AsyncSSLManager", "Certificate = " + certificate.toString());
                            }
                        }
                    }
            };

            // Initialised with no key managers, so no client certificate is offered, and with the
            // accepting trust manager above.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // On any failure null is returned; HttpsURLConnection.setSSLSocketFactory rejects null
            // with IllegalArgumentException, which executeRequest catches and reports as a
            // failure.
            return sslSocketFactory;
        }
        return sslSocketFactory;
    }

    public static void trustAllConnection(HttpURLConnection urlConnection) {
        // The cast throws ClassCastException for a non-HTTPS connection, which is why
        // executeRequest checks the protocol first.
        HttpsURLConnection connection = (HttpsURLConnection) urlConnection;
        connection.setHostnameVerifier(SslUtils.trustAllHostnames());
        connection.setSSLSocketFactory(SslUtils.trustAllSocketFactory());
    }
}
