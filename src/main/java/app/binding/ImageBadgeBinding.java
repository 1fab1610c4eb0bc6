/*
 * Binds a ToggleViewModel to a header row. The logo shows an on or off toggle drawable, the title
 * shows the toggle label, and a badge image inside the root FrameLayout is shown or hidden by the
 * model's checked state. setHeaderModel registers this binding as the model's observer, and
 * markFieldDirty turns property notifications into dirty bits. executeBindings then consumes those
 * bits to refresh only the affected views.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.DrawableBindingAdapter;
import binding.TextBindingAdapter;
import app.res.AttrIds;
import app.res.Drawables;
import app.res.ViewIds;
import app.tiles.viewmodel.ToggleViewModel;
import androidx.appcompat.content.res.AppCompatResources;

public class ImageBadgeBinding extends HeaderRowBinding {

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The container has an id but no binding, so it is found by id into slot 4. Slots 0 to 3
        // (root, badge, logo, title) come from binding tags.
        viewIdMap.put(ViewIds.container, 4);
    }

    // views
    private final FrameLayout frameLayout;
    private final ImageView badgeImage;

    // control flags
    private long dirtyFlags = -1L;

    public ImageBadgeBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdMap));
    }

    private ImageBadgeBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Logo, container and title go to HeaderRowBinding's fields, while the root and the badge
        // stay private here.
        super(bindingComponent, view, 1
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[3]
        );
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.badgeImage = (ImageView) bindings[1];
        this.badgeImage.setTag(null);
        this.logo.setTag(null);
        this.title.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return markFieldDirty((ToggleViewModel) object, fieldId);
            }
            default:
                return false;
        }
    }

    /**
     * Bit 0 means the model was replaced or all properties changed. Bit 1 is selected and drives
     * the badge, bit 2 is the settings state and drives the logo, bit 3 is the toggle label, and
     * bit 4 is full invalidation. settingsOn sets bits 2 and 3 together, so the label is refreshed
     * along with the logo.
     */
    private boolean markFieldDirty(
            ToggleViewModel object, int fieldId) {
        if (fieldId == AttrIds._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        if (fieldId == AttrIds.selected) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        if (fieldId == AttrIds.settingsOn) {
            synchronized (this) {
                dirtyFlags |= 0xcL;
            }
            return true;
        }
        if (fieldId == AttrIds.toggleLabel) {
            synchronized (this) {
                dirtyFlags |= 1L << 3;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setHeaderModel(ToggleViewModel HeaderModel) {
        updateRegistration(0, HeaderModel);
        this.headerModel = HeaderModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(AttrIds.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in all three output masks, so every view is rebound.
            dirtyFlags = 1L << 4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the model once into a local so every getter below works on the same instance.
        ToggleViewModel headerModel = this.headerModel;
        java.lang.String headerModelToggleLabel = null;
        Drawable logoAndroidDrawableDrawable = null;
        int headerModelIsCheckedViewVISIBLEViewGONE = 0;

        // Example: a settingsOn notification gives flags 0xc. 0xc & 0x15 = 0x4 and 0xc & 0x19 =
        // 0x8 are non-zero, so the logo and title update. 0xc & 0x13 = 0 leaves the badge alone.
        if ((dirtyFlags & 0x1fL) != 0) {

            boolean headerModelIsSettingsOn = false;
            boolean headerModelIsChecked = false;

            // With a null model the settings state stays false, so the toggle_off drawable is
            // chosen.
            if ((dirtyFlags & 0x15L) != 0) {
                if (headerModel != null) {
                    headerModelIsSettingsOn = headerModel.isSettingsOn();
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (headerModelIsSettingsOn) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if (headerModelIsSettingsOn) {
                    // Resolved against the logo's own context so the drawable uses that view's
                    // theme.
                    logoAndroidDrawableDrawable = AppCompatResources.getDrawable(logo.getContext(), Drawables.toggle_on);
                } else {
                    logoAndroidDrawableDrawable = AppCompatResources.getDrawable(logo.getContext(), Drawables.toggle_off);
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (headerModel != null) {
                    headerModelToggleLabel = headerModel.getToggleLabel();
                }
            }
            // Runs for the selected notification (bit 1). A null model leaves isChecked false, so
            // the badge becomes GONE rather than INVISIBLE and takes no layout space.
            if ((dirtyFlags & 0x13L) != 0) {
                if (headerModel != null) {
                    headerModelIsChecked = headerModel.isChecked();
                }
                if ((dirtyFlags & 0x13L) != 0) {
                    if (headerModelIsChecked) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                headerModelIsCheckedViewVISIBLEViewGONE = ((headerModelIsChecked) ? (View.VISIBLE) : (View.GONE));
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.badgeImage.setVisibility(headerModelIsCheckedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            DrawableBindingAdapter.setDrawable(this.logo, logoAndroidDrawableDrawable);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextBindingAdapter.setText(this.title, headerModelToggleLabel);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the headerModel id is accepted; any other id returns false and leaves the model
        // unchanged.
        if (AttrIds.headerModel == variableId) {
            setHeaderModel((ToggleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
