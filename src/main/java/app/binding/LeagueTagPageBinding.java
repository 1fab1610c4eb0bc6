/*
 * Pushes the values of an observable page object into one LeagueTagPageView, re-sending only those
 * whose properties changed. setData registers the page in listener slot 0 and marks bit 0x1; the
 * page's notifications reach onFieldChange, which sets one bit per known property; executeBindings
 * snapshots and clears the bits, calls the matching getters and then the matching view setters.
 * Bit 0x1 (a new page) and bit 0x8000 (invalidateAll) each refresh all fifteen setters.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.home.rowclick.BasePageFragment;
import app.home.rowclick.RowItemClickHandler;
import app.playback7.ExitRequestListener;
import app.playback7.FullscreenTimerCallback;
import app.res.AttrIds;

import com.renvivex.commonui.widgets.tag.LeagueTagPageView;

import java.util.List;

public class LeagueTagPageBinding extends PanelBinding  {

    /**
     * The single array slot holds the root view, so no other view ids need mapping.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LeagueTagPageView tagPageView;
    /**
     * Bits from 0x2 to 0x4000 each stand for one property, in the order onPageDirty tests them.
     */
    private long dirtyFlags = -1L;

    public LeagueTagPageBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 1, null, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags == 0L))
                return false;
        }

        return true;
    }

    @Override
    protected boolean onFieldChange(int i, Object localObject, int fieldId) {
        // Reads as i == 0 && onPageDirty(...): only notifications from slot 0, where setData
        // registered the page, are handled, and a true result makes the library schedule a rebind.
        return !(i != 0 || !this.onPageDirty((BasePageFragment) localObject, fieldId));
    }

    /**
     * AttrIds._all sets 0x1, the same bit as a new page, and so refreshes every setter; unknown
     * ids return false and cause no rebind. Example: a leagueIcon notification sets 1024, which
     * only mask 33793 below picks up.
     */
    private boolean onPageDirty(BasePageFragment page, int fieldId) {
        if ((fieldId == AttrIds._all)) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }

        if (fieldId == AttrIds.title) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }

        if (fieldId == AttrIds.description) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }

        if (fieldId == AttrIds.rows) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }

        if (fieldId == AttrIds.headerImage) {
            synchronized (this) {
                dirtyFlags |= 16L;
                return true;
            }
        }

        if (fieldId == AttrIds.headerVideo) {
            synchronized (this) {
                dirtyFlags |= 32L;
                return true;
            }
        }

        if (fieldId == AttrIds.onExitRequestListener) {
            synchronized (this) {
                dirtyFlags |= 64L;
                return true;
            }
        }


        if (fieldId == AttrIds.aviaPlayerId) {
            synchronized (this) {
                dirtyFlags |= 128L;
                return true;
            }
        }


        if (fieldId == AttrIds.preferVideoHeader) {
            synchronized (this) {
                dirtyFlags |= 256L;
                return true;
            }
        }

        if (fieldId == AttrIds.rowItemClickListener) {
            synchronized (this) {
                dirtyFlags |= 512L;
                return true;
            }
        }


        if (fieldId == AttrIds.leagueIcon) {
            synchronized (this) {
                dirtyFlags |= 1024L;
                return true;
            }
        }

        if (fieldId == AttrIds.loaded) {
            synchronized (this) {
                dirtyFlags |= 2048L;
                return true;
            }
        }


        if (fieldId == AttrIds.enableIdleToFullscreen) {
            synchronized (this) {
                dirtyFlags |= 4096L;
                return true;
            }
        }

        if (fieldId == AttrIds.noContentVisible) {
            synchronized (this) {
                dirtyFlags |= 8192L;
                return true;
            }
        }
        
        if (fieldId == AttrIds.noContentTitle) {
            synchronized (this) {
                dirtyFlags |= 16384L;
                return true;
            }
        }

        return false;
    }

    @Override
    public void setData(BasePageFragment data) {
        // Moves listener slot 0 from the old page to this one; a null page simply unregisters the
        // slot.
        updateRegistration(0, data);
        this.data = data;
        synchronized (this) {
            // Bit 0x1 is part of every mask in executeBindings.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x8000 alone already matches every mask.
            dirtyFlags = 32768L;
        }

        requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Each local starts at null or false, so with no page the view receives nulls and false,
        // apart from the loading flag.
        boolean hasNextPage = false;
        RowItemClickHandler rowItemClickListener = null;
        String pageSubtitle = null;
        String aviaPlayerId = null;
        ExitRequestListener selectedItem = null;
        FullscreenTimerCallback fullscreenTimerCallback = null;
        boolean requiresLogin = false;
        String pageTitle = null;
        String pageId = null;
        List rows = null;
        String sectionId = null;
        String headerVideo = null;
        boolean nowLoading = false;
        boolean pageStateEnabled = false;
        String headerImage = null;
        long localDirtyFlags;

        // The bits are copied and cleared under the lock before the view is touched, so a
        // notification that lands while the setters run raises fresh bits and another pass rather
        // than being lost.
        synchronized (this) {
            localDirtyFlags = dirtyFlags;
            dirtyFlags = 0L;
        }
        BasePageFragment data = this.data;

        // each mask joins one property's bit with the page bit (0x1) and the full rebind bit (0x8000)
        if ((localDirtyFlags & 65535L) != 0) {

            if ((localDirtyFlags & 49153L) != 0) {
                if (data != null) {
                    pageSubtitle = data.getSubtitle();
                }
            }

            if ((localDirtyFlags & 32771L) != 0) {
                if (data != null) {
                    sectionId = data.getSectionId();
                }
            }

            if ((localDirtyFlags & 36865L) != 0) {
                if (data != null) {
                    hasNextPage = data.hasNextPage();
                }
            }



            // isLoaded is inverted into the loading flag: isLoaded true gives
            // setLoadingVisible(false), and with a null page the false default flips to true, so
            // the indicator shows.
            if ((localDirtyFlags & 34817L) != 0) {
                if (data != null) {
                    nowLoading = data.isLoaded();
                }
                nowLoading = !nowLoading;
            }

            if ((localDirtyFlags & 40961L) != 0) {
                if (data != null) {
                    pageStateEnabled = data.isEnabled();
                }
            }

            if ((localDirtyFlags & 32897L) != 0) {
                if (data != null) {
                    aviaPlayerId = data.getPageType();
                }
            }

            if ((localDirtyFlags & 32785L) != 0) {
                if (data != null) {
                    headerImage = data.getPrimaryTag();
                }
            }

            if ((localDirtyFlags & 33793L) != 0) {
                if (data != null) {
                    pageTitle = data.getPageId();
                }
            }

            if ((localDirtyFlags & 32777L) != 0) {
                if (data != null) {
                    rows = data.getRows();
                }
            }

            // Mask 32769 has no property bit, so createPresenter is called, and its result handed
            // to the view, only when a new page is set or the binding is invalidated.
            if ((localDirtyFlags & 32769L) != 0) {
                if (data != null) {
                    fullscreenTimerCallback = data.createPresenter();
                }
            }

            if ((localDirtyFlags & 32773L) != 0) {
                if (data != null) {
                    pageId = data.getTitle();
                }
            }



            if ((localDirtyFlags & 32801L) != 0) {
                if (data != null) {
                    headerVideo = data.getSecondaryTag();
                }
            }


            if ((localDirtyFlags & 33281L) != 0) {
                if (data != null) {
                    rowItemClickListener = data.getRowItemClickHandler();
                }
            }


            if ((localDirtyFlags & 32833L) != 0) {
                if (data != null) {
                    selectedItem = data.getSelectedItem();
                }
            }



            if ((localDirtyFlags & 33025L) != 0) {
                if (data != null) {
                    requiresLogin = data.getRequiresLogin();
                }
            }


        }

        // The setters reuse the read masks, so a setter runs exactly when its value was read in
        // this pass. Example: a title notification sets 0x2; 0x2 & 32771 is nonzero, so setTitle
        // receives getSectionId's value while the other setters are skipped.
        if ((localDirtyFlags & 32771L) != 0) {
            (this.tagPageView).setTitle(sectionId);
        }

        if ((localDirtyFlags & 32773L) != 0) {
            (this.tagPageView).setDescription(pageId);
        }

        if ((localDirtyFlags & 32777L) != 0) {
            (this.tagPageView).setRowsList(rows);
        }

        if ((localDirtyFlags & 32785L) != 0) {
            (this.tagPageView).setHeaderImage(headerImage);
        }

        if ((localDirtyFlags & 32801L) != 0) {
            (this.tagPageView).setHeaderVideo(headerVideo);
        }

        if ((localDirtyFlags & 32833L) != 0) {
            (this.tagPageView).setOnExitRequestListener(selectedItem);
        }

        if ((localDirtyFlags & 32897L) != 0) {
            (this.tagPageView).setAviaPlayerId(aviaPlayerId);
        }

        if ((localDirtyFlags & 33025L) != 0) {
            (this.tagPageView).setPreferVideoHeader(requiresLogin);
        }

        if ((localDirtyFlags & 33281L) != 0) {
            (this.tagPageView).setRowItemClickListener(rowItemClickListener);
        }

        if ((localDirtyFlags & 33793L) != 0) {
            (this.tagPageView).setLeagueIcon(pageTitle);
        }


        if ((localDirtyFlags & 34817L) != 0) {
            (this.tagPageView).setLoadingVisible(nowLoading);
        }

        // Mask 36865 is 0x8000 + 0x1000 + 0x1, so an enableIdleToFullscreen notification re-sends
        // the hasNextPage value.
        if ((localDirtyFlags & 36865L) != 0) {
            (this.tagPageView).setEnableIdleToFullscreen(hasNextPage);
        }

        if ((localDirtyFlags & 32769L) != 0) {
            (this.tagPageView).setFullscreenTimerExpiredCallback(fullscreenTimerCallback);
        }

        if ((localDirtyFlags & 40961L) != 0) {
            (this.tagPageView).setNoContentVisible(pageStateEnabled);
        }


        if ((localDirtyFlags & 49153L) != 0) {
            (this.tagPageView).setNoContentTitle(pageSubtitle);
        }
    }
  
    private LeagueTagPageBinding(androidx.databinding.DataBindingComponent component, View view, Object[] objects) {
        super(component, view, 1);
        // mapBindings was asked for one slot, so objects[0] is the root, which is the
        // LeagueTagPageView itself.
        this.tagPageView = (LeagueTagPageView) objects[0];
        this.tagPageView.setTag(null);
        // Stores this binding on the root view, where DataBindingUtil.getBinding looks it up.
        setRootTag(view);
        // Queues a first full pass, so the view is set to its empty state, loading shown, before
        // any page arrives.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only AttrIds.data is recognised; a value of another type makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        if (AttrIds.data == variableId) {
            setData((BasePageFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
