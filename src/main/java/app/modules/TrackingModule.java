/*
 * Holds one PlayerFactory and forwards all five tracking inputs to it unchanged.
 * ProvideVideoAnalyticsFactory calls this for each request.
 */
package app.modules;

import ads.freewheel.AdParamsManager;
import android.content.Context;
import app.auth4.SessionStore;
import app.build.BuildInfo;
import app.factory2.PlayerFactory;
import app.video.tracking.VideoReportListener;
import app.zenralix.MvpdSettings;

/**
 * Provides the video report listener through PlayerFactory.
 */
public final class TrackingModule {
    /**
     * One per module instance, shared by every provideVideoAnalytics call on that instance.
     */
    private final PlayerFactory playerFactory = new PlayerFactory();

    public VideoReportListener provideVideoAnalytics(Context context, BuildInfo buildInfo, MvpdSettings mvpdSettings,
                                                     SessionStore sessionStore, AdParamsManager streamSessionManager) {
        return playerFactory.create(context, buildInfo, mvpdSettings, sessionStore, streamSessionManager);
    }
}
