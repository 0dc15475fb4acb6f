/*
 * Declares integer ID constants in six prefixed groups (cb, cc, sb, sc, mb, mc) with the same
 * suffix pattern as ExamplesIDs, but with 52 split into 52ip and 52in and some suffixes absent
 * from some groups. Unlike ExamplesIDs, every group reuses values starting at 0, so a value alone
 * does not tell the groups apart.
 */
package com.dalvedex.advm.planner.gui;

public interface InstructionsIDs {
    /**
     * Most values run 0 to 35 and line up by suffix across groups; e.g. cb231i, cc231i, sb231i,
     * sc231i, mb231i and mc231i are all 8. The exceptions are cc26i=100, mb5i=200, sb724i and
     * mb724i at 201, sc2211i and mc2211i at 300, mc24i=301, sc26i and mc26i at 302, mc723i=303 and
     * mc724i=304, so some values are shared across groups even outside 0 to 35.
     */
    int cb1i=0,cb2i=1,cb21i=2,cb22i=3,cb221i=4,cb2212i=5,cb2213i=6,cb23i=7,cb231i=8,cb24i=9,cb241i=10,cb25i=11,
        cb3i=12,cb31i=13,cb32i=14,cb321i=15,cb33i=16,cb34i=17,cb4i=18,cb41i=19,cb42i=20,cb5i=21,cb51i=22,cb52ip=23,cb52in=24,
        cb6i=25,cb61i=26,cb62i=27,cb7i=28,cb71i=29,cb72i=30,cb721i=31,cb722i=32,cb723i=33,cb724i=34,cb725i=35,
        cc1i=0,     cc2i=1,     cc21i=2,    cc22i=3,    cc221i=4,                cc23i=7,    cc231i=8,   cc24i=9,    cc241i=10,  cc25i=11,cc26i=100,  cc3i=12,    cc31i=13,     cc32i=14,    cc321i=15,   cc33i=16,   cc34i=17,
        cc4i=18,        cc41i=19,        cc42i=20,    cc5i=21,    cc51i=22,    cc52ip=23,    cc52in=24,    cc6i=25,cc61i=26,    cc62i=27,   cc7i=28,    cc71i=29,  cc72i=30,    cc721i=31,   cc722i=32,   cc723i=33,   cc724i=34,   cc725i=35,
        sb1i=0, sb2i=1, sb21i=2, sb22i=3, sb221i=4, sb2212i=5, sb2213i=6, sb23i=7, sb231i=8, sb24i=9, sb241i=10, sb25i=11,
        sb3i=12,sb31i=13,sb32i=14,sb321i=15,sb33i=16,sb34i=17,sb4i=18,sb41i=19,sb42i=20,sb5i=21,sb51i=22,sb52ip=23,sb52in=24,
        sb6i=25,sb61i=26,sb62i=27,sb7i=28,sb71i=29,sb72i=30,sb721i=31,sb722i=32,sb723i=33,sb724i=201,sb725i=35,
        sc1i=     0,    sc2i=      1,    sc21i=2,     sc22i=3,     sc221i=4,    sc2211i=300,    sc23i=7,     sc231i=8,    sc24i=9,     sc241i=10,    sc25i=11,sc26i=302,     sc3i=12,     sc31i=13,    sc32i=14,     sc321i=15,    sc33i=16,    sc34i=17,
        sc4i=18,        sc41i=19,        sc42i=20,    sc5i=21,    sc51i=22,    sc52ip=23,    sc52in=24,    sc6i=25, sc61i=26,    sc62i=27,    sc7i=28,    sc71i=29,   sc72i=30,    sc721i=31,   sc722i=32,    sc723i=33,    sc724i=34,   sc725i=35,
        mb1i=0, mb2i=1, mb21i=2, mb22i=3, mb221i=4, mb2212i=5, mb2213i=6, mb23i=7, mb231i=8, mb24i=9, mb241i=10, mb25i=11,
        mb3i=12,mb31i=13,mb32i=14,mb321i=15,mb33i=16,mb34i=17,mb4i=18,mb41i=19,mb42i=20,mb5i=200,mb51i=22,mb52ip=23,mb52in=24,
        mb6i=25,mb61i=26,mb62i=27,mb7i=28,mb71i=29,mb72i=30,mb721i=31,mb722i=32,mb723i=33,mb724i=201,mb725i=35,
        mc1i=     0,    mc2i=      1,    mc21i=2,     mc22i=3,     mc221i=4,    mc2211i=300,    mc23i=7,     mc231i=8,    mc24i=301,     mc241i=10,    mc25i=11,mc26i=302,     mc3i=12,     mc31i=13,    mc32i=14,     mc321i=15,    mc33i=16,    mc34i=17,
        mc4i=      18,    mc41i=19,        mc42i=20,    mc5i=21,    mc51i=22,    mc52ip=23,    mc52in=24,    mc6i=25, mc61i=26,    mc62i=27,    mc7i=28,    mc71i=29,   mc72i=30,    mc721i=31,   mc722i=32,    mc723i=303,    mc724i=304,   mc725i=35;
}
