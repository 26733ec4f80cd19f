package app.resources;

/** Resource identifiers, each named after its hexadecimal value. */
public abstract class ResourceIdsMinor {
  /**
   * 0x7f090000 is 2131296256, and adding 2 gives 2131296258.
   */
  public static int res_7f090002 = 2131296258;
  public static int res_7f090007 = 2131296263;
  public static int res_7f09000a = 2131296266;
  public static int res_7f09000e = 2131296270;
}
