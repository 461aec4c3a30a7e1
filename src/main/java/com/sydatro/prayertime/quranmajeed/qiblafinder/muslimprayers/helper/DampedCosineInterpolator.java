/*
 * Maps animation progress to a spring-like curve: it starts at 0 and swings around 1, and the
 * swings shrink by e^(-t/decay).
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    private double decay = 1;
    private double frequency = 10;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        // e^(-t / decay) * -1 * cos(t * frequency) + 1
        return (float) (Math.pow(Math.E, (-t) / decay) * -1 * Math.cos(frequency * t) + 1);
    }
}
