package app.resources;

/**
 * Like the other holders, these are non-final static ints. Readers get whatever value is current
 * at run time, any code can overwrite one, and none can serve as a switch case label. Upper- and
 * lower-case names are distinct fields: COLOR_A and color_a hold different values, so a change of
 * case still compiles but refers to the other one.
 */
public abstract class ColorIds {
	public static int COLOR_A = 2131099833;
	public static int COLOR_B = 2131099834;
	public static int COLOR_C = 2131099842;
	public static int COLOR_D = 2131099858;
	public static int COLOR_E = 2131099861;
	public static int COLOR_F = 2131099865;
	public static int COLOR_G = 2131099867;
	public static int COLOR_H = 2131099871;
	public static int COLOR_I = 2131099875;
	public static int COLOR_J = 2131099877;
	public static int COLOR_K = 2131099878;
	public static int COLOR_L = 2131099883;
	public static int COLOR_M = 2131099887;
	public static int COLOR_N = 2131099888;
	public static int COLOR_O = 2131099890;
	public static int COLOR_P = 2131099895;
	public static int COLOR_Q = 2131099897;
	public static int COLOR_R = 2131099898;
	public static int COLOR_S = 2131099899;
	public static int COLOR_T = 2131099900;
	public static int COLOR_U = 2131099903;
	public static int COLOR_V = 2131099904;
	public static int COLOR_W = 2131099905;
	public static int COLOR_X = 2131099907;
	public static int COLOR_Y = 2131099911;
	public static int COLOR_Z = 2131099912;
	/**
	 * Only color_a through color_v have a 0-suffixed partner. color_w through color_z have none,
	 * so a name like color_w0 does not exist.
	 */
	public static int color_a = 2131099690;
	public static int color_a0 = 2131099913;
	public static int color_b = 2131099691;
	public static int color_b0 = 2131099914;
	public static int color_c = 2131099700;
	public static int color_c0 = 2131099917;
	public static int color_d = 2131099703;
	public static int color_d0 = 2131099920;
	public static int color_e = 2131099712;
	public static int color_e0 = 2131099921;
	public static int color_f = 2131099715;
	public static int color_f0 = 2131099922;
	public static int color_g = 2131099719;
	public static int color_g0 = 2131099923;
	public static int color_h = 2131099728;
	public static int color_h0 = 2131099924;
	public static int color_i = 2131099732;
	public static int color_i0 = 2131099925;
	public static int color_j = 2131099734;
	public static int color_j0 = 2131099983;
	public static int color_k = 2131099749;
	public static int color_k0 = 2131099988;
	public static int color_l = 2131099751;
	public static int color_l0 = 2131099989;
	public static int color_m = 2131099754;
	public static int color_m0 = 2131100614;
	public static int color_n = 2131099772;
	public static int color_n0 = 2131100837;
	public static int color_o = 2131099781;
	public static int color_o0 = 2131100838;
	public static int color_p = 2131099782;
	public static int color_p0 = 2131100839;
	public static int color_q = 2131099792;
	public static int color_q0 = 2131100840;
	public static int color_r = 2131099793;
	public static int color_r0 = 2131100866;
	public static int color_s = 2131099800;
	public static int color_s0 = 2131100876;
	public static int color_t = 2131099801;
	public static int color_t0 = 2131100888;
	public static int color_u = 2131099817;
	public static int color_u0 = 2131100891;
	public static int color_v = 2131099818;
	public static int color_v0 = 2131100892;
	public static int color_w = 2131099821;
	public static int color_x = 2131099824;
	public static int color_y = 2131099825;
	public static int color_z = 2131099826;
}
