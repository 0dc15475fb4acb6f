/*
 * Declares integer ID constants in six prefixed groups of 37 each, with every group using the same
 * suffix pattern and counting up from its own base of 0, 100, 200, 300, 400 or 500. Every value is
 * distinct across the interface, so value / 100 picks the group and value % 100 the position 0 to
 * 36. For example, sb221e = 404 gives group 4 and position 4, the same position as cb221e = 4.
 */
package com.dalvedex.advm.planner.gui;

public interface ExamplesIDs {
    /**
     * Interface fields are implicitly public static final, and these int values are compile-time
     * constants copied into the classes that read them, so changing one means recompiling those
     * classes. Groups are declared cb, cc, sb, sc, mb, mc, which is not numeric order: sb starts
     * at 400 but mb at 200.
     */
    int cb1e=0,cb2e=1,cb21e=2,cb22e=3,cb221e=4,cb2211e=5,cb2212e=6,cb2213e=7,cb23e=8,cb231e=9,cb24e=10,cb241e=11,cb25e=12,cb26e=13,
        cb3e=14,cb31e=15,cb32e=16,cb321e=17,cb33e=18,cb34e=19,
        cb4e=20,cb41e=21,cb42e=22,
        cb5e=23,cb51e=24,cb52e=25,cb6e=26,cb61e=27,cb62e=28,cb7e=29,cb71e=30,cb72e=31,cb721e=32,cb722e=33,cb723e=34,cb724e=35,cb725e=36,
        cc1e=100,cc2e=101,cc21e=102,cc22e=103,cc221e=104,cc2211e=105,cc2212e=106,cc2213e=107,cc23e=108,cc231e=109,cc24e=110,cc241e=111,cc25e=112,cc26e=113,
        cc3e=114,cc31e=115,cc32e=116,cc321e=117,cc33e=118,cc34e=119,
        cc4e=120,cc41e=121,cc42e=122,
        cc5e=123,cc51e=124,cc52e=125,cc6e=126,cc61e=127,cc62e=128,cc7e=129,cc71e=130,cc72e=131,cc721e=132,cc722e=133,cc723e=134,cc724e=135,cc725e=136,
        sb1e=400,sb2e=401,sb21e=402,sb22e=403,sb221e=404,sb2211e=405,sb2212e=406,sb2213e=407,sb23e=408,sb231e=409,sb24e=410,sb241e=411,sb25e=412,sb26e=413,
        sb3e=414,sb31e=415,sb32e=416,sb321e=417,sb33e=418,sb34e=419,
        sb4e=420,sb41e=421,sb42e=422,
        sb5e=423,sb51e=424,sb52e=425,sb6e=426,sb61e=427,sb62e=428,sb7e=429,sb71e=430,sb72e=431,sb721e=432,sb722e=433,sb723e=434,sb724e=435,sb725e=436,
        sc1e=500,sc2e=501,sc21e=502,sc22e=503,sc221e=504,sc2211e=505,sc2212e=506,sc2213e=507,sc23e=508,sc231e=509,sc24e=510,sc241e=511,sc25e=512,sc26e=513,
        sc3e=514,sc31e=515,sc32e=516,sc321e=517,sc33e=518,sc34e=519,
        sc4e=520,sc41e=521,sc42e=522,
        sc5e=523,sc51e=524,sc52e=525,sc6e=526,sc61e=527,sc62e=528,sc7e=529,sc71e=530,sc72e=531,sc721e=532,sc722e=533,sc723e=534,sc724e=535,sc725e=536,
        mb1e=200,mb2e=201,mb21e=202,mb22e=203,mb221e=204,mb2211e=205,mb2212e=206,mb2213e=207,mb23e=208,mb231e=209,mb24e=210,mb241e=211,mb25e=212,mb26e=213,
        mb3e=214,mb31e=215,mb32e=216,mb321e=217,mb33e=218,mb34e=219,
        mb4e=220,mb41e=221,mb42e=222,
        mb5e=223,mb51e=224,mb52e=225,mb6e=226,mb61e=227,mb62e=228,mb7e=229,mb71e=230,mb72e=231,mb721e=232,mb722e=233,mb723e=234,mb724e=235,mb725e=236,
        mc1e=300,mc2e=301,mc21e=302,mc22e=303,mc221e=304,mc2211e=305,mc2212e=306,mc2213e=307,mc23e=308,mc231e=309,mc24e=310,mc241e=311,mc25e=312,mc26e=313,
        mc3e=314,mc31e=315,mc32e=316,mc321e=317,mc33e=318,mc34e=319,
        mc4e=320,mc41e=321,mc42e=322,
        mc5e=323,mc51e=324,mc52e=325,mc6e=326,mc61e=327,mc62e=328,mc7e=329,mc71e=330,mc72e=331,mc721e=332,mc722e=333,mc723e=334,mc724e=335,mc725e=336;
}
