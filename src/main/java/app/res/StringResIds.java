/*
 * Names the app's string resource ids, so callers reach them without app.R. Each value is an id,
 * not text; getString resolves it through the active locale and configuration.
 */
package app.res;

/**
 * String resource ids.
 */
public final class StringResIds {
    public static final int aaAuthenticated = app.R.string.aaAuthenticated;
    public static final int aaNotAuthenticated = app.R.string.aaNotAuthenticated;
    public static final int actionDefault = app.R.string.actionDefault;
    public static final int actionUpcoming = app.R.string.actionUpcoming;
    public static final int affiliateIdMessage = app.R.string.affiliateIdMessage;
    /**
     * Upper-case names point at their own resources, separate from the camelCase entries with
     * similar words.
     */
    public static final int AUTHZ_ERROR = app.R.string.AUTHZ_ERROR;
    public static final int contentUnavailable = app.R.string.contentUnavailable;
    public static final int countdown_minutes = app.R.string.countdown_minutes;
    public static final int countdown_seconds = app.R.string.countdown_seconds;
    public static final int defaultProviderName = app.R.string.defaultProviderName;
    public static final int defaultStatusLabel = app.R.string.defaultStatusLabel;
    /**
     * If the text holds format specifiers, getString(id, args) fills them; getString(id) returns
     * them unfilled.
     */
    public static final int durationFormat = app.R.string.durationFormat;
    public static final int elapsedTimeFormat = app.R.string.elapsedTimeFormat;
    public static final int errorApiCode = app.R.string.errorApiCode;
    public static final int errorApiGeneric = app.R.string.errorApiGeneric;
    /**
     * errorGeneric, genericError and errorApiGeneric are three separate resources; editing one
     * text leaves the others unchanged.
     */
    public static final int errorGeneric = app.R.string.errorGeneric;
    public static final int errorMaxDevices = app.R.string.errorMaxDevices;
    /**
     * errorUnknown and UNKNOWN_ERROR are also distinct resources.
     */
    public static final int errorUnknown = app.R.string.errorUnknown;
    public static final int errorUserPackage = app.R.string.errorUserPackage;
    public static final int errorWithCode = app.R.string.errorWithCode;
    public static final int ESSENTIAL_PLAYBACK_ERROR = app.R.string.ESSENTIAL_PLAYBACK_ERROR;
    public static final int essentialSubscriptionError = app.R.string.essentialSubscriptionError;
    public static final int GENERIC_ERROR_CODE = app.R.string.GENERIC_ERROR_CODE;
    public static final int genericError = app.R.string.genericError;
    public static final int HANDLED_ERROR_CODE = app.R.string.HANDLED_ERROR_CODE;
    public static final int imageResizeToken = app.R.string.imageResizeToken;
    /**
     * LIVE, statusLive and the POST and PRE pairs refer to different resources, so changing a
     * status word in one leaves the others as they were.
     */
    public static final int LIVE = app.R.string.LIVE;
    public static final int liveTitleFormat = app.R.string.liveTitleFormat;
    /**
     * Held as a string resource, so a locale-qualified values folder could give it a different
     * value; the same holds for imageResizeToken and thumbnailMarker.
     */
    public static final int logoUrlPrefix = app.R.string.logoUrlPrefix;
    public static final int mvpdProviderFormat = app.R.string.mvpdProviderFormat;
    public static final int mvpdSignedIn = app.R.string.mvpdSignedIn;
    public static final int mvpdSignedOut = app.R.string.mvpdSignedOut;
    public static final int POST = app.R.string.POST;
    /**
     * postStatusLabel, preStatusLabel and defaultStatusLabel are separate from statusPost and
     * statusPre.
     */
    public static final int postStatusLabel = app.R.string.postStatusLabel;
    public static final int PRE = app.R.string.PRE;
    public static final int premiumUpgradeWithTier = app.R.string.premiumUpgradeWithTier;
    public static final int preStartFormat = app.R.string.preStartFormat;
    public static final int preStatusLabel = app.R.string.preStatusLabel;
    public static final int productProviderFormat = app.R.string.productProviderFormat;
    public static final int statusLive = app.R.string.statusLive;
    public static final int statusPost = app.R.string.statusPost;
    public static final int statusPre = app.R.string.statusPre;
    public static final int subtitleFormat = app.R.string.subtitleFormat;
    public static final int summaryChannelLabel = app.R.string.summaryChannelLabel;
    public static final int thumbnailMarker = app.R.string.thumbnailMarker;
    public static final int timeRemainingFormat = app.R.string.timeRemainingFormat;
    /**
     * today, tomorrow and tonight are translated per locale like every other entry here.
     */
    public static final int today = app.R.string.today;
    /**
     * toggleOnLabel and toggleOffLabel are two resources; a toggle picks the id for its current
     * state.
     */
    public static final int toggleOffLabel = app.R.string.toggleOffLabel;
    public static final int toggleOnLabel = app.R.string.toggleOnLabel;
    public static final int tomorrow = app.R.string.tomorrow;
    public static final int tonight = app.R.string.tonight;
    public static final int UNKNOWN_ERROR = app.R.string.UNKNOWN_ERROR;
    public static final int upcomingDatePattern = app.R.string.upcomingDatePattern;
    public static final int versusSeparator = app.R.string.versusSeparator;
    public static final int videoUnavailable = app.R.string.videoUnavailable;
}
