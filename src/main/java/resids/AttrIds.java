/*
 * Holds only static int arrays and int constants with no behavior; what a value means depends
 * entirely on the code that reads it. The values in each array are in ascending order, and some
 * arrays share entries. The small constants form zero-based groups whose names spell their values.
 */
package resids;

public final class AttrIds {

    /**
     * These are 51 consecutive values running from 2130969195 to 2130969245 in steps of one.
     */
    public static final int[] attrsA = {2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245};

    public static final int[] attrsC = {2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644};

    public static final int[] attrsD = {2130968699, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968988, 2130968993, 2130968994, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969013, 2130969014, 2130969015, 2130969016, 2130969093, 2130969250, 2130969251, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969349, 2130969649, 2130969650, 2130969651, 2130969680, 2130969682, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969783, 2130969784, 2130969785, 2130969787, 2130969788, 2130969789, 2130969790, 2130969809, 2130969814, 2130970074};

    public static final int[] attrsI = {2130968647, 2130968648, 2130968650, 2130969035, 2130969036, 2130969037, 2130969437};

    public static final int[] attrsQ = {2130968615, 2130968764, 2130968768, 2130968772, 2130969117, 2130969309, 2130969821, 2130969822};

    public static final int[] attrsR = {2130969435};

    /**
     * The first two entries are far smaller than the rest but still keep the ascending order. The
     * last two also appear in attrsX, attrsAa and attrsS2.
     */
    public static final int[] attrsS = {16843583, 16843584, 2130968987, 2130969678, 2130969679};

    public static final int[] attrsW = {2130969308, 2130969438};

    /**
     * Exactly the pair found at the end of attrsS and attrsAa and after the first entry of
     * attrsS2. Editing one copy without the others breaks that match.
     */
    public static final int[] attrsX = {2130969678, 2130969679};

    public static final int[] attrsAa = {2130968921, 2130969678, 2130969679};

    public static final int[] attrsB = {2130968847, 2130969132, 2130969264, 2130969671, 2130969681, 2130969689, 2130969767, 2130969768, 2130969777, 2130969860, 2130969873, 2130969874, 2130970061, 2130970062, 2130970063, 2130970064};

    public static final int[] attrsCc = {2130969484, 2130969770, 2130969772, 2130969773, 2130969774};

    public static final int[] attrsII = {2130969805, 2130969806, 2130969807, 2130969808};

    public static final int[] attrsN = {16843073, 16843160, 16843746, 2130969439};

    public static final int[] attrsS2 = {2130969313, 2130969678, 2130969679, 2130970137};
    /**
     * These are compile-time constants, so Java copies each value into every class that reads it,
     * and a changed value only takes effect once those classes are rebuilt. Each group counts up
     * from zero by one, and modeDefault is the zero of the mode group.
     */
    public static final int axisOne = 1;
    public static final int axisZero = 0;
    public static final int flagOne = 1;
    public static final int flagThree = 3;
    public static final int flagTwo = 2;
    public static final int flagZero = 0;
    public static final int kindOne = 1;
    public static final int kindThree = 3;
    public static final int kindTwo = 2;
    public static final int kindZero = 0;
    public static final int levelFive = 5;
    public static final int levelFour = 4;
    public static final int levelOne = 1;
    public static final int levelSix = 6;
    public static final int levelThree = 3;
    public static final int levelTwo = 2;
    public static final int levelZero = 0;
    public static final int modeDefault = 0;
    public static final int modeFirst = 1;
    public static final int modeFourth = 4;
    public static final int modeSecond = 2;
    public static final int modeThird = 3;
    public static final int posOne = 1;
    public static final int posTwo = 2;
    public static final int posZero = 0;

    /**
     * Unlike the groups above, these five are not a run: 5, 34, 35, 36 and 45.
     */
    public static final int styleB = 45;
    public static final int styleE = 5;
    public static final int styleF = 34;
    public static final int styleG = 35;
    public static final int styleH = 36;
}
