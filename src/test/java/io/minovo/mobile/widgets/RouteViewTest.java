/*
 * Parses a small response body into route references and hands two tram routes and a headsign to
 * RouteView. It then checks the styled text. There must be one RouteBadgeSpan per route, covering
 * that route's short name. The two badges must be joined by square inner edges, with the headsign
 * following them. The content description must end with "to" and the headsign. The route ids
 * passed to setRoute must match ids in the body, since the parsed references are the only source
 * of routes.
 */
package io.minovo.mobile.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.view.ContextThemeWrapper;

import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;

import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitArrivalsAndDepartures;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.spans.RouteBadgeSpan;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A departure row's route line: two routes of one line group and the headsign they run to.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteViewTest {

    @Test
    public void headsignAndTwoRoutesShowBothBadgesJoined() throws Exception {
        // The body holds only what this test needs: an entry with no stop times and two routes of
        // one color that differ in id, short name and icon text.
        String body = "{\"code\": 200, \"currentTime\": 1, \"data\": {\"entry\": {\"stopId\": \"S1\", \"stopTimes\": []},"
                + " \"references\": {\"agencies\": [], \"stops\": [], \"trips\": [], \"alerts\": [], \"routes\": ["
                + " {\"id\": \"R4\", \"shortName\": \"4\", \"type\": \"TRAM\", \"color\": \"FFD800\", \"textColor\": \"000000\","
                + "  \"style\": {\"icon\": {\"type\": \"BOX\", \"text\": \"4\"}, \"vehicleIcon\": {\"name\": \"tram\"}}},"
                + " {\"id\": \"R6\", \"shortName\": \"6\", \"type\": \"TRAM\", \"color\": \"FFD800\", \"textColor\": \"000000\","
                + "  \"style\": {\"icon\": {\"type\": \"BOX\", \"text\": \"6\"}, \"vehicleIcon\": {\"name\": \"tram\"}}}]}}}";
        JsonParser parser = JsonFactoryHolder.APP_FACTORY.createParser(new BufferedReader(new StringReader(body)));
        // Advances the parser onto the opening brace before it is handed to parseFromJson.
        parser.nextToken();
        // getData returns the generic entry, so it is cast to the arrivals-and-departures type to
        // reach its references.
        MobileTransitReferences references = ((TransitEntryWithReferences<TransitArrivalsAndDepartures>)
                TransitResponse.parseFromJson(parser, false, TransitArrivalsAndDepartures.class).getData()).getReferences();

        // The view is created in a Material Components light theme, so any theme attribute it
        // resolves comes from that theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        RouteView view = new RouteView(context);
        // Of the six flags only the fourth is true; the assertions below hold for that
        // combination.
        view.setRoute("Szell Kalman ter", Arrays.asList(references.getRoute("R4"), references.getRoute("R6")),
                false, false, false, true, false, false);

        Spanned text = (Spanned) view.getText();
        RouteBadgeSpan[] badges = text.getSpans(0, text.length(), RouteBadgeSpan.class);
        assertEquals(2, badges.length);
        // Checking each badge by the text it covers also checks that the badges follow the order
        // of the route list.
        assertEquals("4", text.subSequence(text.getSpanStart(badges[0]), text.getSpanEnd(badges[0])).toString());
        assertEquals("6", text.subSequence(text.getSpanStart(badges[1]), text.getSpanEnd(badges[1])).toString());
        // joined: the first badge's right side and the second's left side are square
        assertTrue(badges[0].squareRight && !badges[0].squareLeft);
        assertTrue(badges[1].squareLeft && !badges[1].squareRight);
        // The space separates the last badge from the headsign.
        assertTrue(text.toString().endsWith(" Szell Kalman ter"));
        assertTrue(view.getContentDescription().toString().endsWith("to Szell Kalman ter"));
    }
}
