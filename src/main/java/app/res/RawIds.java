/*
 * Holds one literal int plus three app.R.transition ids; headersTransition reads
 * headers_transition, and the others keep their resource names.
 */
package app.res;

public final class RawIds {
    public static final int RAW_a = 2132213778;

    // Transition resources.
    public static final int headersTransition = app.R.transition.headers_transition;
    public static final int page_state_transition = app.R.transition.page_state_transition;
    public static final int transition = app.R.transition.transition;
}
