/*
 * Integer ids that data binding uses to name bindable variables and properties, for example in
 * setVariable or notifyPropertyChanged calls.
 */
package app.res;

/**
 * Data-binding field ids: _all is 0, and each name has the same value in every BR class.
 */
public final class BR {
    public static final int _all = 0;
    public static final int item = 268;
    public static final int layoutType = 274;
    public static final int selected = 342;
    public static final int settingsOn = 347;
    public static final int tag = 361;
    public static final int tileItem = 367;
}
