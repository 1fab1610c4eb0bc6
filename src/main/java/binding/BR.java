/*
 * Each constant names a bindable property, and passing it to notifyPropertyChanged tells the
 * bindings on that id to refresh. _all is the id that data binding treats as every property
 * changing at once. The values rise with the alphabetical names and leave gaps where ids are not
 * declared here, such as between autoplayEnabled and aviaPlayerId.
 */
package binding;

/**
 * Data-binding field ids: _all is 0, and each name has the same value in every BR class, except
 * a name set to another holder's name: it is the id its bindings listen for.
 */
public final class BR {
    public static final int _all = 0;
    public static final int autoRotateDelay = 190;
    public static final int autoRotateInterval = 191;
    public static final int autoplayCountdownVisible = 192;
    public static final int autoplayEnabled = 193;
    public static final int aviaPlayerId = 195;
    public static final int captionText = 200;
    public static final int captionsEnabled = 201;
    public static final int carouselAtStart = 203;
    public static final int carouselFocused = 205;
    public static final int carouselItems = 207;
    public static final int channelName = 215;
    public static final int countdownText = 222;
    public static final int description = 224;
    public static final int descriptionText = 225;
    public static final int enableIdleToFullscreen = 227;
    public static final int endCardVisible = 229;
    public static final int headerImage = 243;
    public static final int headerVideo = 244;
    public static final int infoPanelVisible = 264;
    public static final int infoText = 265;
    public static final int item = 268;
    public static final int labelText = 273;
    public static final int liveBadgeVisible = 280;
    public static final int loaded = 284;
    public static final int loadingVideo = 286;
    public static final int menuVisible = 288;
    public static final int messageVisible = 290;
    public static final int mode = 291;
    public static final int networkLogoUrl = 297;
    public static final int noContent = 299;
    /**
     * Takes the value of app.res.AttrIds.subtitle instead of a number of its own, so notifying
     * noContentTitle reaches the bindings on that shared id, and the reverse also holds.
     */
    public static final int noContentTitle = app.res.AttrIds.subtitle;
    public static final int onExitRequestListener = 304;
    public static final int overlayEnabled = 305;
    public static final int overlayMessage = 306;
    public static final int persistentPlayer = 311;
    public static final int playerVisible = 313;
    public static final int preferVideoHeader = 316;
    public static final int progress = 318;
    public static final int progressMax = 319;
    public static final int promoMessage = 320;
    public static final int ratingText = 324;
    public static final int requestedMode = 327;
    public static final int rowItemClickListener = 331;
    public static final int rows = 334;
    /**
     * An alias of rows, so both are 334: notifyPropertyChanged(BR.rowsList) also refreshes the
     * bindings on rows, and renumbering rows moves rowsList with it.
     */
    public static final int rowsList = rows;
    public static final int subtitleText = 359;
    public static final int title = 372;
    public static final int titleText = 373;
    public static final int upNextCardVisible = 377;
    public static final int upNextVisible = 382;
    public static final int videoDuration = 384;
    public static final int videoFocused = 385;
    public static final int videoPosition = 387;
    public static final int videoPreviewDelay = 388;
}
