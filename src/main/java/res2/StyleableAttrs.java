/*
 * Static tables of attribute ids, one int array per styled element, with int constants giving the
 * position of each named attribute inside its element's array. An index only means something
 * against its own array: checkBoxPreferenceSummaryOn = 5 picks the sixth id of checkBoxPreference,
 * not of any other group. Every array lists its ids in ascending numeric order, and each index
 * equals its id's position, so inserting or removing an id shifts every later index in that group.
 * Several groups repeat the same ids, and some arrays carry no index constants.
 */
package res2;

/**
 * Attribute id sets for styled views, each followed by the offsets of its
 * attributes within that set.
 */
public final class StyleableAttrs {

    /**
     * Two ids with no index constants declared for them here.
     */
    public static final int[] backgroundStyle = {16843534, 2130969819};

    /**
     * Six ids, indexed 0 to 5 below. Its first three ids also open switchPreference and
     * switchPreferenceCompat, and its last three appear in those arrays too, at positions 5 to 7.
     */
    public static final int[] checkBoxPreference = {16843247, 16843248, 16843249, 2130969025, 2130969934,
            2130969935};

    public static final int checkBoxPreferenceAndroidSummaryOn = 0;

    public static final int checkBoxPreferenceAndroidSummaryOff = 1;

    public static final int checkBoxPreferenceAndroidDisableDependentsState = 2;

    /**
     * Android-prefixed names take indexes 0 to 2 and the unprefixed ones 3 to 5, so summaryOn has
     * two indexes, 0 and 5, one for each id.
     */
    public static final int checkBoxPreferenceDisableDependentsState = 3;

    public static final int checkBoxPreferenceSummaryOff = 4;

    public static final int checkBoxPreferenceSummaryOn = 5;

    /**
     * Twelve ids, indexed 0 to 11; the prefixed names again take the lower half.
     */
    public static final int[] dialogPreference = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255,
            2130969018, 2130969019, 2130969020, 2130969024, 2130969619, 2130969725};

    public static final int dialogPreferenceAndroidDialogTitle = 0;

    public static final int dialogPreferenceAndroidDialogMessage = 1;

    public static final int dialogPreferenceAndroidDialogIcon = 2;

    public static final int dialogPreferenceAndroidPositiveButtonText = 3;

    public static final int dialogPreferenceAndroidNegativeButtonText = 4;

    public static final int dialogPreferenceAndroidDialogLayout = 5;

    public static final int dialogPreferenceDialogIcon = 6;

    public static final int dialogPreferenceDialogLayout = 7;

    public static final int dialogPreferenceDialogMessage = 8;

    public static final int dialogPreferenceDialogTitle = 9;

    public static final int dialogPreferenceNegativeButtonText = 10;

    public static final int dialogPreferencePositiveButtonText = 11;

    /**
     * A single id at index 0; the same value is also the last entry of listPreference, at
     * listPreferenceUseSimpleSummaryProvider = 4.
     */
    public static final int[] editTextPreference = {2130970140};

    public static final int editTextPreferenceUseSimpleSummaryProvider = 0;

    public static final int[] listPreference = {16842930, 16843256, 2130969084, 2130969085, 2130970140};

    public static final int listPreferenceAndroidEntries = 0;

    public static final int listPreferenceAndroidEntryValues = 1;

    public static final int listPreferenceEntries = 2;

    public static final int listPreferenceEntryValues = 3;

    public static final int listPreferenceUseSimpleSummaryProvider = 4;

    /**
     * These are the same four ids that start listPreference, and the index constants carry the
     * same values 0 to 3; only the fifth id is absent.
     */
    public static final int[] multiSelectListPreference = {16842930, 16843256, 2130969084, 2130969085};

    public static final int multiSelectListPreferenceAndroidEntries = 0;

    public static final int multiSelectListPreferenceAndroidEntryValues = 1;

    public static final int multiSelectListPreferenceEntries = 2;

    public static final int multiSelectListPreferenceEntryValues = 3;

    /**
     * Thirty-six ids, indexed 0 to 35 below; the prefixed names fill 0 to 15 and the unprefixed
     * ones 16 to 35. A name's index is fixed by its id's place in the sorted array, not by the
     * name.
     */
    public static final int[] preference = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240,
            16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968628,
            2130968630, 2130969006, 2130969010, 2130969069, 2130969071, 2130969189, 2130969275, 2130969280,
            2130969318, 2130969351, 2130969363, 2130969645, 2130969677, 2130969818, 2130969838, 2130969870,
            2130969933, 2130970079, 2130970161};

    public static final int preferenceAndroidIcon = 0;

    public static final int preferenceAndroidPersistent = 1;

    public static final int preferenceAndroidEnabled = 2;

    public static final int preferenceAndroidLayout = 3;

    public static final int preferenceAndroidTitle = 4;

    public static final int preferenceAndroidSelectable = 5;

    public static final int preferenceAndroidKey = 6;

    public static final int preferenceAndroidSummary = 7;

    public static final int preferenceAndroidOrder = 8;

    public static final int preferenceAndroidWidgetLayout = 9;

    public static final int preferenceAndroidDependency = 10;

    public static final int preferenceAndroidDefaultValue = 11;

    public static final int preferenceAndroidShouldDisableView = 12;

    public static final int preferenceAndroidFragment = 13;

    public static final int preferenceAndroidSingleLineTitle = 14;

    public static final int preferenceAndroidIconSpaceReserved = 15;

    public static final int preferenceAllowDividerAbove = 16;

    public static final int preferenceAllowDividerBelow = 17;

    public static final int preferenceDefaultValue = 18;

    public static final int preferenceDependency = 19;

    public static final int preferenceEnableCopying = 20;

    public static final int preferenceEnabled = 21;

    public static final int preferenceFragment = 22;

    public static final int preferenceIcon = 23;

    public static final int preferenceIconSpaceReserved = 24;

    public static final int preferenceIsPreferenceVisible = 25;

    public static final int preferenceKey = 26;

    public static final int preferenceLayout = 27;

    public static final int preferenceOrder = 28;

    public static final int preferencePersistent = 29;

    public static final int preferenceSelectable = 30;

    public static final int preferenceShouldDisableView = 31;

    public static final int preferenceSingleLineTitle = 32;

    public static final int preferenceSummary = 33;

    public static final int preferenceTitle = 34;

    /**
     * The last index, 35, equals the array length minus one.
     */
    public static final int preferenceWidgetLayout = 35;

    /**
     * Four ids with no index constants; the contents are identical to
     * preferenceFragmentCompatAttrs below, held as a separate array.
     */
    public static final int[] preferenceFragmentAttrs = {16842994, 16843049, 16843050, 2130968629};

    public static final int[] preferenceFragmentCompatAttrs = {16842994, 16843049, 16843050, 2130968629};

    /**
     * Three ids, but only indexes 1 and 2 are named; the id at index 0 has no constant here.
     */
    public static final int[] preferenceGroup = {16843239, 2130969311, 2130969646};

    public static final int preferenceGroupInitialExpandedChildrenCount = 1;

    public static final int preferenceGroupOrderingFromXml = 2;

    /**
     * Four ids; only positions 2 and 3 are named, so indexes 0 and 1 exist in the array without
     * constants.
     */
    public static final int[] preferenceImageView = {16843039, 16843040, 2130969540, 2130969545};

    public static final int preferenceImageViewMaxHeight = 2;

    public static final int preferenceImageViewMaxWidth = 3;

    /**
     * Seventeen ids and no index constants.
     */
    public static final int[] preferenceTheme = {2130968788, 2130969021, 2130969057, 2130969062, 2130969726,
            2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734,
            2130969735, 2130969816, 2130969939, 2130969940};

    /**
     * Seven ids; the named indexes run 1 to 6, leaving index 0 unnamed. That first id also sits at
     * index 3 of preference and at index 0 of both fragment arrays.
     */
    public static final int[] seekBarPreference = {16842994, 16843062, 2130968623, 2130969552, 2130969815,
            2130969847, 2130970134};

    public static final int seekBarPreferenceAndroidMax = 1;

    public static final int seekBarPreferenceAdjustable = 2;

    public static final int seekBarPreferenceMin = 3;

    public static final int seekBarPreferenceSeekBarIncrement = 4;

    public static final int seekBarPreferenceShowSeekBarValue = 5;

    public static final int seekBarPreferenceUpdatesContinuously = 6;

    /**
     * Ten ids indexed 0 to 9; the prefixed names take 0 to 4 and the unprefixed ones 5 to 9.
     */
    public static final int[] switchPreference = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969025,
            2130969934, 2130969935, 2130969943, 2130969944};

    public static final int switchPreferenceAndroidSummaryOn = 0;

    public static final int switchPreferenceAndroidSummaryOff = 1;

    public static final int switchPreferenceAndroidDisableDependentsState = 2;

    public static final int switchPreferenceAndroidSwitchTextOn = 3;

    public static final int switchPreferenceAndroidSwitchTextOff = 4;

    public static final int switchPreferenceDisableDependentsState = 5;

    public static final int switchPreferenceSummaryOff = 6;

    public static final int switchPreferenceSummaryOn = 7;

    public static final int switchPreferenceSwitchTextOff = 8;

    public static final int switchPreferenceSwitchTextOn = 9;

    /**
     * The same ten ids in the same order as switchPreference, so each Compat index equals its
     * counterpart there; for example, both SwitchTextOn constants are 9.
     */
    public static final int[] switchPreferenceCompat = {16843247, 16843248, 16843249, 16843627, 16843628,
            2130969025, 2130969934, 2130969935, 2130969943, 2130969944};

    public static final int switchPreferenceCompatAndroidSummaryOn = 0;

    public static final int switchPreferenceCompatAndroidSummaryOff = 1;

    public static final int switchPreferenceCompatAndroidDisableDependentsState = 2;

    public static final int switchPreferenceCompatAndroidSwitchTextOn = 3;

    public static final int switchPreferenceCompatAndroidSwitchTextOff = 4;

    public static final int switchPreferenceCompatDisableDependentsState = 5;

    public static final int switchPreferenceCompatSummaryOff = 6;

    public static final int switchPreferenceCompatSummaryOn = 7;

    public static final int switchPreferenceCompatSwitchTextOff = 8;

    public static final int switchPreferenceCompatSwitchTextOn = 9;
}
