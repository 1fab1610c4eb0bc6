/*
 * Emoji span that draws the emoji glyph. When EmojiCompat's span indicator is enabled, it first
 * fills a rectangle in the indicator color, as wide as the width from the base class's getSize and
 * spanning from top to bottom.
 */
package app.emoji;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;

public final class HighlightEmojiSpan extends EmojiSpan {
    private static Paint paint;

    public HighlightEmojiSpan(TypefaceEmojiRasterizer metadata) {
        super(metadata);
    }

    private static Paint getPaint() {
        // One static Paint is built on first use and shared by every instance, so the indicator
        // color is read only once.
        if (paint == null) {
            paint = new TextPaint();
            paint.setColor(EmojiCompat.get().getEmojiSpanIndicatorColor());
            paint.setStyle(Paint.Style.FILL);
        }
        return paint;
    }

    @Override
    public void draw(Canvas canvas, @SuppressLint("UnknownNullness") CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (EmojiCompat.get().isEmojiSpanIndicatorEnabled()) {
            canvas.drawRect(x, top, x + getWidth(), bottom, getPaint());
        }
        // The glyph is drawn after the rectangle, so it appears on top of the highlight.
        getMetadata().draw(canvas, x, y, paint);
    }
}
