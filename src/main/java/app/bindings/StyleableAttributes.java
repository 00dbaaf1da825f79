/*
 * Holds fixed tables of integer ids as public static int arrays: a long run of literal arrays
 * under lettered names, followed by five fields that point at arrays of the imported R class's
 * styleable group instead of listing values. Nothing here computes; the literal arrays are built
 * from the values written below, and the R-backed fields are read from R, when the class is
 * initialized. In every non-empty literal array the values are strictly ascending with no repeats,
 * many arrays share values, and some are exact copies of each other. Each field is a final
 * reference to a mutable array, so a write to an element is seen by everyone holding that array.
 */
package app.bindings;

import com.talrono.mobile.R;

/**
 * Declared final so it cannot be subclassed; it declares no constructor, so Java supplies a public
 * no-argument one, but every member is static and an instance would carry nothing.
 */
public final class StyleableAttributes {

  /**
   * 29 strictly ascending values. Keep that order when editing: inserting a value moves every
   * later entry up one index, so any reader that goes by position would then pick up a different
   * value. Its run 2130903216 through 2130903221 also appears in attrSetUpperZSub0, and editing it
   * here leaves that array unchanged.
   */
  public static final int[] attrSetLowerA = new int[] {
    2130903095,
    2130903096,
    2130903097,
    2130903216,
    2130903217,
    2130903218,
    2130903219,
    2130903220,
    2130903221,
    2130903245,
    2130903255,
    2130903256,
    2130903271,
    2130903318,
    2130903323,
    2130903328,
    2130903329,
    2130903331,
    2130903343,
    2130903355,
    2130903457,
    2130903485,
    2130903521,
    2130903526,
    2130903527,
    2130903595,
    2130903598,
    2130903668,
    2130903678
  };

  /**
   * A single value, so index 0 is the only valid index; the same value opens attrSetUpperK and
   * attrSetLowerHSub0.
   */
  public static final int[] attrSetLowerB = new int[] {
    16842931
  };

  /**
   * A single value; 16843071 also opens attrSetLowerY and appears inside attrSetUpperF,
   * attrSetUpperG and attrSetUpperI.
   */
  public static final int[] attrSetLowerC = new int[] {
    16843071
  };

  /**
   * Length zero: a loop over it runs no times, and reading any index throws
   * ArrayIndexOutOfBoundsException. attrSetUpperZ, attrSetLowerASub0 and attrSetLowerBSub0 are
   * empty in the same way.
   */
  public static final int[] attrSetLowerD = new int[] {
  };

  /**
   * Five of its six values (2130903095, 2130903096, 2130903318, 2130903598, 2130903678) also
   * appear in attrSetLowerA; only 2130903190 is not found there.
   */
  public static final int[] attrSetLowerE = new int[] {
    2130903095,
    2130903096,
    2130903190,
    2130903318,
    2130903598,
    2130903678
  };

  public static final int[] attrSetLowerF = new int[] {
    2130903278,
    2130903344
  };

  /**
   * Eight values: one below 2130903040 at index 0, then seven above it in pairs and runs.
   */
  public static final int[] attrSetLowerG = new int[] {
    16842994,
    2130903134,
    2130903135,
    2130903447,
    2130903448,
    2130903482,
    2130903567,
    2130903568
  };

  /**
   * Element for element the same six values as attrSetUpperPSub0, but held in a separate array, so
   * changing an entry in one does not change the other.
   */
  public static final int[] attrSetLowerH = new int[] {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };

  /**
   * Its last value, 16843161, is also the first of attrSetLowerJ and the only entry of
   * attrSetUpperQSub0.
   */
  public static final int[] attrSetLowerI = new int[] {
    16842960,
    16843161
  };

  public static final int[] attrSetLowerJ = new int[] {
    16843161,
    16843849,
    16843850,
    16843851
  };

  /**
   * Three smaller values, then three larger; 2130903271 sits at index 3 here and also appears in
   * attrSetLowerA, attrSetLowerV, attrSetUpperO and several Sub arrays.
   */
  public static final int[] attrSetLowerK = new int[] {
    16842964,
    16843919,
    16844096,
    2130903271,
    2130903279,
    2130903442
  };

  /**
   * Four consecutive values, 2130903585 through 2130903588.
   */
  public static final int[] attrSetLowerL = new int[] {
    2130903585,
    2130903586,
    2130903587,
    2130903588
  };

  public static final int[] attrSetLowerM = new int[] {
    2130903439,
    2130903440
  };

  public static final int[] attrSetLowerN = new int[] {
    16843033,
    2130903581,
    2130903666,
    2130903667
  };

  public static final int[] attrSetLowerO = new int[] {
    16843074,
    2130903663,
    2130903664,
    2130903665
  };

  /**
   * Seven values, all below 2130903040; 16842804 at index 0 also opens attrSetLowerQ,
   * attrSetLowerZ and attrSetUpperXSub0.
   */
  public static final int[] attrSetLowerP = new int[] {
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667
  };

  public static final int[] attrSetLowerQ = new int[] {
    16842804,
    2130903090,
    2130903091,
    2130903092,
    2130903093,
    2130903094,
    2130903299,
    2130903302,
    2130903366,
    2130903443,
    2130903631
  };

  /**
   * The largest literal array: 121 entries, two smaller values followed by 119 larger ones, mostly
   * consecutive. The gaps land in other arrays; for example 2130903053, 2130903071 and 2130903072
   * are missing here and appear in attrSetLowerPSub0.
   */
  public static final int[] attrSetLowerR = new int[] {
    16842839,
    16842926,
    2130903040,
    2130903041,
    2130903042,
    2130903043,
    2130903044,
    2130903045,
    2130903046,
    2130903047,
    2130903048,
    2130903049,
    2130903050,
    2130903051,
    2130903052,
    2130903054,
    2130903055,
    2130903056,
    2130903057,
    2130903058,
    2130903059,
    2130903060,
    2130903061,
    2130903062,
    2130903063,
    2130903064,
    2130903065,
    2130903066,
    2130903067,
    2130903068,
    2130903069,
    2130903070,
    2130903073,
    2130903074,
    2130903075,
    2130903076,
    2130903077,
    2130903089,
    2130903113,
    2130903128,
    2130903129,
    2130903130,
    2130903131,
    2130903132,
    2130903137,
    2130903138,
    2130903156,
    2130903161,
    2130903196,
    2130903197,
    2130903198,
    2130903199,
    2130903200,
    2130903201,
    2130903202,
    2130903203,
    2130903204,
    2130903207,
    2130903229,
    2130903251,
    2130903252,
    2130903253,
    2130903257,
    2130903259,
    2130903265,
    2130903266,
    2130903268,
    2130903269,
    2130903270,
    2130903328,
    2130903342,
    2130903445,
    2130903446,
    2130903449,
    2130903450,
    2130903451,
    2130903452,
    2130903453,
    2130903454,
    2130903455,
    2130903499,
    2130903500,
    2130903501,
    2130903520,
    2130903522,
    2130903530,
    2130903531,
    2130903532,
    2130903533,
    2130903557,
    2130903558,
    2130903559,
    2130903560,
    2130903577,
    2130903578,
    2130903602,
    2130903642,
    2130903643,
    2130903644,
    2130903645,
    2130903647,
    2130903648,
    2130903649,
    2130903650,
    2130903653,
    2130903654,
    2130903681,
    2130903682,
    2130903683,
    2130903684,
    2130903711,
    2130903719,
    2130903720,
    2130903721,
    2130903722,
    2130903723,
    2130903724,
    2130903725,
    2130903726,
    2130903727,
    2130903728
  };

  public static final int[] attrSetLowerS = new int[] {
    2130903347,
    2130903539
  };

  /**
   * Twelve ascending values; 2130903109 through 2130903112 form a run, and 2130903112 also appears
   * in attrSetUpperO.
   */
  public static final int[] attrSetLowerT = new int[] {
    2130903109,
    2130903110,
    2130903111,
    2130903112,
    2130903231,
    2130903298,
    2130903364,
    2130903365,
    2130903460,
    2130903547,
    2130903561,
    2130903580
  };

  /**
   * The run 2130903287 through 2130903290 sits between 2130903098 and 2130903324; 2130903098 also
   * appears in attrSetUpperO, attrSetLowerLSub0 and attrSetLowerESub1.
   */
  public static final int[] attrSetLowerU = new int[] {
    2130903098,
    2130903287,
    2130903288,
    2130903289,
    2130903290,
    2130903324
  };

  /**
   * Ten values; 2130903271, 2130903349, 2130903354, 2130903360 and 2130903471 also appear in
   * attrSetLowerWSub0.
   */
  public static final int[] attrSetLowerV = new int[] {
    2130903271,
    2130903349,
    2130903351,
    2130903353,
    2130903354,
    2130903358,
    2130903359,
    2130903360,
    2130903363,
    2130903471
  };

  /**
   * Four values with 2130903106 skipped; that value is the only entry of attrSetUpperHSub0.
   */
  public static final int[] attrSetLowerW = new int[] {
    2130903104,
    2130903105,
    2130903107,
    2130903108
  };

  public static final int[] attrSetLowerX = new int[] {
    2130903078
  };

  /**
   * Thirteen values: 16843071 and 16843072, then the runs 2130903148 to 2130903153 and 2130903222
   * to 2130903226.
   */
  public static final int[] attrSetLowerY = new int[] {
    16843071,
    16843072,
    2130903148,
    2130903149,
    2130903150,
    2130903151,
    2130903152,
    2130903153,
    2130903222,
    2130903223,
    2130903224,
    2130903225,
    2130903226
  };

  /**
   * 34 entries, five smaller ones at indexes 0 to 4 followed by 29 larger ones.
   */
  public static final int[] attrSetLowerZ = new int[] {
    16842804,
    16842923,
    16843039,
    16843087,
    16843237,
    2130903158,
    2130903159,
    2130903160,
    2130903162,
    2130903163,
    2130903164,
    2130903166,
    2130903167,
    2130903168,
    2130903169,
    2130903170,
    2130903171,
    2130903176,
    2130903177,
    2130903178,
    2130903183,
    2130903184,
    2130903185,
    2130903186,
    2130903187,
    2130903188,
    2130903189,
    2130903322,
    2130903332,
    2130903336,
    2130903541,
    2130903564,
    2130903655,
    2130903657
  };

  /**
   * Six values: 2130903157, the run 2130903172 to 2130903174, then 2130903569 and 2130903570.
   */
  public static final int[] attrSetUpperA = new int[] {
    2130903157,
    2130903172,
    2130903173,
    2130903174,
    2130903569,
    2130903570
  };

  public static final int[] attrSetUpperB = new int[] {
    2130903193,
    2130903194,
    2130903227,
    2130903280,
    2130903281,
    2130903282,
    2130903283,
    2130903284,
    2130903285,
    2130903286,
    2130903552,
    2130903554,
    2130903590,
    2130903668,
    2130903669,
    2130903680
  };

  public static final int[] attrSetUpperC = new int[] {
    2130903377,
    2130903378
  };

  /**
   * 16843173 also opens attrSetUpperV, and 2130903079 also opens attrSetUpperBSub0.
   */
  public static final int[] attrSetUpperD = new int[] {
    16843173,
    16843551,
    2130903079
  };

  public static final int[] attrSetUpperE = new int[] {
    16843015,
    2130903139,
    2130903140
  };

  /**
   * 89 entries, element for element the same as attrSetUpperI. Its long run 2130903379 to
   * 2130903428 skips 2130903420, which appears in attrSetUpperK instead.
   */
  public static final int[] attrSetUpperF = new int[] {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130903083,
    2130903101,
    2130903102,
    2130903155,
    2130903212,
    2130903262,
    2130903379,
    2130903380,
    2130903381,
    2130903382,
    2130903383,
    2130903384,
    2130903385,
    2130903386,
    2130903387,
    2130903388,
    2130903389,
    2130903390,
    2130903391,
    2130903392,
    2130903393,
    2130903394,
    2130903395,
    2130903396,
    2130903397,
    2130903398,
    2130903399,
    2130903400,
    2130903401,
    2130903402,
    2130903403,
    2130903404,
    2130903405,
    2130903406,
    2130903407,
    2130903408,
    2130903409,
    2130903410,
    2130903411,
    2130903412,
    2130903413,
    2130903414,
    2130903415,
    2130903416,
    2130903417,
    2130903418,
    2130903419,
    2130903421,
    2130903422,
    2130903423,
    2130903424,
    2130903425,
    2130903426,
    2130903427,
    2130903428,
    2130903507,
    2130903517,
    2130903525,
    2130903693,
    2130903694
  };

  /**
   * 61 entries. It shares the 2130903379 to 2130903428 run, again without 2130903420, with
   * attrSetUpperF, but keeps only five of that array's smaller values and adds 2130903209,
   * 2130903372 and 2130903438.
   */
  public static final int[] attrSetUpperG = new int[] {
    16842948,
    16843039,
    16843040,
    16843071,
    16843072,
    2130903101,
    2130903102,
    2130903155,
    2130903209,
    2130903212,
    2130903372,
    2130903379,
    2130903380,
    2130903381,
    2130903382,
    2130903383,
    2130903384,
    2130903385,
    2130903386,
    2130903387,
    2130903388,
    2130903389,
    2130903390,
    2130903391,
    2130903392,
    2130903393,
    2130903394,
    2130903395,
    2130903396,
    2130903397,
    2130903398,
    2130903399,
    2130903400,
    2130903401,
    2130903402,
    2130903403,
    2130903404,
    2130903405,
    2130903406,
    2130903407,
    2130903408,
    2130903409,
    2130903410,
    2130903411,
    2130903412,
    2130903413,
    2130903414,
    2130903415,
    2130903416,
    2130903417,
    2130903418,
    2130903419,
    2130903421,
    2130903422,
    2130903423,
    2130903424,
    2130903425,
    2130903426,
    2130903427,
    2130903428,
    2130903438
  };

  public static final int[] attrSetUpperH = new int[] {
    2130903214,
    2130903272
  };

  /**
   * A separate array holding the same 89 values in the same order as attrSetUpperF; an edit to one
   * leaves the other as it was.
   */
  public static final int[] attrSetUpperI = new int[] {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130903083,
    2130903101,
    2130903102,
    2130903155,
    2130903212,
    2130903262,
    2130903379,
    2130903380,
    2130903381,
    2130903382,
    2130903383,
    2130903384,
    2130903385,
    2130903386,
    2130903387,
    2130903388,
    2130903389,
    2130903390,
    2130903391,
    2130903392,
    2130903393,
    2130903394,
    2130903395,
    2130903396,
    2130903397,
    2130903398,
    2130903399,
    2130903400,
    2130903401,
    2130903402,
    2130903403,
    2130903404,
    2130903405,
    2130903406,
    2130903407,
    2130903408,
    2130903409,
    2130903410,
    2130903411,
    2130903412,
    2130903413,
    2130903414,
    2130903415,
    2130903416,
    2130903417,
    2130903418,
    2130903419,
    2130903421,
    2130903422,
    2130903423,
    2130903424,
    2130903425,
    2130903426,
    2130903427,
    2130903428,
    2130903507,
    2130903517,
    2130903525,
    2130903693,
    2130903694
  };

  public static final int[] attrSetUpperJ = new int[] {
    2130903362,
    2130903589
  };

  /**
   * 2130903420, 2130903430 and 2130903431 here fill gaps left in the runs of attrSetUpperF and
   * attrSetLowerFSub0.
   */
  public static final int[] attrSetUpperK = new int[] {
    16842931,
    2130903374,
    2130903375,
    2130903376,
    2130903420,
    2130903430,
    2130903431
  };

  /**
   * The run 2130903239 to 2130903246 skips 2130903245, which appears in attrSetLowerA.
   */
  public static final int[] attrSetUpperL = new int[] {
    2130903088,
    2130903239,
    2130903240,
    2130903241,
    2130903242,
    2130903243,
    2130903244,
    2130903246
  };

  /**
   * The same two values as the first two entries of attrSetLowerNSub0.
   */
  public static final int[] attrSetUpperM = new int[] {
    2130903116,
    2130903117
  };

  public static final int[] attrSetUpperN = new int[] {
    2130903086,
    2130903087,
    2130903100,
    2130903195,
    2130903263,
    2130903315,
    2130903576,
    2130903659
  };

  public static final int[] attrSetUpperO = new int[] {
    2130903098,
    2130903099,
    2130903112,
    2130903271,
    2130903291,
    2130903292,
    2130903322,
    2130903330,
    2130903467,
    2130903524,
    2130903541,
    2130903564,
    2130903709
  };

  public static final int[] attrSetUpperP = new int[] {
    2130903103
  };

  public static final int[] attrSetUpperQ = new int[] {
    2130903356,
    2130903444
  };

  /**
   * Six consecutive values, 2130903303 through 2130903308.
   */
  public static final int[] attrSetUpperR = new int[] {
    2130903303,
    2130903304,
    2130903305,
    2130903306,
    2130903307,
    2130903308
  };

  public static final int[] attrSetUpperS = new int[] {
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130903301,
    2130903309,
    2130903310,
    2130903311,
    2130903700
  };

  public static final int[] attrSetUpperT = new int[] {
    16843017,
    16843264,
    2130903312
  };

  public static final int[] attrSetUpperU = new int[] {
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051
  };

  public static final int[] attrSetUpperV = new int[] {
    16843173,
    16844052
  };

  public static final int[] attrSetUpperW = new int[] {
    2130903081,
    2130903127,
    2130903228,
    2130903236,
    2130903545,
    2130903546,
    2130903548,
    2130903714
  };

  /**
   * 17 entries. attrSetUpperY drops this array's first value, 16842972, and appends 2130903715 to
   * 2130903718 to the remaining sixteen.
   */
  public static final int[] attrSetUpperX = new int[] {
    16842972,
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903238,
    2130903313,
    2130903525,
    2130903630,
    2130903693,
    2130903694
  };

  /**
   * 20 entries; attrSetLowerDSub0 holds the same values minus the last, 2130903718, for 19
   * entries.
   */
  public static final int[] attrSetUpperY = new int[] {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903238,
    2130903313,
    2130903525,
    2130903630,
    2130903693,
    2130903694,
    2130903715,
    2130903716,
    2130903717,
    2130903718
  };

  public static final int[] attrSetUpperZ = new int[] {
  };

  public static final int[] attrSetLowerASub0 = new int[] {
  };

  public static final int[] attrSetLowerBSub0 = new int[] {
  };

  /**
   * Twelve values, including the run 2130903509 to 2130903512; 2130903238, 2130903313, 2130903630
   * and 2130903693 also appear in attrSetUpperX and attrSetUpperY.
   */
  public static final int[] attrSetLowerCSub0 = new int[] {
    2130903238,
    2130903262,
    2130903313,
    2130903361,
    2130903507,
    2130903509,
    2130903510,
    2130903511,
    2130903512,
    2130903571,
    2130903630,
    2130903693
  };

  public static final int[] attrSetLowerDSub0 = new int[] {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903238,
    2130903313,
    2130903525,
    2130903630,
    2130903693,
    2130903694,
    2130903715,
    2130903716,
    2130903717
  };

  public static final int[] attrSetLowerESub0 = new int[] {
    2130903313,
    2130903488,
    2130903490,
    2130903491,
    2130903630,
    2130903698,
    2130903699
  };

  /**
   * 66 entries. It repeats the 2130903379 to 2130903428 run without 2130903420, then continues
   * with 2130903429 and 2130903432 to 2130903437; the skipped 2130903430 and 2130903431 appear in
   * attrSetUpperK.
   */
  public static final int[] attrSetLowerFSub0 = new int[] {
    2130903101,
    2130903102,
    2130903155,
    2130903212,
    2130903379,
    2130903380,
    2130903381,
    2130903382,
    2130903383,
    2130903384,
    2130903385,
    2130903386,
    2130903387,
    2130903388,
    2130903389,
    2130903390,
    2130903391,
    2130903392,
    2130903393,
    2130903394,
    2130903395,
    2130903396,
    2130903397,
    2130903398,
    2130903399,
    2130903400,
    2130903401,
    2130903402,
    2130903403,
    2130903404,
    2130903405,
    2130903406,
    2130903407,
    2130903408,
    2130903409,
    2130903410,
    2130903411,
    2130903412,
    2130903413,
    2130903414,
    2130903415,
    2130903416,
    2130903417,
    2130903418,
    2130903419,
    2130903421,
    2130903422,
    2130903423,
    2130903424,
    2130903425,
    2130903426,
    2130903427,
    2130903428,
    2130903429,
    2130903432,
    2130903433,
    2130903434,
    2130903435,
    2130903436,
    2130903437,
    2130903441,
    2130903466,
    2130903469,
    2130903472,
    2130903473,
    2130903493
  };

  public static final int[] attrSetLowerGSub0 = new int[] {
    16842927,
    16842948,
    16843046,
    16843047,
    16843048,
    2130903256,
    2130903258,
    2130903470,
    2130903563
  };

  public static final int[] attrSetLowerHSub0 = new int[] {
    16842931,
    16842996,
    16842997,
    16843137
  };

  public static final int[] attrSetLowerISub0 = new int[] {
    16843436,
    16843437
  };

  public static final int[] attrSetLowerJSub0 = new int[] {
    2130903180,
    2130903340,
    2130903341
  };

  /**
   * 24 values, including the runs 2130903141 to 2130903147 and 2130903701 to 2130903708.
   */
  public static final int[] attrSetLowerKSub0 = new int[] {
    2130903082,
    2130903141,
    2130903142,
    2130903143,
    2130903144,
    2130903145,
    2130903146,
    2130903147,
    2130903367,
    2130903368,
    2130903369,
    2130903370,
    2130903456,
    2130903459,
    2130903701,
    2130903702,
    2130903703,
    2130903704,
    2130903705,
    2130903706,
    2130903707,
    2130903708,
    2130903710,
    2130903729
  };

  /**
   * 16 entries; its last two values are exactly the two entries of attrSetLowerMSub0.
   */
  public static final int[] attrSetLowerLSub0 = new int[] {
    16843191,
    16843192,
    16843193,
    16843194,
    2130903098,
    2130903099,
    2130903231,
    2130903331,
    2130903333,
    2130903334,
    2130903335,
    2130903337,
    2130903338,
    2130903541,
    2130903591,
    2130903592
  };

  public static final int[] attrSetLowerMSub0 = new int[] {
    2130903591,
    2130903592
  };

  /**
   * 32 entries; 2130903626 here fills the gap in the run held by attrSetUpperUSub0, and 2130903573
   * also opens attrSetUpperLSub0.
   */
  public static final int[] attrSetLowerNSub0 = new int[] {
    2130903116,
    2130903117,
    2130903165,
    2130903175,
    2130903179,
    2130903196,
    2130903197,
    2130903203,
    2130903204,
    2130903206,
    2130903270,
    2130903300,
    2130903461,
    2130903462,
    2130903486,
    2130903553,
    2130903573,
    2130903626,
    2130903632,
    2130903633,
    2130903634,
    2130903635,
    2130903636,
    2130903637,
    2130903638,
    2130903639,
    2130903640,
    2130903641,
    2130903646,
    2130903651,
    2130903652,
    2130903656
  };

  /**
   * Five of its six values also appear in attrSetLowerPSub0; the last, 16843232, does not, because
   * that array jumps from 16843231 to 16843233.
   */
  public static final int[] attrSetLowerOSub0 = new int[] {
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232
  };

  /**
   * 23 entries, 13 smaller values followed by 10 larger ones.
   */
  public static final int[] attrSetLowerPSub0 = new int[] {
    16842754,
    16842766,
    16842960,
    16843014,
    16843156,
    16843230,
    16843231,
    16843233,
    16843234,
    16843235,
    16843236,
    16843237,
    16843375,
    2130903053,
    2130903071,
    2130903072,
    2130903080,
    2130903215,
    2130903337,
    2130903338,
    2130903487,
    2130903562,
    2130903685
  };

  public static final int[] attrSetLowerQSub0 = new int[] {
    16842926,
    16843052,
    16843053,
    16843054,
    16843055,
    16843056,
    16843057,
    2130903523,
    2130903593
  };

  /**
   * Six consecutive values, 2130903474 through 2130903479.
   */
  public static final int[] attrSetLowerRSub0 = new int[] {
    2130903474,
    2130903475,
    2130903476,
    2130903477,
    2130903478,
    2130903479
  };

  /**
   * All five values also appear in attrSetUpperF and attrSetUpperI.
   */
  public static final int[] attrSetLowerSSub0 = new int[] {
    2130903083,
    2130903262,
    2130903507,
    2130903693,
    2130903694
  };

  /**
   * 2130903489 and 2130903492 leave a gap whose two values, 2130903490 and 2130903491, appear in
   * attrSetLowerESub0.
   */
  public static final int[] attrSetLowerTSub0 = new int[] {
    2130903489,
    2130903492
  };

  public static final int[] attrSetLowerUSub0 = new int[] {
    2130903084,
    2130903237,
    2130903372,
    2130903480,
    2130903525,
    2130903565
  };

  /**
   * A single value, also found in attrSetLowerBSub1.
   */
  public static final int[] attrSetLowerVSub0 = new int[] {
    2130903267
  };

  public static final int[] attrSetLowerWSub0 = new int[] {
    16842964,
    16842973,
    16843039,
    2130903271,
    2130903317,
    2130903349,
    2130903350,
    2130903352,
    2130903354,
    2130903357,
    2130903360,
    2130903471
  };

  public static final int[] attrSetLowerXSub0 = new int[] {
    2130903182,
    2130903630
  };

  public static final int[] attrSetLowerYSub0 = new int[] {
    2130903260,
    2130903261,
    2130903463,
    2130903468,
    2130903481,
    2130903686,
    2130903687
  };

  /**
   * 16843126 here is also the second entry of attrSetUpperNSub0.
   */
  public static final int[] attrSetLowerZSub0 = new int[] {
    16843126,
    16843465,
    2130903494
  };

  public static final int[] attrSetUpperASub0 = new int[] {
    2130903584
  };

  public static final int[] attrSetUpperBSub0 = new int[] {
    2130903079,
    2130903525,
    2130903712
  };

  /**
   * The two values 2130903496 and 2130903497 that fall between these entries appear in
   * attrSetLowerDSub1.
   */
  public static final int[] attrSetUpperCSub0 = new int[] {
    2130903495,
    2130903498
  };

  public static final int[] attrSetUpperDSub0 = new int[] {
    16842948,
    16842993,
    2130903293,
    2130903294,
    2130903295,
    2130903296,
    2130903297,
    2130903373,
    2130903540,
    2130903575,
    2130903582
  };

  public static final int[] attrSetUpperESub0 = new int[] {
    2130903572
  };

  public static final int[] attrSetUpperFSub0 = new int[] {
    2130903513,
    2130903514,
    2130903515
  };

  public static final int[] attrSetUpperGSub0 = new int[] {
    2130903345
  };

  /**
   * A single value, the one skipped in attrSetLowerW's run.
   */
  public static final int[] attrSetUpperHSub0 = new int[] {
    2130903106
  };

  /**
   * 17 entries, four smaller values followed by thirteen larger ones.
   */
  public static final int[] attrSetUpperISub0 = new int[] {
    16842970,
    16843039,
    16843296,
    16843364,
    2130903183,
    2130903208,
    2130903247,
    2130903316,
    2130903339,
    2130903371,
    2130903528,
    2130903529,
    2130903555,
    2130903556,
    2130903594,
    2130903599,
    2130903713
  };

  public static final int[] attrSetUpperJSub0 = new int[] {
    2130903254
  };

  public static final int[] attrSetUpperKSub0 = new int[] {
    2130903136,
    2130903205,
    2130903551
  };

  public static final int[] attrSetUpperLSub0 = new int[] {
    2130903573,
    2130903574
  };

  public static final int[] attrSetUpperMSub0 = new int[] {
    16843039,
    2130903271,
    2130903464
  };

  public static final int[] attrSetUpperNSub0 = new int[] {
    16842930,
    16843126,
    16843131,
    16843362,
    2130903521
  };

  public static final int[] attrSetUpperOSub0 = new int[] {
    16842960,
    2130903213
  };

  /**
   * The same six values as attrSetLowerH, in a separate array object.
   */
  public static final int[] attrSetUpperPSub0 = new int[] {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };

  public static final int[] attrSetUpperQSub0 = new int[] {
    16843161
  };

  public static final int[] attrSetUpperRSub0 = new int[] {
    2130903248
  };

  public static final int[] attrSetUpperSSub0 = new int[] {
    16843044,
    16843045,
    16843074,
    2130903566,
    2130903579,
    2130903600,
    2130903601,
    2130903603,
    2130903660,
    2130903661,
    2130903662,
    2130903688,
    2130903689,
    2130903690
  };

  public static final int[] attrSetUpperTSub0 = new int[] {
    16842754,
    16842994,
    16843087
  };

  /**
   * 25 entries: the run 2130903604 to 2130903625, then 2130903627 to 2130903629. The skipped
   * 2130903626 appears in attrSetLowerNSub0.
   */
  public static final int[] attrSetUpperUSub0 = new int[] {
    2130903604,
    2130903605,
    2130903606,
    2130903607,
    2130903608,
    2130903609,
    2130903610,
    2130903611,
    2130903612,
    2130903613,
    2130903614,
    2130903615,
    2130903616,
    2130903617,
    2130903618,
    2130903619,
    2130903620,
    2130903621,
    2130903622,
    2130903623,
    2130903624,
    2130903625,
    2130903627,
    2130903628,
    2130903629
  };

  /**
   * Thirteen values; the last two, 2130903302 and 2130903631, also appear in attrSetLowerQ.
   */
  public static final int[] attrSetUpperVSub0 = new int[] {
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    2130903302,
    2130903631
  };

  /**
   * 28 entries, including the run 2130903118 to 2130903126 and the run 2130903502 to 2130903506.
   */
  public static final int[] attrSetUpperWSub0 = new int[] {
    16842906,
    16843088,
    2130903118,
    2130903119,
    2130903120,
    2130903121,
    2130903122,
    2130903123,
    2130903124,
    2130903125,
    2130903126,
    2130903232,
    2130903233,
    2130903234,
    2130903235,
    2130903276,
    2130903277,
    2130903319,
    2130903320,
    2130903321,
    2130903325,
    2130903326,
    2130903327,
    2130903502,
    2130903503,
    2130903504,
    2130903505,
    2130903506
  };

  public static final int[] attrSetUpperXSub0 = new int[] {
    16842804,
    2130903274,
    2130903275
  };

  public static final int[] attrSetUpperYSub0 = new int[] {
    2130903314,
    2130903679
  };

  /**
   * 29 entries; the run 2130903670 to 2130903677 follows 2130903668, and 2130903669 sits in
   * attrSetUpperB.
   */
  public static final int[] attrSetUpperZSub0 = new int[] {
    16842927,
    16843072,
    2130903133,
    2130903191,
    2130903192,
    2130903216,
    2130903217,
    2130903218,
    2130903219,
    2130903220,
    2130903221,
    2130903457,
    2130903458,
    2130903465,
    2130903483,
    2130903484,
    2130903521,
    2130903595,
    2130903596,
    2130903597,
    2130903668,
    2130903670,
    2130903671,
    2130903672,
    2130903673,
    2130903674,
    2130903675,
    2130903676,
    2130903677
  };

  /**
   * Fourteen values, opened by 2130903271, which also appears in many other arrays here.
   */
  public static final int[] attrSetLowerASub1 = new int[] {
    2130903271,
    2130903517,
    2130903518,
    2130903519,
    2130903542,
    2130903543,
    2130903544,
    2130903549,
    2130903550,
    2130903691,
    2130903692,
    2130903695,
    2130903696,
    2130903697
  };

  public static final int[] attrSetLowerBSub1 = new int[] {
    16842960,
    2130903210,
    2130903211,
    2130903267,
    2130903346,
    2130903583
  };

  public static final int[] attrSetLowerCSub1 = new int[] {
    2130903213,
    2130903535,
    2130903536,
    2130903537,
    2130903538
  };

  public static final int[] attrSetLowerDSub1 = new int[] {
    16842752,
    16842970,
    2130903496,
    2130903497,
    2130903658
  };

  public static final int[] attrSetLowerESub1 = new int[] {
    16842964,
    2130903098,
    2130903099
  };

  public static final int[] attrSetLowerFSub1 = new int[] {
    16842960,
    16842994,
    16842995
  };

  public static final int[] attrSetLowerGSub1 = new int[] {
    2130903273,
    2130903371
  };

  /**
   * The arrays below are the ones callers read, taken from R. Each has as many entries as its view
   * reads, at the indexes it reads.
   */
  public static final int[] SHADOWED_WRAPPER_VIEW = R.styleable.ShadowedWrapperView;

  /**
   * Holds the very array object R exposes, not a copy, so an element written through either name
   * is visible through the other.
   */
  public static final int[] rtlImageView = R.styleable.RtlImageView;

  public static final int[] autoAnimateView = R.styleable.AutoAnimateView;

  /**
   * The field name differs from its source: it reads ScreenShotRenderer_Layout, so a search for
   * the field name alone will not find the R array behind it.
   */
  public static final int[] renderViewLayoutParams = R.styleable.ScreenShotRenderer_Layout;

  /**
   * Capitalised unlike the other fields, but read from R at class initialization in the same way
   * as the rest.
   */
  public static final int[] ViewTreeRenderView = R.styleable.ViewTreeRenderView;
}
