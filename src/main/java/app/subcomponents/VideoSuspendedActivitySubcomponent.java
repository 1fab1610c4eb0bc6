/*
 * Both members are inherited: inject(VideoSuspendedActivity) from AndroidInjector, and the
 * Builder's create(VideoSuspendedActivity), returning an injector, from AndroidInjector.Factory.
 */
package app.subcomponents;

import com.renvivex.commonui.dialog.timeout.VideoSuspendedActivity;

import dagger.android.AndroidInjector;

/**
 * Injects one VideoSuspendedActivity; a new subcomponent is created for each instance through its Builder.
 */
public interface VideoSuspendedActivitySubcomponent extends AndroidInjector<VideoSuspendedActivity> {

    interface Builder extends AndroidInjector.Factory<VideoSuspendedActivity> {
    }
}
