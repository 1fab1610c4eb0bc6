/*
 * Binds a SignInViewModel to a tile made of a root FrameLayout, a second ImageView, and the image
 * and label views handed to ImageTextBinding. Property callbacks from the observed model set dirty
 * bits and request a rebind. executeBindings takes the bits and reads the matching getters. It
 * then sets the second ImageView's visibility from isUserSignedIn, the image's visibility and
 * picture, and the label text. Bit 0x1 marks a new item and 0x80 marks invalidateAll, and each
 * appears in every mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import binding.TextBindingAdapter;
import androidx.databinding.DataBindingComponent;
import app.res.AttrIds;
import app.res.BindingAdapters;
import app.viewmodel.SignInViewModel;

public class VideoTileBinding extends ImageTextBinding {
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout mboundView0;

    private final ImageView mboundView1;

    private long mDirtyFlags = -1;

    public VideoTileBinding(DataBindingComponent bindingComponent, View root) {
        // Four views are mapped. Index 0 is the root frame, 1 the ImageView kept here, 2 the
        // label, and 3 the image given to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private VideoTileBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                );

        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.image.setTag(null);
        this.label.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public void setItem(SignInViewModel Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(AttrIds.ALL);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((SignInViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * LABEL sets 0x6, which refreshes the signed-in visibility (mask 0x83) and the label text
     * (0x85). DETAIL and ENABLED set only 0x4, the label text. STATE sets 0x1c, which reaches the
     * image visibility (0x89), the image load (0x91) and the label text. VISIBLE sets 0x8 and
     * PRESSED sets 0x10, one image update each. Unknown ids return false.
     */
    private boolean onChangeItem(SignInViewModel Item, int fieldId) {
        if (fieldId == AttrIds.ANY) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == AttrIds.LABEL) {
            synchronized(this) {
                mDirtyFlags |= 0x6L;
            }
            return true;
        }
        else if (fieldId == AttrIds.DETAIL) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == AttrIds.STATE) {
            synchronized(this) {
                mDirtyFlags |= 0x1cL;
            }
            return true;
        }
        else if (fieldId == AttrIds.ENABLED) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == AttrIds.VISIBLE) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == AttrIds.PRESSED) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the same lock so a change made during binding sets fresh bits
        // for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignInViewModel item = this.item;
        boolean itemIsUserSignedIn = false;
        java.lang.String itemProviderLabel = null;
        int boundViewVisibleitemSignedIn8View8GONE = 0;
        java.lang.String itemAuthToken = null;
        int itemAuthVisibility = 0;

        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {


                    if (item != null) {
                        // read item.signInItem
                        item.getSignInItem();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {


                    if (item != null) {
                        // read item.ready
                        item.isReady();
                    }
            }
            // Example: with a null item, itemIsUserSignedIn stays false and the second ImageView
            // gets View.GONE. When isUserSignedIn returns true, it gets View.VISIBLE instead.
            if ((dirtyFlags & 0x83L) != 0) {


                    if (item != null) {
                        // read item.userSignedIn
                        itemIsUserSignedIn = item.isUserSignedIn();
                    }
                if ((dirtyFlags & 0x83L) != 0) {
                    // remember which visibility branch was taken
                    if (itemIsUserSignedIn) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    boundViewVisibleitemSignedIn8View8GONE = itemIsUserSignedIn ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x85L) != 0) {


                    if (item != null) {
                        // read item.providerLabel
                        itemProviderLabel = item.getProviderLabel();
                    }
            }
            // The int from getAuthVisibility goes straight to setVisibility. With a null item it
            // stays 0, which is View.VISIBLE in the Android framework.
            if ((dirtyFlags & 0x89L) != 0) {


                    if (item != null) {
                        // read item.authVisibility
                        itemAuthVisibility = item.getAuthVisibility();
                    }
            }
            // The string from getAuthToken is the only varying argument to loadResizedImage; the
            // two trailing arguments are always null here.
            if ((dirtyFlags & 0x91L) != 0) {


                    if (item != null) {
                        // read item.authToken
                        itemAuthToken = item.getAuthToken();
                    }
            }
        }
        // Each update runs only when its mask matched above. For example, a PRESSED change (0x10)
        // reloads the image but leaves the label and both visibilities untouched.
        if ((dirtyFlags & 0x83L) != 0) {

            this.mboundView1.setVisibility(boundViewVisibleitemSignedIn8View8GONE);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.image.setVisibility(itemAuthVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            BindingAdapters.loadResizedImage(this.image, itemAuthToken, null, null);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            TextBindingAdapter.setText(this.label, itemProviderLabel);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only AttrIds.item is accepted; any other id returns false and changes nothing.
        if (AttrIds.item == variableId) {
            setItem((SignInViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
