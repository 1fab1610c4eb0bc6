/*
 * Holds int constants in two groups: VIEW_ fields whose literal values rise strictly in
 * declaration order, and named fields that each copy an app.R.id field. The literals are
 * compile-time constants, inlined into any class that reads them, so a change reaches readers only
 * when they are recompiled. Most named fields read the app.R.id entry of the same name. Several
 * read an entry under another name, and some pairs read the same entry and so hold one value.
 * Several names also exist in AttrIds with unrelated values.
 */
package app.res;

public final class ViewIds {
    /**
     * VIEW_a, at 2131427388, is the smallest literal, and VIEW_b is 19 higher. Spacing between
     * neighbours varies, so no value can be derived from a field's position.
     */
    public static final int VIEW_a = 2131427388;

    /**
     * VIEW_b through VIEW_h form a run of consecutive values, 2131427407 to 2131427413.
     */
    public static final int VIEW_b = 2131427407;

    public static final int VIEW_c = 2131427408;

    public static final int VIEW_d = 2131427409;

    public static final int VIEW_e = 2131427410;

    public static final int VIEW_f = 2131427411;

    public static final int VIEW_g = 2131427412;

    public static final int VIEW_h = 2131427413;

    /**
     * After that run, VIEW_i steps ahead by 8 to 2131427421.
     */
    public static final int VIEW_i = 2131427421;

    public static final int VIEW_j = 2131427426;

    public static final int VIEW_k = 2131427427;

    public static final int VIEW_l = 2131427439;

    public static final int VIEW_m = 2131427440;

    public static final int VIEW_n = 2131427446;

    public static final int VIEW_o = 2131427448;

    public static final int VIEW_p = 2131427449;

    public static final int VIEW_q = 2131427450;

    public static final int VIEW_r = 2131427456;

    public static final int VIEW_s = 2131427457;

    public static final int VIEW_t = 2131427460;

    public static final int VIEW_u = 2131427472;

    /**
     * VIEW_u to VIEW_v is a step of 21, from 2131427472 to 2131427493.
     */
    public static final int VIEW_v = 2131427493;

    public static final int VIEW_w = 2131427502;

    public static final int VIEW_x = 2131427503;

    public static final int VIEW_y = 2131427504;

    public static final int VIEW_z = 2131427505;

    /**
     * After VIEW_z the suffix moves to upper-case letters. Names are case-sensitive, so VIEW_a and
     * VIEW_A are separate fields, 2131427388 and 2131427523.
     */
    public static final int VIEW_A = 2131427523;

    public static final int VIEW_B = 2131427524;

    public static final int VIEW_C = 2131427525;

    public static final int VIEW_D = 2131427528;

    public static final int VIEW_E = 2131427532;

    public static final int VIEW_F = 2131427547;

    public static final int VIEW_G = 2131427548;

    /**
     * VIEW_H through VIEW_Q hold ten consecutive values, 2131427550 to 2131427559.
     */
    public static final int VIEW_H = 2131427550;

    public static final int VIEW_I = 2131427551;

    public static final int VIEW_J = 2131427552;

    public static final int VIEW_K = 2131427553;

    public static final int VIEW_L = 2131427554;

    public static final int VIEW_M = 2131427555;

    public static final int VIEW_N = 2131427556;

    public static final int VIEW_O = 2131427557;

    public static final int VIEW_P = 2131427558;

    public static final int VIEW_Q = 2131427559;

    public static final int VIEW_R = 2131427562;

    public static final int VIEW_S = 2131427580;

    /**
     * VIEW_T through VIEW_X run consecutively from 2131427599 to 2131427603, after a step of 19
     * from VIEW_S.
     */
    public static final int VIEW_T = 2131427599;

    public static final int VIEW_U = 2131427600;

    public static final int VIEW_V = 2131427601;

    public static final int VIEW_W = 2131427602;

    public static final int VIEW_X = 2131427603;

    public static final int VIEW_Y = 2131427611;

    public static final int VIEW_Z = 2131427622;

    /**
     * With both alphabets used, the suffix restarts at a0 and later a1, the same scheme as the
     * ATTR_ names in AttrIds. Values keep rising across the change.
     */
    public static final int VIEW_a0 = 2131427631;

    public static final int VIEW_b0 = 2131427644;

    /**
     * VIEW_c0 through VIEW_f0 are consecutive, 2131427647 to 2131427650.
     */
    public static final int VIEW_c0 = 2131427647;

    public static final int VIEW_d0 = 2131427648;

    public static final int VIEW_e0 = 2131427649;

    public static final int VIEW_f0 = 2131427650;

    /**
     * VIEW_g0 is 52 above VIEW_f0 (2131427650 to 2131427702), the widest step between neighbours
     * in this class.
     */
    public static final int VIEW_g0 = 2131427702;

    public static final int VIEW_h0 = 2131427707;

    public static final int VIEW_i0 = 2131427712;

    public static final int VIEW_j0 = 2131427722;

    public static final int VIEW_k0 = 2131427728;

    public static final int VIEW_l0 = 2131427729;

    public static final int VIEW_m0 = 2131427730;

    public static final int VIEW_n0 = 2131427733;

    public static final int VIEW_o0 = 2131427735;

    /**
     * VIEW_p0 through VIEW_t0 run from 2131427737 to 2131427741, then VIEW_u0 steps 42 higher to
     * 2131427783.
     */
    public static final int VIEW_p0 = 2131427737;

    public static final int VIEW_q0 = 2131427738;

    public static final int VIEW_r0 = 2131427739;

    public static final int VIEW_s0 = 2131427740;

    public static final int VIEW_t0 = 2131427741;

    public static final int VIEW_u0 = 2131427783;

    public static final int VIEW_v0 = 2131427784;

    public static final int VIEW_w0 = 2131427785;

    public static final int VIEW_x0 = 2131427787;

    public static final int VIEW_y0 = 2131427789;

    public static final int VIEW_z0 = 2131427792;

    public static final int VIEW_A0 = 2131427795;

    public static final int VIEW_B0 = 2131427796;

    public static final int VIEW_C0 = 2131427797;

    public static final int VIEW_D0 = 2131427820;

    public static final int VIEW_E0 = 2131427821;

    public static final int VIEW_F0 = 2131427824;

    /**
     * VIEW_G0 through VIEW_J0 run consecutively from 2131427867 to 2131427870, after a step of 43
     * from VIEW_F0.
     */
    public static final int VIEW_G0 = 2131427867;

    public static final int VIEW_H0 = 2131427868;

    public static final int VIEW_I0 = 2131427869;

    public static final int VIEW_J0 = 2131427870;

    public static final int VIEW_K0 = 2131427874;

    public static final int VIEW_L0 = 2131427879;

    /**
     * VIEW_M0 to VIEW_P0 are consecutive, 2131427884 to 2131427887; VIEW_Q0 skips one value to
     * 2131427889.
     */
    public static final int VIEW_M0 = 2131427884;

    public static final int VIEW_N0 = 2131427885;

    public static final int VIEW_O0 = 2131427886;

    public static final int VIEW_P0 = 2131427887;

    public static final int VIEW_Q0 = 2131427889;

    public static final int VIEW_R0 = 2131427890;

    public static final int VIEW_S0 = 2131427902;

    /**
     * VIEW_T0 is 41 above VIEW_S0, from 2131427902 to 2131427943.
     */
    public static final int VIEW_T0 = 2131427943;

    public static final int VIEW_U0 = 2131427954;

    public static final int VIEW_V0 = 2131427955;

    public static final int VIEW_W0 = 2131427956;

    public static final int VIEW_X0 = 2131427981;

    public static final int VIEW_Y0 = 2131427983;

    public static final int VIEW_Z0 = 2131427998;

    /**
     * VIEW_a1 starts the 1 suffix at 2131427999, one above VIEW_Z0, so a change of suffix does not
     * mean a jump in value.
     */
    public static final int VIEW_a1 = 2131427999;

    public static final int VIEW_b1 = 2131428003;

    public static final int VIEW_c1 = 2131428004;

    public static final int VIEW_d1 = 2131428008;

    public static final int VIEW_e1 = 2131428030;

    public static final int VIEW_f1 = 2131428034;

    /**
     * VIEW_g1 through VIEW_n1 hold eight consecutive values, 2131428056 to 2131428063.
     */
    public static final int VIEW_g1 = 2131428056;

    public static final int VIEW_h1 = 2131428057;

    public static final int VIEW_i1 = 2131428058;

    public static final int VIEW_j1 = 2131428059;

    public static final int VIEW_k1 = 2131428060;

    public static final int VIEW_l1 = 2131428061;

    public static final int VIEW_m1 = 2131428062;

    public static final int VIEW_n1 = 2131428063;

    public static final int VIEW_o1 = 2131428074;

    public static final int VIEW_p1 = 2131428094;

    public static final int VIEW_q1 = 2131428095;

    /**
     * VIEW_r1 is 33 above VIEW_q1, from 2131428095 to 2131428128.
     */
    public static final int VIEW_r1 = 2131428128;

    public static final int VIEW_s1 = 2131428131;

    public static final int VIEW_t1 = 2131428132;

    public static final int VIEW_u1 = 2131428135;

    public static final int VIEW_v1 = 2131428143;

    public static final int VIEW_w1 = 2131428145;

    public static final int VIEW_x1 = 2131428178;

    public static final int VIEW_y1 = 2131428199;

    public static final int VIEW_z1 = 2131428205;

    public static final int VIEW_A1 = 2131428206;

    public static final int VIEW_B1 = 2131428210;

    public static final int VIEW_C1 = 2131428219;

    public static final int VIEW_D1 = 2131428220;

    public static final int VIEW_E1 = 2131428232;

    public static final int VIEW_F1 = 2131428233;

    public static final int VIEW_G1 = 2131428236;

    public static final int VIEW_H1 = 2131428237;

    public static final int VIEW_I1 = 2131428238;

    /**
     * VIEW_J1 through VIEW_N1 run from 2131428268 to 2131428272, after a step of 30 from VIEW_I1.
     */
    public static final int VIEW_J1 = 2131428268;

    public static final int VIEW_K1 = 2131428269;

    public static final int VIEW_L1 = 2131428270;

    public static final int VIEW_M1 = 2131428271;

    public static final int VIEW_N1 = 2131428272;

    public static final int VIEW_O1 = 2131428276;

    public static final int VIEW_P1 = 2131428278;

    public static final int VIEW_Q1 = 2131428280;

    public static final int VIEW_R1 = 2131428281;

    public static final int VIEW_S1 = 2131428283;

    public static final int VIEW_T1 = 2131428295;

    public static final int VIEW_U1 = 2131428296;

    /**
     * VIEW_V1, at 2131428300, is the largest literal, so a new VIEW_ field keeps the ascending
     * order only with a higher value.
     */
    public static final int VIEW_V1 = 2131428300;

    // Named ids: each equals the id that aapt generates for the view, navigation destination or action.
    public static final int actionButton = app.R.id.actionButton;
    public static final int adTimeRemainingStub = app.R.id.adTimeRemainingStub;
    public static final int adTimeRemainingText = app.R.id.adTimeRemainingText;
    public static final int ageText = app.R.id.ageText;
    public static final int AUTH_RESULT = app.R.id.AUTH_RESULT;
    public static final int awayTeamLogoImage = app.R.id.awayTeamLogoImage;
    public static final int awayTeamScoreText = app.R.id.awayTeamScoreText;
    public static final int backgroundImage = app.R.id.backgroundImage;
    public static final int badgeText = app.R.id.badgeText;
    public static final int border = app.R.id.border;
    public static final int button = app.R.id.button;
    public static final int cancelButton = app.R.id.cancelButton;
    public static final int card_duration = app.R.id.card_duration;
    public static final int card_footer = app.R.id.card_footer;
    public static final int card_meta = app.R.id.card_meta;
    public static final int card_rating = app.R.id.card_rating;
    public static final int card_subtitle = app.R.id.card_subtitle;
    public static final int cellText = app.R.id.cellText;
    public static final int cellTitle = app.R.id.cellTitle;
    public static final int CIRCLE_TAG = app.R.id.CIRCLE_TAG;
    public static final int confirmButton = app.R.id.confirmButton;
    public static final int container = app.R.id.container;
    public static final int contentContainer = app.R.id.contentContainer;
    public static final int controlsContainer = app.R.id.controlsContainer;
    public static final int controlsFrame = app.R.id.controlsFrame;
    public static final int controlsGroup = app.R.id.controlsGroup;
    public static final int controlsImage = app.R.id.controlsImage;
    public static final int controlsSecondImage = app.R.id.controlsSecondImage;
    public static final int controlsSecondText = app.R.id.controlsSecondText;
    public static final int controlsSeekBar = app.R.id.controlsSeekBar;
    public static final int controlsText = app.R.id.controlsText;
    public static final int controlsThirdImage = app.R.id.controlsThirdImage;
    public static final int cover = app.R.id.cover;
    public static final int customerSupport = app.R.id.customerSupport;
    public static final int dateText = app.R.id.dateText;
    public static final int defaultText = app.R.id.defaultText;
    /**
     * description also exists in AttrIds as the literal 224. The two fields are unrelated, so a
     * bare description becomes ambiguous where both classes are statically imported.
     */
    public static final int description = app.R.id.description;
    public static final int divider = app.R.id.divider;
    public static final int durationIndicator = app.R.id.durationIndicator;
    public static final int durationText = app.R.id.durationText;
    public static final int elapsed_time = app.R.id.elapsed_time;
    public static final int errorButton = app.R.id.errorButton;
    public static final int errorDialogAction = app.R.id.errorDialogAction;
    public static final int exitAction = app.R.id.exitAction;
    public static final int exitDialog = app.R.id.exitDialog;
    public static final int exitScreen = app.R.id.exitScreen;
    public static final int fast_forward_button = app.R.id.fast_forward_button;
    public static final int firstContainer = app.R.id.firstContainer;
    public static final int flag = app.R.id.flag;
    public static final int focusCell = app.R.id.focusCell;
    public static final int focusingLayout = app.R.id.focusingLayout;
    /**
     * footer reads app.R.id.footer_row rather than an entry named footer, so it follows
     * footer_row.
     */
    public static final int footer = app.R.id.footer_row;
    public static final int frame = app.R.id.frame;
    /**
     * grid_container reads app.R.id.layoutContainer, the same entry as layoutContainer, so the two
     * are equal and a switch over these ids can list only one of them.
     */
    public static final int grid_container = app.R.id.layoutContainer;
    public static final int guideline = app.R.id.guideline;
    /**
     * headerImage here copies app.R.id.headerImage, while AttrIds has its own headerImage (243)
     * and AttrIds.tag copies binding.BR.headerImage: three separate sources under one name.
     */
    public static final int headerImage = app.R.id.headerImage;
    public static final int headerImageView = app.R.id.headerImageView;
    public static final int headerPreview = app.R.id.headerPreview;
    public static final int headerPreviewAnimationView = app.R.id.headerPreviewAnimationView;
    public static final int highlightBadge = app.R.id.highlightBadge;
    public static final int highlightFirstText = app.R.id.highlightFirstText;
    public static final int highlightFrame = app.R.id.highlightFrame;
    public static final int highlightImage = app.R.id.highlightImage;
    public static final int highlightRoot = app.R.id.highlightRoot;
    public static final int highlightSecondImage = app.R.id.highlightSecondImage;
    public static final int highlightSecondText = app.R.id.highlightSecondText;
    public static final int highlightSpace = app.R.id.highlightSpace;
    public static final int highlightSubtext = app.R.id.highlightSubtext;
    public static final int highlightText = app.R.id.highlightText;
    public static final int highlightTitle = app.R.id.highlightTitle;
    /**
     * home is also read by retryScreen below, so the two share one value.
     */
    public static final int home = app.R.id.home;
    public static final int homeTeamLogoImage = app.R.id.homeTeamLogoImage;
    public static final int homeTeamScoreText = app.R.id.homeTeamScoreText;
    public static final int icon = app.R.id.icon;
    public static final int icon_image = app.R.id.icon_image;
    public static final int itemTitle = app.R.id.itemTitle;
    /**
     * label and title here copy app.R.id fields, while the AttrIds fields of the same names are
     * the literals 272 and 372.
     */
    public static final int label = app.R.id.label;
    public static final int layoutContainer = app.R.id.layoutContainer;
    public static final int LEAGUE_TAG = app.R.id.LEAGUE_TAG;
    public static final int leagueButton = app.R.id.leagueButton;
    /**
     * leagueIcon shares its name with AttrIds.leagueIcon, the literal 276; only this one follows
     * app.R.id.
     */
    public static final int leagueIcon = app.R.id.leagueIcon;
    public static final int leagueLogo = app.R.id.leagueLogo;
    public static final int leagueLogoImage = app.R.id.leagueLogoImage;
    public static final int leagues = app.R.id.leagues;
    public static final int leagueText = app.R.id.leagueText;
    /**
     * leftNavFragment reads app.R.id.firstContainer, so it equals firstContainer.
     */
    public static final int leftNavFragment = app.R.id.firstContainer;
    public static final int legal = app.R.id.legal;
    public static final int live_indicator = app.R.id.live_indicator;
    public static final int LIVE_PLAYER = app.R.id.LIVE_PLAYER;
    public static final int liveEventScreen = app.R.id.liveEventScreen;
    public static final int liveLineOne = app.R.id.liveLineOne;
    public static final int liveLineTwo = app.R.id.liveLineTwo;
    public static final int loadingView = app.R.id.loadingView;
    public static final int logo_image = app.R.id.logo_image;
    public static final int logoEdgesSpacer = app.R.id.logoEdgesSpacer;
    public static final int lottieView = app.R.id.lottieView;
    public static final int mainGraph = app.R.id.mainGraph;
    public static final int messageDialog = app.R.id.messageDialog;
    public static final int messageText = app.R.id.messageText;
    public static final int metadataPrimaryText = app.R.id.metadataPrimaryText;
    public static final int metadataSecondaryText = app.R.id.metadataSecondaryText;
    public static final int metadataStub = app.R.id.metadataStub;
    public static final int metadataTertiaryText = app.R.id.metadataTertiaryText;
    /**
     * navHostFragment reads app.R.id.secondContainer, making it equal to secondContainer further
     * down.
     */
    public static final int navHostFragment = app.R.id.secondContainer;
    /**
     * noContentTitle also names the AttrIds literal 300; only the ViewIds field follows app.R.id.
     */
    public static final int noContentTitle = app.R.id.noContentTitle;
    public static final int noContentView = app.R.id.noContentView;
    public static final int note1 = app.R.id.note1;
    public static final int note2 = app.R.id.note2;
    public static final int nowPlayingOverlay = app.R.id.nowPlayingOverlay;
    public static final int overlay = app.R.id.overlay;
    public static final int pageScreen = app.R.id.pageScreen;
    public static final int panel_icon = app.R.id.panel_icon;
    public static final int panel_subtitle = app.R.id.panel_subtitle;
    public static final int panel_thumb = app.R.id.panel_thumb;
    public static final int play_pause_button = app.R.id.play_pause_button;
    public static final int playback = app.R.id.playback;
    public static final int player_duration_all = app.R.id.player_duration_all;
    public static final int playingIcon = app.R.id.playingIcon;
    public static final int playingIndicator = app.R.id.playingIndicator;
    public static final int poster = app.R.id.poster;
    public static final int primaryActionScreen = app.R.id.primaryActionScreen;
    public static final int progress = app.R.id.progress;
    public static final int PROMO_LINK = app.R.id.PROMO_LINK;
    public static final int promoLinkScreen = app.R.id.promoLinkScreen;
    public static final int providerAccount = app.R.id.providerAccount;
    public static final int providerLogin = app.R.id.providerLogin;
    /**
     * retryScreen reads app.R.id.home, not an entry of its own name, so it equals home and code
     * comparing against both cannot tell them apart.
     */
    public static final int retryScreen = app.R.id.home;
    public static final int rewind_button = app.R.id.rewind_button;
    public static final int rootLayout = app.R.id.rootLayout;
    /**
     * rows reads app.R.id.browse_rows_view, while rowsView on the next line reads its own rowsView
     * entry. AttrIds.rows, the literal 334, is unrelated.
     */
    public static final int rows = app.R.id.browse_rows_view;
    public static final int rowsView = app.R.id.rowsView;
    public static final int scoreText = app.R.id.scoreText;
    public static final int secondary_button = app.R.id.secondary_button;
    public static final int secondaryActionScreen = app.R.id.secondaryActionScreen;
    /**
     * secondContainer shares its value with navHostFragment above.
     */
    public static final int secondContainer = app.R.id.secondContainer;
    public static final int sectionScreen = app.R.id.sectionScreen;
    public static final int sessionScreen = app.R.id.sessionScreen;
    public static final int sessionScreenExpanded = app.R.id.sessionScreenExpanded;
    public static final int settings = app.R.id.settings;
    public static final int shows = app.R.id.shows;
    public static final int sportPage = app.R.id.sportPage;
    public static final int staticFocusedImage = app.R.id.staticFocusedImage;
    public static final int staticUnfocusedImage = app.R.id.staticUnfocusedImage;
    /**
     * subtitle here differs from AttrIds.subtitle, the literal 358.
     */
    public static final int subtitle = app.R.id.subtitle;
    public static final int subtitleText = app.R.id.subtitleText;
    public static final int summaryChannelName = app.R.id.summaryChannelName;
    public static final int summaryDetailsScreen = app.R.id.summaryDetailsScreen;
    public static final int summaryScreen = app.R.id.summaryScreen;
    public static final int summaryStub = app.R.id.summaryStub;
    public static final int summaryTitle = app.R.id.summaryTitle;
    public static final int supporting_text = app.R.id.supporting_text;
    /**
     * tag_page and tagPage read separate app.R.id entries, as do title_text and titleText, and
     * thumbnail_image and thumbnailImage; the underscore is part of each name.
     */
    public static final int tag_page = app.R.id.tag_page;
    public static final int tagPage = app.R.id.tagPage;
    /**
     * thumbnail here differs from AttrIds.thumbnail, the literal 364.
     */
    public static final int thumbnail = app.R.id.thumbnail;
    public static final int thumbnail_container = app.R.id.thumbnail_container;
    public static final int thumbnail_image = app.R.id.thumbnail_image;
    public static final int thumbnailCell = app.R.id.thumbnailCell;
    public static final int thumbnailImage = app.R.id.thumbnailImage;
    public static final int time_remaining = app.R.id.time_remaining;
    public static final int timedOutDestination = app.R.id.timedOutDestination;
    /**
     * timeText here differs from AttrIds.timeText, the literal 371.
     */
    public static final int timeText = app.R.id.timeText;
    public static final int title = app.R.id.title;
    public static final int title_group = app.R.id.title_group;
    public static final int title_text = app.R.id.title_text;
    /**
     * titleText here differs from AttrIds.titleText, the literal 373.
     */
    public static final int titleText = app.R.id.titleText;
    public static final int video_controls_stub = app.R.id.video_controls_stub;
    public static final int video_page = app.R.id.video_page;
    public static final int VIDEO_SESSION = app.R.id.VIDEO_SESSION;
    public static final int videoDuration = app.R.id.videoDuration;
    /**
     * videoPlayer reads app.R.id.video_player_view. Like footer and rows, it copies an entry
     * spelled differently from the field.
     */
    public static final int videoPlayer = app.R.id.video_player_view;
    public static final int videoRoot = app.R.id.videoRoot;
    public static final int videoThumbnail = app.R.id.videoThumbnail;
    public static final int videoTitle = app.R.id.videoTitle;
    public static final int vodBody = app.R.id.vodBody;
    public static final int vsText = app.R.id.vsText;
    /**
     * The web_ fields keep their underscores in both the field name and the app.R.id name.
     */
    public static final int web_content = app.R.id.web_content;
    public static final int web_message = app.R.id.web_message;
    public static final int web_title = app.R.id.web_title;
    public static final int web_view = app.R.id.web_view;
    /**
     * whenText reads the entry of the same name. Like every field here it is static final, so it
     * cannot be reassigned at run time.
     */
    public static final int whenText = app.R.id.whenText;
}
