/*
 * Loads typefaces from the app's assets and caches them at two levels. loadFont reads
 * "fonts/<family>.ttf" once per family and keeps the raw face in fontsByName. getTypeface then
 * derives the bold or italic variant from the style text and keeps it in fontsByKey under the
 * (family, style) pair. The asset manager is taken from the View's context in the constructor and
 * is null when the drawable callback is not a View.
 */
package fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import util.Pair;

import logging.Logs;

public class FontAssetManager {
    private final Pair<String> tempKey = new Pair();
    private final Map<Pair<String>, Typeface> fontsByKey = new HashMap();
    private final Map<String, Typeface> fontsByName = new HashMap();
    private final AssetManager assets;
    /**
     * Appended to the family name to form the asset path.
     */
    private String fontExtension = ".ttf";

    public FontAssetManager(Drawable.Callback drawableCallback, delegates.FontDelegate delegate) {
        Object assetManager;
        if(!(drawableCallback instanceof View)) {
            Logs.warn("LottieDrawable must be inside of a view for images to work.");
            assetManager = null;
        } else {
            assetManager = ((View)drawableCallback).getContext().getAssets();
        }

        this.assets = (AssetManager)assetManager;
    }

    public void setDelegate(delegates.FontDelegate assetDelegate) {
    }

    private Typeface loadFont(String fontFamily) {
        Typeface typeface1 = (Typeface)this.fontsByName.get(fontFamily);
        if(typeface1 != null) {
            return typeface1;
        } else {
            // Example: family "Roboto" gives the path "fonts/Roboto.ttf".
            String path = "fonts/" + fontFamily + this.fontExtension;
            Typeface typeface = Typeface.createFromAsset(this.assets, path);
            this.fontsByName.put(fontFamily, typeface);
            return typeface;
        }
    }

    /**
     * Maps the style text to a Typeface style constant by case-sensitive substring: "Bold Italic"
     * gives 3 (BOLD_ITALIC), "Italic" gives 2 (ITALIC), "Bold" gives 1 (BOLD), and anything else,
     * including "bold", gives 0 (NORMAL). The given face is returned as is when it already has
     * that style; otherwise a new face is created from it.
     */
    private Typeface applyStyle(Typeface typeface, String style) {
        boolean isItalic = style.contains("Italic");
        boolean isBold = style.contains("Bold");
        int styleName = 0;
        if(isItalic && isBold) {
            styleName = 3;
        } else if(isItalic) {
            styleName = 2;
        } else if(isBold) {
            styleName = 1;
        }

        return typeface.getStyle() == styleName?typeface:Typeface.create(typeface, styleName);
    }

    /**
     * Tries the (family, style) cache first; on a miss it loads the family, applies the style and
     * caches the result under that pair.
     */
    public Typeface getTypeface(String family, String style) {
        this.tempKey.set(family, style);
        Typeface typeface = (Typeface)this.fontsByKey.get(this.tempKey);
        if(typeface != null) {
            return typeface;
        } else {
            Typeface typefaceName = this.loadFont(family);
            typefaceName = this.applyStyle(typefaceName, style);
            this.fontsByKey.put(this.tempKey, typefaceName);
            return typefaceName;
        }
    }
}
