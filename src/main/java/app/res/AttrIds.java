/*
 * Holds int constants in two groups. The ATTR_ fields hold literals from 0 to 161; most named
 * fields are literals above that, and some copy a binding.BR field or another field of this class.
 * Each literal is a compile-time constant, so a class that reads one keeps an inlined copy and
 * sees a new value only after it is recompiled. Several names share one value, which matters
 * wherever these ids are compared or switched on.
 */
package app.res;

/**
 * Unlike ViewIds, ColorIds and the other id holders, this class is not final. With no constructor
 * declared, it gets an implicit public one, though it has no instance state.
 */
public class AttrIds {
    public static final int ATTR_a = 0;

    /**
     * ATTR_b is 2, not 1. The ATTR_ values skip 1, 6, 16, 20, 37, 38, 46, 47, 60, 65, 101, 104,
     * 131 and 146, so a field's value is not its position: ATTR_f, the sixth field, holds 7.
     */
    public static final int ATTR_b = 2;

    public static final int ATTR_c = 3;

    public static final int ATTR_d = 4;

    public static final int ATTR_e = 5;

    public static final int ATTR_f = 7;

    public static final int ATTR_g = 8;

    public static final int ATTR_h = 9;

    public static final int ATTR_i = 10;

    public static final int ATTR_j = 11;

    public static final int ATTR_k = 12;

    public static final int ATTR_l = 13;

    public static final int ATTR_m = 14;

    public static final int ATTR_n = 15;

    public static final int ATTR_o = 17;

    public static final int ATTR_p = 18;

    public static final int ATTR_q = 19;

    public static final int ATTR_r = 21;

    public static final int ATTR_s = 22;

    public static final int ATTR_t = 23;

    public static final int ATTR_u = 24;

    public static final int ATTR_v = 25;

    public static final int ATTR_w = 26;

    public static final int ATTR_x = 27;

    public static final int ATTR_y = 28;

    public static final int ATTR_z = 29;

    /**
     * After ATTR_z the suffix switches to upper-case letters. Java names are case-sensitive, so
     * ATTR_a (0) and ATTR_A (30) are separate fields.
     */
    public static final int ATTR_A = 30;

    public static final int ATTR_B = 31;

    public static final int ATTR_C = 32;

    public static final int ATTR_D = 33;

    public static final int ATTR_E = 34;

    public static final int ATTR_F = 35;

    public static final int ATTR_G = 36;

    public static final int ATTR_H = 39;

    public static final int ATTR_I = 40;

    public static final int ATTR_J = 41;

    public static final int ATTR_K = 42;

    public static final int ATTR_L = 43;

    public static final int ATTR_M = 44;

    public static final int ATTR_N = 45;

    public static final int ATTR_O = 48;

    public static final int ATTR_P = 49;

    public static final int ATTR_Q = 50;

    public static final int ATTR_R = 51;

    public static final int ATTR_S = 52;

    public static final int ATTR_T = 53;

    public static final int ATTR_U = 54;

    public static final int ATTR_V = 55;

    public static final int ATTR_W = 56;

    public static final int ATTR_X = 57;

    public static final int ATTR_Y = 58;

    public static final int ATTR_Z = 59;

    /**
     * Once both alphabets are used, the letters restart with a 0 suffix and later a 1 suffix.
     * Values keep rising across the change, so ATTR_a0 is 61 while ATTR_a is 0.
     */
    public static final int ATTR_a0 = 61;

    public static final int ATTR_b0 = 62;

    public static final int ATTR_c0 = 63;

    public static final int ATTR_d0 = 64;

    public static final int ATTR_e0 = 66;

    public static final int ATTR_f0 = 67;

    public static final int ATTR_g0 = 68;

    public static final int ATTR_h0 = 69;

    public static final int ATTR_i0 = 70;

    public static final int ATTR_j0 = 71;

    public static final int ATTR_k0 = 72;

    public static final int ATTR_l0 = 73;

    public static final int ATTR_m0 = 74;

    public static final int ATTR_n0 = 75;

    public static final int ATTR_o0 = 76;

    public static final int ATTR_p0 = 77;

    public static final int ATTR_q0 = 78;

    public static final int ATTR_r0 = 79;

    public static final int ATTR_s0 = 80;

    public static final int ATTR_t0 = 81;

    public static final int ATTR_u0 = 82;

    public static final int ATTR_v0 = 83;

    public static final int ATTR_w0 = 84;

    public static final int ATTR_x0 = 85;

    public static final int ATTR_y0 = 86;

    public static final int ATTR_z0 = 87;

    public static final int ATTR_A0 = 88;

    public static final int ATTR_B0 = 89;

    public static final int ATTR_C0 = 90;

    public static final int ATTR_D0 = 91;

    public static final int ATTR_E0 = 92;

    public static final int ATTR_F0 = 93;

    public static final int ATTR_G0 = 94;

    public static final int ATTR_H0 = 95;

    public static final int ATTR_I0 = 96;

    public static final int ATTR_J0 = 97;

    public static final int ATTR_K0 = 98;

    public static final int ATTR_L0 = 99;

    public static final int ATTR_M0 = 100;

    public static final int ATTR_N0 = 102;

    public static final int ATTR_O0 = 103;

    public static final int ATTR_P0 = 105;

    public static final int ATTR_Q0 = 106;

    public static final int ATTR_R0 = 107;

    public static final int ATTR_S0 = 108;

    public static final int ATTR_T0 = 109;

    public static final int ATTR_U0 = 110;

    public static final int ATTR_V0 = 111;

    public static final int ATTR_W0 = 112;

    public static final int ATTR_X0 = 113;

    public static final int ATTR_Y0 = 114;

    public static final int ATTR_Z0 = 115;

    public static final int ATTR_a1 = 116;

    public static final int ATTR_b1 = 117;

    public static final int ATTR_c1 = 118;

    public static final int ATTR_d1 = 119;

    public static final int ATTR_e1 = 120;

    public static final int ATTR_f1 = 121;

    public static final int ATTR_g1 = 122;

    public static final int ATTR_h1 = 123;

    public static final int ATTR_i1 = 124;

    public static final int ATTR_j1 = 125;

    public static final int ATTR_k1 = 126;

    public static final int ATTR_l1 = 127;

    public static final int ATTR_m1 = 128;

    public static final int ATTR_n1 = 129;

    public static final int ATTR_o1 = 130;

    public static final int ATTR_p1 = 132;

    public static final int ATTR_q1 = 133;

    public static final int ATTR_r1 = 134;

    public static final int ATTR_s1 = 135;

    public static final int ATTR_t1 = 136;

    public static final int ATTR_u1 = 137;

    public static final int ATTR_v1 = 138;

    public static final int ATTR_w1 = 139;

    public static final int ATTR_x1 = 140;

    public static final int ATTR_y1 = 141;

    public static final int ATTR_z1 = 142;

    public static final int ATTR_A1 = 143;

    public static final int ATTR_B1 = 144;

    public static final int ATTR_C1 = 145;

    public static final int ATTR_D1 = 147;

    public static final int ATTR_E1 = 148;

    public static final int ATTR_F1 = 149;

    public static final int ATTR_G1 = 150;

    public static final int ATTR_H1 = 151;

    public static final int ATTR_I1 = 152;

    public static final int ATTR_J1 = 153;

    public static final int ATTR_K1 = 154;

    public static final int ATTR_L1 = 155;

    public static final int ATTR_M1 = 156;

    public static final int ATTR_N1 = 157;

    public static final int ATTR_O1 = 158;

    public static final int ATTR_P1 = 159;

    public static final int ATTR_Q1 = 160;

    /**
     * ATTR_R1, at 161, is the largest ATTR_ value. Extending the ATTR_ range past it would reach
     * ACTIVE_LOGO at 162 and give two names one value.
     */
    public static final int ATTR_R1 = 161;

    // Data-binding field ids (BR): the same value for the same name in every BR class. _all is 0; the
    // others start above the highest position declared here.
    public static final int _all = 0;
    /**
     * The upper-case names hold consecutive values 162 to 174 and are separate fields from their
     * lower-case twins: ENABLED is 167 but enabled is 228, and TITLE is 173 but title is 372.
     */
    public static final int ACTIVE_LOGO = 162;
    public static final int ALL = 163;
    public static final int ALL_TAG = 164;
    public static final int ANY = 165;
    public static final int DETAIL = 166;
    public static final int ENABLED = 167;
    public static final int LABEL = 168;
    public static final int LOGO = 169;
    public static final int PRESSED = 170;
    public static final int STATE = 171;
    public static final int TAG = 172;
    public static final int TITLE = 173;
    public static final int VISIBLE = 174;
    /**
     * actionLabel, at 175, is the first lower-case literal. The next literal is adTimerFlag at
     * 178, with binding.BR copies declared in between.
     */
    public static final int actionLabel = 175;
    /**
     * adTimer has no number of its own. It takes the value of binding.BR.overlayMessage, so it
     * follows that field under a different name.
     */
    public static final int adTimer = binding.BR.overlayMessage;
    public static final int adTimerEnabled = binding.BR.overlayEnabled;
    public static final int adTimerFlag = 178;
    public static final int adTimerState = binding.BR.messageVisible;
    public static final int age = 180;
    /**
     * all reads _all by simple name, so it is 0, the same as _all and ATTR_a. Duplicate case
     * labels do not compile, so a switch over these ids can name only one of the three.
     */
    public static final int all = _all;
    public static final int allowPlayback = 182;
    public static final int animationDone = 183;
    public static final int animationPending = 184;
    public static final int authNetworkLogo = 185;
    public static final int authRequired = 186;
    public static final int authToken = 187;
    public static final int authVisibility = 188;
    public static final int autoPlayEnabled = 189;
    /**
     * Literals jump from 189 at autoPlayEnabled to 194 here; no literal in this class holds 190 to
     * 193.
     */
    public static final int autoplayVideoId = 194;
    public static final int aviaPlayerId = 195;
    public static final int browseModeTimeout = 196;
    /**
     * buffering copies binding.BR.loadingVideo, while bufferingFlag and bufferingState next to it
     * are the plain literals 198 and 199.
     */
    public static final int buffering = binding.BR.loadingVideo;
    public static final int bufferingFlag = 198;
    public static final int bufferingState = 199;
    public static final int captionsEnabled = 201;
    public static final int captionsListener = binding.BR.requestedMode;
    public static final int carouselConfig = 204;
    public static final int carouselInactivity = 206;
    public static final int carouselListener = 208;
    public static final int carouselLooped = 209;
    /**
     * carouselPageChange and carouselScrollListener copy binding.BR.autoRotateDelay and
     * autoRotateInterval, interleaved with the literals 209, 211 and 213.
     */
    public static final int carouselPageChange = binding.BR.autoRotateDelay;
    public static final int carouselRotateSpeed = 211;
    public static final int carouselScrollListener = binding.BR.autoRotateInterval;
    public static final int carouselTransition = 213;
    public static final int catalogReady = 214;
    public static final int channelName = 215;
    public static final int checked = 216;
    public static final int content = 217;
    /**
     * controlsTitle and controlsVisible read binding.BR.promoMessage and menuVisible; renaming
     * either BR field makes these lines fail to compile.
     */
    public static final int controlsTitle = binding.BR.promoMessage;
    public static final int controlsVisible = binding.BR.menuVisible;
    public static final int countdownFinished = 220;
    public static final int countdownSeconds = 221;
    public static final int dateTimeLabel = 223;
    public static final int description = 224;
    /**
     * durationMillis copies binding.BR.videoDuration, and positionMillis further down copies
     * binding.BR.videoPosition.
     */
    public static final int durationMillis = binding.BR.videoDuration;
    public static final int enableIdleToFullscreen = 227;
    public static final int enabled = 228;
    /**
     * The three eventCountdown fields each copy a different binding.BR field; in this cluster only
     * eventStage, at 233, is a literal.
     */
    public static final int eventCountdownEnabled = binding.BR.autoplayCountdownVisible;
    public static final int eventCountdownTitle = binding.BR.titleText;
    public static final int eventCountdownValue = binding.BR.countdownText;
    public static final int eventStage = 233;
    public static final int exitListener = 234;
    public static final int flagCompanionMessage = 237;
    public static final int flagText = 238;
    public static final int focused = 239;
    public static final int formattedCountdown = 240;
    public static final int formattedDate = 241;
    public static final int formattedDuration = 242;
    public static final int headerImage = 243;
    public static final int headerVideo = 244;
    public static final int headline = 246;
    /**
     * heroItems and heroPresenter read binding.BR.carouselItems and videoPreviewDelay;
     * heroPresenterState beside them is the literal 249.
     */
    public static final int heroItems = binding.BR.carouselItems;
    public static final int heroPresenter = binding.BR.videoPreviewDelay;
    public static final int heroPresenterState = 249;
    public static final int highlightsBadge = 250;
    public static final int highlightsCaption = 251;
    public static final int highlightsCredit = 252;
    public static final int highlightsDescription = 253;
    public static final int highlightsFooter = 254;
    public static final int highlightsHeadline = 255;
    public static final int highlightsLabel = 256;
    public static final int highlightsSubheadline = 257;
    public static final int highlightsTag = 258;
    public static final int homeLayoutState = 259;
    public static final int homeMode = 260;
    public static final int homeSection = 261;
    /**
     * isEnabled takes its value from binding.BR.noContent, not from either enabled field of this
     * class.
     */
    public static final int isEnabled = binding.BR.noContent;
    /**
     * isLoaded reads binding.BR.loaded, which is not this class's own loaded (the literal 284
     * below). The two are separate fields and need not be equal.
     */
    public static final int isLoaded = binding.BR.loaded;
    public static final int itemChanged = 269;
    public static final int itemDescription = 270;
    public static final int itemDuration = 271;
    public static final int label = 272;
    public static final int layoutType = 274;
    public static final int league = 275;
    public static final int leagueIcon = 276;
    public static final int leagueName = 277;
    public static final int leagueTagLabel = 278;
    public static final int liveIndicator = binding.BR.liveBadgeVisible;
    /**
     * liveStart reads dateTimeLabel by simple name, which is allowed because that field is
     * declared above. So liveStart is 223, equal to dateTimeLabel.
     */
    public static final int liveStart = dateTimeLabel;
    public static final int liveTitle = 283;
    public static final int loaded = 284;
    public static final int loading = 285;
    public static final int localizedSubtitle = 287;
    public static final int modeTransition = 292;
    /**
     * mvpdLogo copies binding.BR.networkLogoUrl, while mvpdLogoUrl right after it is the literal
     * 294.
     */
    public static final int mvpdLogo = binding.BR.networkLogoUrl;
    public static final int mvpdLogoUrl = 294;
    public static final int mvpdLogoVisible = 295;
    public static final int mvpdName = 296;
    public static final int networkName = 298;
    public static final int noContentTitle = 300;
    public static final int noContentVisible = 301;
    /**
     * nowPlaying and nowPlayingTitle copy binding.BR.mode and descriptionText.
     */
    public static final int nowPlaying = binding.BR.mode;
    public static final int nowPlayingTitle = binding.BR.descriptionText;
    public static final int onExitRequestListener = 304;
    /**
     * pageId, pageName and pageUrl copy binding.BR.title, description and headerVideo. Those are
     * separate from this class's title (372) and description (224).
     */
    public static final int pageId = binding.BR.title;
    public static final int pageModel = 308;
    public static final int pageName = binding.BR.description;
    public static final int pageUrl = binding.BR.headerVideo;
    public static final int placeholderIcon = 312;
    public static final int playing = 314;
    public static final int positionMillis = binding.BR.videoPosition;
    public static final int preferVideoHeader = 316;
    public static final int providerLabel = 322;
    public static final int qrCodeUrl = 323;
    /**
     * requiresLogin reads binding.BR.preferVideoHeader, not preferVideoHeader in this class, which
     * is the literal 316.
     */
    public static final int requiresLogin = binding.BR.preferVideoHeader;
    /**
     * The AttrIds. qualifier is required because rowItemClickListener is declared below, and a
     * simple-name forward reference in a static initializer does not compile. The qualified name
     * is still a constant expression, so rowClickListener is 331.
     */
    public static final int rowClickListener = AttrIds.rowItemClickListener;
    /**
     * rowItemClickHandler reads binding.BR.rowItemClickListener, a different field from
     * AttrIds.rowItemClickListener, so it need not equal 331.
     */
    public static final int rowItemClickHandler = binding.BR.rowItemClickListener;
    public static final int rowItemClickListener = 331;
    public static final int rowLayoutType = 332;
    /**
     * rowTitle copies binding.BR.channelName, not this class's channelName literal 215.
     */
    public static final int rowTitle = binding.BR.channelName;
    public static final int rows = 334;
    public static final int rowsList = 335;
    public static final int rowsListener = 336;
    /**
     * rowsLoaded reads loaded, which is declared earlier, so both are 284.
     */
    public static final int rowsLoaded = loaded;
    public static final int scoresHighlight = 338;
    public static final int screenVisible = 339;
    public static final int segmentLabel = 341;
    public static final int selected = 342;
    public static final int selectedItem = 343;
    public static final int selectedRow = 344;
    public static final int selectedRowItem = 345;
    public static final int settingsOn = 347;
    public static final int shortCode = 348;
    public static final int showBadge = 349;
    /**
     * showContent reads binding.BR.enableIdleToFullscreen, while enableIdleToFullscreen in this
     * class is the literal 227.
     */
    public static final int showContent = binding.BR.enableIdleToFullscreen;
    public static final int showStartTime = 351;
    public static final int signInItem = 352;
    public static final int state = 356;
    public static final int statusText = 357;
    public static final int subtitle = 358;
    public static final int tabletLayout = 360;
    /**
     * tag copies binding.BR.headerImage and is separate from TAG (172), tagDetail (362) and this
     * class's headerImage (243).
     */
    public static final int tag = binding.BR.headerImage;
    public static final int tagDetail = 362;
    public static final int thumbnail = 364;
    public static final int thumbnailRequest = 365;
    public static final int thumbnailUrl = 366;
    public static final int timeLabel = 369;
    public static final int timeLabelVisible = 370;
    public static final int timeText = 371;
    public static final int title = 372;
    public static final int titleText = 373;
    public static final int toggleLabel = 374;
    public static final int type = 375;
    /**
     * upNext and upNextTitle copy binding.BR.upNextVisible and infoPanelVisible; the other upNext
     * fields are the literals 378 to 380.
     */
    public static final int upNext = binding.BR.upNextVisible;
    public static final int upNextEnabled = 378;
    public static final int upNextLabel = 379;
    public static final int upNextTimer = 380;
    public static final int upNextTitle = binding.BR.infoPanelVisible;
    public static final int userSignedIn = 383;
    public static final int videoItem = 386;
    public static final int viewModel = 389;
    public static final int visible = 390;
    /**
     * item holds 268 though it is declared after visible at 390, so declaration order does not
     * track value. Check the existing literals before choosing a number for a new field.
     */
    public static final int item = 268;
    public static final int animationModel = 391;
    public static final int data = 392;
    public static final int headerModel = 393;
    public static final int itemViewModel = 394;
    /**
     * screenModel, at 395, is the largest literal in the class, so 396 is the lowest value above
     * every literal here.
     */
    public static final int screenModel = 395;
}
