/*
 * Lets the user pick a time of day and step the date a day forward or back, within optional
 * minimum and maximum days, and posts the choice to the parent fragment manager under
 * "dateTimeDialog". The Calendar in date is the shared state. newInstance copies Dates into it,
 * onCreate and onCreateDialog restore it, and the time picker and day buttons change it. After
 * every change, updateViews redraws from it. OK posts the instant in milliseconds under "date".
 * The now button clears date and posts a bundle without that key.
 */
package io.minovo.mobile.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.databinding.DialogDatetimeBinding;
import io.minovo.mobile.utils.DesignUtil;

import java.util.Calendar;
import java.util.Date;

public class DateTimeDialog extends BaseDialogFragment implements TimePicker.OnTimeChangedListener, View.OnClickListener {

    public DialogDatetimeBinding binding;

    /**
     * Null means no chosen instant: sendResult then leaves out the "date" key. onCreate replaces
     * null with the current time.
     */
    public Calendar date;
    public Calendar minDate;
    public Calendar maxDate;

    public void sendResult() {
        Bundle result = new Bundle();

        if (date != null) {
            result.putLong("date", date.getTimeInMillis());
        }

        getParentFragmentManager().setFragmentResult("dateTimeDialog", result);
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setMaxDate(Calendar c) {
        maxDate = c;
    }

    public void setMinDate(Calendar c) {
        minDate = c;
    }

    /**
     * Compares by calendar day only, so a date on the same day as maxDate returns false at any
     * hour. For example, 10 May 23:00 against a maximum of 10 May 08:00 compares as 0. Without
     * either value, adding is allowed.
     */
    public final boolean canAddDay() {
        if (date != null && maxDate != null) {
            return compareDates(date, maxDate) < 0;
        }

        return true;
    }

    public final boolean canSubtractDay() {
        if (date != null && minDate != null) {
            return compareDates(date, minDate) > 0;
        }

        return true;
    }

    /**
     * Zeroes the time fields on fresh copies in the default time zone, so neither argument is
     * changed. The result has the sign of Calendar.compareTo on the two midnights.
     */
    public final int compareDates(Calendar c1, Calendar c2) {
        Calendar c1Clean = Calendar.getInstance();
        c1Clean.setTime(c1.getTime());
        c1Clean.set(Calendar.HOUR_OF_DAY, 0);
        c1Clean.set(Calendar.MINUTE, 0);
        c1Clean.set(Calendar.SECOND, 0);
        c1Clean.set(Calendar.MILLISECOND, 0);

        Calendar c2Clean = Calendar.getInstance();
        c2Clean.setTime(c2.getTime());
        c2Clean.set(Calendar.HOUR_OF_DAY, 0);
        c2Clean.set(Calendar.MINUTE, 0);
        c2Clean.set(Calendar.SECOND, 0);
        c2Clean.set(Calendar.MILLISECOND, 0);

        return c1Clean.compareTo(c2Clean);
    }

    /**
     * Creates binding, which updateViews and onCreateDialog depend on. Excluding the picker from
     * its parent's state save leaves date as what updateViews shows.
     */
    public final View createContentView() {
        binding = DialogDatetimeBinding.inflate(getLayoutInflater());

        binding.timePicker.setIs24HourView(true);
        binding.timePicker.setSaveFromParentEnabled(false);
        binding.timePicker.setSaveEnabled(true);
        binding.timePicker.setOnTimeChangedListener(this);

        binding.addDayButton.setOnClickListener(this);
        binding.subtractDayButton.setOnClickListener(this);

        updateViews();

        return binding.getRoot();
    }

    /**
     * Falls back to the current time when date is null. The label and the button visibility are
     * always recomputed together here.
     */
    public final void updateViews() {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTimeInMillis(date.getTimeInMillis());
        }

        // The listener is detached while the hour and minute are set from code. Otherwise
        // onTimeChanged would run its day-wrap logic and call updateViews again from inside this
        // method.
        binding.timePicker.setOnTimeChangedListener(null);
        binding.timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        binding.timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        binding.timePicker.setOnTimeChangedListener(this);

        binding.date.setText(DesignUtil.formatDayLabel(getActivity(), c.getTime()));

        // INVISIBLE keeps the button's space, so the date label does not shift when a limit is
        // reached.
        binding.addDayButton.setVisibility(canAddDay() ? View.VISIBLE : View.INVISIBLE);
        binding.subtractDayButton.setVisibility(canSubtractDay() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensures date is non-null before any saved value is written into it; onClick relies on
        // this.
        if (date == null) {
            date = Calendar.getInstance();
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("date")) {
                date.setTimeInMillis(savedInstanceState.getLong("date"));
            }

            // Bounds are rebuilt only from keys that onSaveInstanceState wrote, so an unset bound
            // stays null.
            if (savedInstanceState.containsKey("min_date")) {
                minDate = Calendar.getInstance();
                minDate.setTimeInMillis(savedInstanceState.getLong("min_date"));
            }

            if (savedInstanceState.containsKey("max_date")) {
                maxDate = Calendar.getInstance();
                maxDate.setTimeInMillis(savedInstanceState.getLong("max_date"));
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads "date" again into a new Calendar before the views are built, so the picker opens
        // on the restored value.
        if (savedInstanceState != null) {
            date = Calendar.getInstance();
            date.setTimeInMillis(savedInstanceState.getLong("date"));
        }

        Dialog dialog = new Dialog(getContext());

        View content = createContentView();

        // The buttons are wired here rather than in createContentView because each handler needs
        // this Dialog instance.
        binding.cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
        binding.okButton.setOnClickListener(v -> confirmSelection(dialog, v));
        binding.nowButton.setOnClickListener(v -> clearSelection(dialog, v));

        dialog.setContentView(content);
        // Color 0 is fully transparent, so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (date != null) {
            outState.putLong("date", date.getTime().getTime());
        }

        if (minDate != null) {
            outState.putLong("min_date", minDate.getTime().getTime());
        }

        if (maxDate != null) {
            outState.putLong("max_date", maxDate.getTime().getTime());
        }
    }

    @Override
    public void onClick(View v) {
        // Both day buttons share this listener. Limits are not checked here; updateViews hides a
        // button once its limit day is reached.
        if (v.getId() == R.id.button_add_day) {
            date.add(Calendar.DAY_OF_YEAR, 1);
        }

        if (v.getId() == R.id.button_subtract_day) {
            date.add(Calendar.DAY_OF_YEAR, -1);
        }

        updateViews();
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        if (date == null) {
            date = Calendar.getInstance();
        }

        if (date.get(Calendar.HOUR_OF_DAY) == 0 && hour == 23 && canSubtractDay()) {
            date.add(Calendar.DAY_OF_YEAR, -1);
        } else if (date.get(Calendar.HOUR_OF_DAY) == 23 && hour == 0 && canAddDay()) {
            date.add(Calendar.DAY_OF_YEAR, 1);
        }

        // The hour and minute are set after any day shift, so the shift is never undone.
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minute);

        updateViews();
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void confirmSelection(Dialog dialog, View view) {
        dialog.dismiss();
        sendResult();
    }

    private void clearSelection(Dialog dialog, View view) {
        dialog.dismiss();
        // Clearing date makes sendResult post a bundle with no "date" key.
        date = null;
        sendResult();
    }

    /**
     * Each non-null Date is copied into a new Calendar, so later steps never touch the caller's
     * Date. A null date is replaced by the current time in onCreate.
     */
    public static DateTimeDialog newInstance(Date date, Date min, Date max) {
        DateTimeDialog dialog = new DateTimeDialog();

        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            dialog.setDate(c);
        }

        if (min != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(min);
            dialog.setMinDate(c);
        }

        if (max != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(max);
            dialog.setMaxDate(c);
        }

        return dialog;
    }
}
