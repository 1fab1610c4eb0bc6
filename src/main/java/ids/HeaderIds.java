/*
 * Exposes the leanback library's browse-headers view id as a plain constant.
 */
package ids;

/**
 * View ids of the left-navigation headers.
 */
public final class HeaderIds {
    public static final int headersGrid = androidx.leanback.R.id.browse_headers;
}
