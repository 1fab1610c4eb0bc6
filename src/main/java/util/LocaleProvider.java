package util;

import android.content.Context;

import java.util.Locale;

/**
 * Gives the locale the device is configured with.
 */
public class LocaleProvider {
    public Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
