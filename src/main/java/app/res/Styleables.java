/*
 * Aliases generated R entries; vectorDrawableSrc is an index into the AnimatedImageView attribute
 * array.
 */
package app.res;

/**
 * Attributes of AnimatedImageView.
 */
public final class Styleables {
    public static final int[] AnimatedImageView = app.R.styleable.AnimatedImageView;
    public static final int vectorDrawableSrc = app.R.styleable.AnimatedImageView_vectorDrawableSrc;
}
