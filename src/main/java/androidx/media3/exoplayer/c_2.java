/*
 * Chooses a playback speed that steers a measured position toward an adjusted target m. g() picks
 * the base target j from override i, or from configured h clamped between k and l. i() smooths
 * each position-minus-offset sample into r, with deviation s, using weight g. f() then moves m
 * within r + 3s, and b() turns the error into a speed clamped to o..n, recomputed at most once per
 * c of elapsedRealtime.
 */
package androidx.media3.exoplayer;

import a2.y0_2;

import android.os.SystemClock;

import e2.w1_2;

import x1.a0;

public final class c_2 implements w1_2 {
    public final float a;
    public final float b;
    public final long c;
    public final float d;
    public final long e;
    public final long f;
    public final float g;
    public long h;
    public long i;
    public long k;
    public long l;
    public float o;
    public float n;
    public float p;
    public long q;
    public long j;
    public long m;
    public long r;
    public long s;

    // weighted blend of two values
    public static long h(long previous, long latest, float weight) {
        return (long) (previous * weight + (1.0F - weight) * latest);
    }

    @Override
    public void a(a0.g_2 config) {
        h = y0_2.d1(config.a);
        k = y0_2.d1(config.b);
        l = y0_2.d1(config.c);
        float lower = config.d;
        // A config value of -3.4028235E38F falls back to the constructor's bound; when both bounds
        // end up 1.0, h becomes the sentinel so b always answers 1.0.
        if (lower == -3.4028235E38F) {
            lower = a;
        }
        o = lower;
        float upper = config.e;
        if (upper == -3.4028235E38F) {
            upper = b;
        }
        n = upper;
        if (lower == 1.0F && upper == 1.0F) {
            h = -9223372036854775807L;
        }
        g();
    }

    @Override
    public float b(long position, long offset) {
        if (h == -9223372036854775807L) {
            return 1.0F;
        }
        i(position, offset);
        // Between recomputations the previous speed p is returned unchanged.
        if (q != -9223372036854775807L && SystemClock.elapsedRealtime() - q < c) {
            return p;
        }
        q = SystemClock.elapsedRealtime();
        f(position);
        long error = position - m;
        // Errors under e give speed 1.0; otherwise, with d at 1e-07, an error of 1000000 gives
        // 1.1, which is clamped down to n.
        if (Math.abs(error) < e) {
            p = 1.0F;
        } else {
            p = y0_2.r(d * error + 1.0F, o, n);
        }
        return p;
    }

    @Override
    public long c() {
        return m;
    }

    @Override
    public void d() {
        long current = this.m;
        if (current == -9223372036854775807L) {
            return;
        }
        // Raises m by f, capped at l, and clears q so the next b recomputes at once.
        long increased = this.m = current + f;
        long limit = this.l;
        if (limit != -9223372036854775807L && increased > limit) {
            this.m = limit;
        }
        q = -9223372036854775807L;
    }

    @Override
    public void e(long value) {
        this.i = value;
        g();
    }

    public final void f(long position) {
        // When m is above r + 3s it is lowered by an amount built from the current speed surplus
        // and from n over one interval c, combined through qa.j_2.d with j; otherwise it is
        // derived from position through y0_2.t against m and the bound, then capped at l.
        long upperBound = r + s * 3L;
        if (m > upperBound) {
            long interval = y0_2.d1(c);
            float speedDelta = p - 1.0F;
            float intervalValue = interval;
            long drop = (long) (speedDelta * intervalValue) + (long) ((n - 1.0F) * intervalValue);
            m = qa.j_2.d(upperBound, j, m - drop);
            return;
        }
        long adjusted = m = y0_2.t(position - (long) (Math.max(0.0F, p - 1.0F) / d), m, upperBound);
        long limit = this.l;
        if (limit != -9223372036854775807L && adjusted > limit) {
            m = limit;
        }
    }

    public final void g() {
        // Override i wins; otherwise h is raised to k and then lowered to l, e.g. h 5000, k 6000
        // and l 4000 end at 4000. Any change resets m and clears r, s and q.
        long target = this.h;
        long value;
        if (target != -9223372036854775807L) {
            value = this.i;
            if (value == -9223372036854775807L) {
                long minimum = this.k;
                if (minimum != -9223372036854775807L && target < minimum) {
                    target = minimum;
                }
                value = l;
                if (value == -9223372036854775807L || target <= value) {
                    value = target;
                }
            }
        } else {
            value = -9223372036854775807L;
        }
        if (j == value) {
            return;
        }
        j = value;
        m = value;
        r = -9223372036854775807L;
        s = -9223372036854775807L;
        q = -9223372036854775807L;
    }

    public final void i(long position, long offset) {
        // The first sample seeds r with s at 0; after that r never falls below the newest sample
        // but decays only slowly toward lower ones.
        long sample = position - offset;
        long average = this.r;
        if (average == -9223372036854775807L) {
            this.r = sample;
            s = 0L;
            return;
        }
        long deviation = Math.abs(sample - (this.r = Math.max(sample, h(average, sample, g))));
        s = h(s, deviation, g);
    }

    public c_2(float minSpeed, float maxSpeed, long interval, float factor, long tolerance, long increment,
            float weight) {
        a = minSpeed;
        b = maxSpeed;
        c = interval;
        this.d = factor;
        this.e = tolerance;
        this.f = increment;
        this.g = weight;
        h = -9223372036854775807L;
        i = -9223372036854775807L;
        k = -9223372036854775807L;
        l = -9223372036854775807L;
        o = minSpeed;
        n = maxSpeed;
        p = 1.0F;
        q = -9223372036854775807L;
        j = -9223372036854775807L;
        m = -9223372036854775807L;
        r = -9223372036854775807L;
        s = -9223372036854775807L;
    }

    /**
     * Builder defaults, passed in this order to the constructor.
     */
    public static final class b_2 {
        public float a = 0.97F;
        public float b = 1.03F;
        public long c = 1000L;
        public float d = 1e-07F;
        public long e = y0_2.d1(20L);
        public long f = y0_2.d1(500L);
        public float g = 0.999F;

        public c_2 a() {
            return new c_2(a, b, c, d, e, f, g);
        }
    }
}
