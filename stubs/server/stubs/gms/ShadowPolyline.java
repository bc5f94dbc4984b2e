/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): a polyline on the
 * map of ShadowGoogleMap, keeping what PolylineOptions and the setters gave it.
 */
package stubs.gms;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(value = Polyline.class, isInAndroidSdk = false)
public class ShadowPolyline {
    @RealObject
    private Polyline realPolyline;

    private ShadowGoogleMap map;
    private String id;
    private List<LatLng> points;
    private int color;
    private float width;
    private float zIndex;
    private boolean visible;
    private Object tag;

    /**
     * Keeps only the points, colour, width, z-index and visibility of the options; the real
     * polyline also keeps clickable, geodesic, pattern, caps and joint type, which this stub
     * drops.
     */
    void init(ShadowGoogleMap map, String id, PolylineOptions options) {
        this.map = map;
        this.id = id;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    @Implementation
    protected String getId() {
        return id;
    }

    @Implementation
    protected List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    @Implementation
    protected void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    @Implementation
    protected int getColor() {
        return color;
    }

    @Implementation
    protected void setColor(int color) {
        this.color = color;
    }

    @Implementation
    protected float getWidth() {
        return width;
    }

    @Implementation
    protected void setWidth(float width) {
        this.width = width;
    }

    @Implementation
    protected float getZIndex() {
        return zIndex;
    }

    @Implementation
    protected void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    @Implementation
    protected boolean isVisible() {
        return visible;
    }

    @Implementation
    protected void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Implementation
    protected Object getTag() {
        return tag;
    }

    @Implementation
    protected void setTag(Object tag) {
        this.tag = tag;
    }

    @Implementation
    protected void remove() {
        map.remove(realPolyline);
    }

    @Implementation
    public boolean equals(Object other) {
        return other == realPolyline;
    }

    @Implementation
    public int hashCode() {
        return System.identityHashCode(realPolyline);
    }
}
