package app.resources;

/**
 * Non-final static ints, as in the other holders: values are read at run time, any code can
 * reassign them, and they cannot be switch case labels. DRAWABLE_A and drawable_a are distinct
 * fields with different values, because Java names are case-sensitive.
 */
public abstract class DrawableIds {
	public static int DRAWABLE_A = 2131165409;
	public static int DRAWABLE_B = 2131165412;
	public static int DRAWABLE_C = 2131165413;
	public static int DRAWABLE_D = 2131165414;
	public static int DRAWABLE_E = 2131165416;
	public static int DRAWABLE_F = 2131165420;
	public static int DRAWABLE_G = 2131165424;
	public static int DRAWABLE_H = 2131165426;
	public static int DRAWABLE_I = 2131165427;
	public static int DRAWABLE_J = 2131165430;
	public static int DRAWABLE_K = 2131165436;
	public static int DRAWABLE_L = 2131165438;
	public static int DRAWABLE_M = 2131165439;
	public static int DRAWABLE_N = 2131165443;
	public static int DRAWABLE_O = 2131165451;
	public static int DRAWABLE_P = 2131165456;
	public static int DRAWABLE_Q = 2131165458;
	public static int DRAWABLE_R = 2131165459;
	public static int DRAWABLE_S = 2131165512;
	public static int DRAWABLE_T = 2131165520;
	public static int DRAWABLE_U = 2131165521;
	public static int DRAWABLE_V = 2131165522;
	public static int DRAWABLE_W = 2131165523;
	public static int DRAWABLE_X = 2131165524;
	public static int DRAWABLE_Y = 2131165525;
	public static int DRAWABLE_Z = 2131165526;
	/**
	 * Only drawable_a through drawable_h have a 0-suffixed partner; from drawable_i onward there
	 * is none.
	 */
	public static int drawable_a = 2131165329;
	public static int drawable_a0 = 2131165527;
	public static int drawable_b = 2131165330;
	public static int drawable_b0 = 2131165528;
	public static int drawable_c = 2131165331;
	public static int drawable_c0 = 2131166473;
	public static int drawable_d = 2131165337;
	public static int drawable_d0 = 2131166490;
	public static int drawable_e = 2131165341;
	public static int drawable_e0 = 2131166491;
	public static int drawable_f = 2131165342;
	public static int drawable_f0 = 2131166492;
	public static int drawable_g = 2131165349;
	public static int drawable_g0 = 2131166493;
	public static int drawable_h = 2131165352;
	public static int drawable_h0 = 2131166518;
	public static int drawable_i = 2131165355;
	public static int drawable_j = 2131165356;
	public static int drawable_k = 2131165357;
	public static int drawable_l = 2131165358;
	public static int drawable_m = 2131165366;
	public static int drawable_n = 2131165371;
	public static int drawable_o = 2131165372;
	public static int drawable_p = 2131165373;
	public static int drawable_q = 2131165378;
	public static int drawable_r = 2131165379;
	public static int drawable_s = 2131165384;
	public static int drawable_t = 2131165385;
	public static int drawable_u = 2131165386;
	public static int drawable_v = 2131165389;
	public static int drawable_w = 2131165394;
	public static int drawable_x = 2131165398;
	public static int drawable_y = 2131165399;
	public static int drawable_z = 2131165401;
}
