/*
 * Collects integer resource identifiers in one class, so other code can read them as static
 * fields. The class holds mutable int fields with small values, int arrays built by a static
 * initializer, final fields copied from the imported R class, and a nested dimen class. At run
 * time it only creates those arrays; it computes no other value. Reading any non-constant field
 * first runs class initialization, which fills the arrays once. After that every caller shares the
 * same array objects, so a change to an element or a reassignment of a field is seen by all of
 * them. No member here refers to another member, so nothing in this class ties an index field to a
 * particular array.
 */
package app.resources;

import com.melretra.qeubee.mobile.R;

/**
 * Declared abstract, so new ResourceIds() does not compile. The implicit public constructor still
 * allows a subclass. Every field is static, so no state lives in an instance, and callers reach
 * members through the class name.
 */
public abstract class ResourceIds {
    /**
     * The attrIndex fields are plain ints, not final, so they are not constant variables. They
     * cannot be used as switch case labels, every read is a real field load, and the first read
     * from outside starts class initialization, which runs the static block before the value is
     * returned. Any assignment to one of them is seen by all later readers in the process.
     */
    public static int attrIndexA2 = 16;
    /**
     * Upper-case letters with suffix 3 form one rising run. A3 is 19 and each later letter adds
     * one, up to V3 at 40. W3 then is 42 and the run ends with Z3 at 45. That gives 26 letters
     * over 27 numbers, and no field in this run holds 41.
     */
    public static int attrIndexA3 = 19;
    /**
     * Values repeat between series, so a number alone does not identify its field. B2 is 17, the
     * same as Y2. B3 is 20, the same as E2 and lowerB3.
     */
    public static int attrIndexB2 = 17;
    public static int attrIndexB3 = 20;
    public static int attrIndexC2 = 18;
    public static int attrIndexC3 = 21;
    /**
     * For the letters A to F, the suffix-3 value is three more than the suffix-2 value: D2 is 19
     * and D3 is 22. Letters from H onward do not follow this, for example H2 is 0 and H3 is 26.
     */
    public static int attrIndexD2 = 19;
    public static int attrIndexD3 = 22;
    public static int attrIndexE2 = 20;
    public static int attrIndexE3 = 23;
    /**
     * The suffix-0 series is one unbroken run with no other letters in it: F0 is 0, G0 is 1, and
     * so on to M0 at 7. It covers eight consecutive values.
     */
    public static int attrIndexF0 = 0;
    public static int attrIndexF2 = 21;
    public static int attrIndexF3 = 24;
    public static int attrIndexG0 = 1;
    public static int attrIndexG3 = 25;
    public static int attrIndexH0 = 2;
    /**
     * The upper-case suffix-2 series starts again here. H2 is 0 and each letter adds one up to Z2
     * at 18, with no G2 in the series. A2 to F2 hold 16 to 21, so A2, B2 and C2 share their values
     * with X2, Y2 and Z2.
     */
    public static int attrIndexH2 = 0;
    public static int attrIndexH3 = 26;
    public static int attrIndexI0 = 3;
    public static int attrIndexI2 = 1;
    public static int attrIndexI3 = 27;
    public static int attrIndexJ0 = 4;
    public static int attrIndexJ2 = 2;
    public static int attrIndexJ3 = 28;
    public static int attrIndexK0 = 5;
    public static int attrIndexK2 = 3;
    public static int attrIndexK3 = 29;
    public static int attrIndexL0 = 6;
    public static int attrIndexL2 = 4;
    public static int attrIndexL3 = 30;
    public static int attrIndexM0 = 7;
    public static int attrIndexM2 = 5;
    public static int attrIndexM3 = 31;
    public static int attrIndexN2 = 6;
    public static int attrIndexN3 = 32;
    public static int attrIndexO2 = 7;
    public static int attrIndexO3 = 33;
    public static int attrIndexP2 = 8;
    public static int attrIndexP3 = 34;
    /**
     * The suffix-4 series starts at P4 with 0, and Q4 and R4 follow at 1 and 2. S4 is 4, so no
     * field in this run holds 3. The run then climbs one per letter to Z4 at 11 and continues into
     * lowerA5 at 12 and lowerB5 at 13.
     */
    public static int attrIndexP4 = 0;
    public static int attrIndexQ2 = 9;
    public static int attrIndexQ3 = 35;
    public static int attrIndexQ4 = 1;
    public static int attrIndexR2 = 10;
    public static int attrIndexR3 = 36;
    public static int attrIndexR4 = 2;
    public static int attrIndexS2 = 11;
    public static int attrIndexS3 = 37;
    /**
     * S4 is 4 rather than 3, so from S4 onward each value in this run is one more than its place
     * in the run. S4 is the fourth letter counted from zero (P, Q, R, S) but holds 4. T4 is fifth
     * and holds 5 only because that offset carries on.
     */
    public static int attrIndexS4 = 4;
    public static int attrIndexT2 = 12;
    public static int attrIndexT3 = 38;
    public static int attrIndexT4 = 5;
    public static int attrIndexU2 = 13;
    public static int attrIndexU3 = 39;
    public static int attrIndexU4 = 6;
    public static int attrIndexV2 = 14;
    public static int attrIndexV3 = 40;
    public static int attrIndexV4 = 7;
    public static int attrIndexW2 = 15;
    /**
     * If code uses W3 as an array index, the array must have at least 43 elements. A shorter array
     * makes Java throw ArrayIndexOutOfBoundsException at that read, and a negative value would
     * fail the same way.
     */
    public static int attrIndexW3 = 42;
    public static int attrIndexW4 = 8;
    public static int attrIndexX2 = 16;
    public static int attrIndexX3 = 43;
    public static int attrIndexX4 = 9;
    public static int attrIndexY2 = 17;
    public static int attrIndexY3 = 44;
    public static int attrIndexY4 = 10;
    public static int attrIndexZ2 = 18;
    public static int attrIndexZ3 = 45;
    public static int attrIndexZ4 = 11;
    /**
     * The lower-case suffix-3 fields for A to E hold 19 to 23. These are the same numbers as
     * upper-case A3 to E3, so lowerA3 equals A3 and lowerE3 equals E3.
     */
    public static int attrIndexLowerA3 = 19;
    public static int attrIndexLowerA5 = 12;
    public static int attrIndexLowerB3 = 20;
    public static int attrIndexLowerB5 = 13;
    public static int attrIndexLowerC3 = 21;
    public static int attrIndexLowerD3 = 22;
    public static int attrIndexLowerE3 = 23;
    /**
     * The lower-case suffix-3 run starts at H with 0 and climbs one per letter to lowerZ3 at 18.
     * Read in the order H to Z and then A to E, it gives an unbroken 0 to 23. The letters F and G
     * have no lower-case suffix-3 field.
     */
    public static int attrIndexLowerH3 = 0;
    public static int attrIndexLowerI3 = 1;
    public static int attrIndexLowerJ3 = 2;
    /**
     * The lower-case suffix-2 run covers K to Z with 0 to 15, sixteen consecutive values. For each
     * of these letters the suffix-3 value is three higher: lowerP2 is 5 and lowerP3 is 8, and
     * lowerZ2 is 15 and lowerZ3 is 18.
     */
    public static int attrIndexLowerK2 = 0;
    public static int attrIndexLowerK3 = 3;
    public static int attrIndexLowerL2 = 1;
    public static int attrIndexLowerL3 = 4;
    public static int attrIndexLowerM2 = 2;
    public static int attrIndexLowerM3 = 5;
    public static int attrIndexLowerN2 = 3;
    public static int attrIndexLowerN3 = 6;
    public static int attrIndexLowerO2 = 4;
    public static int attrIndexLowerO3 = 7;
    public static int attrIndexLowerP2 = 5;
    public static int attrIndexLowerP3 = 8;
    public static int attrIndexLowerQ2 = 6;
    public static int attrIndexLowerQ3 = 9;
    public static int attrIndexLowerR2 = 7;
    public static int attrIndexLowerR3 = 10;
    public static int attrIndexLowerS2 = 8;
    public static int attrIndexLowerS3 = 11;
    public static int attrIndexLowerT2 = 9;
    public static int attrIndexLowerT3 = 12;
    public static int attrIndexLowerU2 = 10;
    public static int attrIndexLowerU3 = 13;
    public static int attrIndexLowerV2 = 11;
    public static int attrIndexLowerV3 = 14;
    public static int attrIndexLowerW2 = 12;
    public static int attrIndexLowerW3 = 15;
    public static int attrIndexLowerX2 = 13;
    public static int attrIndexLowerX3 = 16;
    public static int attrIndexLowerY2 = 14;
    public static int attrIndexLowerY3 = 17;
    public static int attrIndexLowerZ2 = 15;
    public static int attrIndexLowerZ3 = 18;
    /**
     * The styleable array fields have no initializer, so each holds null until the static block
     * below assigns it. Class initialization finishes that block before outside code can read
     * them, except during a circular initialization that reaches back into this class.
     */
    public static int[] styleableGroupA;

    /**
     * The field is not final, so any code can replace the whole array reference. Readers that kept
     * the old reference go on seeing the old array.
     */
    public static int[] styleableGroupB;

    /**
     * The array is assigned a one-element array. Index 0 is the only legal index, and a loop over
     * it runs exactly once.
     */
    public static int[] styleableGroupC;

    /**
     * The array is assigned int[0], not null. Its length is 0, a loop over it runs zero times, and
     * reading index 0 throws ArrayIndexOutOfBoundsException.
     */
    public static int[] styleableGroupD;

    public static int[] styleableGroupE;

    public static int[] styleableGroupF;

    public static int[] styleableGroupG;

    public static int[] styleableGroupH;

    public static int[] styleableGroupI;

    public static int[] styleableGroupJ;

    /**
     * This array and styleableGroupUpperV4 are filled with identical contents, but each field gets
     * its own array object. A write to an element of one does not change the other.
     */
    public static int[] styleableGroupK;

    public static int[] styleableGroupL;

    /**
     * Its only element is also the first element of styleableGroupW4 and the second element of
     * styleableGroupL. The same number therefore sits at index 0 in two arrays and at index 1 in
     * the third.
     */
    public static int[] styleableGroupM;

    public static int[] styleableGroupN;

    public static int[] styleableGroupO;

    public static int[] styleableGroupP;

    public static int[] styleableGroupQ;

    public static int[] styleableGroupR;

    public static int[] styleableGroupS;

    public static int[] styleableGroupT;

    public static int[] styleableGroupU;

    public static int[] styleableGroupV;

    public static int[] styleableGroupW;

    public static int[] styleableGroupX;

    public static int[] styleableGroupY;

    public static int[] styleableGroupZ;

    public static int[] styleableGroupUpperA;

    public static int[] styleableGroupUpperB;

    public static int[] styleableGroupUpperC;

    public static int[] styleableGroupUpperD;

    public static int[] styleableGroupUpperE;

    public static int[] styleableGroupUpperF;

    public static int[] styleableGroupUpperG;

    public static int[] styleableGroupUpperH;

    public static int[] styleableGroupUpperI;

    public static int[] styleableGroupUpperJ;

    public static int[] styleableGroupUpperK;

    public static int[] styleableGroupUpperL;

    public static int[] styleableGroupUpperM;

    public static int[] styleableGroupUpperN;

    public static int[] styleableGroupUpperO;

    public static int[] styleableGroupUpperP;

    public static int[] styleableGroupUpperQ;

    public static int[] styleableGroupUpperR;

    public static int[] styleableGroupUpperS;

    public static int[] styleableGroupUpperT;

    public static int[] styleableGroupUpperU;

    public static int[] styleableGroupUpperV;

    public static int[] styleableGroupUpperW;

    public static int[] styleableGroupUpperX;

    public static int[] styleableGroupUpperY;

    public static int[] styleableGroupUpperZ;

    public static int[] styleableGroupA0;

    public static int[] styleableGroupB0;

    public static int[] styleableGroupC0;

    public static int[] styleableGroupD0;

    public static int[] styleableGroupE0;

    public static int[] styleableGroupF0;

    public static int[] styleableGroupG0;

    public static int[] styleableGroupH0;

    public static int[] styleableGroupI0;

    public static int[] styleableGroupJ0;

    public static int[] styleableGroupK0;

    public static int[] styleableGroupL0;

    public static int[] styleableGroupM0;

    public static int[] styleableGroupN0;

    public static int[] styleableGroupO0;

    public static int[] styleableGroupP0;

    public static int[] styleableGroupQ0;

    public static int[] styleableGroupR0;

    public static int[] styleableGroupS0;

    public static int[] styleableGroupT0;

    public static int[] styleableGroupU0;

    public static int[] styleableGroupV0;

    public static int[] styleableGroupW0;

    public static int[] styleableGroupX0;

    public static int[] styleableGroupY0;

    public static int[] styleableGroupZ0;

    public static int[] styleableGroupUpperA0;

    public static int[] styleableGroupUpperB0;

    public static int[] styleableGroupUpperC0;

    public static int[] styleableGroupUpperD0;

    public static int[] styleableGroupUpperE0;

    public static int[] styleableGroupUpperN0;

    public static int[] styleableGroupUpperO0;

    public static int[] styleableGroupUpperP0;

    public static int[] styleableGroupUpperQ0;

    public static int[] styleableGroupUpperR0;

    public static int[] styleableGroupUpperS0;

    public static int[] styleableGroupUpperT0;

    public static int[] styleableGroupUpperU0;

    public static int[] styleableGroupUpperV0;

    public static int[] styleableGroupUpperW0;

    public static int[] styleableGroupUpperX0;

    public static int[] styleableGroupUpperY0;

    public static int[] styleableGroupUpperZ0;

    public static int[] styleableGroupA1;

    public static int[] styleableGroupB1;

    public static int[] styleableGroupC1;

    public static int[] styleableGroupD1;

    public static int[] styleableGroupE1;

    public static int[] styleableGroupF1;

    public static int[] styleableGroupG1;

    public static int[] styleableGroupH1;

    public static int[] styleableGroupI1;

    public static int[] styleableGroupJ1;

    public static int[] styleableGroupK1;

    public static int[] styleableGroupL1;

    public static int[] styleableGroupM1;

    public static int[] styleableGroupN1;

    public static int[] styleableGroupO1;

    public static int[] styleableGroupP1;

    public static int[] styleableGroupQ1;

    public static int[] styleableGroupR1;

    public static int[] styleableGroupS1;

    public static int[] styleableGroupT1;

    public static int[] styleableGroupU1;

    public static int[] styleableGroupV1;

    public static int[] styleableGroupW1;

    public static int[] styleableGroupX1;

    public static int[] styleableGroupY1;

    public static int[] styleableGroupZ1;

    public static int[] styleableGroupUpperA1;

    public static int[] styleableGroupUpperB1;

    public static int[] styleableGroupUpperC1;

    public static int[] styleableGroupUpperD1;

    public static int[] styleableGroupUpperE1;

    public static int[] styleableGroupUpperF1;

    public static int[] styleableGroupUpperG1;

    public static int[] styleableGroupUpperH1;

    public static int[] styleableGroupUpperI1;

    public static int[] styleableGroupUpperJ1;

    public static int[] styleableGroupUpperK1;

    public static int[] styleableGroupUpperL1;

    public static int[] styleableGroupUpperM1;

    public static int[] styleableGroupUpperN1;

    public static int[] styleableGroupUpperO1;

    public static int[] styleableGroupUpperP1;

    public static int[] styleableGroupUpperQ1;

    public static int[] styleableGroupUpperR1;

    public static int[] styleableGroupUpperS1;

    public static int[] styleableGroupUpperT1;

    public static int[] styleableGroupUpperU1;

    public static int[] styleableGroupUpperV1;

    public static int[] styleableGroupUpperW1;

    public static int[] styleableGroupUpperX1;

    public static int[] styleableGroupUpperY1;

    public static int[] styleableGroupUpperZ1;

    public static int[] styleableGroupA2;

    public static int[] styleableGroupB2;

    public static int[] styleableGroupC2;

    public static int[] styleableGroupD2;

    public static int[] styleableGroupE2;

    public static int[] styleableGroupF2;

    public static int[] styleableGroupG2;

    public static int[] styleableGroupH2;

    public static int[] styleableGroupI2;

    public static int[] styleableGroupJ2;

    public static int[] styleableGroupUpperG2;

    public static int[] styleableGroupF3;

    public static int[] styleableGroupG3;

    public static int[] styleableGroupA4;

    public static int[] styleableGroupB4;

    public static int[] styleableGroupC4;

    public static int[] styleableGroupD4;

    public static int[] styleableGroupE4;

    public static int[] styleableGroupF4;

    public static int[] styleableGroupG4;

    public static int[] styleableGroupH4;

    public static int[] styleableGroupI4;

    public static int[] styleableGroupJ4;

    public static int[] styleableGroupK4;

    public static int[] styleableGroupL4;

    public static int[] styleableGroupM4;

    public static int[] styleableGroupN4;

    public static int[] styleableGroupO4;

    public static int[] styleableGroupP4;

    public static int[] styleableGroupQ4;

    public static int[] styleableGroupR4;

    public static int[] styleableGroupS4;

    public static int[] styleableGroupT4;

    public static int[] styleableGroupU4;

    public static int[] styleableGroupV4;

    public static int[] styleableGroupW4;

    public static int[] styleableGroupX4;

    public static int[] styleableGroupY4;

    public static int[] styleableGroupZ4;

    public static int[] styleableGroupUpperA4;

    public static int[] styleableGroupUpperB4;

    public static int[] styleableGroupUpperC4;

    public static int[] styleableGroupUpperD4;

    public static int[] styleableGroupUpperE4;

    public static int[] styleableGroupUpperF4;

    public static int[] styleableGroupUpperG4;

    public static int[] styleableGroupUpperH4;

    public static int[] styleableGroupUpperI4;

    public static int[] styleableGroupUpperJ4;

    public static int[] styleableGroupUpperK4;

    public static int[] styleableGroupUpperL4;

    public static int[] styleableGroupUpperM4;

    public static int[] styleableGroupUpperN4;

    public static int[] styleableGroupUpperO4;

    public static int[] styleableGroupC5;

    public static int[] styleableGroupD5;

    public static int[] styleableGroupE5;

    public static int[] styleableGroupF5;

    public static int[] styleableGroupG5;

    public static int[] styleableGroupH5;

    public static int[] styleableGroupI5;

    public static int[] styleableGroupJ5;

    public static int[] styleableGroupK5;

    public static int[] styleableGroupL5;

    public static int[] styleableGroupM5;

    static {
        // The static block runs once per class loader, at class initialization and in source
        // order. It comes after the attrIndex initializers above, so they already hold their
        // values, and before the final fields below that are not constant variables. This array
        // has 29 entries, so indices 0 to 28 are valid.
        styleableGroupA = new int[]{2130968668, 2130968675, 2130968676, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130969035, 2130969063, 2130969064, 2130969108, 2130969284, 2130969292, 2130969301, 2130969302, 2130969310, 2130969331, 2130969360, 2130969545, 2130969723, 2130969797, 2130969809, 2130969810, 2130970121, 2130970126, 2130970291, 2130970306};
        // An array literal with one value gives length 1. The same value, 16842931, is also the
        // first element of styleableGroupB0 and styleableGroupUpperZ0.
        styleableGroupB = new int[]{16842931};
        styleableGroupC = new int[]{16843071};
        // An empty array here means length 0. Code that indexes it directly fails at run time,
        // while code that loops over its length does nothing.
        styleableGroupD = new int[0];
        // Five of these six values also appear in styleableGroupA, but at other positions.
        // 2130969284 is at index 3 here and at index 13 in styleableGroupA, so a position is
        // meaningful only within the array it came from.
        styleableGroupE = new int[]{2130968668, 2130968675, 2130968872, 2130969284, 2130970126, 2130970306};
        styleableGroupF = new int[]{2130969142, 2130969340};
        styleableGroupG = new int[]{2130968616, 2130968618};
        // The first value, 16842755, also opens styleableGroupE0, styleableGroupX0,
        // styleableGroupY0, styleableGroupZ0 and styleableGroupUpperO1.
        styleableGroupH = new int[]{16842755, 2130968578, 2130969040, 2130969041, 2130970170};
        styleableGroupI = new int[]{2130968633, 2130970168};
        styleableGroupJ = new int[]{16842994, 2130968777, 2130968780, 2130969523, 2130969534, 2130969716, 2130969971, 2130969991};
        // These six values are the same, in the same order, as those assigned to styleableGroupV4
        // further down. The two literals create two separate arrays, so equality by == is false
        // while Arrays.equals is true.
        styleableGroupK = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        styleableGroupL = new int[]{16842960, 16843161};
        // 16843161 is the second value of styleableGroupL but the first value of this array. An
        // index valid for one array can therefore point at a different value in the other.
        styleableGroupM = new int[]{16843161, 16843849, 16843850, 16843851};
        styleableGroupN = new int[]{16842964, 16843919, 16844096, 2130969108, 2130969143, 2130969486, 2130969487, 2130969488, 2130970108};
        styleableGroupO = new int[]{2130970097, 2130970098, 2130970102, 2130970103};
        styleableGroupP = new int[]{2130969476, 2130969477, 2130969478};
        // This is a second empty array. Like styleableGroupD it has length 0, but it is a distinct
        // object, so the two fields are not == even though both are empty.
        styleableGroupQ = new int[0];
        styleableGroupR = new int[]{16843033, 2130970022, 2130970288, 2130970289};
        styleableGroupS = new int[]{16843074, 2130970278, 2130970279, 2130970280};
        styleableGroupT = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // The first value, 16842804, also opens styleableGroupT, styleableGroupZ1,
        // styleableGroupG4, styleableGroupH4, styleableGroupUpperI4 and styleableGroupUpperK4.
        styleableGroupU = new int[]{16842804, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130969088, 2130969089, 2130969090, 2130969091, 2130969093, 2130969094, 2130969095, 2130969096, 2130969115, 2130969195, 2130969245, 2130969255, 2130969393, 2130969490, 2130970174, 2130970246};
        styleableGroupV = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968623, 2130968624, 2130968625, 2130968626, 2130968652, 2130968749, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968782, 2130968783, 2130968818, 2130968829, 2130968889, 2130968890, 2130968891, 2130968895, 2130968896, 2130968897, 2130968898, 2130968924, 2130968926, 2130968947, 2130968998, 2130969060, 2130969061, 2130969062, 2130969069, 2130969074, 2130969101, 2130969102, 2130969105, 2130969106, 2130969107, 2130969301, 2130969322, 2130969517, 2130969518, 2130969519, 2130969520, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969763, 2130969764, 2130969765, 2130969796, 2130969798, 2130969818, 2130969820, 2130969821, 2130969822, 2130969918, 2130969925, 2130969927, 2130969928, 2130970002, 2130970003, 2130970137, 2130970209, 2130970211, 2130970212, 2130970213, 2130970215, 2130970216, 2130970217, 2130970218, 2130970234, 2130970235, 2130970311, 2130970312, 2130970314, 2130970315, 2130970380, 2130970420, 2130970421, 2130970422, 2130970423, 2130970424, 2130970425, 2130970426, 2130970427, 2130970428, 2130970429};
        // Its single value, 2130969837, also appears inside styleableGroupF2, between 2130969836
        // and 2130969840.
        styleableGroupW = new int[]{2130969837};
        // The run from 2130968679 to 2130968696 here skips 2130968685. Index i holds 2130968673 +
        // i only up to index 8, whose value is 2130968684. From index 9 on the values are one
        // higher than that formula gives, so the formula cannot be used to compute a position in
        // this array.
        styleableGroupX = new int[]{2130968650, 2130968669, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130969306, 2130969307, 2130969392, 2130969619, 2130969624, 2130969732, 2130969734, 2130970377, 2130970378};
        // The 22 values run from 2130968697 to 2130968718 with no gap, so index i holds 2130968697
        // + i. The last index, 21, holds 2130968718.
        styleableGroupY = new int[]{2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718};
        styleableGroupZ = new int[]{16843065, 2130969289, 2130969330, 2130969334, 2130969339, 2130969646, 2130969960, 2130969962, 2130970333, 2130970336, 2130970353, 2130970389, 2130970390, 2130970391, 2130970397, 2130970399, 2130970400, 2130970401};
        styleableGroupUpperA = new int[]{2130968622, 2130968677, 2130969108, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969293, 2130969635, 2130969722, 2130969753, 2130969755, 2130969756, 2130969832};
        styleableGroupUpperB = new int[]{16843072, 2130968953, 2130969353, 2130969936, 2130969947};
        styleableGroupUpperC = new int[]{16843039, 16843040, 16843840, 2130968677, 2130968730, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968741, 2130968742, 2130968743, 2130968744, 2130969264, 2130969552, 2130969553, 2130969554, 2130969753, 2130969755, 2130969756, 2130969760, 2130969936, 2130969947, 2130969959};
        styleableGroupUpperD = new int[]{2130968629};
        styleableGroupUpperE = new int[]{2130968786, 2130968792, 2130969055, 2130969265};
        styleableGroupUpperF = new int[]{2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130969022, 2130969023, 2130969024, 2130969025, 2130969046, 2130969549, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969650, 2130969651, 2130969652, 2130969653, 2130969660, 2130969661, 2130969662, 2130969663, 2130969743, 2130969744, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969926, 2130969930, 2130969931, 2130969932, 2130970402, 2130970403, 2130970404, 2130970405, 2130970406, 2130970407, 2130970408, 2130970409, 2130970410, 2130970411, 2130970439, 2130970440, 2130970441, 2130970442, 2130970443, 2130970444, 2130970445, 2130970446, 2130970447, 2130970448, 2130970449, 2130970450, 2130970451, 2130970452, 2130970453, 2130970454, 2130970455, 2130970456, 2130970457, 2130970458, 2130970459};
        // This is a two-element array, so valid indices are 0 and 1; index 1 holds 2130969958.
        styleableGroupUpperG = new int[]{2130969816, 2130969958};
        styleableGroupUpperH = new int[]{16843071, 16843072, 2130968793, 2130968794, 2130968795, 2130968797, 2130968798, 2130968799, 2130968988, 2130968989, 2130968991, 2130968992, 2130968994};
        // The eleven values run from 2130968801 to 2130968811 without a gap, so index i holds
        // 2130968801 + i, and index 10 holds 2130968811.
        styleableGroupUpperI = new int[]{2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811};
        styleableGroupUpperJ = new int[]{16843016, 2130968815, 2130968816, 2130968817};
        styleableGroupUpperK = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 16844144, 2130968821, 2130968822, 2130968826, 2130968827, 2130968830, 2130968831, 2130968832, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968845, 2130968846, 2130968847, 2130968849, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130969129, 2130969255, 2130969290, 2130969311, 2130969316, 2130969844, 2130969936, 2130969947, 2130969968, 2130970236, 2130970251};
        styleableGroupUpperL = new int[]{2130968820, 2130968841, 2130968842, 2130968843, 2130969933, 2130969992, 2130969993};
        styleableGroupUpperM = new int[]{2130969329, 2130969332, 2130969335, 2130969337, 2130969338};
        styleableGroupUpperN = new int[]{2130970023, 2130970024, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970052, 2130970065, 2130970072, 2130970073, 2130970074, 2130970075, 2130970076, 2130970077, 2130970078, 2130970081};
        // This array has two values. Neither of them, 2130968861 and 2130968864, appears in
        // styleableGroupUpperP, even though styleableGroupUpperP sits next to it and begins with
        // 2130968862.
        styleableGroupUpperO = new int[]{2130968861, 2130968864};
        styleableGroupUpperP = new int[]{2130968862, 2130969588, 2130969934};
        styleableGroupUpperQ = new int[]{2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968995, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969176, 2130969257, 2130969623, 2130969906, 2130969908, 2130970109, 2130970121, 2130970123, 2130970291, 2130970293, 2130970294, 2130970301, 2130970302, 2130970305, 2130970308};
        styleableGroupUpperR = new int[]{2130969404, 2130969405};
        styleableGroupUpperS = new int[]{16843173, 16843551, 16844359, 2130968630, 2130969385};
        // The values 16843015, 2130968774 and 2130968784 also appear, in the same order, in
        // styleableGroupQ1. 2130968785 does not appear there.
        styleableGroupUpperT = new int[]{16843015, 2130968774, 2130968784, 2130968785};
        styleableGroupUpperU = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968727, 2130968728, 2130968729, 2130968814, 2130968958, 2130968959, 2130969087, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969279, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969453, 2130969454, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969467, 2130969482, 2130969704, 2130969711, 2130969771, 2130969779, 2130969789, 2130969811, 2130969812, 2130969813, 2130970356, 2130970358, 2130970360, 2130970385};
        styleableGroupUpperV = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968727, 2130968728, 2130968729, 2130968814, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857, 2130968955, 2130968958, 2130968959, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969279, 2130969397, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969453, 2130969454, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969467, 2130969472, 2130969482};
        styleableGroupUpperW = new int[]{2130969823, 2130969824, 2130969825, 2130969826};
        styleableGroupUpperX = new int[]{2130968979, 2130969784};
        styleableGroupUpperY = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968727, 2130968728, 2130968729, 2130968814, 2130968958, 2130969087, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969279, 2130969406, 2130969407, 2130969408, 2130969412, 2130969416, 2130969417, 2130969418, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969435, 2130969440, 2130969441, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969453, 2130969454, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969467, 2130969482, 2130969704, 2130969711, 2130969712, 2130969771, 2130969779, 2130969789, 2130969811, 2130969812, 2130969813, 2130970356, 2130970358, 2130970360, 2130970385};
        styleableGroupUpperZ = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968727, 2130968728, 2130968729, 2130968814, 2130968954, 2130968958, 2130968959, 2130969058, 2130969087, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969279, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969448, 2130969449, 2130969450, 2130969451, 2130969453, 2130969454, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969467, 2130969482, 2130969704, 2130969711, 2130969771, 2130969779, 2130969789, 2130969813, 2130970095, 2130970358, 2130970360};
        // The values here are not all close together: 2130969384 and 2130970107 differ by 723.
        // Nothing in this class computes one value from another.
        styleableGroupA0 = new int[]{2130969384, 2130970107};
        styleableGroupB0 = new int[]{16842931, 2130969401, 2130969402, 2130969403, 2130969452, 2130969465, 2130969466};
        styleableGroupC0 = new int[]{2130968649, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969036, 2130969037, 2130969038, 2130969637};
        styleableGroupD0 = new int[]{2130968619, 2130968620, 2130968722, 2130968723, 2130968768, 2130969786, 2130969787, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130970331, 2130970366};
        // It holds the same single value as styleableGroupZ0, but as a separate array object.
        styleableGroupE0 = new int[]{16842755};
        styleableGroupF0 = new int[]{2130969083, 2130969084, 2130969112, 2130969113, 2130969114, 2130969343};
        styleableGroupG0 = new int[]{2130968677, 2130969753, 2130969760};
        styleableGroupH0 = new int[]{2130969730, 2130969929};
        styleableGroupI0 = new int[]{2130968645, 2130968646, 2130968719, 2130968888, 2130969092, 2130969263, 2130970001, 2130970259};
        styleableGroupJ0 = new int[]{2130969108};
        styleableGroupK0 = new int[]{2130969054, 2130969308, 2130970379};
        styleableGroupL0 = new int[]{2130968876, 2130969108, 2130969166, 2130969167, 2130969290, 2130969968, 2130969981};
        styleableGroupM0 = new int[]{2130968731, 2130968732};
        styleableGroupN0 = new int[]{2130968627, 2130968628, 2130969066, 2130969067, 2130969068, 2130969196, 2130969197, 2130969380, 2130969622, 2130969963, 2130969964, 2130969965};
        styleableGroupO0 = new int[]{2130969400, 2130969455, 2130969456, 2130969457, 2130969468, 2130969469, 2130969470, 2130969471, 2130969473, 2130969481};
        styleableGroupP0 = new int[]{16842766, 2130968677, 2130968678, 2130968748, 2130969108, 2130969129, 2130969184, 2130969185, 2130969290, 2130969309, 2130969621, 2130969804, 2130969844, 2130969936, 2130969947, 2130969968, 2130970369};
        styleableGroupQ0 = new int[]{2130968731};
        styleableGroupR0 = new int[]{2130968677, 2130969550, 2130969552, 2130969553, 2130969554};
        styleableGroupS0 = new int[]{2130969303, 2130969491};
        // The nine values run from 2130969235 to 2130969243 without a gap, so index i holds
        // 2130969235 + i.
        styleableGroupT0 = new int[]{2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243};
        // The eight values run from 2130969246 to 2130969253 without a gap, and index 7 holds
        // 2130969253.
        styleableGroupU0 = new int[]{2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253};
        styleableGroupV0 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969244, 2130969254, 2130969255, 2130969256, 2130970365};
        styleableGroupW0 = new int[]{16843017, 16843264, 2130969259};
        // This array and styleableGroupY0 differ only by 16842960, which is missing from Y0. As a
        // result 16842961 sits at index 2 here and at index 1 in styleableGroupY0.
        styleableGroupX0 = new int[]{16842755, 16842960, 16842961};
        styleableGroupY0 = new int[]{16842755, 16842961};
        styleableGroupZ0 = new int[]{16842755};
        styleableGroupUpperA0 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        styleableGroupUpperB0 = new int[]{16843173, 16844052};
        // The eleven values run from 2130969268 to 2130969278, so index i holds 2130969268 + i.
        styleableGroupUpperC0 = new int[]{2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278};
        styleableGroupUpperD0 = new int[]{2130968632, 2130968745, 2130968767, 2130968997, 2130969020, 2130969323, 2130969324, 2130969325, 2130969326, 2130969751, 2130969846, 2130969847, 2130969895, 2130970388};
        styleableGroupUpperE0 = new int[]{2130968851, 2130968988, 2130969333, 2130969717, 2130969718, 2130970232, 2130970374, 2130970375};
        styleableGroupUpperN0 = new int[]{2130969550, 2130969552, 2130969553, 2130969554, 2130969753, 2130969755, 2130969756, 2130969758, 2130969760};
        styleableGroupUpperO0 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969028, 2130969260, 2130969704, 2130969712, 2130970356, 2130970358, 2130970360};
        // This array and styleableGroupUpperU0 both have 21 entries, and their first 16 match.
        // They differ from index 16 on: here index 16 holds 2130970393, and in
        // styleableGroupUpperU0 it holds 2130970392.
        styleableGroupUpperP0 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969028, 2130969260, 2130969704, 2130969712, 2130970358, 2130970360, 2130970393, 2130970394, 2130970395, 2130970396, 2130970398};
        // Three fields in a row get empty arrays. Each is a separate object of length 0.
        styleableGroupUpperQ0 = new int[0];
        styleableGroupUpperR0 = new int[0];
        styleableGroupUpperS0 = new int[0];
        styleableGroupUpperT0 = new int[]{2130969028, 2130969087, 2130969260, 2130969382, 2130969712, 2130969771, 2130969774, 2130969775, 2130969776, 2130969777, 2130969994, 2130970358};
        // Its tail runs from 2130970392 to 2130970396 without a gap. The tail in
        // styleableGroupUpperP0 skips 2130970397 and ends at 2130970398.
        styleableGroupUpperU0 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969028, 2130969260, 2130969704, 2130969712, 2130970358, 2130970360, 2130970392, 2130970393, 2130970394, 2130970395, 2130970396};
        styleableGroupUpperV0 = new int[]{2130969260, 2130969712, 2130969713, 2130969714, 2130969735, 2130969737, 2130969738, 2130970362, 2130970363, 2130970364, 2130970382, 2130970383, 2130970384};
        styleableGroupUpperW0 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968727, 2130968728, 2130968729, 2130968814, 2130968958, 2130968959, 2130969279, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969453, 2130969454, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969467, 2130969482, 2130969620, 2130969626, 2130969645, 2130969649};
        // Every value of styleableGroupD0 also appears here, in the same relative order, among
        // nine extra values. So this array has 23 entries against 14 in styleableGroupD0.
        styleableGroupUpperX0 = new int[]{2130968619, 2130968620, 2130968722, 2130968723, 2130968768, 2130968999, 2130969786, 2130969787, 2130969836, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969979, 2130970286, 2130970331, 2130970366};
        styleableGroupUpperY0 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969064, 2130969072, 2130969633, 2130969966};
        styleableGroupUpperZ0 = new int[]{16842931, 16842996, 16842997, 16843137};
        styleableGroupA1 = new int[]{2130969328, 2130969336, 2130970349, 2130970351, 2130970352};
        styleableGroupB1 = new int[]{2130970134};
        styleableGroupC1 = new int[]{2130970105};
        styleableGroupD1 = new int[]{2130969644, 2130969806};
        styleableGroupE1 = new int[]{16843436, 16843437};
        styleableGroupF1 = new int[]{2130968962, 2130968963, 2130968978, 2130969334, 2130969338, 2130969646, 2130969962};
        styleableGroupG1 = new int[]{2130968670, 2130968671, 2130968672, 2130968673, 2130968677};
        // The six values run from 2130969555 to 2130969560, so index 5 holds 2130969560.
        styleableGroupH1 = new int[]{2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560};
        styleableGroupI1 = new int[]{16843296, 16843916, 2130969100, 2130969987, 2130969988, 2130969989, 2130969990};
        styleableGroupJ1 = new int[]{16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968677, 2130968678, 2130969007, 2130969108, 2130969310, 2130969312, 2130969314, 2130969315, 2130969317, 2130969318, 2130969742, 2130969844, 2130969921, 2130969922, 2130969923, 2130969924, 2130969936, 2130969947, 2130970112, 2130970113, 2130970307};
        // The array ends with the pair 2130969936 and 2130969947, side by side. The same adjacent
        // pair appears in styleableGroupM1, styleableGroupP1, styleableGroupV1 and several other
        // arrays.
        styleableGroupK1 = new int[]{16842766, 16843027, 2130968781, 2130969341, 2130969745, 2130969749, 2130969936, 2130969947};
        // Its contents are the same as the array assigned to styleableGroupC2, but the two are
        // separate objects.
        styleableGroupL1 = new int[]{2130969474, 2130969475};
        styleableGroupM1 = new int[]{16842766, 16843027, 2130968819, 2130969341, 2130969933, 2130969936, 2130969947, 2130969993};
        styleableGroupN1 = new int[]{16843277, 2130968677, 2130969042, 2130969043, 2130969044, 2130969045, 2130969728, 2130969819, 2130970436, 2130970437, 2130970438};
        styleableGroupO1 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969350, 2130969364, 2130969365, 2130969372, 2130969373, 2130969378};
        styleableGroupP1 = new int[]{16843237, 2130968796, 2130968821, 2130968823, 2130968824, 2130968825, 2130968826, 2130969844, 2130969936, 2130969947, 2130970099, 2130970112, 2130970113};
        styleableGroupQ1 = new int[]{16843015, 2130968774, 2130968776, 2130968778, 2130968779, 2130968784, 2130968812, 2130968828, 2130969131, 2130969138, 2130969844, 2130970371};
        styleableGroupR1 = new int[]{2130970100, 2130970101};
        styleableGroupS1 = new int[]{2130969065, 2130969070, 2130969071, 2130969073, 2130969394};
        styleableGroupT1 = new int[]{2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130970065, 2130970067, 2130970068, 2130970069, 2130970070};
        // All three values also appear in styleableGroupQ1, in the same order: 2130968784 is at
        // index 5 there, 2130969844 at index 10, and 2130970371 at index 11.
        styleableGroupU1 = new int[]{2130968784, 2130969844, 2130970371};
        // The array holds only the pair 2130969936 and 2130969947, which many larger arrays in
        // this block also contain side by side.
        styleableGroupV1 = new int[]{2130969936, 2130969947};
        styleableGroupW1 = new int[]{2130969039, 2130970111};
        styleableGroupX1 = new int[]{2130970263, 2130970264, 2130970265, 2130970266, 2130970338, 2130970339, 2130970340};
        styleableGroupY1 = new int[]{16843958, 16844144, 16844159, 2130969255, 2130969490};
        styleableGroupZ1 = new int[]{16842804, 16844159, 2130969490};
        styleableGroupUpperA1 = new int[]{2130968677, 2130968863, 2130969383};
        styleableGroupUpperB1 = new int[]{2130969546, 2130969548, 2130969722, 2130969936, 2130969947, 2130970122, 2130970292};
        styleableGroupUpperC1 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        styleableGroupUpperD1 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968631, 2130968980, 2130969317, 2130969318, 2130969733, 2130969961, 2130970317};
        styleableGroupUpperE1 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969803, 2130970114};
        // The six values run from 2130969654 to 2130969659 without a gap.
        styleableGroupUpperF1 = new int[]{2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659};
        styleableGroupUpperG1 = new int[]{2130968634, 2130968637, 2130969087, 2130969703, 2130969711, 2130969771, 2130969811, 2130969812, 2130969813, 2130970358};
        // The eight values run from 2130969693 to 2130969700, so index i holds 2130969693 + i.
        styleableGroupUpperH1 = new int[]{2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700};
        styleableGroupUpperI1 = new int[]{2130969736, 2130969739};
        styleableGroupUpperJ1 = new int[]{16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085, 2130968746, 2130968747, 2130969900, 2130970227, 2130970228, 2130970229, 2130970230, 2130970231, 2130970247, 2130970248, 2130970249, 2130970250, 2130970254, 2130970255, 2130970256, 2130970257};
        styleableGroupUpperK1 = new int[]{2130968642, 2130969021, 2130969397, 2130969664, 2130969704, 2130969969};
        styleableGroupUpperL1 = new int[]{2130969047, 2130969398};
        styleableGroupUpperM1 = new int[]{2130970171, 2130970172, 2130970173};
        styleableGroupUpperN1 = new int[]{16842960, 2130969059, 2130969130, 2130969141, 2130969395, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969838};
        styleableGroupUpperO1 = new int[]{16842755, 16843245, 2130968644, 2130969731};
        styleableGroupUpperP1 = new int[]{16844014, 2130968578, 2130969643, 2130970368};
        // This is one of four single-value arrays in a row, each holding a different number.
        styleableGroupUpperQ1 = new int[]{2130970085};
        styleableGroupUpperR1 = new int[]{2130969719};
        styleableGroupUpperS1 = new int[]{2130969049};
        styleableGroupUpperT1 = new int[]{2130969267};
        styleableGroupUpperU1 = new int[]{16843093, 16843097, 16843173, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969151, 2130969165, 2130969551, 2130969936};
        styleableGroupUpperV1 = new int[]{2130968615, 2130968677, 2130969108, 2130969304, 2130969305, 2130969313, 2130969348, 2130969349, 2130969351, 2130969354, 2130969356, 2130969357, 2130969361, 2130969362, 2130969363, 2130969375, 2130969376, 2130969377, 2130969378, 2130969387, 2130969388, 2130969391, 2130969632, 2130969634};
        styleableGroupUpperW1 = new int[]{2130968875, 2130968987, 2130969143, 2130969150, 2130969152, 2130969153, 2130969282, 2130969283, 2130969359, 2130969371, 2130969636, 2130969753, 2130969758, 2130969760, 2130969909, 2130969936, 2130969947, 2130970119};
        styleableGroupUpperX1 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968751, 2130969070, 2130969071, 2130969098, 2130969108, 2130969125, 2130969282, 2130969349, 2130969352, 2130969355, 2130969356, 2130969357, 2130969358, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969374, 2130969376, 2130969378, 2130969379, 2130969634, 2130969936, 2130969947, 2130970093, 2130970115, 2130970116, 2130970117, 2130970118, 2130970327};
        styleableGroupUpperY1 = new int[]{16842753, 16842960, 2130969848};
        styleableGroupUpperZ1 = new int[]{2130968860, 2130970169};
        styleableGroupA2 = new int[]{2130968651, 2130969082, 2130969085, 2130969086, 2130969489, 2130969616, 2130969625, 2130969715, 2130969726, 2130969741, 2130969845, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970328, 2130970329, 2130970330};
        styleableGroupB2 = new int[]{2130969745};
        styleableGroupC2 = new int[]{2130969474, 2130969475};
        styleableGroupD2 = new int[]{2130969761};
        styleableGroupE2 = new int[]{2130968619, 2130968620, 2130968640, 2130968722, 2130968723, 2130968768, 2130968999, 2130969191, 2130969261, 2130969262, 2130969729, 2130969773, 2130969785, 2130969786, 2130969787, 2130969805, 2130969833, 2130969834, 2130969835, 2130969836, 2130969840, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, 2130969979, 2130969980, 2130969982, 2130969983, 2130970127, 2130970128, 2130970286, 2130970287, 2130970331, 2130970366, 2130970387};
        styleableGroupF2 = new int[]{2130968619, 2130968620, 2130968640, 2130968647, 2130968661, 2130968722, 2130968723, 2130968768, 2130968999, 2130969053, 2130969191, 2130969261, 2130969262, 2130969294, 2130969295, 2130969327, 2130969381, 2130969729, 2130969773, 2130969785, 2130969786, 2130969787, 2130969788, 2130969805, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969840, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969972, 2130969977, 2130969978, 2130969979, 2130969980, 2130969982, 2130969983, 2130969984, 2130970127, 2130970128, 2130970133, 2130970286, 2130970287, 2130970331, 2130970366, 2130970372, 2130970373, 2130970387};
        styleableGroupG2 = new int[]{16843126, 16843465, 2130969750};
        styleableGroupH2 = new int[]{2130970096};
        styleableGroupI2 = new int[]{16842972, 16843551, 2130969440, 2130969704, 2130970385};
        styleableGroupJ2 = new int[]{2130968660, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968720, 2130968721, 2130968724, 2130968725, 2130968726, 2130970318, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 2130970324, 2130970325, 2130970326, 2130970434, 2130970435};
        // The 24 values run from 2130969492 to 2130969515 without a gap, so index i holds
        // 2130969492 + i, and index 23 holds 2130969515.
        styleableGroupUpperG2 = new int[]{2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515};
        styleableGroupF3 = new int[]{2130969588};
        // The 46 values run from 2130969849 to 2130969894 without a gap. Index i holds 2130969849
        // + i, and the last valid index is 45.
        styleableGroupG3 = new int[]{2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894};
        styleableGroupA4 = new int[]{2130969647, 2130970376};
        styleableGroupB4 = new int[]{2130969752, 2130969759};
        styleableGroupC4 = new int[]{16842948, 16842987, 16842993, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969399, 2130969839, 2130970000, 2130970083};
        styleableGroupD4 = new int[]{2130969342};
        styleableGroupE4 = new int[]{2130969896, 2130969897, 2130969898, 2130969899};
        styleableGroupF4 = new int[]{2130968740};
        styleableGroupG4 = new int[]{16842804, 16843039, 16843087, 16843088, 2130968621, 2130968677, 2130969048, 2130969051, 2130969108, 2130969126, 2130969258, 2130969291, 2130969486, 2130969487, 2130969722, 2130970094, 2130970112, 2130970113, 2130970233, 2130970290};
        styleableGroupH4 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968635, 2130968636, 2130968653, 2130968667, 2130968677, 2130968865, 2130968952, 2130968961, 2130969050, 2130969075, 2130969266, 2130969282, 2130969291, 2130969319, 2130969396, 2130969814, 2130969815, 2130969915, 2130969916, 2130969917, 2130970120, 2130970132, 2130970370, 2130970386};
        styleableGroupI4 = new int[]{2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012};
        styleableGroupJ4 = new int[]{2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130969936, 2130969947, 2130970112, 2130970113};
        styleableGroupK4 = new int[]{16843039, 16843040, 16843840, 2130968677, 2130968733, 2130969001, 2130969936, 2130969947};
        styleableGroupL4 = new int[]{16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968813, 2130968996, 2130969280, 2130969281, 2130969386, 2130969389, 2130969648, 2130970260, 2130970261, 2130970262, 2130970267, 2130970268, 2130970269, 2130970273, 2130970274, 2130970275, 2130970276, 2130970277, 2130970281, 2130970282, 2130970283, 2130970284, 2130970333, 2130970334, 2130970335, 2130970337, 2130970341, 2130970342, 2130970343, 2130970344, 2130970345, 2130970346, 2130970347, 2130970348, 2130970350, 2130970352};
        styleableGroupM4 = new int[]{16842986, 16842987, 2130970023, 2130970025, 2130970026, 2130970027, 2130970034, 2130970035, 2130970036, 2130970037, 2130970038, 2130970039, 2130970040, 2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970058, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970064, 2130970065, 2130970066};
        styleableGroupN4 = new int[]{2130969479, 2130969480};
        styleableGroupO4 = new int[]{2130969996, 2130969997, 2130969998, 2130969999};
        styleableGroupP4 = new int[]{16843039, 2130968613, 2130968639, 2130968674, 2130968677, 2130968678, 2130969108, 2130969617, 2130969936, 2130969947};
        styleableGroupQ4 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969797};
        styleableGroupR4 = new int[]{2130969807, 2130969919, 2130969920};
        // This array and styleableGroupT4 both have 15 entries and share the run 2130970005 to
        // 2130970014. The run starts at index 4 here and at index 3 in styleableGroupT4, because
        // this array has two values before it where T4 has one.
        styleableGroupS4 = new int[]{2130968638, 2130968858, 2130969193, 2130969194, 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014, 2130970168};
        // Like styleableGroupS4 it ends with 2130970168, which is also index 1 of styleableGroupI.
        styleableGroupT4 = new int[]{2130968638, 2130969192, 2130969780, 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014, 2130970110, 2130970168};
        styleableGroupU4 = new int[]{16842960, 2130968960};
        // This repeats the six values given to styleableGroupK in a new array, so changing an
        // element of either array leaves the other as written here.
        styleableGroupV4 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        styleableGroupW4 = new int[]{16843161};
        styleableGroupX4 = new int[]{2130970419};
        styleableGroupY4 = new int[]{2130969052};
        styleableGroupZ4 = new int[]{2130968648, 2130969762, 2130969817, 2130970021, 2130970285, 2130970460};
        styleableGroupUpperA4 = new int[]{16843044, 16843045, 16843074, 2130969970, 2130970015, 2130970135, 2130970136, 2130970138, 2130970270, 2130970271, 2130970272, 2130970332, 2130970354, 2130970355};
        // Its single value, 2130970371, is also the last entry of styleableGroupQ1 and of
        // styleableGroupU1.
        styleableGroupUpperB4 = new int[]{2130970371};
        styleableGroupUpperC4 = new int[]{16842754, 16842994, 16843087};
        // The values climb by one from 2130970139 to 2130970160, so index i holds 2130970139 + i
        // up to index 21. After that, 2130970161 and 2130970164 are missing, so index 22 holds
        // 2130970162 and the formula no longer fits.
        styleableGroupUpperD4 = new int[]{2130970139, 2130970140, 2130970141, 2130970142, 2130970143, 2130970144, 2130970145, 2130970146, 2130970147, 2130970148, 2130970149, 2130970150, 2130970151, 2130970152, 2130970153, 2130970154, 2130970155, 2130970156, 2130970157, 2130970158, 2130970159, 2130970160, 2130970162, 2130970163, 2130970165, 2130970166, 2130970167};
        styleableGroupUpperE4 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969245, 2130969255, 2130970174, 2130970246};
        styleableGroupUpperF4 = new int[]{16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968746, 2130968747, 2130970237, 2130970247, 2130970248};
        styleableGroupUpperG4 = new int[]{2130970241};
        styleableGroupUpperH4 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969026, 2130969027, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969139, 2130969140, 2130969149, 2130969285, 2130969286, 2130969287, 2130969288, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969781, 2130969782, 2130969783, 2130969800, 2130969801, 2130969802, 2130969936, 2130969947, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970129, 2130970130, 2130970131};
        styleableGroupUpperI4 = new int[]{16842804, 2130969127, 2130969128};
        styleableGroupUpperJ4 = new int[]{16842927, 16843072, 2130968775, 2130968873, 2130968874, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130969545, 2130969547, 2130969618, 2130969634, 2130969720, 2130969721, 2130969797, 2130970121, 2130970124, 2130970125, 2130970291, 2130970295, 2130970296, 2130970297, 2130970298, 2130970299, 2130970300, 2130970303, 2130970304};
        styleableGroupUpperK4 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968677, 2130969967};
        styleableGroupUpperL4 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970356};
        styleableGroupUpperM4 = new int[]{16842960, 2130968659, 2130968956, 2130968957, 2130969103, 2130969398, 2130969701, 2130969771, 2130970084, 2130970357, 2130970359};
        styleableGroupUpperN4 = new int[]{2130970104};
        styleableGroupUpperO4 = new int[]{2130969013, 2130969076, 2130969077, 2130969078, 2130969079, 2130969483, 2130969484, 2130969485, 2130969808, 2130969841, 2130969842, 2130969843, 2130970252, 2130970253};
        styleableGroupC5 = new int[]{2130968960, 2130969828, 2130969829, 2130969830, 2130969831};
        styleableGroupD5 = new int[]{16842752, 16842970, 2130969754, 2130969757, 2130970258};
        styleableGroupE5 = new int[]{16842964, 2130968677, 2130968678};
        styleableGroupF5 = new int[]{16842948};
        styleableGroupG5 = new int[]{16842960, 16842994, 16842995};
        styleableGroupH5 = new int[]{16842960, 2130968576, 2130968577, 2130968859, 2130969103, 2130969320, 2130969321, 2130969701, 2130969712, 2130969740, 2130969771, 2130969935, 2130970357, 2130970367, 2130970381};
        styleableGroupI5 = new int[]{2130968955};
        // The seven values run from 2130970412 to 2130970418, so index 6 holds 2130970418.
        styleableGroupJ5 = new int[]{2130970412, 2130970413, 2130970414, 2130970415, 2130970416, 2130970417, 2130970418};
        // The last three arrays together hold 2130970461 to 2130970469, and no value appears in
        // more than one of them. This array takes 461, 462, 464 and 467. The next one takes 463,
        // 465, 468 and 469. The last one takes 466.
        styleableGroupK5 = new int[]{2130970461, 2130970462, 2130970464, 2130970467};
        styleableGroupL5 = new int[]{2130970463, 2130970465, 2130970468, 2130970469};
        // This assignment ends the static block. Once it finishes, no styleable field set here is
        // still null, and five of them are empty arrays.
        styleableGroupM5 = new int[]{2130970466};
    }

    /**
     * Unlike the numeric fields above, these are final: each is the R field of the resource the
     * code reads by this name.
     */
    public static final int ACTIVE_A = R.dimen.ACTIVE_A;
    /**
     * Each final here is read from R once. If the R field is a compile-time constant, this field
     * is one too, javac copies its value into callers, and reading it does not start class
     * initialization. If the R field is renamed or removed, this line stops compiling.
     */
    public static final int chart_thumbnail = R.id.chart_thumbnail;
    public static final int cl_container = R.id.cl_container;
    /**
     * These dimensions sit at the top level, not in the nested dimen class. Callers use
     * ResourceIds.dimen_0dp here but ResourceIds.dimen.bond_detail_structure_min_height for the
     * nested one.
     */
    public static final int dimen_0dp = R.dimen.dimen_0dp;
    public static final int DIMEN_POLICY_FORM_SECURE_LEFT_MARGIN = R.dimen.DIMEN_POLICY_FORM_SECURE_LEFT_MARGIN;
    public static final int DIVIDER_WIDTH = R.dimen.DIVIDER_WIDTH;
    /**
     * The identifiers here are copied unchanged from R.id. The field name here matches the R name,
     * but the language does not require that.
     */
    public static final int grid_right = R.id.grid_right;
    public static final int item_left = R.id.item_left;
    public static final int S1_FGCC_INFORMATION1 = R.dimen.S1_FGCC_INFORMATION1;
    public static final int time = R.id.time;
    public static final int tv_bp = R.id.tv_bp;
    public static final int tv_limit = R.id.tv_limit;
    public static final int tv_price = R.id.tv_price;
    /**
     * Only the array reference is copied, not the elements. ResourceIds.VSProgressBar and
     * R.styleable.VSProgressBar name the same array object, so a write to an element through
     * either name is seen through both. The final keyword stops the field from being reassigned,
     * not its elements from changing.
     */
    public static final int[] VSProgressBar = R.styleable.VSProgressBar;
    /**
     * These ints are copied one for one from R.styleable fields with the same names. Their values,
     * and how they relate to the VSProgressBar array, are set in R, not in this class.
     */
    public static final int VSProgressBar_cornerRadius = R.styleable.VSProgressBar_cornerRadius;
    public static final int VSProgressBar_dividerAngle = R.styleable.VSProgressBar_dividerAngle;
    public static final int VSProgressBar_dividerBackgroundColor = R.styleable.VSProgressBar_dividerBackgroundColor;
    public static final int VSProgressBar_dividerWidth = R.styleable.VSProgressBar_dividerWidth;
    public static final int VSProgressBar_leftColor = R.styleable.VSProgressBar_leftColor;
    public static final int VSProgressBar_leftText = R.styleable.VSProgressBar_leftText;
    public static final int VSProgressBar_leftTextColor = R.styleable.VSProgressBar_leftTextColor;
    public static final int VSProgressBar_progressVSProgressBar = R.styleable.VSProgressBar_progressVSProgressBar;
    public static final int VSProgressBar_rightColor = R.styleable.VSProgressBar_rightColor;
    public static final int VSProgressBar_rightText = R.styleable.VSProgressBar_rightText;
    public static final int VSProgressBar_rightTextColor = R.styleable.VSProgressBar_rightTextColor;
    public static final int VSProgressBar_textMarginBottom = R.styleable.VSProgressBar_textMarginBottom;
    public static final int VSProgressBar_vstextsize = R.styleable.VSProgressBar_vstextsize;

    /** Dimensions read as ResourceIds.dimen.NAME. */
    public static final class dimen {
        /**
         * The nested class groups one dimension under a second name level. Its field has the same
         * name as the R.dimen field it reads.
         */
        public static final int bond_detail_structure_min_height = R.dimen.bond_detail_structure_min_height;

        /**
         * The private constructor allows an instance to be created only from code inside
         * ResourceIds, and final blocks subclasses, so the class is used only through its static
         * field.
         */
        private dimen() {
        }
    }
}
