/*
 * Null-aware equality for PointF and Rect. The same reference, including two nulls, counts as
 * equal, and a single null counts as unequal. Otherwise fields are compared with ==, so a NaN
 * coordinate never matches and 0.0 equals -0.0.
 */
package io.minovo.mobile.utils;

import android.graphics.PointF;
import android.graphics.Rect;

public class GraphicsCompat {

    public static boolean pointsEqual ( PointF leftPoint, PointF rightPoint ) {
        if ( leftPoint == rightPoint ) {
            return true;
        }
        if ( leftPoint == null || rightPoint == null ) {
            return false;
        }
        return leftPoint.x == rightPoint.x && leftPoint.y == rightPoint.y;
    }

    public static boolean rectsEqual(Rect from, Rect to) {
        if ( from == to ) {
            return true;
        }

        if ( from == null || to == null ) {
            return false;
        }

        return from.left == to.left && from.top == to.top
                && from.right == to.right && from.bottom == to.bottom;
    }

}
