package app.res;

/**
 * View ids used to find views by id. Values rise in declaration order, but with gaps, for example
 * VIEW_a at 2131427388 and VIEW_b at 2131427407, so no id can be computed from its neighbour. Each
 * value must match the id generated for the view in the packaged layouts; a mismatch makes lookups
 * return no view or the wrong one. Duplicated values would make two names refer to the same view.
 */
public final class ViewIds {
    /**
     * The lowest view id in this class; all others are larger.
     */
    public static final int VIEW_a = 2131427388;

    public static final int VIEW_b = 2131427407;

    public static final int VIEW_c = 2131427408;

    public static final int VIEW_d = 2131427409;

    public static final int VIEW_e = 2131427410;

    public static final int VIEW_f = 2131427411;

    public static final int VIEW_g = 2131427412;

    public static final int VIEW_h = 2131427413;

    public static final int VIEW_i = 2131427421;

    public static final int VIEW_j = 2131427426;

    public static final int VIEW_k = 2131427427;

    public static final int VIEW_l = 2131427439;

    public static final int VIEW_m = 2131427440;

    public static final int VIEW_n = 2131427446;

    public static final int VIEW_o = 2131427448;

    public static final int VIEW_p = 2131427449;

    public static final int VIEW_q = 2131427450;

    public static final int VIEW_r = 2131427456;

    public static final int VIEW_s = 2131427457;

    public static final int VIEW_t = 2131427460;

    public static final int VIEW_u = 2131427472;

    public static final int VIEW_v = 2131427493;

    public static final int VIEW_w = 2131427502;

    public static final int VIEW_x = 2131427503;

    public static final int VIEW_y = 2131427504;

    public static final int VIEW_z = 2131427505;

    public static final int VIEW_A = 2131427523;

    public static final int VIEW_B = 2131427524;

    public static final int VIEW_C = 2131427525;

    public static final int VIEW_D = 2131427528;

    public static final int VIEW_E = 2131427532;

    public static final int VIEW_F = 2131427547;

    public static final int VIEW_G = 2131427548;

    public static final int VIEW_H = 2131427550;

    public static final int VIEW_I = 2131427551;

    public static final int VIEW_J = 2131427552;

    public static final int VIEW_K = 2131427553;

    public static final int VIEW_L = 2131427554;

    public static final int VIEW_M = 2131427555;

    public static final int VIEW_N = 2131427556;

    public static final int VIEW_O = 2131427557;

    public static final int VIEW_P = 2131427558;

    public static final int VIEW_Q = 2131427559;

    public static final int VIEW_R = 2131427562;

    public static final int VIEW_S = 2131427580;

    public static final int VIEW_T = 2131427599;

    public static final int VIEW_U = 2131427600;

    public static final int VIEW_V = 2131427601;

    public static final int VIEW_W = 2131427602;

    public static final int VIEW_X = 2131427603;

    public static final int VIEW_Y = 2131427611;

    public static final int VIEW_Z = 2131427622;

    public static final int VIEW_a0 = 2131427631;

    public static final int VIEW_b0 = 2131427644;

    public static final int VIEW_c0 = 2131427647;

    public static final int VIEW_d0 = 2131427648;

    public static final int VIEW_e0 = 2131427649;

    public static final int VIEW_f0 = 2131427650;

    public static final int VIEW_g0 = 2131427702;

    public static final int VIEW_h0 = 2131427707;

    public static final int VIEW_i0 = 2131427712;

    public static final int VIEW_j0 = 2131427722;

    public static final int VIEW_k0 = 2131427728;

    public static final int VIEW_l0 = 2131427729;

    public static final int VIEW_m0 = 2131427730;

    public static final int VIEW_n0 = 2131427733;

    public static final int VIEW_o0 = 2131427735;

    public static final int VIEW_p0 = 2131427737;

    public static final int VIEW_q0 = 2131427738;

    public static final int VIEW_r0 = 2131427739;

    public static final int VIEW_s0 = 2131427740;

    public static final int VIEW_t0 = 2131427741;

    public static final int VIEW_u0 = 2131427783;

    public static final int VIEW_v0 = 2131427784;

    public static final int VIEW_w0 = 2131427785;

    public static final int VIEW_x0 = 2131427787;

    public static final int VIEW_y0 = 2131427789;

    public static final int VIEW_z0 = 2131427792;

    public static final int VIEW_A0 = 2131427795;

    public static final int VIEW_B0 = 2131427796;

    public static final int VIEW_C0 = 2131427797;

    public static final int VIEW_D0 = 2131427820;

    public static final int VIEW_E0 = 2131427821;

    public static final int VIEW_F0 = 2131427824;

    public static final int VIEW_G0 = 2131427867;

    public static final int VIEW_H0 = 2131427868;

    public static final int VIEW_I0 = 2131427869;

    public static final int VIEW_J0 = 2131427870;

    public static final int VIEW_K0 = 2131427874;

    public static final int VIEW_L0 = 2131427879;

    public static final int VIEW_M0 = 2131427884;

    public static final int VIEW_N0 = 2131427885;

    public static final int VIEW_O0 = 2131427886;

    public static final int VIEW_P0 = 2131427887;

    public static final int VIEW_Q0 = 2131427889;

    public static final int VIEW_R0 = 2131427890;

    public static final int VIEW_S0 = 2131427902;

    public static final int VIEW_T0 = 2131427943;

    public static final int VIEW_U0 = 2131427954;

    public static final int VIEW_V0 = 2131427955;

    public static final int VIEW_W0 = 2131427956;

    public static final int VIEW_X0 = 2131427981;

    public static final int VIEW_Y0 = 2131427983;

    public static final int VIEW_Z0 = 2131427998;

    public static final int VIEW_a1 = 2131427999;

    public static final int VIEW_b1 = 2131428003;

    public static final int VIEW_c1 = 2131428004;

    public static final int VIEW_d1 = 2131428008;

    public static final int VIEW_e1 = 2131428030;

    public static final int VIEW_f1 = 2131428034;

    public static final int VIEW_g1 = 2131428056;

    public static final int VIEW_h1 = 2131428057;

    public static final int VIEW_i1 = 2131428058;

    public static final int VIEW_j1 = 2131428059;

    public static final int VIEW_k1 = 2131428060;

    public static final int VIEW_l1 = 2131428061;

    public static final int VIEW_m1 = 2131428062;

    public static final int VIEW_n1 = 2131428063;

    public static final int VIEW_o1 = 2131428074;

    public static final int VIEW_p1 = 2131428094;

    public static final int VIEW_q1 = 2131428095;

    public static final int VIEW_r1 = 2131428128;

    public static final int VIEW_s1 = 2131428131;

    public static final int VIEW_t1 = 2131428132;

    public static final int VIEW_u1 = 2131428135;

    public static final int VIEW_v1 = 2131428143;

    public static final int VIEW_w1 = 2131428145;

    public static final int VIEW_x1 = 2131428178;

    public static final int VIEW_y1 = 2131428199;

    public static final int VIEW_z1 = 2131428205;

    public static final int VIEW_A1 = 2131428206;

    public static final int VIEW_B1 = 2131428210;

    public static final int VIEW_C1 = 2131428219;

    public static final int VIEW_D1 = 2131428220;

    public static final int VIEW_E1 = 2131428232;

    public static final int VIEW_F1 = 2131428233;

    public static final int VIEW_G1 = 2131428236;

    public static final int VIEW_H1 = 2131428237;

    public static final int VIEW_I1 = 2131428238;

    public static final int VIEW_J1 = 2131428268;

    public static final int VIEW_K1 = 2131428269;

    public static final int VIEW_L1 = 2131428270;

    public static final int VIEW_M1 = 2131428271;

    public static final int VIEW_N1 = 2131428272;

    public static final int VIEW_O1 = 2131428276;

    public static final int VIEW_P1 = 2131428278;

    public static final int VIEW_Q1 = 2131428280;

    public static final int VIEW_R1 = 2131428281;

    public static final int VIEW_S1 = 2131428283;

    public static final int VIEW_T1 = 2131428295;

    public static final int VIEW_U1 = 2131428296;

    /**
     * The highest view id in this class.
     */
    public static final int VIEW_V1 = 2131428300;
}
