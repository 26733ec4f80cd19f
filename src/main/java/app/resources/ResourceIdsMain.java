package app.resources;

/** Resource identifiers, each named after its hexadecimal value. */
public abstract class ResourceIdsMain {
  /**
   * Each value is the field name's hexadecimal number written in decimal. 0x7f080000 is
   * 2131230720, and adding 0x8f (143) gives 2131230863. Changing a value or a name without the
   * other breaks that match.
   */
  public static int res_7f08008f = 2131230863;
  /**
   * These fields are not final, so none is a constant expression. None can serve as a switch case
   * label or an annotation value, and each read sees whatever was last assigned.
   */
  public static int res_7f080092 = 2131230866;
  public static int res_7f080093 = 2131230867;
  public static int res_7f080095 = 2131230869;
  public static int res_7f080096 = 2131230870;
  public static int res_7f080098 = 2131230872;
  public static int res_7f080099 = 2131230873;
  public static int res_7f08009a = 2131230874;
  public static int res_7f08009b = 2131230875;
  public static int res_7f08009c = 2131230876;
  public static int res_7f08009d = 2131230877;
  public static int res_7f08009e = 2131230878;
  public static int res_7f08009f = 2131230879;
  public static int res_7f0800a0 = 2131230880;
  public static int res_7f0800a1 = 2131230881;
  /**
   * Entries run in strictly ascending order with gaps. Here 0x7f0800a2 is skipped, so no field in
   * this class carries that number. A new entry goes where its number falls so the order holds.
   */
  public static int res_7f0800a3 = 2131230883;
  public static int res_7f0800a4 = 2131230884;
  public static int res_7f0800a5 = 2131230885;
  public static int res_7f0800a8 = 2131230888;
  public static int res_7f0800ac = 2131230892;
  public static int res_7f0800ad = 2131230893;
  public static int res_7f0800ae = 2131230894;
  public static int res_7f0800af = 2131230895;
  public static int res_7f0800b2 = 2131230898;
  public static int res_7f0800bd = 2131230909;
  public static int res_7f0800be = 2131230910;
  public static int res_7f0800bf = 2131230911;
  public static int res_7f0800c0 = 2131230912;
  public static int res_7f0800c3 = 2131230915;
  public static int res_7f0800c4 = 2131230916;
  public static int res_7f0800c8 = 2131230920;
  public static int res_7f0800c9 = 2131230921;
  public static int res_7f0800d0 = 2131230928;
  public static int res_7f0800d1 = 2131230929;
  public static int res_7f0800d2 = 2131230930;
  public static int res_7f0800d8 = 2131230936;
  public static int res_7f0800d9 = 2131230937;
  public static int res_7f0800da = 2131230938;
  public static int res_7f0800db = 2131230939;
  public static int res_7f0800de = 2131230942;
  public static int res_7f0800e1 = 2131230945;
  public static int res_7f0800e2 = 2131230946;
  public static int res_7f0800e3 = 2131230947;
  public static int res_7f0800e4 = 2131230948;
  public static int res_7f0800e6 = 2131230950;
  public static int res_7f0800e7 = 2131230951;
  public static int res_7f0800e8 = 2131230952;
  public static int res_7f0800e9 = 2131230953;
  public static int res_7f0800f0 = 2131230960;
  public static int res_7f0800f1 = 2131230961;
  public static int res_7f0800f2 = 2131230962;
  public static int res_7f0800f3 = 2131230963;
  public static int res_7f0800f4 = 2131230964;
  public static int res_7f0800f5 = 2131230965;
  public static int res_7f0800f6 = 2131230966;
  public static int res_7f0800f7 = 2131230967;
  public static int res_7f0800f8 = 2131230968;
  public static int res_7f0800fa = 2131230970;
  public static int res_7f0800fb = 2131230971;
  public static int res_7f0800fc = 2131230972;
  public static int res_7f080101 = 2131230977;
  public static int res_7f080102 = 2131230978;
  public static int res_7f080103 = 2131230979;
  public static int res_7f080104 = 2131230980;
  public static int res_7f08010d = 2131230989;
  public static int res_7f08010e = 2131230990;
  public static int res_7f080111 = 2131230993;
  public static int res_7f080113 = 2131230995;
  public static int res_7f080115 = 2131230997;
  public static int res_7f080116 = 2131230998;
  public static int res_7f080117 = 2131230999;
  public static int res_7f080118 = 2131231000;
  public static int res_7f080123 = 2131231011;
  public static int res_7f080124 = 2131231012;
  public static int res_7f08012b = 2131231019;
  public static int res_7f08012c = 2131231020;
  public static int res_7f08012d = 2131231021;
  public static int res_7f08012f = 2131231023;
  public static int res_7f080132 = 2131231026;
  public static int res_7f080133 = 2131231027;
  public static int res_7f080134 = 2131231028;
  public static int res_7f080135 = 2131231029;
  public static int res_7f080136 = 2131231030;
  public static int res_7f080137 = 2131231031;
  public static int res_7f080138 = 2131231032;
  public static int res_7f080139 = 2131231033;
  public static int res_7f08013a = 2131231034;
  public static int res_7f08013b = 2131231035;
  public static int res_7f08013e = 2131231038;
  public static int res_7f080143 = 2131231043;
  public static int res_7f080149 = 2131231049;
  public static int res_7f08014b = 2131231051;
  public static int res_7f08014c = 2131231052;
  public static int res_7f08014d = 2131231053;
  public static int res_7f08014e = 2131231054;
  public static int res_7f08014f = 2131231055;
  public static int res_7f080151 = 2131231057;
  public static int res_7f080152 = 2131231058;
  public static int res_7f080153 = 2131231059;
  public static int res_7f080155 = 2131231061;
  public static int res_7f080156 = 2131231062;
  public static int res_7f080159 = 2131231065;
  /**
   * This is a wide jump. The values go from 0x159 (2131231065) to 0x171 (2131231089), a step of
   * 24.
   */
  public static int res_7f080171 = 2131231089;
  public static int res_7f0801c5 = 2131231173;
  public static int res_7f0801c6 = 2131231174;
  public static int res_7f0801c7 = 2131231175;
  public static int res_7f0801cc = 2131231180;
  public static int res_7f0801db = 2131231195;
  public static int res_7f0801dc = 2131231196;
  public static int res_7f0801dd = 2131231197;
  public static int res_7f0801de = 2131231198;
  public static int res_7f0801df = 2131231199;
  public static int res_7f0801e1 = 2131231201;
  public static int res_7f0801e2 = 2131231202;
  public static int res_7f0801e8 = 2131231208;
  public static int res_7f0801e9 = 2131231209;
  public static int res_7f0801ea = 2131231210;
  public static int res_7f0801f1 = 2131231217;
  public static int res_7f0801f4 = 2131231220;
  public static int res_7f0801fb = 2131231227;
  public static int res_7f0801ff = 2131231231;
  /**
   * From 0x1ff to 0x200, two hex digits of the name change, yet the value rises by only one, from
   * 2131231231 to 2131231232.
   */
  public static int res_7f080200 = 2131231232;
  public static int res_7f080202 = 2131231234;
  public static int res_7f080203 = 2131231235;
  public static int res_7f08020c = 2131231244;
  public static int res_7f08020d = 2131231245;
  public static int res_7f080212 = 2131231250;
  public static int res_7f080214 = 2131231252;
  public static int res_7f080215 = 2131231253;
  public static int res_7f080216 = 2131231254;
  public static int res_7f080217 = 2131231255;
  public static int res_7f080218 = 2131231256;
  public static int res_7f080219 = 2131231257;
  public static int res_7f08021a = 2131231258;
  public static int res_7f08021b = 2131231259;
  public static int res_7f08021c = 2131231260;
  public static int res_7f08021d = 2131231261;
  public static int res_7f08021e = 2131231262;
  public static int res_7f08021f = 2131231263;
  public static int res_7f080220 = 2131231264;
  public static int res_7f080221 = 2131231265;
  public static int res_7f080222 = 2131231266;
  public static int res_7f080223 = 2131231267;
  public static int res_7f080224 = 2131231268;
  public static int res_7f080225 = 2131231269;
  public static int res_7f080226 = 2131231270;
  public static int res_7f080227 = 2131231271;
  public static int res_7f080228 = 2131231272;
  public static int res_7f080229 = 2131231273;
  public static int res_7f08022a = 2131231274;
  public static int res_7f08022b = 2131231275;
  public static int res_7f08022c = 2131231276;
  public static int res_7f08022d = 2131231277;
  public static int res_7f08022e = 2131231278;
  public static int res_7f08022f = 2131231279;
  public static int res_7f080230 = 2131231280;
  public static int res_7f080231 = 2131231281;
  public static int res_7f080232 = 2131231282;
  public static int res_7f080233 = 2131231283;
  public static int res_7f080234 = 2131231284;
  public static int res_7f080235 = 2131231285;
  public static int res_7f080236 = 2131231286;
  public static int res_7f080237 = 2131231287;
  public static int res_7f080238 = 2131231288;
  public static int res_7f080239 = 2131231289;
  public static int res_7f080242 = 2131231298;
  public static int res_7f080243 = 2131231299;
  public static int res_7f080246 = 2131231302;
  public static int res_7f080247 = 2131231303;
  public static int res_7f080249 = 2131231305;
  public static int res_7f08024c = 2131231308;
  public static int res_7f08024d = 2131231309;
  public static int res_7f08024f = 2131231311;
  public static int res_7f080250 = 2131231312;
  public static int res_7f080251 = 2131231313;
  public static int res_7f080253 = 2131231315;
  public static int res_7f080254 = 2131231316;
  public static int res_7f080255 = 2131231317;
  public static int res_7f080257 = 2131231319;
  public static int res_7f080264 = 2131231332;
  public static int res_7f080266 = 2131231334;
  public static int res_7f08026f = 2131231343;
  public static int res_7f080270 = 2131231344;
  public static int res_7f080271 = 2131231345;
  public static int res_7f080272 = 2131231346;
  public static int res_7f080275 = 2131231349;
  public static int res_7f080276 = 2131231350;
  public static int res_7f080277 = 2131231351;
  /**
   * 0x341 is 833, so the value is 2131230720 plus 833, or 2131231553. The step from 0x277
   * (2131231351) spans 202 numbers, the widest in this table.
   */
  public static int res_7f080341 = 2131231553;
  public static int res_7f080342 = 2131231554;
  public static int res_7f080353 = 2131231571;
  public static int res_7f080355 = 2131231573;
  public static int res_7f08035e = 2131231582;
  public static int res_7f080360 = 2131231584;
  public static int res_7f080368 = 2131231592;
  public static int res_7f08036a = 2131231594;
  public static int res_7f08036b = 2131231595;
  public static int res_7f08036d = 2131231597;
  public static int res_7f08036f = 2131231599;
  public static int res_7f080370 = 2131231600;
  public static int res_7f080373 = 2131231603;
  public static int res_7f080374 = 2131231604;
  public static int res_7f080375 = 2131231605;
  public static int res_7f080376 = 2131231606;
  public static int res_7f080377 = 2131231607;
  public static int res_7f080379 = 2131231609;
  /**
   * This is the last and largest entry, 2131231613. Every value in this class lies between
   * 0x7f08008f and 0x7f08037d and shares the 0x7f08 upper half. Since 0x7f08037d is below
   * Integer.MAX_VALUE (2147483647), each decimal literal stays a positive int.
   */
  public static int res_7f08037d = 2131231613;
}
