/*
 * Checkbox preference drawn as one row of a radio list, whose own click can check it but never
 * uncheck it. Every constructor reads an order attribute and picks a top, middle or bottom row
 * layout, so unchecking has to come from outside through setChecked.
 */
package io.minovo.mobile.fragments.preference;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import hu.webvalto.bkkfutar.disp.R;

public class RadioButtonPreference extends CheckBoxPreference {

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyLayoutAttributes(context, attrs);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLayoutAttributes(context, attrs);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLayoutAttributes(context, attrs);
    }

    public final void applyLayoutAttributes(Context context, AttributeSet attrs) {
        int order = 0;
        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, io.minovo.mobile.R.styleable.RadioButtonPreference, 0, 0);
        try {
            // Index 0 of the styleable is read as an integer, defaulting to 0 when the attribute
            // is absent.
            order = ta.getInteger(0, 0);
        } finally {
            ta.recycle();
        }

        // 0 or a missing attribute gives the top row, 2 the bottom row, and any other value, such
        // as 1, the middle row.
        switch (order) {
            case 0:
                setLayoutResource(R.layout.pref_radio_top);
                break;
            case 2:
                setLayoutResource(R.layout.pref_radio_bottom);
                break;
            default:
                setLayoutResource(R.layout.pref_radio_middle);
        }
    }

    @Override
    public void onClick() {
        // A click on a checked button is dropped, so nothing is toggled or persisted; an unchecked
        // button is checked by CheckBoxPreference.
        if (isChecked()) {
            return;
        }

        super.onClick();
    }
}
