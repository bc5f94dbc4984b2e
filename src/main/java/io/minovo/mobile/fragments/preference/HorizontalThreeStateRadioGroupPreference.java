/*
 * A Preference that shows three radio buttons in one row and keeps the checked button's tag as a
 * string value. The layout variant (top, middle or bottom) is chosen from an integer styleable
 * attribute at construction. onBindViewHolder syncs the buttons with value, and a click updates
 * value and reports through the preference's click listener; nothing here writes the value to
 * SharedPreferences. setValue and setEnabled call notifyChanged so the row is bound again.
 */
package io.minovo.mobile.fragments.preference;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.LayoutRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import hu.webvalto.bkkfutar.disp.R;

public class HorizontalThreeStateRadioGroupPreference extends Preference implements View.OnClickListener {

    /**
     * The button checked by the last bind or click; onClick unchecks it before checking the new
     * one.
     */
    public RadioButton selectedButton = null;
    public String value = "";

    public HorizontalThreeStateRadioGroupPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyLayoutFromAttributes(context, attrs);
    }

    public HorizontalThreeStateRadioGroupPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLayoutFromAttributes(context, attrs);
    }

    public HorizontalThreeStateRadioGroupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLayoutFromAttributes(context, attrs);
    }

    public HorizontalThreeStateRadioGroupPreference(Context context) {
        super(context);
        // No attributes are available here, so the styleable default position 0 picks the top
        // layout.
        applyLayoutFromAttributes(context, null);
    }

    public final void applyLayoutFromAttributes(Context context, AttributeSet attrs) {
        final Theme theme = context.getTheme();
        final TypedArray attributes = theme.obtainStyledAttributes(
                attrs,
                io.minovo.mobile.R.styleable.HorizontalThreeStateRadioGroupPreference,
                0,
                0);

        final int positionIndex;
        try {
            // Reads the first styleable entry with default 0; the TypedArray is recycled even if
            // reading throws.
            positionIndex = attributes.getInteger(0, 0);
        } finally {
            attributes.recycle();
        }

        @LayoutRes int layoutId;
        // 0 selects the top layout and 2 the bottom one; 1 or any other value falls back to the
        // middle layout.
        switch (positionIndex) {
            case 0:
                layoutId = R.layout.preference_three_state_radio_top;
                break;
            case 2:
                layoutId = R.layout.preference_three_state_radio_bottom;
                break;
            default:
                layoutId = R.layout.preference_three_state_radio_middle;
                break;
        }

        setLayoutResource(layoutId);
    }

    public String getValue() {
        return value;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Each layout variant must provide buttons with the ids first, second and third.
        final RadioButton firstButton = (RadioButton) holder.findViewById(R.id.first);
        final RadioButton secondButton = (RadioButton) holder.findViewById(R.id.second);
        final RadioButton thirdButton = (RadioButton) holder.findViewById(R.id.third);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);

        // Disable controls if preference is disabled.
        firstButton.setEnabled(isEnabled());
        secondButton.setEnabled(isEnabled());
        thirdButton.setEnabled(isEnabled());

        // Update checked state based on the value.
        firstButton.setChecked(value.equals(firstButton.getTag()));
        secondButton.setChecked(value.equals(secondButton.getTag()));
        thirdButton.setChecked(value.equals(thirdButton.getTag()));

        if (firstButton.isChecked()) {
            selectedButton = firstButton;
        } else if (secondButton.isChecked()) {
            selectedButton = secondButton;
        } else {
            selectedButton = thirdButton;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than RadioButton are ignored.
        if (!(v instanceof RadioButton)) {
            return;
        }

        if (selectedButton != null) {
            selectedButton.setChecked(false);
        }

        RadioButton radioButton = (RadioButton) v;
        radioButton.setChecked(true);
        selectedButton = radioButton;

        // The clicked button's tag becomes the new value; an OnPreferenceClickListener must be
        // set, because it is called without a null check.
        value = (String) v.getTag();

        getOnPreferenceClickListener().onPreferenceClick(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // notifyChanged makes the list bind again, so the three buttons pick up the new enabled
        // state.
        notifyChanged();
    }

    public void setValue(String value) {
        this.value = value;
        // Only updates the field and rebinds; the new value is not saved.
        notifyChanged();
    }
}
