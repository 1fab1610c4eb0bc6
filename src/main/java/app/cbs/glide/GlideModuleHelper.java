package app.cbs.glide;

import com.renvivex.commonui.glide.CbsGlideModule;

import okhttp3.OkHttpClient;

/**
 * Sets the injected component on a {@link CbsGlideModule}.
 */
public final class GlideModuleHelper {

    /**
     * Assigns the field directly, with no null check; the component takes effect only if this runs
     * before the module uses it.
     */
    public static void setComponent(final CbsGlideModule cbsGlideModule, final OkHttpClient component) {
        cbsGlideModule.okHttpClient = component;
    }
}
