package app.emoji;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

import util.Checks;

public abstract class EmojiSpan extends ReplacementSpan {
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private final TypefaceEmojiRasterizer metadata;
    /**
     * Both width and height stay -1 until getSize runs, so getWidth returns -1 before the first
     * measure.
     */
    private short width = -1;
    private short height = -1;
    private float scale = 1.0f;

    EmojiSpan(TypefaceEmojiRasterizer metadata) {
        Checks.checkNotNull(metadata, "metadata cannot be null");
        this.metadata = metadata;
    }

    public final TypefaceEmojiRasterizer getMetadata() {
        return this.metadata;
    }

    final int getWidth() {
        return this.width;
    }

    @Override
    public int getSize(Paint paint, @SuppressLint("UnknownNullness") CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(this.fontMetrics);
        Paint.FontMetricsInt fontMetricsInt = this.fontMetrics;
        // Scale the emoji so that its height matches the text line height
        this.scale = (Math.abs(fontMetricsInt.descent - fontMetricsInt.ascent) * 1.0f) / this.metadata.getHeight();
        float ratio = this.scale;
        // Worked example: ascent -28 and descent 7 give a 35 line, so getHeight()=70 yields scale 0.5 and
        // height 35. With getWidth()=80 the width is 40. The short casts truncate fractions.
        this.height = (short) (this.metadata.getHeight() * ratio);
        this.width = (short) (this.metadata.getWidth() * ratio);
        // The paint's own metrics are reported back, so the emoji never changes the line's ascent
        // or descent.
        if (fm != null) {
            fm.ascent = this.fontMetrics.ascent;
            fm.descent = this.fontMetrics.descent;
            fm.top = this.fontMetrics.top;
            fm.bottom = this.fontMetrics.bottom;
        }
        return getWidth();
    }
}
