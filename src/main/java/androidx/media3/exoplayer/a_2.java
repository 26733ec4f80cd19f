/*
 * Abstract base that moves an int state h to 1 in H, to 2 in start, back to 1 in stop and to 0 in
 * e, calling empty or abstract hooks such as h0, j0, n0, o0 and g0 at each step for subclasses.
 * Data enters through v, which stores the stream i, the formats j and the offset k. It leaves
 * through r0, which reads from i, adds k to each buffer time and keeps the largest time read in m.
 * Listener s is shared across threads under lock a.
 */
package androidx.media3.exoplayer;

import e2.r2_2;
import e2.v1_2;
import e2.x1_2;

import f2.o2_2;

import i2.y;

import java.util.Objects;

import p2.c1_2;
import p2.d0_2;

import x1.u0_2;
import x1.v;

public abstract class a_2 implements o_2, p_2 {
    public r2_2 d;
    public int e;
    public o2_2 f;
    public a2.i_2 g;
    public int h;
    public c1_2 i;
    public v[] j;
    public long k;
    public long l;
    public boolean n;
    public boolean o;
    public d0_2.b_2 q;
    public p_2.a_2 s;
    /**
     * Guards s only: J, h and l0 take it, while every other field is read and written without it.
     */
    public final Object a = new Object();
    public final int b;
    public final v1_2 c;
    public long m;
    public u0_2 p;
    public long r;

    /**
     * m starts at Long.MIN_VALUE, so j() reports true until v or s0 stores a position.
     */
    public a_2(int type) {
        b = type;
        c = new v1_2();
        m = Long.MIN_VALUE;
        p = u0_2.a;
        r = -9223372036854775807L;
    }

    @Override
    public final void F(long position, boolean flag) throws e2.p_2 {
        s0(position, false, flag);
    }

    @Override
    public final void G(int index, o2_2 info, a2.i_2 source) {
        this.e = index;
        this.f = info;
        this.g = source;
        i0();
    }

    @Override
    public final void H(r2_2 configuration, v[] formats, c1_2 stream, long position, boolean flag, boolean secondFlag,
            long start, long offset, d0_2.b_2 id) throws e2.p_2 {
        la.o_2.v(h == 0);
        this.d = configuration;
        this.q = id;
        h = 1;
        h0(flag, secondFlag);
        v(formats, stream, start, offset, id);
        s0(start, flag, true);
    }

    @Override
    public final p_2 I() {
        return this;
    }

    @Override
    public final void J(p_2.a_2 listener) {
        synchronized (a) {
            this.s = listener;
        }
    }

    @Override
    public int M() {
        return 0;
    }

    @Override
    public final c1_2 N() {
        return i;
    }

    @Override
    public final long O() {
        return m;
    }

    @Override
    public x1_2 P() {
        return null;
    }

    @Override
    public final void Q(u0_2 timeline) {
        // Only a timeline unequal by Objects.equals recomputes r, and u0 runs before q0 so the
        // hook already sees the new r.
        if (!Objects.equals(p, timeline)) {
            p = timeline;
            u0();
            q0(p);
        }
    }

    public final e2.p_2 S(Throwable cause, v format, int code) {
        return T(cause, format, false, code);
    }

    public final e2.p_2 T(Throwable cause, v format, boolean recoverable, int code) {
        // support is 4 when format is null, when a call is already under way, or when a(format)
        // throws e2.p_2; otherwise it is p_2.R of a(format).
        int support;
        if (format != null && !o) {
            // guards against re-entering while the format support is queried
            o = true;
            try {
                support = p_2.R(a(format));
            } catch (e2.p_2 ignored) {
                support = 4;
            } finally {
                o = false;
            }
        } else {
            support = 4;
        }
        return e2.p_2.k(cause, getName(), X(), format, support, q, recoverable, code);
    }

    public final a2.i_2 U() {
        return (a2.i_2) la.o_2.p(g);
    }

    public final r2_2 V() {
        return (r2_2) la.o_2.p(d);
    }

    public final v1_2 W() {
        c.a();
        return c;
    }

    public final int X() {
        return e;
    }

    public final long Y() {
        return l;
    }

    public final d0_2.b_2 Z() {
        return q;
    }

    public final o2_2 a0() {
        return (o2_2) la.o_2.p(f);
    }

    public final long b0() {
        return r;
    }

    public final v[] c0() {
        return (v[]) la.o_2.p(j);
    }

    public final long d0() {
        return k;
    }

    @Override
    public final void e() {
        // Passes h == 1 to la.o_2.v; the stream, the formats and n are cleared before g0 runs,
        // while q and r are cleared after it.
        la.o_2.v(h == 1);
        c.a();
        h = 0;
        i = null;
        j = null;
        n = false;
        g0();
        q = null;
        r = -9223372036854775807L;
    }

    public final u0_2 e0() {
        return p;
    }

    @Override
    public final int f() {
        return b;
    }

    public final boolean f0() {
        // While m is Long.MIN_VALUE the answer is the n flag set by n(); otherwise the stream's
        // own isReady decides.
        if (j()) {
            return n;
        }
        return ((c1_2) la.o_2.p(i)).isReady();
    }

    @Override
    public final int getState() {
        return h;
    }

    @Override
    public final void h() {
        synchronized (a) {
            s = null;
        }
    }

    public void h0(boolean flag, boolean secondFlag) {}

    public void i0() {}

    @Override
    public final boolean j() {
        return m == Long.MIN_VALUE;
    }

    public void k0() {}

    public final void l0() {
        // The listener is copied under the lock and called outside it, so listener.a(this) runs
        // without a being held.
        p_2.a_2 listener;
        synchronized (a) {
            listener = this.s;
        }
        if (listener != null) {
            listener.a(this);
        }
    }

    public void m0() {}

    @Override
    public final void n() {
        n = true;
    }

    public void n0() {}

    public void o0() {}

    public void p0(v[] formats, long start, long offset, d0_2.b_2 id) {}

    public void q0(u0_2 timeline) {}

    public final int r0(v1_2 holder, d2.f_2 buffer, int flags) {
        // Bit 1 of flags marks a peek that leaves m untouched. With result -4 and buffer.i() true,
        // m drops to Long.MIN_VALUE and -3 is returned unless n is set; otherwise k is added to
        // buffer.f, e.g. f 1000 with k 500 gives 1500 and m becomes max(m, 1500). With -5, the
        // holder's format has v_2 shifted by k unless it is Long.MAX_VALUE.
        boolean peek = (flags & 1) != 0;
        int result = ((c1_2) la.o_2.p(i)).d(holder, buffer, flags);
        if (result == -4) {
            if (buffer.i()) {
                if (!peek) {
                    m = Long.MIN_VALUE;
                }
                if (n) {
                    return -4;
                }
                return -3;
            }
            long time = buffer.f += k;
            if (!peek) {
                m = Math.max(m, time);
                return result;
            }
        } else if (result == -5) {
            v format = (v) la.o_2.p(holder.b);
            if (format.v_2 != Long.MAX_VALUE) {
                holder.b = format.b().M0(format.v_2 + k).U();
            }
        }
        return result;
    }

    @Override
    public final void release() {
        la.o_2.v(h == 0);
        k0();
    }

    @Override
    public final void reset() {
        la.o_2.v(h == 0);
        c.a();
        m0();
    }

    public final void s0(long position, boolean flag, boolean skipped) throws e2.p_2 {
        // Clears n and moves both l and m to position; when skipped is false, a nonzero result
        // from t0 turns it true before j0 sees it.
        n = false;
        this.l = position;
        m = position;
        if (!skipped) {
            skipped = t0(position) != 0;
        }
        j0(position, flag, skipped);
    }

    @Override
    public final void start() {
        la.o_2.v(h == 1);
        h = 2;
        n0();
    }

    @Override
    public final void stop() {
        la.o_2.v(h == 2);
        h = 1;
        o0();
    }

    public int t0(long position) {
        // Subtracts k to pass the position in the stream's own time, the reverse of the k that r0
        // adds.
        return ((c1_2) la.o_2.p(i)).c(position - k);
    }

    @Override
    public void u(int type, Object payload) throws e2.p_2 {}

    public final void u0() {
        // r comes from timeline p and id q: it is the sentinel when p.w() is true, when q is null
        // or when its period index is -1. Otherwise it is the period's d, replaced by g[id.c] of
        // group id.b when id.b is not -1, or by group id.e's a when id.e is set and that a is not
        // Long.MIN_VALUE.
        if (!p.w()) {
            d0_2.b_2 id = this.q;
            if (id != null) {
                int periodIndex = p.h(id.a);
                if (periodIndex == -1) {
                    r = -9223372036854775807L;
                    return;
                }
                u0_2.b_2 period = p.l(periodIndex, new u0_2.b_2());
                r = period.d;
                int group = id.b;
                if (group != -1) {
                    r = period.g.b(group).g[id.c];
                    return;
                }
                int nextGroup = id.e;
                if (nextGroup != -1) {
                    long groupTime = period.g.b(nextGroup).a;
                    if (groupTime != Long.MIN_VALUE) {
                        r = groupTime;
                    }
                }
                return;
            }
        }
        r = -9223372036854775807L;
    }

    @Override
    public final void v(v[] formats, c1_2 stream, long start, long offset, d0_2.b_2 id) {
        // Passes !n to la.o_2.v; m is set to start only while it is Long.MIN_VALUE, so swapping
        // streams mid-read keeps the tracked time.
        la.o_2.v(!n);
        i = stream;
        this.q = id;
        u0();
        if (this.m == Long.MIN_VALUE) {
            this.m = start;
        }
        this.j = formats;
        this.k = offset;
        p0(formats, start, offset, id);
    }

    @Override
    public final void w() throws h2.m_2.a_2, y {
        ((c1_2) la.o_2.p(i)).b();
    }

    @Override
    public final boolean z() {
        return n;
    }

    public abstract void g0();

    public abstract void j0(long position, boolean flag, boolean skipped) throws e2.p_2;
}
