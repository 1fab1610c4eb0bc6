/*
 * Maps this module's data binding layouts to their binding classes for the Android data binding
 * framework. layoutIdMap turns a layout resource id into a local number from 1 to 29.
 * getDataBinder switches on that number, checks the root view's tag and builds the matching
 * binding. getLayoutId does the reverse lookup, from tag to resource id, through
 * InnerLayoutIdLookup. collectDependencies lists other modules' mappers, which the framework asks
 * about layouts that return null here. Each layout appears in three places that must agree:
 * layoutIdMap, a switch case and sKeys.
 */
package com.renvivex.commonui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds2;

import app.binding.ScoresHighlightVodItemBinding;
import app.binding.AnimatedCardBinding;
import app.binding.FrameImageBinding;
import app.binding.VideoTileBinding;
import app.binding.VideoPlayerBinding2;
import app.binding.StaticTagBinding;
import app.binding.HomeViewBinding;
import app.binding.ImageBadgeBinding;
import app.binding.DeeplinkBinding;
import app.binding.LottieAnimationBinding;
import app.binding.VideoItemCellBinding;
import app.binding.CardLayoutBinding;
import app.binding.LeagueTagPageBinding;
import app.binding.TwoTextLinearBinding;
import app.binding.LeaguesBinding;
import app.binding.ButtonHeaderBinding;
import app.binding.SettingsBinding;
import app.binding.FlagTileBinding;
import app.binding.UpcomingEventBinding;
import app.binding.FragmentContainersBinding;
import app.binding.DvrVideoItemBinding;
import app.binding.LeagueTagBinding;
import app.binding.ContentCardBindingImpl;
import app.binding.NonPlayableItemBindingImpl;
import app.binding.ButtonPanelBindingImpl;
import app.binding.HeaderBindingImpl;
import app.binding.SportTagPageBinding;
import app.binding.SportTagBinding;
import app.binding.TwoButtonFrameBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a resource id to a local case number, with an initial capacity of 29, one slot per
     * layout put below. Numbers start at 1, and getDataBinder relies on that, because
     * SparseIntArray.get returns 0 for an absent key and 0 is read as another module's layout.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(29);

    static {
        // Case numbers follow the alphabetical order of the layout names; a new layout needs an
        // unused number plus a matching switch case and sKeys entry.
        layoutIdMap.put(LayoutIds2.auth_item, 1);
        layoutIdMap.put(LayoutIds2.circle_tag_item, 2);
        layoutIdMap.put(LayoutIds2.dialog_deeplink, 3);
        layoutIdMap.put(LayoutIds2.dialog_exit_modal, 4);
        layoutIdMap.put(LayoutIds2.dialog_pre_event, 5);
        layoutIdMap.put(LayoutIds2.dialog_simple_message, 6);
        layoutIdMap.put(LayoutIds2.dialog_still_watching_prompt, 7);
        layoutIdMap.put(LayoutIds2.dialog_upcoming_event, 8);
        layoutIdMap.put(LayoutIds2.dvr_video_item, 9);
        layoutIdMap.put(LayoutIds2.fragment_auth_login_all, 10);
        layoutIdMap.put(LayoutIds2.fragment_auth_logout, 11);
        layoutIdMap.put(LayoutIds2.fragment_circle_tag, 12);
        layoutIdMap.put(LayoutIds2.fragment_customer_support, 13);
        layoutIdMap.put(LayoutIds2.fragment_fullscreen_video, 14);
        layoutIdMap.put(LayoutIds2.fragment_home, 15);
        layoutIdMap.put(LayoutIds2.fragment_launch_screen, 16);
        layoutIdMap.put(LayoutIds2.fragment_league_tag, 17);
        layoutIdMap.put(LayoutIds2.fragment_leagues, 18);
        layoutIdMap.put(LayoutIds2.fragment_settings, 19);
        layoutIdMap.put(LayoutIds2.hero_item, 20);
        layoutIdMap.put(LayoutIds2.home_page_layout, 21);
        layoutIdMap.put(LayoutIds2.league_tag_item, 22);
        layoutIdMap.put(LayoutIds2.promo_video_item, 23);
        layoutIdMap.put(LayoutIds2.row_shelf_header, 24);
        layoutIdMap.put(LayoutIds2.scores_video_item, 25);
        layoutIdMap.put(LayoutIds2.show_info_item, 26);
        layoutIdMap.put(LayoutIds2.static_circle_tag_item, 27);
        layoutIdMap.put(LayoutIds2.toggle_action_item, 28);
        // A second put for the same resource id would keep only the later number, so each layout
        // must appear once.
        layoutIdMap.put(LayoutIds2.video_item, 29);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds a fresh list of four new mapper instances on each call: the framework's base
        // adapters mapper first, then those of three other modules.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renvivex.common.DataBinderMapperImpl());
        result.add(new com.renvivex.network.DataBinderMapperImpl());
        result.add(new com.ketch.android.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
        // Example: LayoutIds2.dialog_deeplink gives 3, so case 3 runs; an id from another module
        // gives 0 and falls through to the null at the end.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is the one set on the inflated layout's root view, such as
            // layout/dialog_deeplink_0; only that exact string is accepted for each layout.
            final Object tag = view.getTag();
            // A layout of this module whose root view has no tag fails at once instead of being
            // passed on to the other mappers.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with equals against one literal ending in _0. It either
            // returns a new binding built from the component and this view, or throws
            // IllegalArgumentException quoting the tag it received, so a known layout with an
            // unexpected tag never yields null.
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/auth_item_0".equals(tag)) {
                        // The tag string and the binding class are paired only in this case; the
                        // layout name inside the tag has to match the sKeys key for the same
                        // layout.
                        return new VideoTileBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for auth_item is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/circle_tag_item_0".equals(tag)) {
                        return new SportTagBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for circle_tag_item is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/dialog_deeplink_0".equals(tag)) {
                        return new DeeplinkBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_deeplink is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/dialog_exit_modal_0".equals(tag)) {
                        return new CardLayoutBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_exit_modal is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/dialog_pre_event_0".equals(tag)) {
                        return new TwoTextLinearBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pre_event is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/dialog_simple_message_0".equals(tag)) {
                        return new ButtonHeaderBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_simple_message is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/dialog_still_watching_prompt_0".equals(tag)) {
                        return new TwoButtonFrameBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_still_watching_prompt is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/dialog_upcoming_event_0".equals(tag)) {
                        return new UpcomingEventBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_upcoming_event is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/dvr_video_item_0".equals(tag)) {
                        // The class built here is fixed per case; changing the binding for
                        // dvr_video_item means editing this line and its import, while the tag and
                        // the map entries stay as they are.
                        return new DvrVideoItemBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dvr_video_item is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/fragment_auth_login_all_0".equals(tag)) {
                        return new ContentCardBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_auth_login_all is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/fragment_auth_logout_0".equals(tag)) {
                        return new ButtonPanelBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_auth_logout is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/fragment_circle_tag_0".equals(tag)) {
                        return new SportTagPageBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_circle_tag is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/fragment_customer_support_0".equals(tag)) {
                        return new AnimatedCardBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_customer_support is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/fragment_fullscreen_video_0".equals(tag)) {
                        return new VideoPlayerBinding2(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fullscreen_video is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        // fragment_home, local number 15, yields HomeViewBinding; as in every
                        // case, the view passed in must be the tagged root, since its tag is what
                        // was checked.
                        return new HomeViewBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/fragment_launch_screen_0".equals(tag)) {
                        return new LottieAnimationBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_launch_screen is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/fragment_league_tag_0".equals(tag)) {
                        return new LeagueTagPageBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_league_tag is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/fragment_leagues_0".equals(tag)) {
                        return new LeaguesBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_leagues is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/hero_item_0".equals(tag)) {
                        return new FlagTileBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for hero_item is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/home_page_layout_0".equals(tag)) {
                        return new FragmentContainersBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for home_page_layout is invalid. Received: " + tag);
                }
                case  22: {
                    if ("layout/league_tag_item_0".equals(tag)) {
                        return new LeagueTagBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for league_tag_item is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/promo_video_item_0".equals(tag)) {
                        return new NonPlayableItemBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for promo_video_item is invalid. Received: " + tag);
                }
                case  24: {
                    if ("layout/row_shelf_header_0".equals(tag)) {
                        // row_shelf_header, number 24: the tag literal here and its sKeys key are
                        // the same string and must change together.
                        return new HeaderBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for row_shelf_header is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/scores_video_item_0".equals(tag)) {
                        return new ScoresHighlightVodItemBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for scores_video_item is invalid. Received: " + tag);
                }
                case  26: {
                    if ("layout/show_info_item_0".equals(tag)) {
                        return new FrameImageBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for show_info_item is invalid. Received: " + tag);
                }
                case  27: {
                    if ("layout/static_circle_tag_item_0".equals(tag)) {
                        return new StaticTagBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for static_circle_tag_item is invalid. Received: " + tag);
                }
                case  28: {
                    if ("layout/toggle_action_item_0".equals(tag)) {
                        return new ImageBadgeBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for toggle_action_item is invalid. Received: " + tag);
                }
                // This is the last case. A number in layoutIdMap with no case here would leave the
                // switch and return null, so the map and the switch must stay in step.
                case  29: {
                    if ("layout/video_item_0".equals(tag)) {
                        return new VideoItemCellBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for video_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any layout id missing from layoutIdMap; the framework then tries the mappers
        // returned by collectDependencies.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // For a layout known here, only the first view's tag is checked, and a missing tag throws
        // just as in the single-view overload.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Maps the root tag of an inflated data binding layout back to its layout id; 0 for a
        // tag of another module.
        if (tag == null) {
            return 0;
        }
        // A tag that is not in sKeys gives null, which the next line turns into 0. Example:
        // layout/video_item_0 returns LayoutIds2.video_item. This access is what first initializes
        // InnerLayoutIdLookup.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id; this mapper resolves no binding variable names itself.
        return null;
    }

    /**
     * Holder for the tag table. The JVM runs its static block on first use, which is the first
     * getLayoutId call with a non-null tag, not when the outer class loads.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the exact root tags checked in getDataBinder; values are layout resource ids,
         * the same ones used as keys in layoutIdMap.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

        static {
            // Example: getLayoutId("layout/auth_item_0") returns LayoutIds2.auth_item, which
            // layoutIdMap turns into 1, whose case accepts that same tag; renaming a layout means
            // changing all three.
            sKeys.put("layout/auth_item_0", LayoutIds2.auth_item);
            sKeys.put("layout/circle_tag_item_0", LayoutIds2.circle_tag_item);
            sKeys.put("layout/dialog_deeplink_0", LayoutIds2.dialog_deeplink);
            sKeys.put("layout/dialog_exit_modal_0", LayoutIds2.dialog_exit_modal);
            sKeys.put("layout/dialog_pre_event_0", LayoutIds2.dialog_pre_event);
            sKeys.put("layout/dialog_simple_message_0", LayoutIds2.dialog_simple_message);
            sKeys.put("layout/dialog_still_watching_prompt_0", LayoutIds2.dialog_still_watching_prompt);
            sKeys.put("layout/dialog_upcoming_event_0", LayoutIds2.dialog_upcoming_event);
            sKeys.put("layout/dvr_video_item_0", LayoutIds2.dvr_video_item);
            sKeys.put("layout/fragment_auth_login_all_0", LayoutIds2.fragment_auth_login_all);
            sKeys.put("layout/fragment_auth_logout_0", LayoutIds2.fragment_auth_logout);
            sKeys.put("layout/fragment_circle_tag_0", LayoutIds2.fragment_circle_tag);
            sKeys.put("layout/fragment_customer_support_0", LayoutIds2.fragment_customer_support);
            sKeys.put("layout/fragment_fullscreen_video_0", LayoutIds2.fragment_fullscreen_video);
            sKeys.put("layout/fragment_home_0", LayoutIds2.fragment_home);
            sKeys.put("layout/fragment_launch_screen_0", LayoutIds2.fragment_launch_screen);
            sKeys.put("layout/fragment_league_tag_0", LayoutIds2.fragment_league_tag);
            sKeys.put("layout/fragment_leagues_0", LayoutIds2.fragment_leagues);
            sKeys.put("layout/fragment_settings_0", LayoutIds2.fragment_settings);
            sKeys.put("layout/hero_item_0", LayoutIds2.hero_item);
            sKeys.put("layout/home_page_layout_0", LayoutIds2.home_page_layout);
            sKeys.put("layout/league_tag_item_0", LayoutIds2.league_tag_item);
            sKeys.put("layout/promo_video_item_0", LayoutIds2.promo_video_item);
            sKeys.put("layout/row_shelf_header_0", LayoutIds2.row_shelf_header);
            sKeys.put("layout/scores_video_item_0", LayoutIds2.scores_video_item);
            sKeys.put("layout/show_info_item_0", LayoutIds2.show_info_item);
            sKeys.put("layout/static_circle_tag_item_0", LayoutIds2.static_circle_tag_item);
            sKeys.put("layout/toggle_action_item_0", LayoutIds2.toggle_action_item);
            // Entries are keyed by tag, so a second put with the same tag would replace the
            // earlier resource id.
            sKeys.put("layout/video_item_0", LayoutIds2.video_item);
        }
    }

}
