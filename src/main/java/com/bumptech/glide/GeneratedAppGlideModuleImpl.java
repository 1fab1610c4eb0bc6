/*
 * Forwards Glide's option, component-registration and manifest-parsing calls to one
 * CbsGlideModule, excludes no other modules, and supplies GlideRequestManager as the type of every
 * request manager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.cbs.glide.GlideRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;
import com.renvivex.commonui.glide.CbsGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The glue Glide's annotation processor writes for the app's {@link com.bumptech.glide.annotation.GlideModule}:
 * Glide looks this class up by name, runs {@link CbsGlideModule} through it, and builds every request
 * manager as a {@link GlideRequestManager}.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance serves all three forwarding calls, so any state it keeps between
     * applyOptions and registerComponents is shared.
     */
    private final AppGlideModule appGlideModule = new CbsGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's build method, so each retrieval creates a
        // GlideRequestManager.
        return GlideRequestManager::new;
    }
}
