package app.resources;

/**
 * Static and not final: readers get the current value at run time, any code can reassign it, and
 * switch cases cannot use it.
 */
public abstract class LayoutIds {
	public static int layout_a = 2130970104;
}
