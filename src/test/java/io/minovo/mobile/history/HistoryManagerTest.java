package io.minovo.mobile.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Parcel;

import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.places.OSMPlace;
import io.minovo.mobile.context.StopContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** History as the app records it (picked places, opened stops) and as the search screen looks it up. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    private static OSMPlace place(String id, String title) {
        OSMPlace place = new OSMPlace();
        place.id = id;
        place.mainTitle = title;
        place.lat = 47.5;
        place.lon = 19.05;
        return place;
    }

    @Test
    public void recordedItemsAreFoundWithoutCaseOrAccents() {
        HistoryManager history = HistoryManager.getInstance();
        TransitStop stop = new TransitStop();
        stop.id = "MVK_F0003";
        stop.name = "Szélmalom köz";
        history.addItem(new StopContext(stop));
        history.addItem(place("p1", "Újpest-Központ"));

        List<HistoryItem> found = history.search("KOZPONT", HistoryItemType.PLACE, HistoryItemType.STOP);
        assertEquals(1, found.size());
        assertEquals("Újpest-Központ", ((OSMPlace) found.get(0).getPayload()).getMainTitle());

        found = history.search("szelmalom", HistoryItemType.PLACE, HistoryItemType.STOP);
        assertEquals(1, found.size());
        assertEquals("MVK_F0003", ((StopContext) found.get(0).getContext()).getStop().getId());
        // only the asked types
        assertTrue(history.search("szelmalom", HistoryItemType.PLACE).isEmpty());
        assertEquals(2, history.search("", HistoryItemType.PLACE, HistoryItemType.STOP).size());
    }

    /** Picking an item again moves it up; each type keeps its five newest. */
    @Test
    public void repeatsMoveUpAndEachTypeKeepsFive() throws Exception {
        HistoryManager history = HistoryManager.getInstance();
        for (int i = 1; i <= 6; i++) {
            history.addItem(place("p" + i, "Place " + i));
            Thread.sleep(2);
        }
        history.addItem(place("p2", "Place 2"));

        List<HistoryItem> items = history.loadAll();
        assertEquals(5, items.size());
        assertEquals("place-p2", items.get(0).getHistoryKey());
        assertEquals("place-p3", items.get(4).getHistoryKey());
    }

    /** A stored row that no longer reads (its class gone) is wiped when a new item is pruned in; adding goes on. */
    @Test
    public void anUnreadableRowIsWipedWhileAddingAndAddingGoesOn() throws Exception {
        HistoryManager history = HistoryManager.getInstance();
        for (int i = 1; i <= 5; i++) {
            history.addItem(place("p" + i, "Place " + i));
            Thread.sleep(2);
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeString("io.minovo.mobile.history.GoneItem");
        ContentValues row = new ContentValues();
        row.put("date", 0L);
        row.put("hashCode", "gone-1");
        row.put("serializedData", parcel.marshall());
        parcel.recycle();
        history.getWritableDatabase().insert("history", null, row);

        // the sixth place pushes the first out while the unreadable row is met
        history.addItem(place("p6", "Place 6"));
        history.addItem(place("p7", "Place 7"));
        assertEquals("place-p7", history.loadAll().get(0).getHistoryKey());
    }
}
