/*
 * Names the layout resource ids that screens, dialogs and adapters inflate. Many names alias the
 * same layout, so equal constants cannot be told apart at runtime: two aliases used as
 * RecyclerView view types collapse into one type, and a Java switch listing both as cases does not
 * compile. Several aliases point at a layout whose file name differs from the alias.
 */
package app.res;

/**
 * Layout resource ids. Where two names stand for one layout (the data-binding name and the name
 * callers inflate it by), both equal the same R field.
 */
public final class LayoutIds2 {
    /**
     * Resolves to home_page_layout, the same id as the home_page_layout entry.
     */
    public static final int activityHome = app.R.layout.home_page_layout;
    /**
     * animation is fragment_launch_screen, not an animation resource.
     */
    public static final int animation = app.R.layout.fragment_launch_screen;
    public static final int auth_item = app.R.layout.auth_item;
    /**
     * authLogin and authLogout share ids with fragment_auth_login_all and fragment_auth_logout.
     */
    public static final int authLogin = app.R.layout.fragment_auth_login_all;
    public static final int authLogout = app.R.layout.fragment_auth_logout;
    public static final int browseLayout = app.R.layout.league_tag_browse_layout;
    public static final int circle_tag_item = app.R.layout.circle_tag_item;
    public static final int customerSupport = app.R.layout.fragment_customer_support;
    /**
     * deeplinkDialog and dialog_deeplink are one layout.
     */
    public static final int deeplinkDialog = app.R.layout.dialog_deeplink;
    public static final int deeplinkView = app.R.layout.deeplink_view;
    public static final int dialog_deeplink = app.R.layout.dialog_deeplink;
    public static final int dialog_exit_modal = app.R.layout.dialog_exit_modal;
    public static final int dialog_pre_event = app.R.layout.dialog_pre_event;
    public static final int dialog_simple_message = app.R.layout.dialog_simple_message;
    public static final int dialog_still_watching_prompt = app.R.layout.dialog_still_watching_prompt;
    /**
     * Points at upcoming_event_data_binding; no dialog_upcoming_event layout is referenced here.
     */
    public static final int dialog_upcoming_event = app.R.layout.upcoming_event_data_binding;
    public static final int dvr_video_item = app.R.layout.dvr_video_item;
    /**
     * Same id as dvr_video_item above.
     */
    public static final int dvrVideoItem = app.R.layout.dvr_video_item;
    public static final int dvrVideoItemCell = app.R.layout.dvr_video_item_cell;
    public static final int exitDialog = app.R.layout.exit_dialog;
    public static final int fragment_auth_login_all = app.R.layout.fragment_auth_login_all;
    public static final int fragment_auth_logout = app.R.layout.fragment_auth_logout;
    public static final int fragment_circle_tag = app.R.layout.fragment_circle_tag;
    public static final int fragment_customer_support = app.R.layout.fragment_customer_support;
    public static final int fragment_fullscreen_video = app.R.layout.fragment_fullscreen_video;
    public static final int fragment_home = app.R.layout.fragment_home;
    public static final int fragment_launch_screen = app.R.layout.fragment_launch_screen;
    public static final int fragment_league_tag = app.R.layout.fragment_league_tag;
    public static final int fragment_leagues = app.R.layout.fragment_leagues;
    public static final int fragment_settings = app.R.layout.fragment_settings;
    public static final int frameContainer = app.R.layout.frame_container;
    /**
     * fullscreenVideo equals fragment_fullscreen_video, and customerSupport equals
     * fragment_customer_support.
     */
    public static final int fullscreenVideo = app.R.layout.fragment_fullscreen_video;
    /**
     * headerRowLayout inflates toggle_action_item, the same id as the toggle_action_item entry
     * below.
     */
    public static final int headerRowLayout = app.R.layout.toggle_action_item;
    public static final int hero_item = app.R.layout.hero_item;
    /**
     * HOME and fragment_home are one id.
     */
    public static final int HOME = app.R.layout.fragment_home;
    public static final int home_page_layout = app.R.layout.home_page_layout;
    /**
     * imageTextItem is auth_item.
     */
    public static final int imageTextItem = app.R.layout.auth_item;
    /**
     * ITEM is circle_tag_item; a view-type lookup keyed by layout id sees both names as one type.
     */
    public static final int ITEM = app.R.layout.circle_tag_item;
    /**
     * item_flag inflates hero_item, not a flag layout.
     */
    public static final int item_flag = app.R.layout.hero_item;
    /**
     * itemFrame is show_info_item.
     */
    public static final int itemFrame = app.R.layout.show_info_item;
    public static final int league_tag_item = app.R.layout.league_tag_item;
    /**
     * Separate layouts, so a change to one does not reach the other.
     */
    public static final int leaguesView = app.R.layout.leagues_view;
    public static final int leaguesViewHeadersShown = app.R.layout.leagues_view_headers_shown;
    /**
     * leagueTagItem repeats league_tag_item.
     */
    public static final int leagueTagItem = app.R.layout.league_tag_item;
    public static final int leagueTagItemCell = app.R.layout.league_tag_item_cell;
    public static final int leagueTagPage = app.R.layout.league_tag_page;
    /**
     * media_info is fragment_circle_tag and media_item is video_item; each shares its id with that
     * entry.
     */
    public static final int media_info = app.R.layout.fragment_circle_tag;
    public static final int media_item = app.R.layout.video_item;
    public static final int messageDialog = app.R.layout.message_dialog;
    public static final int nonPlayableItemCell = app.R.layout.non_playable_item_cell;
    /**
     * panel is fragment_league_tag, rows is fragment_leagues and settingsRows is
     * fragment_settings.
     */
    public static final int panel = app.R.layout.fragment_league_tag;
    public static final int promo_video_item = app.R.layout.promo_video_item;
    public static final int row_shelf_header = app.R.layout.row_shelf_header;
    public static final int rows = app.R.layout.fragment_leagues;
    public static final int scores_video_item = app.R.layout.scores_video_item;
    public static final int scoresHighlightVodItemCell = app.R.layout.scores_highlight_vod_item_cell;
    public static final int settingsRows = app.R.layout.fragment_settings;
    public static final int settingsView = app.R.layout.settings_view;
    public static final int show_info_item = app.R.layout.show_info_item;
    public static final int singleButtonItem = app.R.layout.single_button_item;
    public static final int sportTagItemCell = app.R.layout.sport_tag_item_cell;
    public static final int static_circle_tag_item = app.R.layout.static_circle_tag_item;
    public static final int staticCircleTagItemCell = app.R.layout.static_circle_tag_item_cell;
    /**
     * TAGGED_TEXT inflates static_circle_tag_item.
     */
    public static final int TAGGED_TEXT = app.R.layout.static_circle_tag_item;
    public static final int toggle_action_item = app.R.layout.toggle_action_item;
    public static final int video_item = app.R.layout.video_item;
    public static final int video_player_controls = app.R.layout.video_player_controls;
    public static final int video_player_view = app.R.layout.video_player_view;
    /**
     * video_item_cell is its own layout, distinct from video_item and media_item.
     */
    public static final int videoItemCell = app.R.layout.video_item_cell;
    public static final int videoSuspended = app.R.layout.video_suspended;
    /**
     * Same layout as dialog_still_watching_prompt.
     */
    public static final int watchTimeoutPrompt = app.R.layout.dialog_still_watching_prompt;
}
