package app.res;

/**
 * Each constant is a position into an attribute index array, not a resource id, so values are
 * small and start at zero. The numbering skips some positions, for example 1, 6, 16 and 20, so the
 * constants cannot be treated as a dense zero-based run. A value must match its slot in the array
 * it indexes; renumbering one without the other reads the wrong attribute.
 */
public class AttrIds {
    /**
     * The lowest index in this set.
     */
    public static final int ATTR_a = 0;

    public static final int ATTR_b = 2;

    public static final int ATTR_c = 3;

    public static final int ATTR_d = 4;

    public static final int ATTR_e = 5;

    public static final int ATTR_f = 7;

    public static final int ATTR_g = 8;

    public static final int ATTR_h = 9;

    public static final int ATTR_i = 10;

    public static final int ATTR_j = 11;

    public static final int ATTR_k = 12;

    public static final int ATTR_l = 13;

    public static final int ATTR_m = 14;

    public static final int ATTR_n = 15;

    public static final int ATTR_o = 17;

    public static final int ATTR_p = 18;

    public static final int ATTR_q = 19;

    public static final int ATTR_r = 21;

    public static final int ATTR_s = 22;

    public static final int ATTR_t = 23;

    public static final int ATTR_u = 24;

    public static final int ATTR_v = 25;

    public static final int ATTR_w = 26;

    public static final int ATTR_x = 27;

    public static final int ATTR_y = 28;

    public static final int ATTR_z = 29;

    public static final int ATTR_A = 30;

    public static final int ATTR_B = 31;

    public static final int ATTR_C = 32;

    public static final int ATTR_D = 33;

    public static final int ATTR_E = 34;

    public static final int ATTR_F = 35;

    public static final int ATTR_G = 36;

    /**
     * The sequence jumps from 36 to 39 here, leaving 37 and 38 without a constant.
     */
    public static final int ATTR_H = 39;

    public static final int ATTR_I = 40;

    public static final int ATTR_J = 41;

    public static final int ATTR_K = 42;

    public static final int ATTR_L = 43;

    public static final int ATTR_M = 44;

    public static final int ATTR_N = 45;

    /**
     * Another gap: 46 and 47 have no constant.
     */
    public static final int ATTR_O = 48;

    public static final int ATTR_P = 49;

    public static final int ATTR_Q = 50;

    public static final int ATTR_R = 51;

    public static final int ATTR_S = 52;

    public static final int ATTR_T = 53;

    public static final int ATTR_U = 54;

    public static final int ATTR_V = 55;

    public static final int ATTR_W = 56;

    public static final int ATTR_X = 57;

    public static final int ATTR_Y = 58;

    public static final int ATTR_Z = 59;

    public static final int ATTR_a0 = 61;

    public static final int ATTR_b0 = 62;

    public static final int ATTR_c0 = 63;

    public static final int ATTR_d0 = 64;

    public static final int ATTR_e0 = 66;

    public static final int ATTR_f0 = 67;

    public static final int ATTR_g0 = 68;

    public static final int ATTR_h0 = 69;

    public static final int ATTR_i0 = 70;

    public static final int ATTR_j0 = 71;

    public static final int ATTR_k0 = 72;

    public static final int ATTR_l0 = 73;

    public static final int ATTR_m0 = 74;

    public static final int ATTR_n0 = 75;

    public static final int ATTR_o0 = 76;

    public static final int ATTR_p0 = 77;

    public static final int ATTR_q0 = 78;

    public static final int ATTR_r0 = 79;

    public static final int ATTR_s0 = 80;

    public static final int ATTR_t0 = 81;

    public static final int ATTR_u0 = 82;

    public static final int ATTR_v0 = 83;

    public static final int ATTR_w0 = 84;

    public static final int ATTR_x0 = 85;

    public static final int ATTR_y0 = 86;

    public static final int ATTR_z0 = 87;

    public static final int ATTR_A0 = 88;

    public static final int ATTR_B0 = 89;

    public static final int ATTR_C0 = 90;

    public static final int ATTR_D0 = 91;

    public static final int ATTR_E0 = 92;

    public static final int ATTR_F0 = 93;

    public static final int ATTR_G0 = 94;

    public static final int ATTR_H0 = 95;

    public static final int ATTR_I0 = 96;

    public static final int ATTR_J0 = 97;

    public static final int ATTR_K0 = 98;

    public static final int ATTR_L0 = 99;

    public static final int ATTR_M0 = 100;

    /**
     * 101 is skipped between ATTR_M0 and ATTR_N0.
     */
    public static final int ATTR_N0 = 102;

    public static final int ATTR_O0 = 103;

    public static final int ATTR_P0 = 105;

    public static final int ATTR_Q0 = 106;

    public static final int ATTR_R0 = 107;

    public static final int ATTR_S0 = 108;

    public static final int ATTR_T0 = 109;

    public static final int ATTR_U0 = 110;

    public static final int ATTR_V0 = 111;

    public static final int ATTR_W0 = 112;

    public static final int ATTR_X0 = 113;

    public static final int ATTR_Y0 = 114;

    public static final int ATTR_Z0 = 115;

    public static final int ATTR_a1 = 116;

    public static final int ATTR_b1 = 117;

    public static final int ATTR_c1 = 118;

    public static final int ATTR_d1 = 119;

    public static final int ATTR_e1 = 120;

    public static final int ATTR_f1 = 121;

    public static final int ATTR_g1 = 122;

    public static final int ATTR_h1 = 123;

    public static final int ATTR_i1 = 124;

    public static final int ATTR_j1 = 125;

    public static final int ATTR_k1 = 126;

    public static final int ATTR_l1 = 127;

    public static final int ATTR_m1 = 128;

    public static final int ATTR_n1 = 129;

    public static final int ATTR_o1 = 130;

    public static final int ATTR_p1 = 132;

    public static final int ATTR_q1 = 133;

    public static final int ATTR_r1 = 134;

    public static final int ATTR_s1 = 135;

    public static final int ATTR_t1 = 136;

    public static final int ATTR_u1 = 137;

    public static final int ATTR_v1 = 138;

    public static final int ATTR_w1 = 139;

    public static final int ATTR_x1 = 140;

    public static final int ATTR_y1 = 141;

    public static final int ATTR_z1 = 142;

    public static final int ATTR_A1 = 143;

    public static final int ATTR_B1 = 144;

    public static final int ATTR_C1 = 145;

    public static final int ATTR_D1 = 147;

    public static final int ATTR_E1 = 148;

    public static final int ATTR_F1 = 149;

    public static final int ATTR_G1 = 150;

    public static final int ATTR_H1 = 151;

    public static final int ATTR_I1 = 152;

    public static final int ATTR_J1 = 153;

    public static final int ATTR_K1 = 154;

    public static final int ATTR_L1 = 155;

    public static final int ATTR_M1 = 156;

    public static final int ATTR_N1 = 157;

    public static final int ATTR_O1 = 158;

    public static final int ATTR_P1 = 159;

    public static final int ATTR_Q1 = 160;

    /**
     * The highest index in this set; any array indexed with these constants needs at least 162
     * entries.
     */
    public static final int ATTR_R1 = 161;
}
