package welvatra;

import android.content.Context;

/**
 * Holds the Activity or Application Context.
 */
public class AppContextHolder {
    private static final String tag = "or.g";
    /**
     * This field is public, so init is not the only way it gets set.
     */
    public static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    /**
     * Initializes the Activity or Application Context.
     *
     * @param context Activity or Application context.
     */
    public static void init(Context context) {
        Logger.verbose(tag, "In init");
        appContext = context;
    }
}
