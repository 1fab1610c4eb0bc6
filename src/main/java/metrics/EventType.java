/*
 * Six constants with no attached data; each is identified only by its name and ordinal.
 */
package metrics;

/**
 * The screen SDK's own metrics events.
 */
public enum EventType {
    SCREEN_LAUNCHED,
    SCREEN_REMOTE_CONNECTED,
    SCREEN_TV_SIGNIN,
    SCREEN_TV_VIEW_START,
    SCREEN_TV_VIEW_DURATION,
    SCREEN_AD_VIEW
}
