package io.minovo.mobile.spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BaselineShiftSpan extends MetricAffectingSpan {

    public float shiftFactor = 0;

    public BaselineShiftSpan(float shiftFactor) {
        this.shiftFactor = shiftFactor;
    }

    /**
     * Drawing and measuring shift in the same sign. ascent() is negative, so a positive factor
     * raises the drawn text, as with superscript.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.baselineShift += Math.round(ds.ascent() * shiftFactor);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.baselineShift += Math.round(paint.ascent() * shiftFactor);
    }
}
