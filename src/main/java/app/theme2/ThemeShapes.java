package app.theme2;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.ui.unit.Dp;

public abstract class ThemeShapes {
  /**
   * Material 3 Shapes order is extraSmall, small, medium, large, extraLarge: the first three get 4
   * dp corners, then 8 dp and 12 dp.
   */
  public static final Shapes shapes = new Shapes(RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(4)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(4)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(4)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(12)));
  /**
   * Each shape rounds all four corners by the Dp that ThemeDimens returns, read once when this
   * class loads.
   */
  public static final RoundedCornerShape cornerShapeB = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen5());
  public static final RoundedCornerShape cornerShapeC = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen6());
  public static final RoundedCornerShape cornerShapeD = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen7());
  public static final RoundedCornerShape cornerShapeE = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen8());
  public static final RoundedCornerShape cornerShapeF = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen9());
  public static final RoundedCornerShape cornerShapeG = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen10());
  public static final RoundedCornerShape cornerShapeH = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen11());
  public static final RoundedCornerShape cornerShapeI = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen12());
  public static final RoundedCornerShape cornerShapeJ = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen13());
  public static final RoundedCornerShape cornerShapeK = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen14());
  public static final RoundedCornerShape cornerShapeL = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(ThemeDimens.getDimen15());
  
  /**
   * Every call returns the same shared instance built at class load.
   */
  public static final Shapes getShapes(){
    return shapes;
  }
  
  public static final RoundedCornerShape getCornerShapeE(){
    return cornerShapeE;  
  }
  
  public static final RoundedCornerShape getCornerShapeC(){
    return cornerShapeC;  
  }

  public static final RoundedCornerShape getCornerShapeB(){
    return cornerShapeB;  
  }
}
