/*
 * An Interpolator with an elastic, overshooting curve, picking one of three damped sine formulas
 * by easing type and returning 0 for a null type. Each formula maps 0 to 0 and 1 or more to 1, and
 * substitutes a default period when period is 0.
 */
package com.galdarix.portal.widget;

import android.view.animation.Interpolator;

/**
 * 弹性插值器
 * 
 */
public class ElasticInterpolator implements Interpolator {
    private EasingType.Type type;
    private float amplitude;
    private float period;

    public ElasticInterpolator(EasingType.Type type, float amplitude, float period) {
        this.type = type;
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float v) {

        return type == EasingType.Type.IN ? in(v, amplitude, period)
			: type == EasingType.Type.OUT ? out(v, amplitude, period)
					: type == EasingType.Type.INOUT ? inout(v, amplitude, period) : 0;
    }

    private float in(float v, float amp, float p) {
        float a;
        float s;
        if (v == 0) {
            return 0;
        }

        if (v >= 1) {
            return 1;
        }

        if (p == 0) {
            p = (float) 0.3;
        }

        // Amplitudes below 1 become 1 with phase s = p/4; otherwise s = p/(2π)·asin(1/a), e.g. a =
        // 2, p = 0.3 gives s ≈ 0.025.
        if (amp == 0 || amp < 1) {
            a = 1;
            s = p / 4;
        }
        else {
            a = amp;
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }

        v = v - 1;
        return (float) -(a * Math.pow(2, 10 * v) * Math.sin((v - s) * (2 * Math.PI) / p));
    }

    private float out(float v, float amp, float p) {
        float a;
        float s;
        if (v == 0) {
            return 0;
        }

        if (v >= 1) {
            return 1;
        }

        if (p == 0) {
            p = (float) 0.3;
        }

        if (amp == 0 || amp < 1) {
            a = 1;
            s = p / 4;
        }
        else {
            a = amp;
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }

        // Example: v = 0.5, a = 1, p = 0.3, s = 0.075 gives 2^-5 · sin(0.425·2π/0.3) + 1 = 0.03125
        // · 0.5 + 1 ≈ 1.016, already above the target.
        return (float) (a * Math.pow(2, -10 * v) * Math.sin((v - s) * (2 * Math.PI) / p) + 1);
    }

    private float inout(float v, float amp, float p) {
        float a;
        float s;
        if (v == 0) {
            return 0;
        }

        if (v >= 1) {
            return 1;
        }

        if (p == 0) {
            p = (float) 0.3 * 1.5f;
        }

        if (amp == 0 || amp < 1) {
            a = 1;
            s = p / 4;
        }
        else {
            a = amp;
            s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
        }

        // Doubling v splits the range: inputs below 0.5 use the half-scaled in curve, the rest the
        // half-scaled out curve raised to end at 1.
        v = v * 2;
        if (v < 1) {
            v = v - 1;
            return (float) (-.5 * (a * Math.pow(2, 10 * v) * Math.sin((v - s) * (2 * Math.PI) / p)));
        }

        v = v - 1;
        return (float) (a * Math.pow(2, -10 * v) * Math.sin((v - s) * (2 * Math.PI) / p) * .5 + 1);
    }
}
