/*
 * Treats a PointF as a direction. angleBetween normalizes both arguments in place, then returns
 * the second's atan2 angle minus the first's, in degrees.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.graphics.PointF;

public class AngleVector extends PointF {
    public static float angleBetween(AngleVector angleVector, AngleVector angleVector2) {
        angleVector.normalize();
        angleVector2.normalize();
        return (float) Math.toDegrees(Math.atan2(angleVector2.y, angleVector2.x) - Math.atan2(angleVector.y, angleVector.x));
    }

    public void normalize() {
        float sqrt = (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
        this.x /= sqrt;
        this.y /= sqrt;
    }
}
