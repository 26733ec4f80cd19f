package app.resources;

/**
 * Holder of one public static int per identifier. Each field's name is "id" followed by the exact
 * decimal value it holds, so id2131361922 holds 2131361922. Keep name and value in step when
 * adding or editing an entry. Java rejects two fields with the same name, so while this rule
 * holds, no value can appear twice. The class is abstract, which stops direct instantiation, and
 * it declares no methods. A subclass shares the single static copy of each field; it does not get
 * its own.
 */
public abstract class ResourceIds2 {

    /**
     * No field's initializer reads another field, so the order of declarations and the blank lines
     * between them make no difference at runtime. Values are not kept sorted. They climb through a
     * stretch, here from 2131361922 up to 2131364247, and then drop back, as the next stretch does
     * to 2131361923. Any code that needs these values ordered, such as a binary search, has to
     * sort them itself.
     */
    public static int id2131361922 = 2131361922;
    public static int id2131361993 = 2131361993;
    public static int id2131362065 = 2131362065;
    public static int id2131362159 = 2131362159;
    public static int id2131362241 = 2131362241;
    public static int id2131362330 = 2131362330;
    public static int id2131362457 = 2131362457;
    public static int id2131362530 = 2131362530;
    public static int id2131362610 = 2131362610;
    public static int id2131362667 = 2131362667;
    public static int id2131362729 = 2131362729;

    public static int id2131362791 = 2131362791;
    public static int id2131362848 = 2131362848;
    public static int id2131362903 = 2131362903;
    public static int id2131362968 = 2131362968;
    public static int id2131363052 = 2131363052;
    public static int id2131363196 = 2131363196;
    public static int id2131363259 = 2131363259;
    public static int id2131363328 = 2131363328;
    public static int id2131363394 = 2131363394;
    public static int id2131363455 = 2131363455;
    public static int id2131363512 = 2131363512;
    public static int id2131363570 = 2131363570;
    public static int id2131363676 = 2131363676;
    public static int id2131363760 = 2131363760;
    public static int id2131363875 = 2131363875;
    public static int id2131363932 = 2131363932;
    public static int id2131363987 = 2131363987;
    public static int id2131364040 = 2131364040;
    public static int id2131364097 = 2131364097;
    public static int id2131364152 = 2131364152;
    public static int id2131364247 = 2131364247;

    public static int id2131361923 = 2131361923;
    public static int id2131361994 = 2131361994;
    public static int id2131362066 = 2131362066;
    public static int id2131362162 = 2131362162;
    public static int id2131362248 = 2131362248;
    public static int id2131362331 = 2131362331;
    public static int id2131362459 = 2131362459;
    public static int id2131362531 = 2131362531;
    public static int id2131362611 = 2131362611;
    public static int id2131362668 = 2131362668;
    public static int id2131362730 = 2131362730;

    public static int id2131362792 = 2131362792;
    public static int id2131362849 = 2131362849;
    public static int id2131362904 = 2131362904;
    public static int id2131362970 = 2131362970;
    public static int id2131363053 = 2131363053;
    public static int id2131363200 = 2131363200;
    public static int id2131363260 = 2131363260;
    public static int id2131363330 = 2131363330;
    public static int id2131363395 = 2131363395;
    public static int id2131363456 = 2131363456;
    public static int id2131363513 = 2131363513;
    public static int id2131363571 = 2131363571;
    public static int id2131363677 = 2131363677;
    public static int id2131363765 = 2131363765;
    public static int id2131363876 = 2131363876;
    public static int id2131363933 = 2131363933;
    public static int id2131363988 = 2131363988;
    public static int id2131364041 = 2131364041;
    public static int id2131364098 = 2131364098;
    public static int id2131364153 = 2131364153;
    public static int id2131364248 = 2131364248;

    public static int id2131361925 = 2131361925;
    public static int id2131361996 = 2131361996;
    public static int id2131362067 = 2131362067;
    public static int id2131362164 = 2131362164;
    public static int id2131362251 = 2131362251;
    public static int id2131362332 = 2131362332;
    public static int id2131362460 = 2131362460;
    public static int id2131362532 = 2131362532;
    public static int id2131362612 = 2131362612;
    public static int id2131362669 = 2131362669;
    public static int id2131362731 = 2131362731;

    public static int id2131362793 = 2131362793;
    public static int id2131362850 = 2131362850;
    public static int id2131362905 = 2131362905;
    public static int id2131362971 = 2131362971;
    public static int id2131363055 = 2131363055;
    public static int id2131363202 = 2131363202;
    public static int id2131363261 = 2131363261;
    public static int id2131363332 = 2131363332;
    public static int id2131363396 = 2131363396;
    public static int id2131363457 = 2131363457;
    public static int id2131363514 = 2131363514;
    public static int id2131363572 = 2131363572;
    public static int id2131363678 = 2131363678;
    public static int id2131363767 = 2131363767;
    public static int id2131363877 = 2131363877;
    public static int id2131363934 = 2131363934;
    public static int id2131363989 = 2131363989;
    public static int id2131364042 = 2131364042;
    public static int id2131364099 = 2131364099;
    public static int id2131364154 = 2131364154;
    public static int id2131364249 = 2131364249;

    public static int id2131361936 = 2131361936;
    public static int id2131361998 = 2131361998;
    public static int id2131362075 = 2131362075;
    public static int id2131362168 = 2131362168;
    public static int id2131362252 = 2131362252;
    public static int id2131362333 = 2131362333;
    public static int id2131362463 = 2131362463;
    public static int id2131362534 = 2131362534;
    public static int id2131362613 = 2131362613;
    public static int id2131362670 = 2131362670;
    public static int id2131362732 = 2131362732;

    public static int id2131362794 = 2131362794;
    public static int id2131362851 = 2131362851;
    public static int id2131362906 = 2131362906;
    public static int id2131362972 = 2131362972;
    public static int id2131363060 = 2131363060;
    public static int id2131363203 = 2131363203;
    public static int id2131363262 = 2131363262;
    public static int id2131363333 = 2131363333;
    public static int id2131363398 = 2131363398;
    public static int id2131363458 = 2131363458;
    public static int id2131363515 = 2131363515;
    public static int id2131363573 = 2131363573;
    public static int id2131363682 = 2131363682;
    public static int id2131363769 = 2131363769;
    public static int id2131363878 = 2131363878;
    public static int id2131363935 = 2131363935;
    public static int id2131363990 = 2131363990;
    public static int id2131364043 = 2131364043;
    public static int id2131364100 = 2131364100;
    public static int id2131364155 = 2131364155;
    public static int id2131364250 = 2131364250;

    public static int id2131361937 = 2131361937;
    public static int id2131361999 = 2131361999;
    public static int id2131362076 = 2131362076;
    public static int id2131362170 = 2131362170;
    public static int id2131362253 = 2131362253;
    public static int id2131362334 = 2131362334;
    public static int id2131362465 = 2131362465;
    public static int id2131362540 = 2131362540;
    public static int id2131362614 = 2131362614;
    public static int id2131362671 = 2131362671;
    public static int id2131362733 = 2131362733;

    public static int id2131362795 = 2131362795;
    public static int id2131362852 = 2131362852;
    public static int id2131362907 = 2131362907;
    public static int id2131362973 = 2131362973;
    public static int id2131363070 = 2131363070;
    public static int id2131363205 = 2131363205;
    public static int id2131363263 = 2131363263;
    public static int id2131363334 = 2131363334;
    public static int id2131363399 = 2131363399;
    public static int id2131363459 = 2131363459;
    public static int id2131363516 = 2131363516;
    public static int id2131363574 = 2131363574;
    public static int id2131363683 = 2131363683;
    public static int id2131363770 = 2131363770;
    public static int id2131363879 = 2131363879;
    public static int id2131363936 = 2131363936;
    public static int id2131363991 = 2131363991;
    public static int id2131364044 = 2131364044;
    public static int id2131364101 = 2131364101;
    public static int id2131364156 = 2131364156;
    public static int id2131364251 = 2131364251;

    public static int id2131361938 = 2131361938;
    public static int id2131362000 = 2131362000;
    public static int id2131362077 = 2131362077;
    public static int id2131362171 = 2131362171;
    public static int id2131362254 = 2131362254;
    public static int id2131362349 = 2131362349;
    public static int id2131362469 = 2131362469;
    public static int id2131362546 = 2131362546;
    public static int id2131362615 = 2131362615;
    public static int id2131362672 = 2131362672;
    public static int id2131362734 = 2131362734;

    public static int id2131362798 = 2131362798;
    public static int id2131362853 = 2131362853;
    public static int id2131362908 = 2131362908;
    public static int id2131362974 = 2131362974;
    public static int id2131363071 = 2131363071;
    public static int id2131363210 = 2131363210;
    public static int id2131363264 = 2131363264;
    public static int id2131363336 = 2131363336;
    public static int id2131363400 = 2131363400;
    public static int id2131363460 = 2131363460;
    public static int id2131363517 = 2131363517;
    public static int id2131363575 = 2131363575;
    public static int id2131363694 = 2131363694;
    public static int id2131363771 = 2131363771;
    public static int id2131363880 = 2131363880;
    public static int id2131363937 = 2131363937;
    public static int id2131363992 = 2131363992;
    public static int id2131364045 = 2131364045;
    public static int id2131364103 = 2131364103;
    public static int id2131364157 = 2131364157;
    public static int id2131364252 = 2131364252;

    public static int id2131361940 = 2131361940;
    public static int id2131362001 = 2131362001;
    public static int id2131362078 = 2131362078;
    public static int id2131362172 = 2131362172;
    public static int id2131362255 = 2131362255;
    public static int id2131362371 = 2131362371;
    public static int id2131362470 = 2131362470;
    public static int id2131362547 = 2131362547;
    public static int id2131362616 = 2131362616;
    public static int id2131362673 = 2131362673;
    public static int id2131362735 = 2131362735;

    public static int id2131362799 = 2131362799;
    public static int id2131362854 = 2131362854;
    public static int id2131362909 = 2131362909;
    public static int id2131362975 = 2131362975;
    public static int id2131363100 = 2131363100;
    public static int id2131363211 = 2131363211;
    public static int id2131363265 = 2131363265;
    public static int id2131363337 = 2131363337;
    public static int id2131363401 = 2131363401;
    public static int id2131363461 = 2131363461;
    public static int id2131363519 = 2131363519;
    public static int id2131363577 = 2131363577;
    public static int id2131363696 = 2131363696;
    public static int id2131363774 = 2131363774;
    public static int id2131363881 = 2131363881;
    public static int id2131363938 = 2131363938;
    public static int id2131363993 = 2131363993;
    public static int id2131364046 = 2131364046;
    public static int id2131364104 = 2131364104;
    public static int id2131364158 = 2131364158;
    public static int id2131364253 = 2131364253;

    public static int id2131361941 = 2131361941;
    public static int id2131362002 = 2131362002;
    public static int id2131362079 = 2131362079;
    public static int id2131362173 = 2131362173;
    public static int id2131362256 = 2131362256;
    public static int id2131362375 = 2131362375;
    public static int id2131362471 = 2131362471;
    public static int id2131362548 = 2131362548;
    public static int id2131362618 = 2131362618;
    public static int id2131362674 = 2131362674;
    public static int id2131362736 = 2131362736;

    public static int id2131362801 = 2131362801;
    public static int id2131362855 = 2131362855;
    public static int id2131362910 = 2131362910;
    public static int id2131362976 = 2131362976;
    public static int id2131363101 = 2131363101;
    public static int id2131363212 = 2131363212;
    public static int id2131363266 = 2131363266;
    public static int id2131363338 = 2131363338;
    public static int id2131363403 = 2131363403;
    public static int id2131363462 = 2131363462;
    public static int id2131363520 = 2131363520;
    public static int id2131363578 = 2131363578;
    public static int id2131363704 = 2131363704;
    public static int id2131363775 = 2131363775;
    public static int id2131363882 = 2131363882;
    public static int id2131363939 = 2131363939;
    public static int id2131363994 = 2131363994;
    public static int id2131364047 = 2131364047;
    public static int id2131364105 = 2131364105;
    public static int id2131364160 = 2131364160;
    public static int id2131364254 = 2131364254;

    public static int id2131361942 = 2131361942;
    public static int id2131362003 = 2131362003;
    public static int id2131362080 = 2131362080;
    public static int id2131362174 = 2131362174;
    public static int id2131362257 = 2131362257;
    public static int id2131362391 = 2131362391;
    public static int id2131362472 = 2131362472;
    public static int id2131362549 = 2131362549;
    public static int id2131362620 = 2131362620;
    public static int id2131362675 = 2131362675;
    public static int id2131362737 = 2131362737;

    public static int id2131362802 = 2131362802;
    public static int id2131362856 = 2131362856;
    public static int id2131362911 = 2131362911;
    public static int id2131362977 = 2131362977;
    public static int id2131363102 = 2131363102;
    public static int id2131363213 = 2131363213;
    public static int id2131363267 = 2131363267;
    public static int id2131363339 = 2131363339;
    public static int id2131363404 = 2131363404;
    public static int id2131363463 = 2131363463;
    public static int id2131363521 = 2131363521;
    public static int id2131363579 = 2131363579;
    public static int id2131363706 = 2131363706;
    public static int id2131363776 = 2131363776;
    public static int id2131363883 = 2131363883;
    public static int id2131363940 = 2131363940;
    public static int id2131363995 = 2131363995;
    public static int id2131364048 = 2131364048;
    public static int id2131364106 = 2131364106;
    public static int id2131364161 = 2131364161;
    public static int id2131364255 = 2131364255;

    public static int id2131361943 = 2131361943;
    public static int id2131362005 = 2131362005;
    public static int id2131362087 = 2131362087;
    public static int id2131362175 = 2131362175;
    public static int id2131362258 = 2131362258;
    public static int id2131362394 = 2131362394;
    public static int id2131362473 = 2131362473;
    public static int id2131362550 = 2131362550;
    public static int id2131362621 = 2131362621;
    public static int id2131362676 = 2131362676;
    public static int id2131362738 = 2131362738;

    public static int id2131362803 = 2131362803;
    public static int id2131362857 = 2131362857;
    public static int id2131362912 = 2131362912;
    public static int id2131362978 = 2131362978;
    public static int id2131363103 = 2131363103;
    public static int id2131363214 = 2131363214;
    public static int id2131363268 = 2131363268;
    public static int id2131363340 = 2131363340;
    public static int id2131363405 = 2131363405;
    public static int id2131363464 = 2131363464;
    public static int id2131363522 = 2131363522;
    public static int id2131363581 = 2131363581;
    public static int id2131363707 = 2131363707;
    public static int id2131363785 = 2131363785;
    public static int id2131363884 = 2131363884;
    public static int id2131363941 = 2131363941;
    public static int id2131363996 = 2131363996;
    public static int id2131364049 = 2131364049;
    public static int id2131364107 = 2131364107;
    public static int id2131364164 = 2131364164;
    public static int id2131364256 = 2131364256;

    public static int id2131361944 = 2131361944;
    public static int id2131362006 = 2131362006;
    public static int id2131362088 = 2131362088;
    public static int id2131362177 = 2131362177;
    public static int id2131362259 = 2131362259;
    public static int id2131362395 = 2131362395;
    public static int id2131362474 = 2131362474;
    public static int id2131362551 = 2131362551;
    public static int id2131362622 = 2131362622;
    public static int id2131362677 = 2131362677;
    public static int id2131362739 = 2131362739;

    public static int id2131362805 = 2131362805;
    public static int id2131362858 = 2131362858;
    public static int id2131362913 = 2131362913;
    public static int id2131362980 = 2131362980;
    public static int id2131363116 = 2131363116;
    public static int id2131363215 = 2131363215;
    public static int id2131363269 = 2131363269;
    public static int id2131363345 = 2131363345;
    public static int id2131363406 = 2131363406;
    public static int id2131363465 = 2131363465;
    public static int id2131363523 = 2131363523;
    public static int id2131363586 = 2131363586;
    public static int id2131363708 = 2131363708;
    public static int id2131363786 = 2131363786;
    public static int id2131363885 = 2131363885;
    public static int id2131363942 = 2131363942;
    public static int id2131363997 = 2131363997;
    public static int id2131364050 = 2131364050;
    public static int id2131364108 = 2131364108;
    public static int id2131364166 = 2131364166;
    public static int id2131364257 = 2131364257;

    public static int id2131361945 = 2131361945;
    public static int id2131362007 = 2131362007;
    public static int id2131362089 = 2131362089;
    public static int id2131362178 = 2131362178;
    public static int id2131362260 = 2131362260;
    public static int id2131362396 = 2131362396;
    public static int id2131362475 = 2131362475;
    public static int id2131362553 = 2131362553;
    public static int id2131362623 = 2131362623;
    public static int id2131362678 = 2131362678;
    public static int id2131362740 = 2131362740;

    public static int id2131362806 = 2131362806;
    public static int id2131362859 = 2131362859;
    public static int id2131362914 = 2131362914;
    public static int id2131362981 = 2131362981;
    public static int id2131363117 = 2131363117;
    public static int id2131363216 = 2131363216;
    public static int id2131363270 = 2131363270;
    public static int id2131363346 = 2131363346;
    public static int id2131363407 = 2131363407;
    public static int id2131363466 = 2131363466;
    public static int id2131363524 = 2131363524;
    public static int id2131363593 = 2131363593;
    public static int id2131363709 = 2131363709;
    public static int id2131363791 = 2131363791;
    public static int id2131363886 = 2131363886;
    public static int id2131363943 = 2131363943;
    public static int id2131363998 = 2131363998;
    public static int id2131364051 = 2131364051;
    public static int id2131364109 = 2131364109;
    public static int id2131364168 = 2131364168;

    public static int id2131364258 = 2131364258;

    public static int id2131361946 = 2131361946;
    public static int id2131362008 = 2131362008;
    public static int id2131362090 = 2131362090;
    public static int id2131362179 = 2131362179;
    public static int id2131362261 = 2131362261;
    public static int id2131362397 = 2131362397;
    public static int id2131362476 = 2131362476;
    public static int id2131362554 = 2131362554;
    public static int id2131362624 = 2131362624;
    public static int id2131362679 = 2131362679;
    public static int id2131362741 = 2131362741;

    public static int id2131362807 = 2131362807;
    public static int id2131362860 = 2131362860;
    public static int id2131362915 = 2131362915;
    public static int id2131362982 = 2131362982;
    public static int id2131363118 = 2131363118;
    public static int id2131363217 = 2131363217;
    public static int id2131363271 = 2131363271;
    public static int id2131363347 = 2131363347;
    public static int id2131363408 = 2131363408;
    public static int id2131363467 = 2131363467;
    public static int id2131363525 = 2131363525;
    public static int id2131363598 = 2131363598;
    public static int id2131363710 = 2131363710;
    public static int id2131363792 = 2131363792;
    public static int id2131363887 = 2131363887;
    public static int id2131363944 = 2131363944;
    public static int id2131364000 = 2131364000;
    public static int id2131364052 = 2131364052;
    public static int id2131364110 = 2131364110;
    public static int id2131364173 = 2131364173;
    public static int id2131364259 = 2131364259;

    public static int id2131361947 = 2131361947;
    public static int id2131362009 = 2131362009;
    public static int id2131362091 = 2131362091;
    public static int id2131362180 = 2131362180;
    public static int id2131362262 = 2131362262;
    public static int id2131362399 = 2131362399;
    public static int id2131362477 = 2131362477;
    public static int id2131362556 = 2131362556;
    public static int id2131362625 = 2131362625;
    public static int id2131362680 = 2131362680;
    public static int id2131362742 = 2131362742;

    public static int id2131362808 = 2131362808;
    public static int id2131362862 = 2131362862;
    public static int id2131362916 = 2131362916;
    public static int id2131362983 = 2131362983;
    public static int id2131363122 = 2131363122;
    public static int id2131363218 = 2131363218;
    public static int id2131363272 = 2131363272;
    public static int id2131363348 = 2131363348;
    public static int id2131363409 = 2131363409;
    public static int id2131363468 = 2131363468;
    public static int id2131363526 = 2131363526;
    public static int id2131363605 = 2131363605;
    public static int id2131363711 = 2131363711;
    public static int id2131363798 = 2131363798;
    public static int id2131363888 = 2131363888;
    public static int id2131363945 = 2131363945;
    public static int id2131364001 = 2131364001;
    public static int id2131364053 = 2131364053;
    public static int id2131364111 = 2131364111;
    public static int id2131364174 = 2131364174;
    public static int id2131364260 = 2131364260;

    public static int id2131361950 = 2131361950;
    public static int id2131362010 = 2131362010;
    public static int id2131362095 = 2131362095;
    public static int id2131362181 = 2131362181;
    public static int id2131362263 = 2131362263;
    public static int id2131362400 = 2131362400;
    public static int id2131362478 = 2131362478;
    public static int id2131362557 = 2131362557;
    public static int id2131362626 = 2131362626;
    public static int id2131362681 = 2131362681;
    public static int id2131362743 = 2131362743;

    public static int id2131362809 = 2131362809;
    public static int id2131362864 = 2131362864;
    public static int id2131362917 = 2131362917;
    public static int id2131362984 = 2131362984;
    public static int id2131363123 = 2131363123;
    public static int id2131363219 = 2131363219;
    public static int id2131363273 = 2131363273;
    public static int id2131363349 = 2131363349;
    public static int id2131363410 = 2131363410;
    public static int id2131363469 = 2131363469;
    public static int id2131363527 = 2131363527;
    public static int id2131363611 = 2131363611;
    public static int id2131363712 = 2131363712;
    public static int id2131363806 = 2131363806;
    public static int id2131363889 = 2131363889;
    public static int id2131363946 = 2131363946;
    public static int id2131364002 = 2131364002;
    public static int id2131364054 = 2131364054;
    public static int id2131364113 = 2131364113;
    public static int id2131364175 = 2131364175;
    public static int id2131364264 = 2131364264;

    public static int id2131361951 = 2131361951;
    public static int id2131362015 = 2131362015;
    public static int id2131362096 = 2131362096;
    public static int id2131362182 = 2131362182;
    public static int id2131362264 = 2131362264;
    public static int id2131362401 = 2131362401;
    public static int id2131362479 = 2131362479;
    public static int id2131362558 = 2131362558;
    public static int id2131362627 = 2131362627;
    public static int id2131362682 = 2131362682;
    public static int id2131362744 = 2131362744;

    public static int id2131362810 = 2131362810;
    public static int id2131362865 = 2131362865;
    public static int id2131362918 = 2131362918;
    public static int id2131362985 = 2131362985;
    public static int id2131363124 = 2131363124;
    public static int id2131363220 = 2131363220;
    public static int id2131363274 = 2131363274;
    public static int id2131363351 = 2131363351;
    public static int id2131363411 = 2131363411;
    public static int id2131363470 = 2131363470;
    public static int id2131363528 = 2131363528;
    public static int id2131363612 = 2131363612;
    public static int id2131363713 = 2131363713;
    public static int id2131363818 = 2131363818;
    public static int id2131363890 = 2131363890;
    public static int id2131363947 = 2131363947;
    public static int id2131364003 = 2131364003;
    public static int id2131364056 = 2131364056;
    public static int id2131364114 = 2131364114;
    public static int id2131364177 = 2131364177;
    public static int id2131364274 = 2131364274;

    public static int id2131361952 = 2131361952;
    public static int id2131362016 = 2131362016;
    public static int id2131362097 = 2131362097;
    public static int id2131362183 = 2131362183;
    public static int id2131362265 = 2131362265;
    public static int id2131362402 = 2131362402;
    public static int id2131362481 = 2131362481;
    public static int id2131362560 = 2131362560;
    public static int id2131362628 = 2131362628;
    public static int id2131362683 = 2131362683;
    public static int id2131362745 = 2131362745;

    public static int id2131362811 = 2131362811;
    public static int id2131362866 = 2131362866;
    public static int id2131362919 = 2131362919;
    public static int id2131362986 = 2131362986;
    public static int id2131363125 = 2131363125;
    public static int id2131363221 = 2131363221;
    public static int id2131363275 = 2131363275;
    public static int id2131363352 = 2131363352;
    public static int id2131363412 = 2131363412;
    public static int id2131363471 = 2131363471;
    public static int id2131363529 = 2131363529;
    public static int id2131363613 = 2131363613;
    public static int id2131363716 = 2131363716;
    public static int id2131363819 = 2131363819;
    public static int id2131363891 = 2131363891;
    public static int id2131363948 = 2131363948;
    public static int id2131364004 = 2131364004;
    public static int id2131364057 = 2131364057;
    public static int id2131364115 = 2131364115;
    public static int id2131364178 = 2131364178;
    /**
     * 2131364275 is the largest value in this class. It lies well below Integer.MAX_VALUE
     * (2147483647), so every value here fits in a positive int without overflow.
     */
    public static int id2131364275 = 2131364275;

    public static int id2131361953 = 2131361953;
    public static int id2131362017 = 2131362017;
    public static int id2131362098 = 2131362098;
    public static int id2131362184 = 2131362184;
    public static int id2131362266 = 2131362266;
    public static int id2131362403 = 2131362403;
    public static int id2131362488 = 2131362488;
    public static int id2131362566 = 2131362566;
    public static int id2131362629 = 2131362629;
    public static int id2131362684 = 2131362684;
    public static int id2131362746 = 2131362746;

    public static int id2131362812 = 2131362812;
    public static int id2131362867 = 2131362867;
    public static int id2131362920 = 2131362920;
    public static int id2131362987 = 2131362987;
    public static int id2131363128 = 2131363128;
    public static int id2131363222 = 2131363222;
    public static int id2131363276 = 2131363276;
    public static int id2131363353 = 2131363353;
    public static int id2131363414 = 2131363414;
    public static int id2131363472 = 2131363472;
    public static int id2131363530 = 2131363530;
    public static int id2131363614 = 2131363614;
    public static int id2131363717 = 2131363717;
    public static int id2131363820 = 2131363820;
    public static int id2131363892 = 2131363892;
    public static int id2131363949 = 2131363949;
    public static int id2131364005 = 2131364005;
    public static int id2131364058 = 2131364058;
    public static int id2131364116 = 2131364116;
    public static int id2131364179 = 2131364179;

    public static int id2131361954 = 2131361954;
    public static int id2131362022 = 2131362022;
    public static int id2131362099 = 2131362099;
    public static int id2131362185 = 2131362185;
    public static int id2131362267 = 2131362267;
    public static int id2131362404 = 2131362404;
    public static int id2131362489 = 2131362489;
    public static int id2131362567 = 2131362567;
    public static int id2131362630 = 2131362630;
    public static int id2131362686 = 2131362686;
    public static int id2131362747 = 2131362747;

    public static int id2131362813 = 2131362813;
    public static int id2131362868 = 2131362868;
    public static int id2131362921 = 2131362921;
    public static int id2131362988 = 2131362988;
    public static int id2131363136 = 2131363136;
    public static int id2131363223 = 2131363223;
    public static int id2131363277 = 2131363277;
    public static int id2131363354 = 2131363354;
    public static int id2131363415 = 2131363415;
    public static int id2131363473 = 2131363473;
    public static int id2131363533 = 2131363533;
    public static int id2131363615 = 2131363615;
    public static int id2131363719 = 2131363719;
    public static int id2131363822 = 2131363822;
    public static int id2131363893 = 2131363893;
    public static int id2131363950 = 2131363950;
    public static int id2131364006 = 2131364006;
    public static int id2131364060 = 2131364060;
    public static int id2131364118 = 2131364118;
    public static int id2131364180 = 2131364180;

    public static int id2131361955 = 2131361955;
    public static int id2131362023 = 2131362023;
    public static int id2131362100 = 2131362100;
    public static int id2131362186 = 2131362186;
    public static int id2131362268 = 2131362268;
    public static int id2131362405 = 2131362405;
    public static int id2131362490 = 2131362490;
    public static int id2131362568 = 2131362568;
    public static int id2131362631 = 2131362631;
    public static int id2131362687 = 2131362687;
    public static int id2131362748 = 2131362748;

    public static int id2131362815 = 2131362815;
    public static int id2131362869 = 2131362869;
    public static int id2131362922 = 2131362922;
    public static int id2131362989 = 2131362989;
    public static int id2131363137 = 2131363137;
    public static int id2131363224 = 2131363224;
    public static int id2131363278 = 2131363278;
    public static int id2131363355 = 2131363355;
    public static int id2131363416 = 2131363416;
    public static int id2131363474 = 2131363474;
    public static int id2131363535 = 2131363535;
    public static int id2131363616 = 2131363616;
    public static int id2131363721 = 2131363721;
    public static int id2131363823 = 2131363823;
    public static int id2131363894 = 2131363894;
    public static int id2131363951 = 2131363951;
    public static int id2131364007 = 2131364007;
    public static int id2131364061 = 2131364061;
    public static int id2131364119 = 2131364119;
    public static int id2131364181 = 2131364181;

    public static int id2131361956 = 2131361956;
    public static int id2131362024 = 2131362024;
    public static int id2131362101 = 2131362101;
    public static int id2131362187 = 2131362187;
    public static int id2131362269 = 2131362269;
    public static int id2131362406 = 2131362406;
    public static int id2131362491 = 2131362491;
    public static int id2131362569 = 2131362569;
    public static int id2131362633 = 2131362633;
    public static int id2131362688 = 2131362688;
    public static int id2131362750 = 2131362750;

    public static int id2131362816 = 2131362816;
    public static int id2131362870 = 2131362870;
    public static int id2131362923 = 2131362923;
    public static int id2131362990 = 2131362990;
    public static int id2131363139 = 2131363139;
    public static int id2131363225 = 2131363225;
    public static int id2131363279 = 2131363279;
    public static int id2131363356 = 2131363356;
    public static int id2131363417 = 2131363417;
    public static int id2131363475 = 2131363475;
    public static int id2131363536 = 2131363536;
    public static int id2131363617 = 2131363617;
    public static int id2131363722 = 2131363722;
    public static int id2131363824 = 2131363824;
    public static int id2131363895 = 2131363895;
    public static int id2131363952 = 2131363952;
    public static int id2131364008 = 2131364008;
    public static int id2131364062 = 2131364062;
    public static int id2131364120 = 2131364120;
    public static int id2131364182 = 2131364182;

    public static int id2131361957 = 2131361957;
    public static int id2131362025 = 2131362025;
    public static int id2131362105 = 2131362105;
    public static int id2131362188 = 2131362188;
    public static int id2131362270 = 2131362270;
    public static int id2131362407 = 2131362407;
    public static int id2131362492 = 2131362492;
    public static int id2131362570 = 2131362570;
    public static int id2131362634 = 2131362634;
    public static int id2131362689 = 2131362689;
    public static int id2131362751 = 2131362751;

    public static int id2131362817 = 2131362817;
    public static int id2131362871 = 2131362871;
    public static int id2131362925 = 2131362925;
    public static int id2131362991 = 2131362991;
    public static int id2131363140 = 2131363140;
    public static int id2131363226 = 2131363226;
    public static int id2131363280 = 2131363280;
    public static int id2131363358 = 2131363358;
    public static int id2131363418 = 2131363418;
    public static int id2131363476 = 2131363476;
    public static int id2131363537 = 2131363537;
    public static int id2131363618 = 2131363618;
    public static int id2131363723 = 2131363723;
    public static int id2131363826 = 2131363826;
    public static int id2131363896 = 2131363896;
    public static int id2131363953 = 2131363953;
    public static int id2131364009 = 2131364009;
    public static int id2131364063 = 2131364063;
    public static int id2131364121 = 2131364121;
    public static int id2131364183 = 2131364183;

    public static int id2131361958 = 2131361958;
    public static int id2131362026 = 2131362026;
    public static int id2131362106 = 2131362106;
    public static int id2131362193 = 2131362193;
    public static int id2131362271 = 2131362271;
    public static int id2131362408 = 2131362408;
    public static int id2131362493 = 2131362493;
    public static int id2131362573 = 2131362573;
    public static int id2131362635 = 2131362635;
    public static int id2131362690 = 2131362690;
    public static int id2131362752 = 2131362752;

    public static int id2131362818 = 2131362818;
    public static int id2131362872 = 2131362872;
    public static int id2131362926 = 2131362926;
    public static int id2131362992 = 2131362992;
    public static int id2131363142 = 2131363142;
    public static int id2131363227 = 2131363227;
    public static int id2131363281 = 2131363281;
    public static int id2131363360 = 2131363360;
    public static int id2131363419 = 2131363419;
    public static int id2131363477 = 2131363477;
    public static int id2131363538 = 2131363538;
    public static int id2131363619 = 2131363619;
    public static int id2131363724 = 2131363724;
    public static int id2131363827 = 2131363827;
    public static int id2131363897 = 2131363897;
    public static int id2131363954 = 2131363954;
    public static int id2131364010 = 2131364010;
    public static int id2131364064 = 2131364064;
    public static int id2131364123 = 2131364123;
    public static int id2131364184 = 2131364184;

    public static int id2131361959 = 2131361959;
    public static int id2131362029 = 2131362029;
    public static int id2131362107 = 2131362107;
    public static int id2131362195 = 2131362195;
    public static int id2131362272 = 2131362272;
    public static int id2131362409 = 2131362409;
    public static int id2131362494 = 2131362494;
    public static int id2131362574 = 2131362574;
    public static int id2131362636 = 2131362636;
    public static int id2131362691 = 2131362691;
    public static int id2131362753 = 2131362753;

    public static int id2131362819 = 2131362819;
    public static int id2131362873 = 2131362873;
    public static int id2131362928 = 2131362928;
    public static int id2131362993 = 2131362993;
    public static int id2131363143 = 2131363143;
    public static int id2131363228 = 2131363228;
    public static int id2131363282 = 2131363282;
    public static int id2131363362 = 2131363362;
    public static int id2131363420 = 2131363420;
    public static int id2131363478 = 2131363478;
    public static int id2131363539 = 2131363539;
    public static int id2131363620 = 2131363620;
    public static int id2131363725 = 2131363725;
    public static int id2131363828 = 2131363828;
    public static int id2131363899 = 2131363899;
    public static int id2131363955 = 2131363955;
    public static int id2131364011 = 2131364011;
    public static int id2131364065 = 2131364065;
    public static int id2131364124 = 2131364124;
    public static int id2131364185 = 2131364185;

    public static int id2131361960 = 2131361960;
    public static int id2131362030 = 2131362030;
    public static int id2131362110 = 2131362110;
    public static int id2131362196 = 2131362196;
    public static int id2131362273 = 2131362273;
    public static int id2131362410 = 2131362410;
    public static int id2131362495 = 2131362495;
    public static int id2131362575 = 2131362575;
    public static int id2131362637 = 2131362637;
    public static int id2131362692 = 2131362692;
    public static int id2131362756 = 2131362756;

    public static int id2131362820 = 2131362820;
    public static int id2131362874 = 2131362874;
    public static int id2131362930 = 2131362930;
    public static int id2131362994 = 2131362994;
    public static int id2131363144 = 2131363144;
    public static int id2131363229 = 2131363229;
    public static int id2131363283 = 2131363283;
    public static int id2131363363 = 2131363363;
    public static int id2131363421 = 2131363421;
    public static int id2131363479 = 2131363479;
    public static int id2131363540 = 2131363540;
    public static int id2131363621 = 2131363621;
    public static int id2131363729 = 2131363729;
    public static int id2131363830 = 2131363830;
    public static int id2131363900 = 2131363900;
    public static int id2131363956 = 2131363956;
    public static int id2131364012 = 2131364012;
    public static int id2131364066 = 2131364066;
    public static int id2131364125 = 2131364125;
    public static int id2131364186 = 2131364186;

    public static int id2131361961 = 2131361961;
    public static int id2131362031 = 2131362031;
    public static int id2131362113 = 2131362113;
    public static int id2131362197 = 2131362197;
    public static int id2131362274 = 2131362274;
    public static int id2131362411 = 2131362411;
    public static int id2131362496 = 2131362496;
    public static int id2131362576 = 2131362576;
    public static int id2131362638 = 2131362638;
    public static int id2131362693 = 2131362693;
    public static int id2131362757 = 2131362757;

    public static int id2131362821 = 2131362821;
    public static int id2131362875 = 2131362875;
    public static int id2131362931 = 2131362931;
    public static int id2131362995 = 2131362995;
    public static int id2131363145 = 2131363145;
    public static int id2131363230 = 2131363230;
    public static int id2131363284 = 2131363284;
    public static int id2131363364 = 2131363364;
    public static int id2131363424 = 2131363424;
    public static int id2131363480 = 2131363480;
    public static int id2131363541 = 2131363541;
    public static int id2131363622 = 2131363622;
    public static int id2131363730 = 2131363730;
    public static int id2131363831 = 2131363831;
    public static int id2131363901 = 2131363901;
    public static int id2131363957 = 2131363957;
    public static int id2131364013 = 2131364013;
    public static int id2131364067 = 2131364067;
    public static int id2131364126 = 2131364126;
    public static int id2131364187 = 2131364187;

    /**
     * 2131361819 is the smallest value in this class, and none of the values is zero or negative.
     * The values span 2131364275 - 2131361819 = 2456. A table indexed by value minus 2131361819
     * would therefore need 2457 slots, many of them unused, because the values here are not
     * consecutive.
     */
    public static int id2131361819 = 2131361819;
    public static int id2131361962 = 2131361962;
    public static int id2131362032 = 2131362032;
    public static int id2131362115 = 2131362115;
    public static int id2131362198 = 2131362198;
    public static int id2131362283 = 2131362283;
    public static int id2131362412 = 2131362412;
    public static int id2131362497 = 2131362497;
    public static int id2131362577 = 2131362577;
    public static int id2131362639 = 2131362639;
    public static int id2131362694 = 2131362694;

    public static int id2131362759 = 2131362759;
    public static int id2131362822 = 2131362822;
    public static int id2131362876 = 2131362876;
    public static int id2131362932 = 2131362932;
    public static int id2131362996 = 2131362996;
    public static int id2131363146 = 2131363146;
    public static int id2131363231 = 2131363231;
    public static int id2131363285 = 2131363285;
    public static int id2131363365 = 2131363365;
    public static int id2131363426 = 2131363426;
    public static int id2131363481 = 2131363481;
    public static int id2131363542 = 2131363542;
    public static int id2131363623 = 2131363623;
    public static int id2131363731 = 2131363731;
    public static int id2131363832 = 2131363832;
    public static int id2131363902 = 2131363902;
    public static int id2131363958 = 2131363958;
    public static int id2131364014 = 2131364014;
    public static int id2131364068 = 2131364068;
    public static int id2131364127 = 2131364127;
    public static int id2131364188 = 2131364188;

    public static int id2131361876 = 2131361876;
    public static int id2131361963 = 2131361963;
    public static int id2131362033 = 2131362033;
    public static int id2131362117 = 2131362117;
    public static int id2131362200 = 2131362200;
    public static int id2131362288 = 2131362288;
    public static int id2131362413 = 2131362413;
    public static int id2131362498 = 2131362498;
    public static int id2131362578 = 2131362578;
    public static int id2131362640 = 2131362640;
    public static int id2131362697 = 2131362697;

    public static int id2131362760 = 2131362760;
    public static int id2131362823 = 2131362823;
    public static int id2131362877 = 2131362877;
    public static int id2131362933 = 2131362933;
    public static int id2131362997 = 2131362997;
    public static int id2131363147 = 2131363147;
    public static int id2131363232 = 2131363232;
    public static int id2131363286 = 2131363286;
    public static int id2131363366 = 2131363366;
    public static int id2131363428 = 2131363428;
    public static int id2131363482 = 2131363482;
    public static int id2131363543 = 2131363543;
    public static int id2131363624 = 2131363624;
    public static int id2131363732 = 2131363732;
    public static int id2131363833 = 2131363833;
    public static int id2131363903 = 2131363903;
    public static int id2131363959 = 2131363959;
    public static int id2131364015 = 2131364015;
    public static int id2131364069 = 2131364069;
    public static int id2131364128 = 2131364128;
    public static int id2131364189 = 2131364189;

    public static int id2131361877 = 2131361877;
    public static int id2131361964 = 2131361964;
    public static int id2131362036 = 2131362036;
    public static int id2131362118 = 2131362118;
    public static int id2131362202 = 2131362202;
    public static int id2131362289 = 2131362289;
    public static int id2131362414 = 2131362414;
    public static int id2131362499 = 2131362499;
    public static int id2131362579 = 2131362579;
    public static int id2131362641 = 2131362641;
    public static int id2131362698 = 2131362698;

    public static int id2131362761 = 2131362761;
    public static int id2131362824 = 2131362824;
    public static int id2131362878 = 2131362878;
    public static int id2131362934 = 2131362934;
    public static int id2131362998 = 2131362998;
    public static int id2131363148 = 2131363148;
    public static int id2131363233 = 2131363233;
    public static int id2131363287 = 2131363287;
    public static int id2131363367 = 2131363367;
    public static int id2131363429 = 2131363429;
    public static int id2131363483 = 2131363483;
    public static int id2131363544 = 2131363544;
    public static int id2131363625 = 2131363625;
    public static int id2131363733 = 2131363733;
    public static int id2131363835 = 2131363835;
    public static int id2131363904 = 2131363904;
    public static int id2131363960 = 2131363960;
    public static int id2131364016 = 2131364016;
    public static int id2131364070 = 2131364070;
    public static int id2131364129 = 2131364129;
    public static int id2131364190 = 2131364190;

    public static int id2131361878 = 2131361878;
    public static int id2131361970 = 2131361970;
    public static int id2131362037 = 2131362037;
    public static int id2131362119 = 2131362119;
    public static int id2131362203 = 2131362203;
    public static int id2131362290 = 2131362290;
    public static int id2131362415 = 2131362415;
    public static int id2131362500 = 2131362500;
    public static int id2131362580 = 2131362580;
    public static int id2131362642 = 2131362642;
    public static int id2131362699 = 2131362699;

    public static int id2131362762 = 2131362762;
    public static int id2131362825 = 2131362825;
    public static int id2131362879 = 2131362879;
    public static int id2131362935 = 2131362935;
    public static int id2131362999 = 2131362999;
    public static int id2131363149 = 2131363149;
    public static int id2131363234 = 2131363234;
    public static int id2131363288 = 2131363288;
    public static int id2131363368 = 2131363368;
    public static int id2131363430 = 2131363430;
    public static int id2131363484 = 2131363484;
    public static int id2131363545 = 2131363545;
    public static int id2131363628 = 2131363628;
    public static int id2131363734 = 2131363734;

    public static int id2131363905 = 2131363905;
    public static int id2131363961 = 2131363961;
    public static int id2131364017 = 2131364017;
    public static int id2131364071 = 2131364071;
    public static int id2131364130 = 2131364130;
    public static int id2131364191 = 2131364191;
    /**
     * This stretch starts again from a low value with no blank line before it. Blank lines here
     * mark nothing; only each field's own name and value matter.
     */
    public static int id2131361880 = 2131361880;
    public static int id2131361971 = 2131361971;
    public static int id2131362039 = 2131362039;
    public static int id2131362120 = 2131362120;
    public static int id2131362204 = 2131362204;
    public static int id2131362295 = 2131362295;
    public static int id2131362416 = 2131362416;
    public static int id2131362501 = 2131362501;


    public static int id2131362581 = 2131362581;
    public static int id2131362643 = 2131362643;

    public static int id2131362702 = 2131362702;
    public static int id2131362763 = 2131362763;

    public static int id2131362826 = 2131362826;

    public static int id2131362880 = 2131362880;
    public static int id2131362936 = 2131362936;
    public static int id2131363000 = 2131363000;
    public static int id2131363150 = 2131363150;
    public static int id2131363235 = 2131363235;
    public static int id2131363289 = 2131363289;
    public static int id2131363369 = 2131363369;
    public static int id2131363431 = 2131363431;
    public static int id2131363485 = 2131363485;
    public static int id2131363546 = 2131363546;
    public static int id2131363629 = 2131363629;
    public static int id2131363735 = 2131363735;


    public static int id2131363837 = 2131363837;
    public static int id2131363906 = 2131363906;
    public static int id2131363962 = 2131363962;
    public static int id2131364018 = 2131364018;
    public static int id2131364072 = 2131364072;
    public static int id2131364131 = 2131364131;
    public static int id2131364195 = 2131364195;
    public static int id2131361881 = 2131361881;
    public static int id2131361972 = 2131361972;
    public static int id2131362040 = 2131362040;
    public static int id2131362121 = 2131362121;
    public static int id2131362205 = 2131362205;
    public static int id2131362296 = 2131362296;
    public static int id2131362421 = 2131362421;
    public static int id2131362502 = 2131362502;
    public static int id2131362582 = 2131362582;
    public static int id2131362644 = 2131362644;
    public static int id2131362703 = 2131362703;
    public static int id2131362764 = 2131362764;
    public static int id2131362827 = 2131362827;
    public static int id2131362881 = 2131362881;
    public static int id2131362937 = 2131362937;
    public static int id2131363001 = 2131363001;
    public static int id2131363151 = 2131363151;
    public static int id2131363236 = 2131363236;
    public static int id2131363290 = 2131363290;
    public static int id2131363370 = 2131363370;
    public static int id2131363432 = 2131363432;
    public static int id2131363486 = 2131363486;
    public static int id2131363547 = 2131363547;
    public static int id2131363630 = 2131363630;
    public static int id2131363736 = 2131363736;
    public static int id2131363841 = 2131363841;
    public static int id2131363907 = 2131363907;
    public static int id2131363963 = 2131363963;
    public static int id2131364019 = 2131364019;
    public static int id2131364073 = 2131364073;
    public static int id2131364132 = 2131364132;
    public static int id2131364196 = 2131364196;
    public static int id2131361883 = 2131361883;
    public static int id2131361973 = 2131361973;
    public static int id2131362041 = 2131362041;
    public static int id2131362122 = 2131362122;
    public static int id2131362206 = 2131362206;
    public static int id2131362297 = 2131362297;
    public static int id2131362422 = 2131362422;
    public static int id2131362504 = 2131362504;
    public static int id2131362583 = 2131362583;
    public static int id2131362645 = 2131362645;
    public static int id2131362704 = 2131362704;
    public static int id2131362765 = 2131362765;
    public static int id2131362828 = 2131362828;
    public static int id2131362882 = 2131362882;
    public static int id2131362938 = 2131362938;
    public static int id2131363002 = 2131363002;
    public static int id2131363152 = 2131363152;
    public static int id2131363237 = 2131363237;
    public static int id2131363291 = 2131363291;
    public static int id2131363371 = 2131363371;
    public static int id2131363433 = 2131363433;
    public static int id2131363487 = 2131363487;
    public static int id2131363548 = 2131363548;
    public static int id2131363631 = 2131363631;
    public static int id2131363737 = 2131363737;
    public static int id2131363842 = 2131363842;
    public static int id2131363908 = 2131363908;
    public static int id2131363964 = 2131363964;
    public static int id2131364020 = 2131364020;
    public static int id2131364074 = 2131364074;
    public static int id2131364133 = 2131364133;
    public static int id2131364199 = 2131364199;
    public static int id2131361884 = 2131361884;
    public static int id2131361974 = 2131361974;
    public static int id2131362042 = 2131362042;
    public static int id2131362123 = 2131362123;


    public static int id2131362207 = 2131362207;
    public static int id2131362303 = 2131362303;
    public static int id2131362434 = 2131362434;
    public static int id2131362506 = 2131362506;
    public static int id2131362584 = 2131362584;
    public static int id2131362646 = 2131362646;
    public static int id2131362705 = 2131362705;

    public static int id2131362766 = 2131362766;
    public static int id2131362829 = 2131362829;
    public static int id2131362883 = 2131362883;
    public static int id2131362939 = 2131362939;
    public static int id2131363003 = 2131363003;
    public static int id2131363153 = 2131363153;
    public static int id2131363238 = 2131363238;
    public static int id2131363292 = 2131363292;
    public static int id2131363372 = 2131363372;
    public static int id2131363435 = 2131363435;

    public static int id2131363488 = 2131363488;
    public static int id2131363549 = 2131363549;
    public static int id2131363632 = 2131363632;
    public static int id2131363738 = 2131363738;
    public static int id2131363843 = 2131363843;
    public static int id2131363910 = 2131363910;
    public static int id2131363965 = 2131363965;
    public static int id2131364021 = 2131364021;
    public static int id2131364075 = 2131364075;
    public static int id2131364134 = 2131364134;
    public static int id2131364200 = 2131364200;

    public static int id2131361885 = 2131361885;

    public static int id2131361975 = 2131361975;
    public static int id2131362043 = 2131362043;
    public static int id2131362124 = 2131362124;
    public static int id2131362208 = 2131362208;
    public static int id2131362307 = 2131362307;
    public static int id2131362435 = 2131362435;
    public static int id2131362507 = 2131362507;
    public static int id2131362585 = 2131362585;
    public static int id2131362647 = 2131362647;
    public static int id2131362706 = 2131362706;

    public static int id2131362767 = 2131362767;
    public static int id2131362830 = 2131362830;
    public static int id2131362884 = 2131362884;
    public static int id2131362940 = 2131362940;
    public static int id2131363004 = 2131363004;

    public static int id2131363239 = 2131363239;
    public static int id2131363293 = 2131363293;
    public static int id2131363373 = 2131363373;
    public static int id2131363437 = 2131363437;
    public static int id2131363489 = 2131363489;
    public static int id2131363551 = 2131363551;
    public static int id2131363633 = 2131363633;
    public static int id2131363739 = 2131363739;
    public static int id2131363844 = 2131363844;

    public static int id2131363911 = 2131363911;
    public static int id2131363966 = 2131363966;
    public static int id2131364022 = 2131364022;
    public static int id2131364076 = 2131364076;

    public static int id2131364201 = 2131364201;
    public static int id2131361886 = 2131361886;
    public static int id2131361976 = 2131361976;
    public static int id2131362044 = 2131362044;
    public static int id2131362125 = 2131362125;
    public static int id2131362209 = 2131362209;
    public static int id2131362309 = 2131362309;
    public static int id2131362436 = 2131362436;
    public static int id2131362508 = 2131362508;
    public static int id2131362586 = 2131362586;
    public static int id2131362648 = 2131362648;
    public static int id2131362707 = 2131362707;

    public static int id2131362770 = 2131362770;

    public static int id2131362831 = 2131362831;
    public static int id2131362885 = 2131362885;
    public static int id2131362941 = 2131362941;
    public static int id2131363005 = 2131363005;
    public static int id2131363154 = 2131363154;
    public static int id2131363240 = 2131363240;
    public static int id2131363294 = 2131363294;
    public static int id2131363374 = 2131363374;
    public static int id2131363438 = 2131363438;
    public static int id2131363490 = 2131363490;
    public static int id2131363552 = 2131363552;
    public static int id2131363634 = 2131363634;
    public static int id2131363740 = 2131363740;
    public static int id2131363845 = 2131363845;
    public static int id2131363912 = 2131363912;
    public static int id2131363967 = 2131363967;
    public static int id2131364023 = 2131364023;
    public static int id2131364077 = 2131364077;
    public static int id2131364135 = 2131364135;

    public static int id2131364202 = 2131364202;
    public static int id2131361891 = 2131361891;
    public static int id2131361977 = 2131361977;
    public static int id2131362045 = 2131362045;
    public static int id2131362130 = 2131362130;
    public static int id2131362210 = 2131362210;
    public static int id2131362313 = 2131362313;
    public static int id2131362437 = 2131362437;
    public static int id2131362511 = 2131362511;
    public static int id2131362587 = 2131362587;
    public static int id2131362649 = 2131362649;
    public static int id2131362708 = 2131362708;

    public static int id2131362771 = 2131362771;

    public static int id2131362832 = 2131362832;
    public static int id2131362886 = 2131362886;
    public static int id2131362942 = 2131362942;
    public static int id2131363006 = 2131363006;
    public static int id2131363155 = 2131363155;
    public static int id2131363241 = 2131363241;
    public static int id2131363295 = 2131363295;
    public static int id2131363375 = 2131363375;
    public static int id2131363439 = 2131363439;
    public static int id2131363491 = 2131363491;
    public static int id2131363553 = 2131363553;
    public static int id2131363641 = 2131363641;
    public static int id2131363742 = 2131363742;

    public static int id2131363846 = 2131363846;
    public static int id2131363913 = 2131363913;
    public static int id2131363968 = 2131363968;
    public static int id2131364024 = 2131364024;
    public static int id2131364078 = 2131364078;
    public static int id2131364136 = 2131364136;
    public static int id2131364203 = 2131364203;

    public static int id2131361892 = 2131361892;
    public static int id2131361978 = 2131361978;
    public static int id2131362047 = 2131362047;
    public static int id2131362131 = 2131362131;
    public static int id2131362211 = 2131362211;
    public static int id2131362314 = 2131362314;
    public static int id2131362438 = 2131362438;
    public static int id2131362512 = 2131362512;
    public static int id2131362588 = 2131362588;
    public static int id2131362650 = 2131362650;
    public static int id2131362709 = 2131362709;

    public static int id2131362772 = 2131362772;
    public static int id2131362833 = 2131362833;
    public static int id2131362887 = 2131362887;

    public static int id2131362943 = 2131362943;
    public static int id2131363007 = 2131363007;

    public static int id2131363156 = 2131363156;
    public static int id2131363242 = 2131363242;
    public static int id2131363296 = 2131363296;
    public static int id2131363376 = 2131363376;
    public static int id2131363440 = 2131363440;
    public static int id2131363492 = 2131363492;
    public static int id2131363554 = 2131363554;
    public static int id2131363642 = 2131363642;
    public static int id2131363743 = 2131363743;

    public static int id2131363848 = 2131363848;
    public static int id2131363914 = 2131363914;
    public static int id2131363969 = 2131363969;
    public static int id2131364025 = 2131364025;
    public static int id2131364080 = 2131364080;
    public static int id2131364137 = 2131364137;
    public static int id2131364205 = 2131364205;
    public static int id2131361893 = 2131361893;
    public static int id2131361979 = 2131361979;
    public static int id2131362050 = 2131362050;
    public static int id2131362133 = 2131362133;
    public static int id2131362212 = 2131362212;
    public static int id2131362316 = 2131362316;
    public static int id2131362439 = 2131362439;
    public static int id2131362513 = 2131362513;
    public static int id2131362589 = 2131362589;
    public static int id2131362651 = 2131362651;
    public static int id2131362710 = 2131362710;

    public static int id2131362773 = 2131362773;
    public static int id2131362834 = 2131362834;
    public static int id2131362888 = 2131362888;
    public static int id2131362944 = 2131362944;
    public static int id2131363008 = 2131363008;

    public static int id2131363157 = 2131363157;
    public static int id2131363245 = 2131363245;
    public static int id2131363297 = 2131363297;
    public static int id2131363377 = 2131363377;
    public static int id2131363441 = 2131363441;

    public static int id2131363495 = 2131363495;
    public static int id2131363555 = 2131363555;
    public static int id2131363643 = 2131363643;
    public static int id2131363744 = 2131363744;

    public static int id2131363849 = 2131363849;
    public static int id2131363915 = 2131363915;
    public static int id2131363970 = 2131363970;
    public static int id2131364026 = 2131364026;

    public static int id2131364081 = 2131364081;
    public static int id2131364138 = 2131364138;


    public static int id2131364212 = 2131364212;
    public static int id2131361895 = 2131361895;
    public static int id2131361980 = 2131361980;
    public static int id2131362051 = 2131362051;
    public static int id2131362136 = 2131362136;
    public static int id2131362213 = 2131362213;
    public static int id2131362317 = 2131362317;
    public static int id2131362440 = 2131362440;
    public static int id2131362514 = 2131362514;
    public static int id2131362590 = 2131362590;
    public static int id2131362652 = 2131362652;
    public static int id2131362711 = 2131362711;

    public static int id2131362774 = 2131362774;
    public static int id2131362835 = 2131362835;
    public static int id2131362889 = 2131362889;
    public static int id2131362945 = 2131362945;
    public static int id2131363009 = 2131363009;

    public static int id2131363158 = 2131363158;
    public static int id2131363246 = 2131363246;
    public static int id2131363299 = 2131363299;
    public static int id2131363381 = 2131363381;

    public static int id2131363442 = 2131363442;
    public static int id2131363496 = 2131363496;

    public static int id2131363556 = 2131363556;

    public static int id2131363647 = 2131363647;
    public static int id2131363745 = 2131363745;

    public static int id2131363850 = 2131363850;
    public static int id2131363916 = 2131363916;
    public static int id2131363971 = 2131363971;
    public static int id2131364027 = 2131364027;
    public static int id2131364082 = 2131364082;
    public static int id2131364139 = 2131364139;

    public static int id2131364215 = 2131364215;
    public static int id2131361896 = 2131361896;
    public static int id2131361981 = 2131361981;
    public static int id2131362053 = 2131362053;
    public static int id2131362137 = 2131362137;
    public static int id2131362214 = 2131362214;
    public static int id2131362318 = 2131362318;
    public static int id2131362441 = 2131362441;
    public static int id2131362515 = 2131362515;
    public static int id2131362591 = 2131362591;
    public static int id2131362653 = 2131362653;
    public static int id2131362712 = 2131362712;

    public static int id2131362775 = 2131362775;
    public static int id2131362836 = 2131362836;
    public static int id2131362890 = 2131362890;
    public static int id2131362946 = 2131362946;
    public static int id2131363010 = 2131363010;

    public static int id2131363159 = 2131363159;
    public static int id2131363247 = 2131363247;
    public static int id2131363300 = 2131363300;
    public static int id2131363382 = 2131363382;
    public static int id2131363443 = 2131363443;
    public static int id2131363497 = 2131363497;
    public static int id2131363557 = 2131363557;
    public static int id2131363653 = 2131363653;
    public static int id2131363746 = 2131363746;
    public static int id2131363851 = 2131363851;
    public static int id2131363917 = 2131363917;
    public static int id2131363972 = 2131363972;
    public static int id2131364028 = 2131364028;
    public static int id2131364083 = 2131364083;
    public static int id2131364140 = 2131364140;
    public static int id2131364216 = 2131364216;

    public static int id2131361903 = 2131361903;
    public static int id2131361982 = 2131361982;
    public static int id2131362054 = 2131362054;
    public static int id2131362140 = 2131362140;
    public static int id2131362215 = 2131362215;
    public static int id2131362319 = 2131362319;
    public static int id2131362442 = 2131362442;
    public static int id2131362516 = 2131362516;
    public static int id2131362592 = 2131362592;
    public static int id2131362654 = 2131362654;
    public static int id2131362713 = 2131362713;

    public static int id2131362776 = 2131362776;
    public static int id2131362837 = 2131362837;
    public static int id2131362891 = 2131362891;
    public static int id2131362948 = 2131362948;
    public static int id2131363012 = 2131363012;


    public static int id2131363160 = 2131363160;
    public static int id2131363248 = 2131363248;
    public static int id2131363302 = 2131363302;

    public static int id2131363383 = 2131363383;

    public static int id2131363444 = 2131363444;
    public static int id2131363498 = 2131363498;
    public static int id2131363559 = 2131363559;
    public static int id2131363654 = 2131363654;

    public static int id2131363748 = 2131363748;
    public static int id2131363852 = 2131363852;
    public static int id2131363918 = 2131363918;
    public static int id2131363974 = 2131363974;
    public static int id2131364029 = 2131364029;
    public static int id2131364084 = 2131364084;
    public static int id2131364141 = 2131364141;

    public static int id2131364217 = 2131364217;

    public static int id2131361904 = 2131361904;
    public static int id2131361983 = 2131361983;
    public static int id2131362055 = 2131362055;
    public static int id2131362141 = 2131362141;
    public static int id2131362216 = 2131362216;
    public static int id2131362320 = 2131362320;
    public static int id2131362443 = 2131362443;

    public static int id2131362517 = 2131362517;
    public static int id2131362593 = 2131362593;
    public static int id2131362655 = 2131362655;
    public static int id2131362716 = 2131362716;
    public static int id2131362777 = 2131362777;
    public static int id2131362838 = 2131362838;
    public static int id2131362892 = 2131362892;
    public static int id2131362949 = 2131362949;
    public static int id2131363013 = 2131363013;
    public static int id2131363161 = 2131363161;
    public static int id2131363249 = 2131363249;
    public static int id2131363303 = 2131363303;
    public static int id2131363384 = 2131363384;
    public static int id2131363445 = 2131363445;
    public static int id2131363499 = 2131363499;
    public static int id2131363560 = 2131363560;

    public static int id2131363655 = 2131363655;
    public static int id2131363749 = 2131363749;
    public static int id2131363853 = 2131363853;
    public static int id2131363919 = 2131363919;
    public static int id2131363975 = 2131363975;
    public static int id2131364030 = 2131364030;
    public static int id2131364085 = 2131364085;
    public static int id2131364142 = 2131364142;
    public static int id2131364218 = 2131364218;
    public static int id2131361905 = 2131361905;
    public static int id2131361984 = 2131361984;
    public static int id2131362056 = 2131362056;
    public static int id2131362143 = 2131362143;
    public static int id2131362217 = 2131362217;
    public static int id2131362321 = 2131362321;
    public static int id2131362444 = 2131362444;
    public static int id2131362518 = 2131362518;
    public static int id2131362595 = 2131362595;
    public static int id2131362657 = 2131362657;
    public static int id2131362717 = 2131362717;


    public static int id2131362779 = 2131362779;
    public static int id2131362839 = 2131362839;
    public static int id2131362893 = 2131362893;
    public static int id2131362950 = 2131362950;
    public static int id2131363014 = 2131363014;
    public static int id2131363162 = 2131363162;

    public static int id2131363250 = 2131363250;
    public static int id2131363305 = 2131363305;
    public static int id2131363385 = 2131363385;
    public static int id2131363446 = 2131363446;

    public static int id2131363500 = 2131363500;
    public static int id2131363561 = 2131363561;

    public static int id2131363666 = 2131363666;
    public static int id2131363751 = 2131363751;

    public static int id2131363864 = 2131363864;
    public static int id2131363920 = 2131363920;
    public static int id2131363976 = 2131363976;
    public static int id2131364031 = 2131364031;
    public static int id2131364086 = 2131364086;
    public static int id2131364143 = 2131364143;
    public static int id2131364219 = 2131364219;
    public static int id2131361913 = 2131361913;
    public static int id2131361985 = 2131361985;
    public static int id2131362057 = 2131362057;
    public static int id2131362147 = 2131362147;
    public static int id2131362218 = 2131362218;
    public static int id2131362322 = 2131362322;
    public static int id2131362445 = 2131362445;
    public static int id2131362519 = 2131362519;
    public static int id2131362596 = 2131362596;
    public static int id2131362658 = 2131362658;
    public static int id2131362718 = 2131362718;

    public static int id2131362780 = 2131362780;
    public static int id2131362840 = 2131362840;
    public static int id2131362894 = 2131362894;
    public static int id2131362951 = 2131362951;
    public static int id2131363039 = 2131363039;
    public static int id2131363163 = 2131363163;
    public static int id2131363251 = 2131363251;
    public static int id2131363316 = 2131363316;
    public static int id2131363386 = 2131363386;
    public static int id2131363447 = 2131363447;
    public static int id2131363501 = 2131363501;
    public static int id2131363562 = 2131363562;
    public static int id2131363667 = 2131363667;
    public static int id2131363752 = 2131363752;
    public static int id2131363865 = 2131363865;
    public static int id2131363921 = 2131363921;
    public static int id2131363977 = 2131363977;
    public static int id2131364032 = 2131364032;
    public static int id2131364089 = 2131364089;
    public static int id2131364144 = 2131364144;
    public static int id2131364220 = 2131364220;
    public static int id2131361914 = 2131361914;
    public static int id2131361986 = 2131361986;
    public static int id2131362058 = 2131362058;
    public static int id2131362149 = 2131362149;
    public static int id2131362223 = 2131362223;
    public static int id2131362323 = 2131362323;
    public static int id2131362446 = 2131362446;
    public static int id2131362520 = 2131362520;
    public static int id2131362599 = 2131362599;
    public static int id2131362660 = 2131362660;
    public static int id2131362719 = 2131362719;

    public static int id2131362781 = 2131362781;
    public static int id2131362841 = 2131362841;
    public static int id2131362895 = 2131362895;
    public static int id2131362953 = 2131362953;
    public static int id2131363040 = 2131363040;
    public static int id2131363164 = 2131363164;
    public static int id2131363252 = 2131363252;
    public static int id2131363317 = 2131363317;
    public static int id2131363387 = 2131363387;
    public static int id2131363448 = 2131363448;
    public static int id2131363502 = 2131363502;
    public static int id2131363563 = 2131363563;
    public static int id2131363668 = 2131363668;
    public static int id2131363753 = 2131363753;
    public static int id2131363866 = 2131363866;
    public static int id2131363922 = 2131363922;
    public static int id2131363978 = 2131363978;
    public static int id2131364033 = 2131364033;
    public static int id2131364090 = 2131364090;
    public static int id2131364145 = 2131364145;
    public static int id2131364221 = 2131364221;
    public static int id2131361915 = 2131361915;
    public static int id2131361987 = 2131361987;
    public static int id2131362059 = 2131362059;
    public static int id2131362150 = 2131362150;
    public static int id2131362224 = 2131362224;
    public static int id2131362324 = 2131362324;
    public static int id2131362449 = 2131362449;
    public static int id2131362521 = 2131362521;
    public static int id2131362600 = 2131362600;
    public static int id2131362661 = 2131362661;
    public static int id2131362720 = 2131362720;

    public static int id2131362782 = 2131362782;
    public static int id2131362842 = 2131362842;
    public static int id2131362896 = 2131362896;
    public static int id2131362961 = 2131362961;
    public static int id2131363043 = 2131363043;
    public static int id2131363165 = 2131363165;
    public static int id2131363253 = 2131363253;
    public static int id2131363321 = 2131363321;
    public static int id2131363388 = 2131363388;
    public static int id2131363449 = 2131363449;
    public static int id2131363504 = 2131363504;
    public static int id2131363564 = 2131363564;
    public static int id2131363669 = 2131363669;
    public static int id2131363754 = 2131363754;
    public static int id2131363868 = 2131363868;
    public static int id2131363923 = 2131363923;
    public static int id2131363979 = 2131363979;
    public static int id2131364034 = 2131364034;
    public static int id2131364091 = 2131364091;
    public static int id2131364146 = 2131364146;
    public static int id2131364225 = 2131364225;
    public static int id2131361917 = 2131361917;
    public static int id2131361988 = 2131361988;
    public static int id2131362060 = 2131362060;
    public static int id2131362153 = 2131362153;
    public static int id2131362228 = 2131362228;
    public static int id2131362325 = 2131362325;
    public static int id2131362450 = 2131362450;
    public static int id2131362522 = 2131362522;
    public static int id2131362601 = 2131362601;
    public static int id2131362662 = 2131362662;
    public static int id2131362721 = 2131362721;


    public static int id2131362783 = 2131362783;
    public static int id2131362843 = 2131362843;
    public static int id2131362897 = 2131362897;
    public static int id2131362962 = 2131362962;
    public static int id2131363047 = 2131363047;
    public static int id2131363166 = 2131363166;
    public static int id2131363254 = 2131363254;
    public static int id2131363322 = 2131363322;
    public static int id2131363389 = 2131363389;
    public static int id2131363450 = 2131363450;
    public static int id2131363505 = 2131363505;
    public static int id2131363565 = 2131363565;
    public static int id2131363670 = 2131363670;
    public static int id2131363755 = 2131363755;
    public static int id2131363870 = 2131363870;
    public static int id2131363924 = 2131363924;
    public static int id2131363982 = 2131363982;
    public static int id2131364035 = 2131364035;
    public static int id2131364092 = 2131364092;
    public static int id2131364147 = 2131364147;
    public static int id2131364226 = 2131364226;
    public static int id2131361918 = 2131361918;
    public static int id2131361989 = 2131361989;
    public static int id2131362061 = 2131362061;
    public static int id2131362154 = 2131362154;
    public static int id2131362234 = 2131362234;
    public static int id2131362326 = 2131362326;
    public static int id2131362451 = 2131362451;
    public static int id2131362523 = 2131362523;
    public static int id2131362602 = 2131362602;
    public static int id2131362663 = 2131362663;
    public static int id2131362722 = 2131362722;

    public static int id2131362784 = 2131362784;
    public static int id2131362844 = 2131362844;
    public static int id2131362898 = 2131362898;
    public static int id2131362963 = 2131362963;
    public static int id2131363048 = 2131363048;
    public static int id2131363167 = 2131363167;
    public static int id2131363255 = 2131363255;
    public static int id2131363323 = 2131363323;
    public static int id2131363390 = 2131363390;
    public static int id2131363451 = 2131363451;
    public static int id2131363506 = 2131363506;
    public static int id2131363566 = 2131363566;
    public static int id2131363671 = 2131363671;

    public static int id2131363756 = 2131363756;
    public static int id2131363871 = 2131363871;
    public static int id2131363927 = 2131363927;

    public static int id2131363983 = 2131363983;
    public static int id2131364036 = 2131364036;
    public static int id2131364093 = 2131364093;
    public static int id2131364148 = 2131364148;


    public static int id2131364227 = 2131364227;
    public static int id2131361919 = 2131361919;
    public static int id2131361990 = 2131361990;
    public static int id2131362062 = 2131362062;
    public static int id2131362155 = 2131362155;
    public static int id2131362235 = 2131362235;
    public static int id2131362327 = 2131362327;
    public static int id2131362452 = 2131362452;
    public static int id2131362526 = 2131362526;
    public static int id2131362604 = 2131362604;
    public static int id2131362664 = 2131362664;
    public static int id2131362723 = 2131362723;

    public static int id2131362785 = 2131362785;
    public static int id2131362845 = 2131362845;
    public static int id2131362899 = 2131362899;
    public static int id2131362965 = 2131362965;
    public static int id2131363049 = 2131363049;
    public static int id2131363175 = 2131363175;
    public static int id2131363256 = 2131363256;
    public static int id2131363324 = 2131363324;
    public static int id2131363391 = 2131363391;
    public static int id2131363452 = 2131363452;
    public static int id2131363507 = 2131363507;
    public static int id2131363567 = 2131363567;
    public static int id2131363672 = 2131363672;
    public static int id2131363757 = 2131363757;
    public static int id2131363872 = 2131363872;
    public static int id2131363928 = 2131363928;
    public static int id2131363984 = 2131363984;
    public static int id2131364037 = 2131364037;
    public static int id2131364094 = 2131364094;
    public static int id2131364149 = 2131364149;


    public static int id2131364228 = 2131364228;
    public static int id2131361920 = 2131361920;
    public static int id2131361991 = 2131361991;
    public static int id2131362063 = 2131362063;
    public static int id2131362157 = 2131362157;
    public static int id2131362236 = 2131362236;
    public static int id2131362328 = 2131362328;
    public static int id2131362455 = 2131362455;
    public static int id2131362527 = 2131362527;
    public static int id2131362605 = 2131362605;
    public static int id2131362665 = 2131362665;
    public static int id2131362724 = 2131362724;

    public static int id2131362786 = 2131362786;
    public static int id2131362846 = 2131362846;
    public static int id2131362900 = 2131362900;
    public static int id2131362966 = 2131362966;
    public static int id2131363050 = 2131363050;
    public static int id2131363194 = 2131363194;
    public static int id2131363257 = 2131363257;
    public static int id2131363325 = 2131363325;
    public static int id2131363392 = 2131363392;

    public static int id2131363453 = 2131363453;
    public static int id2131363510 = 2131363510;
    public static int id2131363568 = 2131363568;


    public static int id2131363673 = 2131363673;
    public static int id2131363758 = 2131363758;

    public static int id2131363873 = 2131363873;
    public static int id2131363929 = 2131363929;

    public static int id2131363985 = 2131363985;

    public static int id2131364038 = 2131364038;
    public static int id2131364095 = 2131364095;
    public static int id2131364150 = 2131364150;


    public static int id2131364229 = 2131364229;
    public static int id2131361921 = 2131361921;
    public static int id2131361992 = 2131361992;
    public static int id2131362064 = 2131362064;
    public static int id2131362158 = 2131362158;

    public static int id2131362237 = 2131362237;
    public static int id2131362329 = 2131362329;

    public static int id2131362456 = 2131362456;
    public static int id2131362529 = 2131362529;
    public static int id2131362609 = 2131362609;
    public static int id2131362666 = 2131362666;

    public static int id2131362725 = 2131362725;

    public static int id2131362787 = 2131362787;
    public static int id2131362847 = 2131362847;
    public static int id2131362902 = 2131362902;
    public static int id2131362967 = 2131362967;

    public static int id2131363051 = 2131363051;

    public static int id2131363195 = 2131363195;
    public static int id2131363258 = 2131363258;

    public static int id2131363327 = 2131363327;

    public static int id2131363393 = 2131363393;
    public static int id2131363454 = 2131363454;
    public static int id2131363511 = 2131363511;

    public static int id2131363569 = 2131363569;

    public static int id2131363674 = 2131363674;
    public static int id2131363759 = 2131363759;
    public static int id2131363874 = 2131363874;
    public static int id2131363931 = 2131363931;

    public static int id2131363986 = 2131363986;

    public static int id2131364039 = 2131364039;
    public static int id2131364096 = 2131364096;
    public static int id2131364151 = 2131364151;
    public static int id2131364235 = 2131364235;
}
