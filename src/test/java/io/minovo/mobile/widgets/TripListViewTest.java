/*
 * Inflates the trip screen binding and fills its TripListView with one plain header row ahead of
 * three stop rows. It then reads pixels from a software draw. At vehicle position 1.5 the red
 * vehicle bitmap must cover the point midway between the icon centres of the second and third
 * stops. At -1 the same point must show the green line colour instead. NATIVE graphics mode makes
 * Robolectric paint real pixels, so getPixel sees what draw produced.
 */
package io.minovo.mobile.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.adapters.OneViewAdapter;
import io.minovo.mobile.databinding.FragmentTripBinding;
import io.minovo.mobile.databinding.RowTripStopItemBinding;

/**
 * The trip screen's stop list as TripFragment builds it: a "deviated" row in front of the stops,
 * the vehicle between two stops, then no vehicle (position -1, as when it reports no stop).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TripListViewTest {

    @Test
    public void vehicleIsDrawnBetweenItsStopsPastTheRowsInFrontAndNotWithoutAPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before inflation so the binding's views resolve their attributes from
        // it.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        FragmentTripBinding binding = FragmentTripBinding.inflate(LayoutInflater.from(activity), null, false);
        TripListView list = binding.list;
        list.setLayoutManager(new LinearLayoutManager(activity));
        View deviated = new View(activity);
        // The header row needs a height so that it pushes the stops down; the vehicle must then be
        // placed past it, not at the top of the list.
        deviated.setMinimumHeight(100);
        // ConcatAdapter puts the header at position 0, so stop n is child n + 1.
        list.setAdapter(new ConcatAdapter(new OneViewAdapter(deviated), new StopsAdapter(3)));
        // A fixed 400 by 800 size leaves room for all four rows, and idling the looper runs layout
        // before the children are read.
        activity.setContentView(binding.getRoot(), new FrameLayout.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper();

        Bitmap vehicle = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid red bitmap makes every pixel it covers exactly Color.RED.
        vehicle.eraseColor(Color.RED);
        list.setLineColor(Color.GREEN);
        list.setVehicleBitmap(vehicle);
        // 1.5 lies halfway between stop index 1 and stop index 2, which are children 2 and 3 after
        // the header.
        list.setVehiclePosition(1.5f);

        float[] second = list.getIconCenter(list.getChildAt(2));
        float[] third = list.getIconCenter(list.getChildAt(3));
        int x = Math.round(second[0]);
        // The midpoint of the two icon centres: for example, centres at y 150 and y 250 give y
        // 200, in the shared icon column x.
        int y = Math.round((second[1] + third[1]) / 2);
        assertEquals(Color.RED, draw(list).getPixel(x, y));

        list.setVehiclePosition(-1f);
        int pixel = draw(list).getPixel(x, y);
        // Without a position no vehicle is drawn, so the line colour shows at the same point.
        assertNotEquals(Color.RED, pixel);
        assertEquals(Color.GREEN, pixel);
    }

    private static Bitmap draw(View view) {
        // The bitmap has the view's laid-out size, so the view draws at its own coordinates.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Inflates the real stop row layout count times and binds nothing, because only the geometry
     * of the rows matters here.
     */
    private static class StopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int count;

        StopsAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RowTripStopItemBinding row = RowTripStopItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
