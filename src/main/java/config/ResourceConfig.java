/*
 * Plain mutable holder whose fields start as empty strings and zero until they are filled in.
 */
package config;

/**
 * The sync channel's service settings, as read from the fetched config.
 */
public class ResourceConfig {
    public String publishKey = "";
    public String subscribeKey = "";
    public String secretKey = "";
    public int reconnectTimeoutSeconds = 0;
}
