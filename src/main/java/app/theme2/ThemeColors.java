package app.theme2;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Each Color call yields the packed long that Compose's Color value class is stored as. Constants
 * with equal literals are still separate fields, so changing one leaves its twins unchanged.
 */
public abstract class ThemeColors {

   /**
    * Literals above Integer.MAX_VALUE need the L suffix and use the Long overload; smaller ones
    * stay int literals. Both overloads read the same 32-bit ARGB layout. Same value as Swatch66.
    */
   public static final long Swatch1 = ColorKt.Color(4294967295L);
   public static final long Swatch2 = ColorKt.Color(4278190080L);
   public static final long Swatch3 = ColorKt.Color(0);
   public static final long Swatch4 = ColorKt.Color(855638016);
   public static final long Swatch5 = ColorKt.Color(1275068416);
   public static final long Swatch6 = ColorKt.Color(1711276032);
   public static final long Swatch7 = ColorKt.Color(2147483648L);
   public static final long Swatch8 = ColorKt.Color(2566914048L);
   public static final long Swatch9 = ColorKt.Color(3003121664L);
   public static final long Swatch10 = ColorKt.Color(3422552064L);
   /**
    * Same value as Swatch77, Swatch78 and Swatch91.
    */
   public static final long Swatch11 = ColorKt.Color(4279396715L);
   public static final long Swatch12 = ColorKt.Color(3423758699L);
   public static final long Swatch13 = ColorKt.Color(4282276186L);
   /**
    * Same value as Swatch88.
    */
   public static final long Swatch14 = ColorKt.Color(4280527526L);
   public static final long Swatch15 = ColorKt.Color(857975462);
   public static final long Swatch16 = ColorKt.Color(4278257415L);
   /**
    * Same value as Swatch18.
    */
   public static final long Swatch17 = ColorKt.Color(4278325264L);
   public static final long Swatch18 = ColorKt.Color(4278325264L);
   /**
    * Same value as Swatch80.
    */
   public static final long Swatch19 = ColorKt.Color(4278720536L);
   /**
    * Same value as Swatch25, Swatch26, Swatch55 and Swatch68.
    */
   public static final long Swatch20 = ColorKt.Color(4288134328L);
   /**
    * Same value as Swatch27, Swatch50, Swatch64 and Swatch116.
    */
   public static final long Swatch21 = ColorKt.Color(4294558034L);
   /**
    * Same value as Swatch23.
    */
   public static final long Swatch22 = ColorKt.Color(4281150751L);
   public static final long Swatch23 = ColorKt.Color(4281150751L);
   /**
    * Same value as Swatch67, Swatch81 and Swatch119.
    */
   public static final long Swatch24 = ColorKt.Color(4294962120L);
   public static final long Swatch25 = ColorKt.Color(4288134328L);
   public static final long Swatch26 = ColorKt.Color(4288134328L);
   public static final long Swatch27 = ColorKt.Color(4294558034L);
   /**
    * Same value as Swatch33 and Swatch129.
    */
   public static final long Swatch28 = ColorKt.Color(4278930770L);
   /**
    * Same value as Swatch57, Swatch92 and Swatch112.
    */
   public static final long Swatch29 = ColorKt.Color(4279577645L);
   public static final long Swatch30 = ColorKt.Color(1276455981);
   public static final long Swatch31 = ColorKt.Color(3642043437L);
   public static final long Swatch32 = ColorKt.Color(1293693495);
   public static final long Swatch33 = ColorKt.Color(4278930770L);
   /**
    * Same value as Swatch58, Swatch62 and Swatch65.
    */
   public static final long Swatch34 = ColorKt.Color(4279376409L);
   public static final long Swatch35 = ColorKt.Color(4286916896L);
   /**
    * Same value as Swatch52 and Swatch89.
    */
   public static final long Swatch36 = ColorKt.Color(4294854722L);
   public static final long Swatch37 = ColorKt.Color(4282128661L);
   /**
    * Same value as Swatch110.
    */
   public static final long Swatch38 = ColorKt.Color(4290721074L);
   public static final long Swatch39 = ColorKt.Color(4278542904L);
   /**
    * Same value as Swatch53, Swatch87, Swatch90 and Swatch93.
    */
   public static final long Swatch40 = ColorKt.Color(4278236515L);
   public static final long Swatch41 = ColorKt.Color(4278792223L);
   public static final long Swatch42 = ColorKt.Color(4288367874L);
   /**
    * Same value as Swatch54, Swatch83 and Swatch84.
    */
   public static final long Swatch43 = ColorKt.Color(4294933760L);
   public static final long Swatch44 = ColorKt.Color(4281802245L);
   public static final long Swatch45 = ColorKt.Color(4278345371L);
   /**
    * Same value as Swatch51, Swatch85 and Swatch86.
    */
   public static final long Swatch46 = ColorKt.Color(4278229759L);
   public static final long Swatch47 = ColorKt.Color(4278461496L);
   public static final long Swatch48 = ColorKt.Color(4292985734L);
   public static final long Swatch49 = ColorKt.Color(4281486532L);
   public static final long Swatch50 = ColorKt.Color(4294558034L);
   public static final long Swatch51 = ColorKt.Color(4278229759L);
   public static final long Swatch52 = ColorKt.Color(4294854722L);
   public static final long Swatch53 = ColorKt.Color(4278236515L);
   public static final long Swatch54 = ColorKt.Color(4294933760L);
   public static final long Swatch55 = ColorKt.Color(4288134328L);
   /**
    * Same value as Swatch73.
    */
   public static final long Swatch56 = ColorKt.Color(4285877126L);
   public static final long Swatch57 = ColorKt.Color(4279577645L);
   public static final long Swatch58 = ColorKt.Color(4279376409L);
   /**
    * Same value as Swatch60.
    */
   public static final long Swatch59 = ColorKt.Color(4283980634L);
   public static final long Swatch60 = ColorKt.Color(4283980634L);
   public static final long Swatch61 = ColorKt.Color(4281412901L);
   public static final long Swatch62 = ColorKt.Color(4279376409L);
   public static final long Swatch63 = ColorKt.Color(4293954331L);
   public static final long Swatch64 = ColorKt.Color(4294558034L);
   public static final long Swatch65 = ColorKt.Color(4279376409L);
   public static final long Swatch66 = ColorKt.Color(4294967295L);
   public static final long Swatch67 = ColorKt.Color(4294962120L);
   public static final long Swatch68 = ColorKt.Color(4288134328L);
   public static final long Swatch69 = ColorKt.Color(4282540166L);
   public static final long Swatch70 = ColorKt.Color(4289607222L);
   public static final long Swatch71 = ColorKt.Color(4289745697L);
   public static final long Swatch72 = ColorKt.Color(4286090291L);
   public static final long Swatch73 = ColorKt.Color(4285877126L);
   public static final long Swatch74 = ColorKt.Color(4293238546L);
   /**
    * Same value as Swatch76 and Swatch94.
    */
   public static final long Swatch75 = ColorKt.Color(4283212795L);
   public static final long Swatch76 = ColorKt.Color(4283212795L);
   public static final long Swatch77 = ColorKt.Color(4279396715L);
   public static final long Swatch78 = ColorKt.Color(4279396715L);
   public static final long Swatch79 = ColorKt.Color(4290406226L);
   public static final long Swatch80 = ColorKt.Color(4278720536L);
   public static final long Swatch81 = ColorKt.Color(4294962120L);
   public static final long Swatch82 = ColorKt.Color(4279463006L);
   public static final long Swatch83 = ColorKt.Color(4294933760L);
   public static final long Swatch84 = ColorKt.Color(4294933760L);
   public static final long Swatch85 = ColorKt.Color(4278229759L);
   public static final long Swatch86 = ColorKt.Color(4278229759L);
   public static final long Swatch87 = ColorKt.Color(4278236515L);
   public static final long Swatch88 = ColorKt.Color(4280527526L);
   public static final long Swatch89 = ColorKt.Color(4294854722L);
   public static final long Swatch90 = ColorKt.Color(4278236515L);
   public static final long Swatch91 = ColorKt.Color(4279396715L);
   public static final long Swatch92 = ColorKt.Color(4279577645L);
   public static final long Swatch93 = ColorKt.Color(4278236515L);
   public static final long Swatch94 = ColorKt.Color(4283212795L);
   /**
    * Same value as Swatch97.
    */
   public static final long Swatch95 = ColorKt.Color(4286072570L);
   public static final long Swatch96 = ColorKt.Color(4294947072L);
   public static final long Swatch97 = ColorKt.Color(4286072570L);
   /**
    * Same value as Swatch103.
    */
   public static final long Swatch98 = ColorKt.Color(4279706658L);
   /**
    * Same value as Swatch123.
    */
   public static final long Swatch99 = ColorKt.Color(4280427811L);
   public static final long Swatch100 = ColorKt.Color(4281542435L);
   public static final long Swatch101 = ColorKt.Color(4283509542L);
   public static final long Swatch102 = ColorKt.Color(4286525737L);
   public static final long Swatch103 = ColorKt.Color(4279706658L);
   /**
    * Same value as Swatch124.
    */
   public static final long Swatch104 = ColorKt.Color(4279577381L);
   /**
    * Same value as Swatch109.
    */
   public static final long Swatch105 = ColorKt.Color(4279514409L);
   public static final long Swatch106 = ColorKt.Color(4279322418L);
   public static final long Swatch107 = ColorKt.Color(4279002175L);
   public static final long Swatch108 = ColorKt.Color(4282722597L);
   public static final long Swatch109 = ColorKt.Color(4279514409L);
   public static final long Swatch110 = ColorKt.Color(4290721074L);
   public static final long Swatch111 = ColorKt.Color(4281024410L);
   public static final long Swatch112 = ColorKt.Color(4279577645L);
   public static final long Swatch113 = ColorKt.Color(4292257854L);
   public static final long Swatch114 = ColorKt.Color(4280248253L);
   public static final long Swatch115 = ColorKt.Color(4294923862L);
   public static final long Swatch116 = ColorKt.Color(4294558034L);
   /**
    * Same value as Swatch122.
    */
   public static final long Swatch117 = ColorKt.Color(4279313189L);
   /**
    * Same value as Swatch121.
    */
   public static final long Swatch118 = ColorKt.Color(4280037943L);
   public static final long Swatch119 = ColorKt.Color(4294962120L);
   public static final long Swatch120 = ColorKt.Color(4279513640L);
   public static final long Swatch121 = ColorKt.Color(4280037943L);
   public static final long Swatch122 = ColorKt.Color(4279313189L);
   public static final long Swatch123 = ColorKt.Color(4280427811L);
   public static final long Swatch124 = ColorKt.Color(4279577381L);
   public static final long Swatch125 = ColorKt.Color(872005970);
   public static final long Swatch126 = ColorKt.Color(855684451);
   public static final long Swatch127 = ColorKt.Color(872302658);
   public static final long Swatch128 = ColorKt.Color(4279909432L);
   public static final long Swatch129 = ColorKt.Color(4278930770L);
   public static final long Swatch130 = ColorKt.Color(4286213416L);
   public static final long Swatch131 = ColorKt.Color(4280765562L);
   public static final long Swatch132 = ColorKt.Color(4286724927L);

   /**
    * Accessors return the field unchanged; the fields are public too, so callers may read either
    * way. Only some swatches have an accessor.
    */
   public static final long getSwatch60() {
      return Swatch60;
   }

   public static final long getSwatch35() {
      return Swatch35;
   }

   public static final long getSwatch36() {
      return Swatch36;
   }

   public static final long getSwatch13() {
      return Swatch13;
   }

   public static final long getSwatch128() {
      return Swatch128;
   }

   public static final long getSwatch21() {
      return Swatch21;
   }

   public static final long getSwatch22() {
      return Swatch22;
   }

   public static final long getSwatch20() {
      return Swatch20;
   }

   public static final long getSwatch27() {
      return Swatch27;
   }

   public static final long getSwatch24() {
      return Swatch24;
   }

   public static final long getSwatch25() {
      return Swatch25;
   }

   public static final long getSwatch48() {
      return Swatch48;
   }

   public static final long getSwatch111() {
      return Swatch111;
   }

   public static final long getSwatch112() {
      return Swatch112;
   }

   public static final long getSwatch110() {
      return Swatch110;
   }

   public static final long getSwatch103() {
      return Swatch103;
   }

   public static final long getSwatch104() {
      return Swatch104;
   }

   public static final long getSwatch105() {
      return Swatch105;
   }

   public static final long getSwatch106() {
      return Swatch106;
   }

   public static final long getSwatch107() {
      return Swatch107;
   }

   public static final long getSwatch98() {
      return Swatch98;
   }

   public static final long getSwatch99() {
      return Swatch99;
   }

   public static final long getSwatch100() {
      return Swatch100;
   }

   public static final long getSwatch101() {
      return Swatch101;
   }

   public static final long getSwatch102() {
      return Swatch102;
   }

   public static final long getSwatch16() {
      return Swatch16;
   }

   public static final long getSwatch18() {
      return Swatch18;
   }

   public static final long getSwatch17() {
      return Swatch17;
   }

   public static final long getSwatch83() {
      return Swatch83;
   }

   public static final long getSwatch2() {
      return Swatch2;
   }

   public static final long getSwatch129() {
      return Swatch129;
   }

   public static final long getSwatch130() {
      return Swatch130;
   }

   public static final long getSwatch132() {
      return Swatch132;
   }

   public static final long getSwatch131() {
      return Swatch131;
   }

   public static final long getSwatch59() {
      return Swatch59;
   }

   public static final long getSwatch32() {
      return Swatch32;
   }

   public static final long getSwatch40() {
      return Swatch40;
   }

   public static final long getSwatch14() {
      return Swatch14;
   }

   public static final long getSwatch15() {
      return Swatch15;
   }

   public static final long getSwatch29() {
      return Swatch29;
   }

   public static final long getSwatch30() {
      return Swatch30;
   }

   public static final long getSwatch31() {
      return Swatch31;
   }

   public static final long getSwatch51() {
      return Swatch51;
   }

   public static final long getSwatch53() {
      return Swatch53;
   }

   public static final long getSwatch55() {
      return Swatch55;
   }

   public static final long getSwatch56() {
      return Swatch56;
   }

   public static final long getSwatch52() {
      return Swatch52;
   }

   public static final long getSwatch50() {
      return Swatch50;
   }

   public static final long getSwatch63() {
      return Swatch63;
   }

   public static final long getSwatch85() {
      return Swatch85;
   }

   public static final long getSwatch11() {
      return Swatch11;
   }
}
