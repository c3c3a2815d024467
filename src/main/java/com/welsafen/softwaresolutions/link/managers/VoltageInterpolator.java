/*
 * Turns the latest voltage sample into an output value by inverse linear interpolation on a curve.
 * Each row of LUT_2D gives one voltage per LUT_1D entry at the same index. lookupOutput finds a
 * curve segment that brackets the sample and interpolates between the two matching LUT_1D values.
 * A sample below the curve's minimum gives 3000, and one above its maximum gives the LUT_1D value
 * at the peak. The result is left in the public output field rather than returned.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.model.SampleHistoryState;

import androidx.privacysandbox.ads.adservices.java.internal.a_2;

import java.util.ArrayList;

public final class VoltageInterpolator {
    /**
     * Six ascending temperatures, one per row of LUT_2D.
     */
    public static final float[] LUT_1D_TEMP = {
            -20.0f,
            -10.0f,
            0.0f,
            23.0f,
            45.0f,
            60.0f
    };

    /**
     * Six rows of 17 voltages. Several rows rise before they fall, so one voltage can lie on more
     * than one segment of a row.
     */
    public static final float[][] LUT_2D = {
            {2.76471f, 2.89216f, 3.25817f, 3.35621f, 3.39052f, 3.39542f, 3.35948f, 3.23529f, 3.0f, 2.91503f, 2.77451f, 2.5f, 2.5f, 2.5f, 2.5f, 2.5f, 2.5f},
            {3.42484f, 3.37582f, 3.46405f, 3.4902f, 3.49673f, 3.4902f, 3.43791f, 3.28105f, 3.05882f, 2.99183f, 2.89216f, 2.7451f, 2.5f, 2.5f, 2.5f, 2.5f, 2.5f},
            {3.67974f, 3.61111f, 3.59967f, 3.59477f, 3.57516f, 3.56046f, 3.5f, 3.3268f, 3.10131f, 3.03431f, 2.95752f, 2.84314f, 2.71242f, 2.5f, 2.5f, 2.5f, 2.5f},
            {4.0f, 3.91176f, 3.79739f, 3.76797f, 3.71895f, 3.68301f, 3.59804f, 3.4183f, 3.20098f, 3.14052f, 3.09804f, 3.03268f, 2.99346f, 2.92484f, 2.79412f, 2.5f, 2.5f},
            {4.03595f, 3.9281f, 3.85948f, 3.83333f, 3.77778f, 3.73203f, 3.64706f, 3.44118f, 3.2451f, 3.19608f, 3.14706f, 3.11438f, 3.0817f, 3.04575f, 2.98366f, 2.81046f, 2.46732f},
            {4.05229f, 3.96078f, 3.89216f, 3.86601f, 3.81046f, 3.76471f, 3.67974f, 3.47386f, 3.27778f, 3.22876f, 3.17974f, 3.14706f, 3.11438f, 3.07843f, 3.01634f, 2.84314f, 2.5f}
    };
    /**
     * Seventeen ascending values, one per LUT_2D column.
     */
    public static final float[] LUT_1D = {
            0.0f,
            44.11765f,
            191.17647f,
            285.29413f,
            402.9412f,
            500.0f,
            733.82355f,
            1250.0f,
            2000.0f,
            2176.4707f,
            2294.1177f,
            2394.1177f,
            2455.8823f,
            2500.0f,
            2561.0293f,
            2619.1177f,
            2679.4119f
    };

    /** The press tool screen's names for the tables: the discharge curves (LUT_2D) and their temperatures (LUT_1D_TEMP). */
    public static final float[][] DISCHARGE_CURVES = LUT_2D;
    /**
     * These names refer to the same array objects as LUT_2D and LUT_1D_TEMP, so a change made
     * through one name shows through the other.
     */
    public static final float[] TEMPERATURES = LUT_1D_TEMP;

    public final SampleHistoryState sampleHistory = new SampleHistoryState(20);
    /**
     * Holds the result of the last lookup; it is 0 until the first call, and each call overwrites
     * it.
     */
    public float output = 0;

    /** The output for the latest sample on the given discharge curve: see lookupOutput. */
    public final void computeDischarge(float[] curve) {
        lookupOutput(curve);
    }

    // Interpolates the output for the latest voltage sample using the given lookup column
    public final void lookupOutput(float[] lut1d_) {
        float input_ = this.sampleHistory.getSample(0).getVoltage();
        float min = 1000.0f;
        for (float value : lut1d_) {
            if (value < min) {
                min = value;
            }
        }

        if (input_ < min) {
            output = 3000;
            return;
        }

        float max = -1000.0f;
        for (float value : lut1d_) {
            if (value > max) {
                max = value;
            }
        }

        if (input_ > max) {
            float maxOut = -1000.0f;
            int maxIndex = -1;
            // For row 0 the peak is 3.39542 at index 5, so any higher sample gives LUT_1D[5] =
            // 500.0. Because the comparison is strict, the first index wins when maxima are equal.
            for (int i = 0; i < lut1d_.length; i++) {
                if (maxOut < lut1d_[i]) {
                    maxOut = lut1d_[i];
                    maxIndex = i;
                }
            }
            output = LUT_1D[maxIndex];
            return;
        }

        ArrayList<Integer> matchedIndices = new ArrayList<>();
        // j runs from 0 to 15, so j + 1 stays inside both tables. A segment matches when it rises
        // through the sample with its lower end inclusive, falls through it with its upper end
        // inclusive, or ends exactly at the curve's minimum. On row 0, a sample of 3.3 matches
        // both j = 2 and j = 6.
        for (int j = 0; j < LUT_2D[0].length - 1; j++) {
            if (((lut1d_[j] <= input_ && input_ < lut1d_[j + 1]) ||
                    (lut1d_[j] >= input_ && (input_ > lut1d_[j + 1] || (input_ == lut1d_[j + 1] && input_ == min))))) {
                matchedIndices.add(j);
                System.out.println("Column Index j: " + j);
            }
        }
        int j1 = (Integer) a_2.h(1, matchedIndices);

        float y1 = lut1d_[j1]; // col
        float y2 = lut1d_[j1 + 1]; // col

        float x1 = LUT_1D[j1];
        float x2 = LUT_1D[j1 + 1];

        // Both branches compute the same linear interpolation. On row 0 with j = 6 and input 3.3,
        // the falling branch gives 1250 − 516.176 × 0.52106 ≈ 981.0. With j = 2, the rising branch
        // gives about 231.3.
        if (y1 > y2) {
            float ycalc_ = (x2 - x1) * (y2 - input_) / (y2 - y1);
            output = x2 - ycalc_;
        } else if (y1 < y2) {
            float ycalc0_ = (x2 - x1) * (input_ - y1) / (y2 - y1);
            output = ycalc0_ + x1;
        } else {
            // A flat segment, such as row 0's run of 2.5 values, gives the midpoint: j = 11 yields
            // (2394.1177 + 2455.8823) / 2 = 2425.0.
            System.out.println("Warning: y1 = y2, should not happen! see LUT_2D values. Should not be consecutive and equal!");
            output = (x1 + x2) / 2.0f;
        }
    }
}
