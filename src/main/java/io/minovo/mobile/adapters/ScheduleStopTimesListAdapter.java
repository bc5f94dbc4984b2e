/*
 * Shows a timetable as one row per hour, each row holding a strip of minute badges for that hour's
 * departures. updateSchedules flags each stop time as departed or not against
 * BKKUtils.getCorrectedTime, sorts each hour and marks today's first upcoming departure as next,
 * then rebinds. onBindViewHolder fills the hour label and reuses child TextViews, and bindStopTime
 * turns each stop time's flags into StopTimeBadgeSpan colors. Every stop time view gets the same
 * click listeners and carries its stop time as tag.
 */
package io.minovo.mobile.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.api.model.bkk.TransitSchedule;
import io.minovo.mobile.api.model.bkk.TransitScheduleStopTime;
import io.minovo.mobile.databinding.RowSchedulelistItemBinding;
import io.minovo.mobile.spans.StopTimeBadgeSpan;
import io.minovo.mobile.utils.BKKUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleStopTimesListAdapter extends RecyclerView.Adapter<ScheduleStopTimesListAdapter.HourHolder> {
    /**
     * Formats minutes only, as the hour is shown by the row label; the locale is fixed when the
     * class loads and the instance is shared by all adapters.
     */
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", Locale.getDefault());

    public final Context context;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    /**
     * Starts as an empty list, so getItemCount is 0 until updateSchedules runs.
     */
    public List<TransitSchedule.HourSchedule> hourSchedules;

    public ScheduleStopTimesListAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;

        hourSchedules = Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        return hourSchedules.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HourHolder holder, int position) {
        TransitSchedule.HourSchedule hourSchedule = hourSchedules.get(position);

        TextView hourView = holder.getBinding().hour;
        ImageView moreIndicator = holder.getBinding().more;
        ViewGroup list = holder.getBinding().list;

        // A negative hour marks a row without an hour label, shown with the more indicator
        // instead.
        if (hourSchedule.getHour() < 0) {
            hourView.setVisibility(View.GONE);
            moreIndicator.setVisibility(View.VISIBLE);
        } else {
            // Zero-padded, e.g. hour 7 becomes "07", which also goes into the spoken description.
            String hourText = String.format(Locale.getDefault(), "%02d", hourSchedule.getHour());

            hourView.setText(hourText);
            hourView.setContentDescription(hourView.getContext().getResources().getString(R.string.x_hour, hourText));
            hourView.setVisibility(View.VISIBLE);
            moreIndicator.setVisibility(View.GONE);
        }

        // Reuse already inflated stop time views, inflate only the missing ones
        int position2 = 0;
        for (TransitScheduleStopTime stopTime : hourSchedule.getStopTimes()) {
            // ViewGroup.getChildAt returns null past the last child, which is the signal to
            // inflate a new view.
            TextView text = (TextView) list.getChildAt(position2++);
            if (text == null) {
                text = (TextView) View.inflate(context, R.layout.row_schedulelist_stoptime, null);
                text.setOnClickListener(clickListener);
                text.setOnLongClickListener(longClickListener);
                list.addView(text);
            }
            bindStopTime(text, stopTime);
            text.requestLayout();
            text.invalidate();
            text.setVisibility(View.VISIBLE);
        }
        // Leftover views are hidden rather than removed so a later bind can reuse them; e.g. 5
        // children for 3 stop times leaves children 3 and 4 gone.
        while (position2 < list.getChildCount()) {
            list.getChildAt(position2++).setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public HourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowSchedulelistItemBinding binding = RowSchedulelistItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new HourHolder(binding);
    }

    public void updateSchedules(List<TransitSchedule.HourSchedule> schedules) {
        Date date = new Date(BKKUtils.getCorrectedTime());
        boolean found = false;

        // Every flag is reset first, so a stop time marked next by an earlier call does not stay
        // marked.
        for (TransitSchedule.HourSchedule row : schedules) {
            for (TransitScheduleStopTime stopTime : row.getStopTimes()) {
                stopTime.setNext(false);
                // Departed means strictly before now; a stop time exactly at now is neither
                // departed nor next.
                stopTime.setDeparted(date.after(stopTime.getSomeTimeAsDate()));
            }
        }

        // Mark the first upcoming departure of today as the next one
        for (TransitSchedule.HourSchedule row : schedules) {
            // Every row is sorted, even after the next departure is found, because the found check
            // comes after the sort.
            Collections.sort(row.getStopTimes());

            if (found) {
                continue;
            }

            for (TransitScheduleStopTime stopTime : row.getStopTimes()) {
                Date sortSomeDate = stopTime.getSomeTimeAsDate();
                // Only a departure later than now and on today's date qualifies, searched in list
                // order; e.g. at 14:20 with row 14 holding 14:10 and 14:25, 14:10 is departed and
                // 14:25 is next.
                if (date.before(sortSomeDate) && DateUtils.isToday(sortSomeDate.getTime())) {
                    stopTime.setNext(true);
                    found = true;
                    break;
                }
            }
        }

        this.hourSchedules = schedules;
        notifyDataSetChanged();
    }

    public final void bindStopTime(TextView text, TransitScheduleStopTime stopTime) {
        int scheduledTextColor = context.getResources().getColor(R.color.scheduled_color);
        int departedTextColor = context.getResources().getColor(R.color.departed_color);
        int realTextColor = context.getResources().getColor(R.color.realtime_color);
        int uncertainTextColor = context.getResources().getColor(R.color.uncertain_color);
        int inversedTextColor = context.getResources().getColor(R.color.white);

        // Zero is the wheelchair color when the stop time is not wheelchair accessible; otherwise
        // it follows the departed state.
        int wheelchairColor = 0;
        if (stopTime.isWheelchairAccessible()) {
            if (stopTime.isDeparted()) {
                wheelchairColor = departedTextColor;
            } else {
                wheelchairColor = scheduledTextColor;
            }
        }

        // Precedence is departed, then uncertain, then predicted, then scheduled, so a departed
        // uncertain trip still shows the departed color.
        int textColor;
        if (stopTime.isDeparted()) {
            textColor = departedTextColor;
        } else if (stopTime.isUncertain()) {
            textColor = uncertainTextColor;
        } else if (stopTime.isPredicted()) {
            textColor = realTextColor;
        } else {
            textColor = scheduledTextColor;
        }

        int color;
        // The next departure gets white text on a background of the realtime color, overriding the
        // text color chosen above; other stop times pass 0 as background.
        if (stopTime.isNext()) {
            textColor = inversedTextColor;
            color = realTextColor;
        } else {
            color = 0;
        }

        SpannableStringBuilder stopTimeText = new SpannableStringBuilder();
        stopTimeText.append(minuteFormat.format(stopTime.getSomeTimeAsDate()));
        // The span covers only the minute digits; being exclusive at both ends, it does not spread
        // onto the character appended next.
        stopTimeText.setSpan(new StopTimeBadgeSpan(context, textColor, wheelchairColor, color), 0, stopTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Zero-width space after the badge span
        stopTimeText.append("\u200B");
        text.setText(stopTimeText);

        text.setTag(stopTime);

        StringBuilder contentDescription = new StringBuilder();
        // The spoken text is the optional next label, then the minutes, then a wheelchair note
        // after a comma.
        if (stopTime.isNext()) {
            contentDescription.append(text.getContext().getResources().getString(R.string.cd_next));
        }
        contentDescription.append(minuteFormat.format(stopTime.getSomeTimeAsDate()));

        if (stopTime.isWheelchairAccessible()) {
            contentDescription.append(", ");
            contentDescription.append(text.getContext().getResources().getString(R.string.cd_wheelchair));
        }
        text.setContentDescription(contentDescription);

    }

    public class HourHolder extends RecyclerView.ViewHolder {
        public final RowSchedulelistItemBinding binding;

        public HourHolder(@NonNull RowSchedulelistItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public RowSchedulelistItemBinding getBinding() {
            return binding;
        }
    }
}
