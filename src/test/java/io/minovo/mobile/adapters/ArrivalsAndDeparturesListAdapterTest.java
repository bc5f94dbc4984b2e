/*
 * Parses a JSON reply to arrivals and departures through TransitResponse.parseFromJson and feeds
 * its single stop time to ArrivalsAndDeparturesListAdapter. It then creates and binds a holder by
 * hand and checks the bound row's views and the click listener. The departure is scheduled 300 s
 * from now but predicted at 480 s, so the row is expected to show the predicted time.
 */
package io.minovo.mobile.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.api.model.bkk.TransitArrivalDepartureStopTime;
import io.minovo.mobile.api.model.bkk.TransitArrivalsAndDepartures;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.databinding.RowDeparturesItemBinding;
import io.minovo.mobile.listeners.OnDepartureClickListener;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hu.webvalto.bkkfutar.disp.R;

/**
 * A stop's departures list binds a late departure: its route line, its predicted time counted down
 * in the real-time colour, its wheelchair mark, and the platform column left to the flavour.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrivalsAndDeparturesListAdapterTest {

    @Test
    public void bindsALateDepartureWithItsPredictedTimeAndPlatformColumn() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Times are epoch seconds relative to now: scheduled at now+300 and predicted at now+480,
        // three minutes late. The stop time points to trip T1 by id, and T1 points to route R4 in
        // the references block.
        String body = "{\"code\": 200, \"currentTime\": 1, \"data\": {\"entry\": {\"stopId\": \"S1\", \"stopTimes\": ["
                + " {\"stopId\": \"S1\", \"tripId\": \"T1\", \"stopHeadsign\": \"Szell Kalman ter\", \"departureTime\": " + (now + 300)
                + ", \"predictedDepartureTime\": " + (now + 480) + ", \"platformCode\": \"B\", \"alertIds\": []}]},"
                + " \"references\": {\"agencies\": [], \"alerts\": [],"
                + " \"stops\": [{\"id\": \"S1\", \"name\": \"Deak ter\", \"lat\": 47.4979, \"lon\": 19.054, \"platformCode\": \"B\"}],"
                + " \"trips\": [{\"id\": \"T1\", \"routeId\": \"R4\", \"tripHeadsign\": \"Szell Kalman ter\", \"wheelchairAccessible\": true}],"
                + " \"routes\": [{\"id\": \"R4\", \"shortName\": \"4\", \"type\": \"TRAM\", \"color\": \"FFD800\", \"textColor\": \"000000\","
                + "  \"style\": {\"icon\": {\"type\": \"BOX\", \"text\": \"4\"}, \"vehicleIcon\": {\"name\": \"tram\"}}}]}}}";
        JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(new BufferedReader(new StringReader(body)));
        // Puts the parser on the opening brace before parseFromJson reads the object.
        parser.nextToken();
        // The data is an entry with references, and the entry holds the stop times.
        List<TransitArrivalDepartureStopTime> stopTimes = ((TransitEntryWithReferences<TransitArrivalsAndDepartures>)
                TransitResponse.parseFromJson(parser, false, TransitArrivalsAndDepartures.class).getData()).getEntry().getStopTimes();

        // The row is inflated under a Material Components theme wrapped around the application
        // context.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        // Collects every stop time passed to onDepartureClicked, so the click can be checked at
        // the end.
        List<TransitArrivalDepartureStopTime> clicked = new ArrayList<>();
        ArrivalsAndDeparturesListAdapter adapter = new ArrivalsAndDeparturesListAdapter(context, new OnDepartureClickListener() {
            @Override
            public void onDepartureClicked(TransitArrivalDepartureStopTime stopTime) {
                clicked.add(stopTime);
            }

            @Override
            public void onDepartureLongClicked(TransitArrivalDepartureStopTime stopTime) {
            }
        });
        adapter.setStopTimes(stopTimes);
        ArrivalsAndDeparturesListAdapter.StopDepartureHolder holder =
                (ArrivalsAndDeparturesListAdapter.StopDepartureHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        RowDeparturesItemBinding row = holder.binding;

        assertTrue(row.routeContainer.getText().toString().endsWith(" Szell Kalman ter"));
        Spanned time = (Spanned) row.departureTime.getText();
        // With 480 s to go the row shows 8 min, so the predicted time wins over the scheduled 5.
        assertEquals("8 min", time.toString());
        // The first colour span must use realtime_color and the first style span must be bold,
        // which together mark a predicted time.
        assertEquals(ContextCompat.getColor(context, R.color.realtime_color), time.getSpans(0, time.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Typeface.BOLD, time.getSpans(0, time.length(), StyleSpan.class)[0].getStyle());
        assertEquals(View.VISIBLE, row.wheelchair.getVisibility());
        // this flavour shows no platform codes (FlavorConstants.DEFAULT_BOOLEAN): the column is dropped
        assertEquals(View.GONE, row.routePlatform.getVisibility());

        row.getRoot().performClick();
        // Clicking the row hands the bound stop time to the listener.
        assertEquals(stopTimes.get(0), clicked.get(0));
    }
}
