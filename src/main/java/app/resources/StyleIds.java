package app.resources;

/**
 * Static and not final: readers get the current value at run time, any code can reassign it, and
 * switch cases cannot use it.
 */
public abstract class StyleIds {
	public static int style_a = 2131951927;
	public static int style_b = 2131951928;
	public static int style_c = 2131952350;
}
