/*
 * Binds an AbstractHomeViewModel to a HomeView inside a FocusingConstraintLayout, tracking which
 * model properties changed in a long bit mask. Change notifications from the observed item arrive
 * in onFieldChange, which maps each property id to one or more bits through updateDirtyFlags and
 * lets the base class schedule a rebind; setItem and invalidateAll instead mark everything.
 * executeBindings then takes and clears the mask under the object lock, reads from the item only
 * the values whose bits are set, and pushes them into HomeView setters and the BindingAdapters and
 * HomeViewKt helpers. The lock guards only mDirtyFlags; reads and view updates happen outside it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;
import com.renvivex.commonui.FocusingConstraintLayout;
import com.renvivex.commonui.widgets.carousel.CarouselView;
import com.renvivex.commonui.widgets.home.HomeView;
import app.home.AbstractHomeViewModel;
import app.playback7.ExitRequestListener;
import app.playback7.FullscreenTimerCallback;
import player.control.VideoPlayer;
import app.carousel.HeroCarouselPresenter;
import app.res.AttrIds;
import app.res.BindingAdapters;
import home.HomeViewKt;

public class HomeViewBinding extends HomeBinding  {

    /**
     * Left null, so mapBindings gets no id-to-index table for this layout.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-change bits: bit 0 means the whole item changed, bit 51 (0x8000000000000) means
     * invalidate everything, and bits 1 to 42 are per-property flags set by updateDirtyFlags. It
     * starts at -1 with every bit set, but the constructor's invalidateAll replaces it with bit 51
     * alone. Every access happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public HomeViewBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects two views from the root into a two-element array; the private
        // constructor reads index 1 as the HomeView and index 0 as the root
        // FocusingConstraintLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private HomeViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; slot 0 holds the item registered in
        // setItem and read back in onFieldChange.
        super(bindingComponent, root, 1
            , (HomeView) bindings[1]
            , (FocusingConstraintLayout) bindings[0]
            );
        // The views' tags are reset to null after mapping, and setRootTag records this binding on
        // the root view so it can be looked up from that view.
        this.homeView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind: bit 51 satisfies every read and setter mask in
        // executeBindings.
        invalidateAll();
    }

    /**
     * Translates a property id from the observed item into dirty bits and returns true when it
     * matched, which the base class treats as a reason to rebind. Several ids share one bit and
     * some set several bits at once, so one notification can refresh more than one HomeView
     * setter. The item parameter is not consulted; only variableId decides.
     */
    private boolean updateDirtyFlags(AbstractHomeViewModel item, int variableId) {
        // Bit 0 is part of every read and setter mask, so this id refreshes every value exactly as
        // setItem does.
        if (variableId == AttrIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (variableId == AttrIds.adTimer) {
            synchronized(this) {
                mDirtyFlags |= 0x1002L;
            }
            return true;
        }
        else if (variableId == AttrIds.rowTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (variableId == AttrIds.captionsEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (variableId == AttrIds.controlsTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (variableId == AttrIds.controlsVisible) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (variableId == AttrIds.eventCountdownValue) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (variableId == AttrIds.durationMillis) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (variableId == AttrIds.eventCountdownTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (variableId == AttrIds.liveIndicator) {
            synchronized(this) {
                mDirtyFlags |= 0x38200L;
            }
            return true;
        }
        else if (variableId == AttrIds.nowPlayingTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (variableId == AttrIds.positionMillis) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (variableId == AttrIds.adTimerEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (variableId == AttrIds.adTimerState) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (variableId == AttrIds.nowPlaying) {
            synchronized(this) {
                mDirtyFlags |= 0x39000L;
            }
            return true;
        }
        else if (variableId == AttrIds.adTimerFlag) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (variableId == AttrIds.buffering) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (variableId == AttrIds.bufferingState) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (variableId == AttrIds.bufferingFlag) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (variableId == AttrIds.eventCountdownEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (variableId == AttrIds.upNext) {
            synchronized(this) {
                mDirtyFlags |= 0x28000L;
            }
            return true;
        }
        else if (variableId == AttrIds.upNextEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (variableId == AttrIds.upNextTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x18000L;
            }
            return true;
        }
        else if (variableId == AttrIds.upNextLabel) {
            synchronized(this) {
                mDirtyFlags |= 0x18000L;
            }
            return true;
        }
        else if (variableId == AttrIds.upNextTimer) {
            synchronized(this) {
                mDirtyFlags |= 0x28000L;
            }
            return true;
        }
        else if (variableId == AttrIds.homeMode) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (variableId == AttrIds.carouselTransition) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (variableId == AttrIds.mvpdLogo) {
            synchronized(this) {
                mDirtyFlags |= 0x300000L;
            }
            return true;
        }
        else if (variableId == AttrIds.mvpdLogoUrl) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (variableId == AttrIds.mvpdLogoVisible) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (variableId == AttrIds.rows) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (variableId == AttrIds.heroItems) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (variableId == AttrIds.rowsListener) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.exitListener) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.captionsListener) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.modeTransition) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.carouselRotateSpeed) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.carouselInactivity) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.browseModeTimeout) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.selectedRow) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.selectedRowItem) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.carouselLooped) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.carouselScrollListener) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.carouselPageChange) {
            synchronized(this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.heroPresenter) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.heroPresenterState) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.pageModel) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.carouselConfig) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.carouselListener) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.tabletLayout) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        else if (variableId == AttrIds.homeLayoutState) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        // Any other id leaves the mask unchanged and reports no change, so no rebind follows.
        return false;
    }

    /**
     * True from construction, or after any marked change, until executeBindings has taken and
     * cleared the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 is the item registered in setItem, so its notifications go to updateDirtyFlags with
     * the notified property id; a true result makes the base class schedule a rebind. Any other
     * slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return updateDirtyFlags((AbstractHomeViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Registers the new item as observed slot 0, which drops the listener on the previous one,
     * stores it, and marks bit 0 so the next pass re-reads every value. A null item is accepted:
     * executeBindings then skips every read and each setter receives its default of null, false or
     * 0.
     */
    @Override
    public void setItem(AbstractHomeViewModel item) {
            updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its item changed, then schedules executeBindings.
        notifyPropertyChanged(AttrIds.itemChanged);
        super.requestRebind();
    }

    /**
     * Replaces rather than ORs the mask with bit 51; because every mask in executeBindings
     * includes 0x8000000000000, the next pass re-reads and re-applies every value.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8000000000000L;
        }
        requestRebind();
    }

    /**
     * Snapshots and clears mDirtyFlags inside the lock, so a notification arriving while views are
     * being updated sets bits for the following pass instead of being lost. Each read and its
     * matching setter use the same mask, made of bit 0, bit 51 and at most one property bit.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so the whole pass works with one item reference even if setItem
        // runs meanwhile.
        AbstractHomeViewModel item = this.item;
        // Locals start at type defaults; a value not read in this pass is not applied either,
        // since each setter checks the same mask as its read, except when item is null.
        java.lang.String itemAdTimeRemaining = null;
        long itemDurationMillis = 0L;
        boolean itemIsEmpty = false;
        java.lang.String itemImageUrl = null;
        boolean itemIsPaused = false;
        boolean itemIsTrailerPlaying = false;
        boolean itemIsFeatured = false;
        int itemPlayIndex = 0;
        java.lang.CharSequence itemDescription = null;
        java.util.List itemRowList = null;
        boolean itemHasNextPage = false;
        java.util.List itemItems = null;
        java.lang.CharSequence itemPromoText = null;
        boolean itemIsExpanded = false;
        boolean itemIsDisabled = false;
        boolean itemIsHidden = false;
        int itemColumnCount = 0;
        HomeView.ModeTransitionListener itemHomeLayout = null;
        java.lang.String itemSubtitle = null;
        boolean itemIsSubscribed = false;
        boolean itemIsDisabledState = false;
        java.lang.String itemVideoTitle = null;
        CarouselView.OnUpdateListener itemCarouselConfig = null;
        java.lang.String itemNextPageId = null;
        boolean itemIsDetached = false;
        boolean itemIsTabletLayout = false;
        int itemCurrentIndex = 0;
        long itemElapsedMillis = 0L;
        VideoPlayer itemPlaybackSession = null;
        FullscreenTimerCallback itemPlaybackConfig = null;
        boolean itemIsReady = false;
        boolean itemIsAutoPlayPending = false;
        HomeView.Mode itemFeaturedSection = null;
        Pair<Integer, Integer> itemVideoCoordinates = null;
        int itemRowCount = 0;
        HeroCarouselPresenter itemPageModel = null;
        CarouselView.OnPageChangeListener itemCarouselListener = null;
        java.lang.String itemSectionTitle = null;
        boolean itemIsMuted = false;
        HomeView.CaptionsStateListener itemHomeLayoutState = null;
        ExitRequestListener itemPlaybackState = null;
        RecyclerView.OnScrollListener itemRecycledViewPool = null;
        int itemSelectedIndex = 0;
        OnItemViewClickedListener itemBrowseRow = null;

        // Passes whenever any bit from 0 to 51 is set; it wraps only the reads, while the setters
        // below test their own masks.
        if ((dirtyFlags & 0xfffffffffffffL) != 0) {


                // Example: a durationMillis notification sets 0x80; 0x80 & 0x8000000000081 is
                // nonzero, so getVideoDuration is read here and later passed to
                // setVideoPlayerDuration, while a mask such as 0x8000000000005 gives 0, so that
                // read and its setter are both skipped.
                if ((dirtyFlags & 0x8000000000081L) != 0 && item != null) {
                    // read item.durationMillis
                    itemDurationMillis = item.getVideoDuration();
                }
                if ((dirtyFlags & 0x8000100000001L) != 0 && item != null) {
                    // read item.isEmpty
                    itemIsEmpty = item.isEmpty();
                }
                if ((dirtyFlags & 0x8040000000001L) != 0 && item != null) {
                    // read item.selectedIndex
                    itemSelectedIndex = item.getSelectedIndex();
                }
                if ((dirtyFlags & 0x8000000000041L) != 0 && item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getCountdownText();
                }
                if ((dirtyFlags & 0x8000002000001L) != 0 && item != null) {
                    // read item.isPaused
                    itemIsPaused = item.isPaused();
                }
                if ((dirtyFlags & 0x8000000200001L) != 0 && item != null) {
                    // read item.isTrailerPlaying
                    itemIsTrailerPlaying = item.isTrailerPlaying();
                }
                if ((dirtyFlags & 0x8000004000001L) != 0 && item != null) {
                    // read item.featuredSection
                    itemFeaturedSection = item.getRequestedMode();
                }
                if ((dirtyFlags & 0x9000000000001L) != 0 && item != null) {
                    // read item.isBuffering
                    item.isLoadingVideo();
                }
                if ((dirtyFlags & 0x8000000000005L) != 0 && item != null) {
                    // read item.description
                    itemDescription = item.getChannelName();
                }
                if ((dirtyFlags & 0x8000000400001L) != 0 && item != null) {
                    // read item.rowList
                    itemRowList = item.getRows();
                }
                if ((dirtyFlags & 0x8080000000001L) != 0 && item != null) {
                    // read item.pageId
                    item.getPageId();
                }
                if ((dirtyFlags & 0x8000000000003L) != 0 && item != null) {
                    // read item.adTimeRemaining
                    itemAdTimeRemaining = item.getOverlayMessage();
                }
                if ((dirtyFlags & 0x8000000000801L) != 0 && item != null) {
                    // read item.elapsedMillis
                    itemElapsedMillis = item.getVideoPosition();
                }
                if ((dirtyFlags & 0x8000200000001L) != 0 && item != null) {
                    // read item.isFeatured
                    itemIsFeatured = item.isFeatured();
                }
                // This mask has only bits 0 and 51, which only setItem, AttrIds.all and
                // invalidateAll set, so the playback session and fullscreen-timer callback never
                // refresh from a single property notification.
                if ((dirtyFlags & 0x8000000000001L) != 0 && item != null) {
                    itemPlaybackSession = item.getPlaybackSession();
                    // read item.playbackConfig
                    itemPlaybackConfig = item.getPlaybackConfig();
                }
                if ((dirtyFlags & 0x8800000000001L) != 0 && item != null) {
                    item.isSeeking();
                }
                if ((dirtyFlags & 0x8000000004001L) != 0 && item != null) {
                    // read item.isAutoPlayPending
                    itemIsAutoPlayPending = item.isAutoplayCountdownVisible();
                }
                if ((dirtyFlags & 0x8000000040001L) != 0 && item != null) {
                    // read item.isTabletLayout
                    itemIsTabletLayout = item.isTabletLayout();
                }
                if ((dirtyFlags & 0x8000000000009L) != 0 && item != null) {
                    // read item.isDetached
                    itemIsDetached = item.isCaptionsEnabled();
                }
                if ((dirtyFlags & 0x8200000000001L) != 0 && item != null) {
                    item.isLiveBadgeVisible();
                }
                if ((dirtyFlags & 0x8000000100001L) != 0 && item != null) {
                    // read item.nextPageId
                    itemNextPageId = item.getNetworkLogoUrl();
                }
                if ((dirtyFlags & 0x8000000800001L) != 0 && item != null) {
                    // read item.items
                    itemItems = item.getCarouselItems();
                }
                if ((dirtyFlags & 0x8001000000001L) != 0 && item != null) {
                    // read item.playIndex
                    itemPlayIndex = item.getVideoPreviewDelay();
                }
                if ((dirtyFlags & 0x8000000000021L) != 0 && item != null) {
                    // read item.isExpanded
                    itemIsExpanded = item.isMenuVisible();
                }
                if ((dirtyFlags & 0x8000000010001L) != 0 && item != null) {
                    // read item.isHidden
                    itemIsHidden = item.isInfoShown();
                }
                if ((dirtyFlags & 0x8000080000001L) != 0 && item != null) {
                    // read item.homeLayoutState
                    itemHomeLayoutState = item.getHomeLayoutState();
                }
                if ((dirtyFlags & 0x8000008000001L) != 0 && item != null) {
                    // read item.playbackState
                    itemPlaybackState = item.getPlaybackState();
                }
                if ((dirtyFlags & 0x8000001000001L) != 0 && item != null) {
                    // read item.browseRow
                    itemBrowseRow = item.getItemClickListener();
                }
                if ((dirtyFlags & 0x8000000000011L) != 0 && item != null) {
                    // read item.promoText
                    itemPromoText = item.getPromoText();
                }
                if ((dirtyFlags & 0x8000010000001L) != 0 && item != null) {
                    // read item.isDisabled
                    itemIsDisabled = item.isDisabled();
                }
                if ((dirtyFlags & 0x8020000000001L) != 0 && item != null) {
                    // read item.columnCount
                    itemColumnCount = item.getColumnCount();
                }
                if ((dirtyFlags & 0x8000040000001L) != 0 && item != null) {
                    // read item.homeLayout
                    itemHomeLayout = item.getModeTransitionListener();
                }
                if ((dirtyFlags & 0x8000000000101L) != 0 && item != null) {
                    // read item.subtitle
                    itemSubtitle = item.getTitleText().toString();
                }
                if ((dirtyFlags & 0x8000000000201L) != 0 && item != null) {
                    // read item.isSubscribed
                    itemIsSubscribed = item.isLiveBadgeVisible();
                }
                if ((dirtyFlags & 0x8000000002001L) != 0 && item != null) {
                    // read item.isDisabledState
                    itemIsDisabledState = item.isLoadingVideo();
                }
                if ((dirtyFlags & 0x8000000080001L) != 0 && item != null) {
                    // read item.videoTitle
                    itemVideoTitle = item.getVideoTitle();
                }
                if ((dirtyFlags & 0x8008000000001L) != 0 && item != null) {
                    // read item.carouselListener
                    itemCarouselListener = item.getPageChangeListener();
                }
                if ((dirtyFlags & 0x8010000000001L) != 0 && item != null) {
                    // read item.pageModel
                    itemPageModel = item.getPageModel();
                }
                if ((dirtyFlags & 0xc000000000001L) != 0 && item != null) {
                    // read item.isContentReady
                    item.isContentReady();
                }
                if ((dirtyFlags & 0x8100000000001L) != 0 && item != null) {
                    // read item.homeSection
                    item.getHomeSection();
                }
                if ((dirtyFlags & 0x8000000000401L) != 0 && item != null) {
                    // read item.sectionTitle
                    itemSectionTitle = item.getDescriptionText().toString();
                }
                if ((dirtyFlags & 0x8000000001001L) != 0 && item != null) {
                    // read item.isReady
                    itemIsReady = item.isOverlayMessageShown();
                }
                if ((dirtyFlags & 0x8000800000001L) != 0 && item != null) {
                    itemCurrentIndex = item.getAutoRotateDelay();
                }
                if ((dirtyFlags & 0x8002000000001L) != 0 && item != null) {
                    // read item.carouselConfig
                    itemCarouselConfig = item.getCarouselCallback();
                }
                if ((dirtyFlags & 0x8000000008001L) != 0 && item != null) {
                    // read item.hasNextPage
                    itemHasNextPage = item.isInfoPanelVisible();
                }
                if ((dirtyFlags & 0x8400000000001L) != 0 && item != null) {
                    // read item.isCompleted
                    item.isCompleted();
                }
                if ((dirtyFlags & 0x8000400000001L) != 0 && item != null) {
                    // read item.rowCount
                    itemRowCount = item.getAutoRotateInterval();
                }
                if ((dirtyFlags & 0x8000020000001L) != 0 && item != null) {
                    // read item.videoCoordinates
                    itemVideoCoordinates = item.getFocusPosition();
                }
                if ((dirtyFlags & 0x8000000020001L) != 0 && item != null) {
                    // read item.isMuted
                    itemIsMuted = item.isUpNextVisible();
                }
                if ((dirtyFlags & 0xa000000000001L) != 0 && item != null) {
                    item.isSeekPending();
                }
                if ((dirtyFlags & 0x8004000000001L) != 0 && item != null) {
                    // read item.recycledViewPool
                    itemRecycledViewPool = item.getScrollListener();
                }
        }
                // View updates run outside the item != null guard: with a null item each selected
                // setter still runs with the default left in its local.
                if ((dirtyFlags & 0x8000000000003L) != 0) {
                        homeView.setAdTimeRemaining(
                            itemAdTimeRemaining);
                }
                if ((dirtyFlags & 0x8000000000005L) != 0) {
                        homeView.setRowTitleOnVideoPlayer(
                            itemDescription);
                }
                if ((dirtyFlags & 0x8000000000009L) != 0) {
                        homeView.setCaptionsEnabled(
                            itemIsDetached);
                }
                if ((dirtyFlags & 0x8000000000011L) != 0) {
                        homeView.setVideoPlayerControlsTitle(
                            itemPromoText);
                }
                if ((dirtyFlags & 0x8000000000021L) != 0) {
                        homeView.setVideoPlayerControlsVisible(
                            itemIsExpanded);
                }
                if ((dirtyFlags & 0x8000000000041L) != 0) {
                        homeView.setEventCountdownValue(
                            itemImageUrl);
                }
                if ((dirtyFlags & 0x8000000000081L) != 0) {
                        homeView.setVideoPlayerDuration(
                            itemDurationMillis);
                }
                if ((dirtyFlags & 0x8000000000101L) != 0) {
                        homeView.setEventCountdownTitle(
                            itemSubtitle);
                }
                if ((dirtyFlags & 0x8000000000201L) != 0) {
                        homeView.setVideoPlayerLiveIndicatorEnabled(
                            itemIsSubscribed);
                }
                if ((dirtyFlags & 0x8000000000401L) != 0) {
                        homeView.setVideoPlayerNowPlayingTitle(
                            itemSectionTitle);
                }
                if ((dirtyFlags & 0x8000000000801L) != 0) {
                        homeView.setVideoPlayerPosition(
                            itemElapsedMillis);
                }
                if ((dirtyFlags & 0x8000000001001L) != 0) {
                        homeView.setAdTimerEnabled(
                            itemIsReady);
                }
                if ((dirtyFlags & 0x8000000002001L) != 0) {
                        homeView.setVideoBuffering(
                            itemIsDisabledState);
                }
                if ((dirtyFlags & 0x8000000004001L) != 0) {
                        homeView.setEventCountdownEnabled(
                            itemIsAutoPlayPending);
                }
                if ((dirtyFlags & 0x8000000008001L) != 0) {
                        homeView.setVideoPlayerMetaInfoEnabled(
                            itemHasNextPage);
                }
                if ((dirtyFlags & 0x8000000010001L) != 0) {
                        homeView.setVideoPlayerNowPlayingEnabled(
                            itemIsHidden);
                }
                if ((dirtyFlags & 0x8000000020001L) != 0) {
                        homeView.setVideoPlayerUpNextEnabled(
                            itemIsMuted);
                }
                if ((dirtyFlags & 0x8000000040001L) != 0) {
                        BindingAdapters.shrinkHome(homeView, itemIsTabletLayout);
                }
                if ((dirtyFlags & 0x8000000080001L) != 0) {
                        homeView.setVideoPlayerUpNextTitle(
                            itemVideoTitle);
                }
                if ((dirtyFlags & 0x8000000100001L) != 0) {
                        homeView.setMvpdLogoUrl(
                            itemNextPageId);
                }
                if ((dirtyFlags & 0x8000000200001L) != 0) {
                        homeView.setMvpdLogoVisible(
                            itemIsTrailerPlaying);
                }
                if ((dirtyFlags & 0x8000000400001L) != 0) {
                        homeView.setRowsList(
                            itemRowList);
                }
                if ((dirtyFlags & 0x8000000800001L) != 0) {
                        homeView.setHeroItems(
                            itemItems);
                }
                if ((dirtyFlags & 0x8000001000001L) != 0) {
                        homeView.setOnItemViewClickedListener(
                            itemBrowseRow);
                }
                if ((dirtyFlags & 0x8000002000001L) != 0) {
                        HomeViewKt.restoreView(homeView, itemIsPaused);
                }
                if ((dirtyFlags & 0x8000004000001L) != 0) {
                        BindingAdapters.setHomeMode(homeView, itemFeaturedSection);
                }
                if ((dirtyFlags & 0x8000008000001L) != 0) {
                        homeView.setOnExitRequestListener(
                            itemPlaybackState);
                }
                if ((dirtyFlags & 0x8000010000001L) != 0) {
                        homeView.setEnableIdleToFullscreen(
                            itemIsDisabled);
                }
                if ((dirtyFlags & 0x8000020000001L) != 0) {
                        HomeViewKt.updatePosition(homeView, itemVideoCoordinates);
                }
                if ((dirtyFlags & 0x8000040000001L) != 0) {
                        homeView.setModeTransitionListener(
                            itemHomeLayout);
                }
                if ((dirtyFlags & 0x8000080000001L) != 0) {
                        homeView.setOnCaptionsStateChange(
                            itemHomeLayoutState);
                }
                // Both values come from the same bit-0/bit-51 read, so the player proxy and
                // fullscreen callback are always applied together.
                if ((dirtyFlags & 0x8000000000001L) != 0) {
                        homeView.setVideoPlayerProxy(
                            itemPlaybackSession);
                        homeView.setFullscreenTimerExpiredCallback(
                            itemPlaybackConfig);
                }
                if ((dirtyFlags & 0x8000100000001L) != 0) {
                        homeView.setEnableAutoRotateHeroCarousel(
                            itemIsEmpty);
                }
                if ((dirtyFlags & 0x8000200000001L) != 0) {
                        HomeViewKt.resetView(homeView, itemIsFeatured);
                }
                if ((dirtyFlags & 0x8000400000001L) != 0) {
                        homeView.setCarouselRotateSpeed(
                            itemRowCount);
                }
                if ((dirtyFlags & 0x8000800000001L) != 0) {
                        homeView.setCarouselInactivityTimeout(
                            itemCurrentIndex
                        );
                }
                if ((dirtyFlags & 0x8001000000001L) != 0) {
                        homeView.setBrowseModeTimeout(
                            itemPlayIndex);
                }
                if ((dirtyFlags & 0x8002000000001L) != 0) {
                        homeView.setOnCarouselLoopedListener(
                            itemCarouselConfig);
                }
                if ((dirtyFlags & 0x8004000000001L) != 0) {
                        homeView.setCarouselOnScrollListener(
                            itemRecycledViewPool);
                }
                if ((dirtyFlags & 0x8008000000001L) != 0) {
                        homeView.setCarouselPageChangeListener(
                            itemCarouselListener);
                }
                if ((dirtyFlags & 0x8010000000001L) != 0) {
                        homeView.setHeroCarouselPresenter(
                            itemPageModel);
                }
                if ((dirtyFlags & 0x8020000000001L) != 0) {
                        homeView.setSelectedRow(
                            itemColumnCount);
                }
                // On a full pass every setter runs in this fixed top-to-bottom order, ending with
                // setSelectedRow and then setSelectedRowItem.
                if ((dirtyFlags & 0x8040000000001L) != 0) {
                        homeView.setSelectedRowItem(
                            itemSelectedIndex);
                }
    }

    /**
     * Accepts only AttrIds.item and routes it through setItem so observation and dirty bits are
     * updated; any other id returns false and changes nothing. A value of the wrong type for that
     * id throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (AttrIds.item == variableId) {
            setItem((AbstractHomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
