package app.resources;

/** Layout resource identifiers, each named after its hexadecimal value. */
public abstract class ResourceIdsLayout {
  /**
   * Each value equals the name's hexadecimal number in decimal. 0x7f0d0000 is 2131558400, and
   * adding 0x2d (45) gives 2131558445. Every layout value shares the 0x7f0d upper half, so none
   * coincides with the 0x7f08 or 0x7f09 values in the other two tables.
   */
  public static int layout_7f0d002d = 2131558445;
  /**
   * Like the other tables, these fields are not final, so none is a constant expression and none
   * can be a switch case label. A value assigned at run time is what every later read sees.
   */
  public static int layout_7f0d002e = 2131558446;
  public static int layout_7f0d002f = 2131558447;
  public static int layout_7f0d0030 = 2131558448;
  public static int layout_7f0d0031 = 2131558449;
  public static int layout_7f0d0032 = 2131558450;
  public static int layout_7f0d0033 = 2131558451;
  public static int layout_7f0d0034 = 2131558452;
  public static int layout_7f0d0035 = 2131558453;
  public static int layout_7f0d0036 = 2131558454;
  public static int layout_7f0d0037 = 2131558455;
  public static int layout_7f0d0038 = 2131558456;
  public static int layout_7f0d0039 = 2131558457;
  public static int layout_7f0d003a = 2131558458;
  public static int layout_7f0d003b = 2131558459;
  public static int layout_7f0d003c = 2131558460;
  /**
   * 0x3d is skipped. 0x3e is 62, giving 2131558400 plus 62, or 2131558462.
   */
  public static int layout_7f0d003e = 2131558462;
  public static int layout_7f0d003f = 2131558463;
  public static int layout_7f0d0040 = 2131558464;
  public static int layout_7f0d0041 = 2131558465;
  public static int layout_7f0d0042 = 2131558466;
  public static int layout_7f0d0043 = 2131558467;
  public static int layout_7f0d0044 = 2131558468;
  public static int layout_7f0d0045 = 2131558469;
  public static int layout_7f0d0046 = 2131558470;
  public static int layout_7f0d0047 = 2131558471;
  public static int layout_7f0d0048 = 2131558472;
  public static int layout_7f0d0049 = 2131558473;
  public static int layout_7f0d004a = 2131558474;
  public static int layout_7f0d004b = 2131558475;
  public static int layout_7f0d004c = 2131558476;
  public static int layout_7f0d004d = 2131558477;
  public static int layout_7f0d004e = 2131558478;
  public static int layout_7f0d004f = 2131558479;
  public static int layout_7f0d0050 = 2131558480;
  public static int layout_7f0d0051 = 2131558481;
  public static int layout_7f0d0052 = 2131558482;
  public static int layout_7f0d0053 = 2131558483;
  public static int layout_7f0d0054 = 2131558484;
  public static int layout_7f0d0055 = 2131558485;
  public static int layout_7f0d0056 = 2131558486;
  public static int layout_7f0d0057 = 2131558487;
  public static int layout_7f0d0058 = 2131558488;
  public static int layout_7f0d0059 = 2131558489;
  public static int layout_7f0d005a = 2131558490;
  public static int layout_7f0d005b = 2131558491;
  public static int layout_7f0d005c = 2131558492;
  public static int layout_7f0d005d = 2131558493;
  public static int layout_7f0d005e = 2131558494;
  public static int layout_7f0d005f = 2131558495;
  public static int layout_7f0d0060 = 2131558496;
  public static int layout_7f0d0061 = 2131558497;
  public static int layout_7f0d0062 = 2131558498;
  public static int layout_7f0d0063 = 2131558499;
  public static int layout_7f0d0064 = 2131558500;
  public static int layout_7f0d0065 = 2131558501;
  public static int layout_7f0d0066 = 2131558502;
  public static int layout_7f0d0067 = 2131558503;
  public static int layout_7f0d0068 = 2131558504;
  public static int layout_7f0d0069 = 2131558505;
  public static int layout_7f0d006a = 2131558506;
  public static int layout_7f0d006b = 2131558507;
  public static int layout_7f0d006c = 2131558508;
  public static int layout_7f0d006d = 2131558509;
  public static int layout_7f0d006e = 2131558510;
  public static int layout_7f0d006f = 2131558511;
  public static int layout_7f0d0070 = 2131558512;
  public static int layout_7f0d0071 = 2131558513;
  public static int layout_7f0d0072 = 2131558514;
  public static int layout_7f0d0073 = 2131558515;
  public static int layout_7f0d0074 = 2131558516;
  public static int layout_7f0d0075 = 2131558517;
  public static int layout_7f0d0076 = 2131558518;
  public static int layout_7f0d0077 = 2131558519;
  public static int layout_7f0d0078 = 2131558520;
  public static int layout_7f0d0079 = 2131558521;
  public static int layout_7f0d007a = 2131558522;
  public static int layout_7f0d007b = 2131558523;
  public static int layout_7f0d007c = 2131558524;
  public static int layout_7f0d007d = 2131558525;
  public static int layout_7f0d007e = 2131558526;
  public static int layout_7f0d007f = 2131558527;
  public static int layout_7f0d0080 = 2131558528;
  public static int layout_7f0d0081 = 2131558529;
  public static int layout_7f0d0082 = 2131558530;
  /**
   * This ends the first long run. Names from 0x2d through 0x82 appear one after another except
   * 0x3d, and then 0x83 and 0x84 are absent before this 0x85 entry (133, value 2131558533).
   */
  public static int layout_7f0d0085 = 2131558533;
  /**
   * The values jump from 0x85 (2131558533) to 0x99 (2131558553), 20 numbers apart. None of 0x86
   * through 0x98 has a field.
   */
  public static int layout_7f0d0099 = 2131558553;
  public static int layout_7f0d009a = 2131558554;
  public static int layout_7f0d009b = 2131558555;
  public static int layout_7f0d009c = 2131558556;
  public static int layout_7f0d009d = 2131558557;
  public static int layout_7f0d009e = 2131558558;
  public static int layout_7f0d009f = 2131558559;
  public static int layout_7f0d00a0 = 2131558560;
  public static int layout_7f0d00a1 = 2131558561;
  public static int layout_7f0d00a2 = 2131558562;
  public static int layout_7f0d00a3 = 2131558563;
  public static int layout_7f0d00a4 = 2131558564;
  public static int layout_7f0d00a5 = 2131558565;
  public static int layout_7f0d00a6 = 2131558566;
  public static int layout_7f0d00a7 = 2131558567;
  public static int layout_7f0d00a8 = 2131558568;
  public static int layout_7f0d00a9 = 2131558569;
  public static int layout_7f0d00aa = 2131558570;
  /**
   * 0xab through 0xb4 are absent. 0xb5 is 181, so the value is 2131558400 plus 181, or 2131558581.
   */
  public static int layout_7f0d00b5 = 2131558581;
  public static int layout_7f0d00b6 = 2131558582;
  public static int layout_7f0d00b7 = 2131558583;
  public static int layout_7f0d00b8 = 2131558584;
  public static int layout_7f0d00b9 = 2131558585;
  public static int layout_7f0d00ba = 2131558586;
  public static int layout_7f0d00bb = 2131558587;
  public static int layout_7f0d00bc = 2131558588;
  public static int layout_7f0d00bd = 2131558589;
  public static int layout_7f0d00be = 2131558590;
  public static int layout_7f0d00bf = 2131558591;
  public static int layout_7f0d00c0 = 2131558592;
  public static int layout_7f0d00c1 = 2131558593;
  public static int layout_7f0d00c2 = 2131558594;
  public static int layout_7f0d00c3 = 2131558595;
  public static int layout_7f0d00c4 = 2131558596;
  public static int layout_7f0d00c5 = 2131558597;
  public static int layout_7f0d00c6 = 2131558598;
  public static int layout_7f0d00c7 = 2131558599;
  public static int layout_7f0d00c8 = 2131558600;
  public static int layout_7f0d00c9 = 2131558601;
  public static int layout_7f0d00ca = 2131558602;
  public static int layout_7f0d00cb = 2131558603;
  public static int layout_7f0d00cc = 2131558604;
  public static int layout_7f0d00cd = 2131558605;
  public static int layout_7f0d00ce = 2131558606;
  public static int layout_7f0d00cf = 2131558607;
  public static int layout_7f0d00d0 = 2131558608;
  public static int layout_7f0d00d1 = 2131558609;
  public static int layout_7f0d00d2 = 2131558610;
  public static int layout_7f0d00d3 = 2131558611;
  public static int layout_7f0d00d4 = 2131558612;
  public static int layout_7f0d00d5 = 2131558613;
  public static int layout_7f0d00d6 = 2131558614;
  public static int layout_7f0d00d7 = 2131558615;
  public static int layout_7f0d00d8 = 2131558616;
  public static int layout_7f0d00d9 = 2131558617;
  public static int layout_7f0d00da = 2131558618;
  public static int layout_7f0d00db = 2131558619;
  public static int layout_7f0d00dc = 2131558620;
  public static int layout_7f0d00dd = 2131558621;
  public static int layout_7f0d00de = 2131558622;
  public static int layout_7f0d00df = 2131558623;
  public static int layout_7f0d00e0 = 2131558624;
  public static int layout_7f0d00e1 = 2131558625;
  public static int layout_7f0d00e2 = 2131558626;
  public static int layout_7f0d00e3 = 2131558627;
  public static int layout_7f0d00e4 = 2131558628;
  public static int layout_7f0d00e5 = 2131558629;
  public static int layout_7f0d00e6 = 2131558630;
  public static int layout_7f0d00e7 = 2131558631;
  public static int layout_7f0d00e8 = 2131558632;
  public static int layout_7f0d00e9 = 2131558633;
  public static int layout_7f0d00ea = 2131558634;
  public static int layout_7f0d00eb = 2131558635;
  public static int layout_7f0d00ec = 2131558636;
  public static int layout_7f0d00ed = 2131558637;
  public static int layout_7f0d00ee = 2131558638;
  public static int layout_7f0d00ef = 2131558639;
  /**
   * 0xf0 through 0xf3 are absent. 0xf4 is 244, giving 2131558644.
   */
  public static int layout_7f0d00f4 = 2131558644;
  public static int layout_7f0d00f5 = 2131558645;
  public static int layout_7f0d00f6 = 2131558646;
  public static int layout_7f0d00f7 = 2131558647;
  public static int layout_7f0d00f8 = 2131558648;
  public static int layout_7f0d00f9 = 2131558649;
  public static int layout_7f0d00fa = 2131558650;
  public static int layout_7f0d00fb = 2131558651;
  public static int layout_7f0d00fc = 2131558652;
  public static int layout_7f0d00fd = 2131558653;
  public static int layout_7f0d00fe = 2131558654;
  public static int layout_7f0d00ff = 2131558655;
  /**
   * Crossing from 0xff to 0x100 changes three hex digits of the name but raises the value by only
   * one, from 2131558655 to 2131558656.
   */
  public static int layout_7f0d0100 = 2131558656;
  public static int layout_7f0d0101 = 2131558657;
  public static int layout_7f0d0102 = 2131558658;
  public static int layout_7f0d0103 = 2131558659;
  public static int layout_7f0d0104 = 2131558660;
  public static int layout_7f0d0105 = 2131558661;
  public static int layout_7f0d0106 = 2131558662;
  /**
   * 0x107 is absent. 0x108 is 264, giving 2131558664.
   */
  public static int layout_7f0d0108 = 2131558664;
  public static int layout_7f0d0109 = 2131558665;
  /**
   * 0x10a is absent, so the value steps by two, from 2131558665 to 2131558667.
   */
  public static int layout_7f0d010b = 2131558667;
  public static int layout_7f0d010c = 2131558668;
  public static int layout_7f0d010d = 2131558669;
  public static int layout_7f0d010e = 2131558670;
  public static int layout_7f0d010f = 2131558671;
  public static int layout_7f0d0110 = 2131558672;
  public static int layout_7f0d0111 = 2131558673;
  public static int layout_7f0d0112 = 2131558674;
  public static int layout_7f0d0113 = 2131558675;
  public static int layout_7f0d0114 = 2131558676;
  public static int layout_7f0d0115 = 2131558677;
  public static int layout_7f0d0116 = 2131558678;
  public static int layout_7f0d0117 = 2131558679;
  public static int layout_7f0d0118 = 2131558680;
  public static int layout_7f0d0119 = 2131558681;
  public static int layout_7f0d011a = 2131558682;
  public static int layout_7f0d011b = 2131558683;
  public static int layout_7f0d011c = 2131558684;
  public static int layout_7f0d011d = 2131558685;
  public static int layout_7f0d011e = 2131558686;
  public static int layout_7f0d011f = 2131558687;
  public static int layout_7f0d0121 = 2131558689;
  public static int layout_7f0d0122 = 2131558690;
  public static int layout_7f0d0123 = 2131558691;
  public static int layout_7f0d0124 = 2131558692;
  public static int layout_7f0d0125 = 2131558693;
  public static int layout_7f0d0128 = 2131558696;
  public static int layout_7f0d0129 = 2131558697;
  public static int layout_7f0d012a = 2131558698;
  public static int layout_7f0d012b = 2131558699;
  public static int layout_7f0d012c = 2131558700;
  public static int layout_7f0d012d = 2131558701;
  public static int layout_7f0d012e = 2131558702;
  public static int layout_7f0d012f = 2131558703;
  public static int layout_7f0d0130 = 2131558704;
  public static int layout_7f0d0131 = 2131558705;
  public static int layout_7f0d0132 = 2131558706;
  public static int layout_7f0d0133 = 2131558707;
  public static int layout_7f0d0134 = 2131558708;
  public static int layout_7f0d0135 = 2131558709;
  public static int layout_7f0d0136 = 2131558710;
  public static int layout_7f0d0137 = 2131558711;
  public static int layout_7f0d0138 = 2131558712;
  public static int layout_7f0d0139 = 2131558713;
  public static int layout_7f0d013a = 2131558714;
  public static int layout_7f0d013b = 2131558715;
  public static int layout_7f0d013c = 2131558716;
  public static int layout_7f0d013d = 2131558717;
  public static int layout_7f0d013e = 2131558718;
  public static int layout_7f0d013f = 2131558719;
  public static int layout_7f0d0140 = 2131558720;
  public static int layout_7f0d0141 = 2131558721;
  public static int layout_7f0d0143 = 2131558723;
  public static int layout_7f0d0144 = 2131558724;
  public static int layout_7f0d0145 = 2131558725;
  public static int layout_7f0d0146 = 2131558726;
  public static int layout_7f0d0147 = 2131558727;
  public static int layout_7f0d0148 = 2131558728;
  public static int layout_7f0d0149 = 2131558729;
  public static int layout_7f0d014a = 2131558730;
  public static int layout_7f0d014b = 2131558731;
  public static int layout_7f0d014c = 2131558732;
  public static int layout_7f0d014d = 2131558733;
  public static int layout_7f0d014e = 2131558734;
  public static int layout_7f0d014f = 2131558735;
  public static int layout_7f0d0151 = 2131558737;
  public static int layout_7f0d0152 = 2131558738;
  public static int layout_7f0d0153 = 2131558739;
  public static int layout_7f0d0154 = 2131558740;
  public static int layout_7f0d0155 = 2131558741;
  public static int layout_7f0d0156 = 2131558742;
  public static int layout_7f0d0157 = 2131558743;
  public static int layout_7f0d0158 = 2131558744;
  public static int layout_7f0d0159 = 2131558745;
  public static int layout_7f0d015a = 2131558746;
  public static int layout_7f0d015b = 2131558747;
  public static int layout_7f0d015c = 2131558748;
  public static int layout_7f0d015d = 2131558749;
  public static int layout_7f0d015e = 2131558750;
  public static int layout_7f0d015f = 2131558751;
  public static int layout_7f0d0160 = 2131558752;
  public static int layout_7f0d0161 = 2131558753;
  public static int layout_7f0d0162 = 2131558754;
  public static int layout_7f0d0163 = 2131558755;
  public static int layout_7f0d0164 = 2131558756;
  public static int layout_7f0d0165 = 2131558757;
  public static int layout_7f0d0166 = 2131558758;
  public static int layout_7f0d0167 = 2131558759;
  public static int layout_7f0d0168 = 2131558760;
  public static int layout_7f0d0169 = 2131558761;
  public static int layout_7f0d016a = 2131558762;
  public static int layout_7f0d016b = 2131558763;
  public static int layout_7f0d016c = 2131558764;
  public static int layout_7f0d016d = 2131558765;
  public static int layout_7f0d016e = 2131558766;
  public static int layout_7f0d016f = 2131558767;
  public static int layout_7f0d0170 = 2131558768;
  public static int layout_7f0d0171 = 2131558769;
  public static int layout_7f0d0172 = 2131558770;
  public static int layout_7f0d0173 = 2131558771;
  public static int layout_7f0d0174 = 2131558772;
  public static int layout_7f0d0175 = 2131558773;
  public static int layout_7f0d0176 = 2131558774;
  public static int layout_7f0d0177 = 2131558775;
  public static int layout_7f0d0178 = 2131558776;
  /**
   * 0x179 through 0x17d are absent. 0x17e is 382, giving 2131558782.
   */
  public static int layout_7f0d017e = 2131558782;
  public static int layout_7f0d017f = 2131558783;
  public static int layout_7f0d0180 = 2131558784;
  public static int layout_7f0d0181 = 2131558785;
  public static int layout_7f0d0182 = 2131558786;
  public static int layout_7f0d0183 = 2131558787;
  public static int layout_7f0d0184 = 2131558788;
  public static int layout_7f0d0185 = 2131558789;
  public static int layout_7f0d0186 = 2131558790;
  public static int layout_7f0d0187 = 2131558791;
  public static int layout_7f0d0188 = 2131558792;
  public static int layout_7f0d0189 = 2131558793;
  public static int layout_7f0d018a = 2131558794;
  public static int layout_7f0d018b = 2131558795;
  public static int layout_7f0d018c = 2131558796;
  public static int layout_7f0d018d = 2131558797;
  public static int layout_7f0d018e = 2131558798;
  public static int layout_7f0d018f = 2131558799;
  public static int layout_7f0d0190 = 2131558800;
  public static int layout_7f0d0191 = 2131558801;
  public static int layout_7f0d0192 = 2131558802;
  public static int layout_7f0d0193 = 2131558803;
  public static int layout_7f0d0194 = 2131558804;
  public static int layout_7f0d0195 = 2131558805;
  public static int layout_7f0d0196 = 2131558806;
  public static int layout_7f0d0198 = 2131558808;
  public static int layout_7f0d0199 = 2131558809;
  public static int layout_7f0d019a = 2131558810;
  public static int layout_7f0d019b = 2131558811;
  public static int layout_7f0d019c = 2131558812;
  public static int layout_7f0d019d = 2131558813;
  public static int layout_7f0d019e = 2131558814;
  public static int layout_7f0d019f = 2131558815;
  public static int layout_7f0d01a0 = 2131558816;
  public static int layout_7f0d01a1 = 2131558817;
  public static int layout_7f0d01a2 = 2131558818;
  public static int layout_7f0d01a3 = 2131558819;
  public static int layout_7f0d01a4 = 2131558820;
  public static int layout_7f0d01a5 = 2131558821;
  public static int layout_7f0d01a6 = 2131558822;
  public static int layout_7f0d01a7 = 2131558823;
  public static int layout_7f0d01a8 = 2131558824;
  public static int layout_7f0d01a9 = 2131558825;
  public static int layout_7f0d01aa = 2131558826;
  public static int layout_7f0d01ab = 2131558827;
  public static int layout_7f0d01ac = 2131558828;
  public static int layout_7f0d01ad = 2131558829;
  public static int layout_7f0d01ae = 2131558830;
  public static int layout_7f0d01af = 2131558831;
  public static int layout_7f0d01b0 = 2131558832;
  public static int layout_7f0d01b1 = 2131558833;
  public static int layout_7f0d01b2 = 2131558834;
  public static int layout_7f0d01b3 = 2131558835;
  public static int layout_7f0d01b4 = 2131558836;
  public static int layout_7f0d01b5 = 2131558837;
  public static int layout_7f0d01b6 = 2131558838;
  public static int layout_7f0d01b7 = 2131558839;
  public static int layout_7f0d01b8 = 2131558840;
  public static int layout_7f0d01b9 = 2131558841;
  public static int layout_7f0d01bb = 2131558843;
  public static int layout_7f0d01bc = 2131558844;
  public static int layout_7f0d01bd = 2131558845;
  public static int layout_7f0d01be = 2131558846;
  public static int layout_7f0d01bf = 2131558847;
  public static int layout_7f0d01c0 = 2131558848;
  public static int layout_7f0d01c1 = 2131558849;
  /**
   * 0x1c2 through 0x1c8 are absent. 0x1c9 is 457, giving 2131558857.
   */
  public static int layout_7f0d01c9 = 2131558857;
  public static int layout_7f0d01ca = 2131558858;
  public static int layout_7f0d01cb = 2131558859;
  public static int layout_7f0d01cc = 2131558860;
  public static int layout_7f0d01cd = 2131558861;
  public static int layout_7f0d01ce = 2131558862;
  public static int layout_7f0d01cf = 2131558863;
  public static int layout_7f0d01d0 = 2131558864;
  public static int layout_7f0d01d1 = 2131558865;
  public static int layout_7f0d01d2 = 2131558866;
  public static int layout_7f0d01d3 = 2131558867;
  public static int layout_7f0d01d4 = 2131558868;
  public static int layout_7f0d01d5 = 2131558869;
  public static int layout_7f0d01d6 = 2131558870;
  public static int layout_7f0d01d7 = 2131558871;
  public static int layout_7f0d01d8 = 2131558872;
  public static int layout_7f0d01d9 = 2131558873;
  public static int layout_7f0d01da = 2131558874;
  public static int layout_7f0d01db = 2131558875;
  public static int layout_7f0d01dc = 2131558876;
  public static int layout_7f0d01dd = 2131558877;
  public static int layout_7f0d01de = 2131558878;
  public static int layout_7f0d01df = 2131558879;
  public static int layout_7f0d01e0 = 2131558880;
  public static int layout_7f0d01e1 = 2131558881;
  public static int layout_7f0d01e2 = 2131558882;
  public static int layout_7f0d01e3 = 2131558883;
  public static int layout_7f0d01e4 = 2131558884;
  public static int layout_7f0d01e5 = 2131558885;
  public static int layout_7f0d01e6 = 2131558886;
  public static int layout_7f0d01e7 = 2131558887;
  public static int layout_7f0d01ea = 2131558890;
  public static int layout_7f0d01eb = 2131558891;
  public static int layout_7f0d01ec = 2131558892;
  public static int layout_7f0d01ed = 2131558893;
  public static int layout_7f0d01ee = 2131558894;
  public static int layout_7f0d01ef = 2131558895;
  public static int layout_7f0d01f0 = 2131558896;
  public static int layout_7f0d01f1 = 2131558897;
  public static int layout_7f0d01f2 = 2131558898;
  public static int layout_7f0d01f3 = 2131558899;
  public static int layout_7f0d01f4 = 2131558900;
  public static int layout_7f0d01f5 = 2131558901;
  public static int layout_7f0d01f6 = 2131558902;
  public static int layout_7f0d01f7 = 2131558903;
  public static int layout_7f0d01f8 = 2131558904;
  public static int layout_7f0d01f9 = 2131558905;
  public static int layout_7f0d01fa = 2131558906;
  public static int layout_7f0d01fb = 2131558907;
  public static int layout_7f0d01fc = 2131558908;
  public static int layout_7f0d01fd = 2131558909;
  public static int layout_7f0d01fe = 2131558910;
  public static int layout_7f0d01ff = 2131558911;
  public static int layout_7f0d0200 = 2131558912;
  public static int layout_7f0d0201 = 2131558913;
  /**
   * This entry stands alone after 0x202 through 0x20c are skipped. 0x20d is 525, giving
   * 2131558925.
   */
  public static int layout_7f0d020d = 2131558925;
  /**
   * This is the widest gap in this table, with 71 numbers from 0x20e through 0x254 absent. The
   * value jumps from 2131558925 to 2131558997, since 0x255 is 597.
   */
  public static int layout_7f0d0255 = 2131558997;
  public static int layout_7f0d0256 = 2131558998;
  public static int layout_7f0d0258 = 2131559000;
  public static int layout_7f0d0259 = 2131559001;
  public static int layout_7f0d025a = 2131559002;
  public static int layout_7f0d025e = 2131559006;
  public static int layout_7f0d025f = 2131559007;
  public static int layout_7f0d0263 = 2131559011;
  public static int layout_7f0d0264 = 2131559012;
  public static int layout_7f0d026a = 2131559018;
  public static int layout_7f0d026c = 2131559020;
  public static int layout_7f0d026e = 2131559022;
  public static int layout_7f0d0270 = 2131559024;
  public static int layout_7f0d0271 = 2131559025;
  /**
   * This is the last and largest layout value, 2131559026, since 0x272 is 626. All values in this
   * class lie between 2131558445 and 2131559026, strictly ascending with no repeats. It stays
   * below Integer.MAX_VALUE (2147483647), so the literal is a positive int.
   */
  public static int layout_7f0d0272 = 2131559026;
}
