/*
 * Holds three shared float factors: zero, a low 0.20 and a high 0.80.
 */
package io.minovo.mobile;

public class Constants {

    public final static Float minFactor    = 0.0f;
    public final static Float highFactor   = 0.80f;
    public final static Float lowFactor    = 0.20f;
}
