package app.theme2;

import androidx.compose.ui.unit.Dp;

/**
 * All values are in dp through Compose's Dp value class; nothing here converts to pixels, which
 * happens where a density is applied.
 */
public abstract class ThemeDimens {

   public static final float Dimen1;
   public static final float Dimen2;
   public static final float Dimen3;
   public static final float Dimen4;
   public static final float Dimen5;
   public static final float Dimen6;
   public static final float Dimen7;
   public static final float Dimen8;
   public static final float Dimen9;
   public static final float Dimen10;
   public static final float Dimen11;
   public static final float Dimen12;
   public static final float Dimen13;
   public static final float Dimen14;
   public static final float Dimen15;
   public static final float Dimen16;
   public static final float Dimen17;
   /**
    * Dimen18 and Dimen19 are set at declaration; every other field gets its value in the static
    * block below.
    */
   public static final float Dimen18 = Dp.constructor_impl((float)4);
   public static final float Dimen19 = Dp.constructor_impl((float)5);
   public static final float Dimen20;
   public static final float Dimen21;
   public static final float Dimen22;
   public static final float Dimen23;
   public static final float Dimen24;
   public static final float Dimen25;
   public static final float Dimen26;
   public static final float Dimen27;
   public static final float Dimen28;
   public static final float Dimen29;
   public static final float Dimen30;
   public static final float Dimen31;
   public static final float Dimen32;
   public static final float Dimen33;
   public static final float Dimen34;
   public static final float Dimen35;
   public static final float Dimen36;
   public static final float Dimen37;
   public static final float Dimen38;
   public static final float Dimen39;
   public static final float Dimen40;
   public static final float Dimen41;
   public static final float Dimen42;
   public static final float Dimen43;
   public static final float Dimen44;
   public static final float Dimen45;
   public static final float Dimen46;
   public static final float Dimen47;
   public static final float Dimen48;
   public static final float Dimen49;
   public static final float Dimen50;
   public static final float Dimen51;
   public static final float Dimen52;
   public static final float Dimen53;
   public static final float Dimen54;
   public static final float Dimen55;
   public static final float Dimen56;
   public static final float Dimen57;
   public static final float Dimen58;
   public static final float Dimen59;
   public static final float Dimen60;
   public static final float Dimen61;
   public static final float Dimen62;
   public static final float Dimen63;
   public static final float Dimen64;
   public static final float Dimen65;
   public static final float Dimen66;
   public static final float Dimen67;
   public static final float Dimen68;
   public static final float Dimen69;

   static {
      // The locals four, sixteen, eight, twelve and ten are reused for several fields, so changing
      // one local changes every field built from it.
      int four = 4;
      float value = (float)four;
      // 4 dp, shared with Dimen3, Dimen10, Dimen11 and Dimen18.
      Dimen1 = Dp.constructor_impl(value);
      int sixteen = 16;
      value = (float)sixteen;
      // 16 dp, shared with Dimen5, Dimen13 and Dimen64.
      Dimen2 = Dp.constructor_impl(value);
      Dimen3 = Dp.constructor_impl((float)four);
      int eight = 8;
      // 8 dp, shared with Dimen6, Dimen7, Dimen9, Dimen12 and Dimen15.
      Dimen4 = Dp.constructor_impl((float)eight);
      Dimen5 = Dp.constructor_impl((float)sixteen);
      Dimen6 = Dp.constructor_impl((float)eight);
      Dimen7 = Dp.constructor_impl((float)eight);
      int twelve = 12;
      // 12 dp, also used for Dimen26.
      Dimen8 = Dp.constructor_impl((float)twelve);
      Dimen9 = Dp.constructor_impl((float)eight);
      Dimen10 = Dp.constructor_impl((float)four);
      Dimen11 = Dp.constructor_impl((float)four);
      Dimen12 = Dp.constructor_impl((float)eight);
      Dimen13 = Dp.constructor_impl((float)sixteen);
      int ten = 10;
      // 10 dp, matching Dimen63, Dimen65 and Dimen67.
      Dimen14 = Dp.constructor_impl((float)ten);
      Dimen15 = Dp.constructor_impl((float)eight);
      Dimen16 = Dp.constructor_impl((float)2);
      // 3 dp, equal to Dimen68.
      Dimen17 = Dp.constructor_impl((float)3);
      // 20 dp, the same size Dimen66 reaches as 16 + 4.
      Dimen20 = Dp.constructor_impl((float)20);
      value = (float)1;
      // Dimen21 through Dimen62 climb mostly one dp per field, from 1 up to 50, skipping sizes
      // defined by earlier fields.
      Dimen21 = Dp.constructor_impl(value);
      value = (float)6;
      Dimen22 = Dp.constructor_impl(value);
      value = (float)7;
      Dimen23 = Dp.constructor_impl(value);
      value = (float)9;
      Dimen24 = Dp.constructor_impl(value);
      value = (float)11;
      Dimen25 = Dp.constructor_impl(value);
      Dimen26 = Dp.constructor_impl((float)twelve);
      value = (float)13;
      Dimen27 = Dp.constructor_impl(value);
      value = (float)14;
      Dimen28 = Dp.constructor_impl(value);
      value = (float)15;
      Dimen29 = Dp.constructor_impl(value);
      value = (float)17;
      Dimen30 = Dp.constructor_impl(value);
      value = (float)18;
      Dimen31 = Dp.constructor_impl(value);
      value = (float)19;
      Dimen32 = Dp.constructor_impl(value);
      value = (float)21;
      Dimen33 = Dp.constructor_impl(value);
      value = (float)22;
      Dimen34 = Dp.constructor_impl(value);
      value = (float)23;
      Dimen35 = Dp.constructor_impl(value);
      value = (float)24;
      Dimen36 = Dp.constructor_impl(value);
      value = (float)25;
      Dimen37 = Dp.constructor_impl(value);
      value = (float)26;
      Dimen38 = Dp.constructor_impl(value);
      value = (float)27;
      Dimen39 = Dp.constructor_impl(value);
      value = (float)28;
      Dimen40 = Dp.constructor_impl(value);
      value = (float)29;
      Dimen41 = Dp.constructor_impl(value);
      value = (float)30;
      // 30 dp, the same as Dimen69.
      Dimen42 = Dp.constructor_impl(value);
      value = (float)31;
      Dimen43 = Dp.constructor_impl(value);
      value = (float)32;
      Dimen44 = Dp.constructor_impl(value);
      value = (float)33;
      Dimen45 = Dp.constructor_impl(value);
      value = (float)34;
      Dimen46 = Dp.constructor_impl(value);
      value = (float)35;
      Dimen47 = Dp.constructor_impl(value);
      value = (float)36;
      Dimen48 = Dp.constructor_impl(value);
      value = (float)37;
      Dimen49 = Dp.constructor_impl(value);
      value = (float)38;
      Dimen50 = Dp.constructor_impl(value);
      value = (float)39;
      Dimen51 = Dp.constructor_impl(value);
      value = (float)40;
      Dimen52 = Dp.constructor_impl(value);
      value = (float)41;
      Dimen53 = Dp.constructor_impl(value);
      value = (float)42;
      Dimen54 = Dp.constructor_impl(value);
      value = (float)43;
      Dimen55 = Dp.constructor_impl(value);
      value = (float)44;
      Dimen56 = Dp.constructor_impl(value);
      value = (float)45;
      Dimen57 = Dp.constructor_impl(value);
      value = (float)46;
      Dimen58 = Dp.constructor_impl(value);
      value = (float)47;
      Dimen59 = Dp.constructor_impl(value);
      value = (float)48;
      Dimen60 = Dp.constructor_impl(value);
      value = (float)49;
      Dimen61 = Dp.constructor_impl(value);
      value = (float)50;
      Dimen62 = Dp.constructor_impl(value);
      Dimen63 = Dp.constructor_impl((float)ten);
      Dimen64 = Dp.constructor_impl((float)sixteen);
      Dimen65 = Dp.constructor_impl((float)ten);
      // Sum computed in float before wrapping: 16 + 4 gives 20 dp.
      Dimen66 = Dp.constructor_impl((float)sixteen + (float)4);
      Dimen67 = Dp.constructor_impl((float)10);
      // A float literal is the same as the cast integer form: 3.0F equals Dimen17.
      Dimen68 = Dp.constructor_impl(3.0F);
      Dimen69 = Dp.constructor_impl((float)30);
   }

   /**
    * Accessors return the field unchanged; the fields are public, and only some dimens have an
    * accessor.
    */
   public static final float getDimen4() {
      return Dimen4;
   }

   public static final float getDimen3() {
      return Dimen3;
   }

   public static final float getDimen1() {
      return Dimen1;
   }

   public static final float getDimen7() {
      return Dimen7;
   }

   public static final float getDimen10() {
      return Dimen10;
   }

   public static final float getDimen2() {
      return Dimen2;
   }

   public static final float getDimen8() {
      return Dimen8;
   }

   public static final float getDimen6() {
      return Dimen6;
   }

   public static final float getDimen5() {
      return Dimen5;
   }

   public static final float getDimen11() {
      return Dimen11;
   }

   public static final float getDimen9() {
      return Dimen9;
   }

   public static final float getDimen69() {
      return Dimen69;
   }

   public static final float getDimen14() {
      return Dimen14;
   }

   public static final float getDimen26() {
      return Dimen26;
   }

   public static final float getDimen16() {
      return Dimen16;
   }

   public static final float getDimen17() {
      return Dimen17;
   }

   public static final float getDimen19() {
      return Dimen19;
   }

   public static final float getDimen15() {
      return Dimen15;
   }

   public static final float getDimen13() {
      return Dimen13;
   }
}
