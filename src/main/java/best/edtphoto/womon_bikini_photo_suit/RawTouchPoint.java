package best.edtphoto.womon_bikini_photo_suit;

/**
 * A touch position in raw screen pixels.
 */
class RawTouchPoint {
    /**
     * Whole pixels, so any fraction of a raw coordinate is lost before it gets here.
     */
    int x;
    int y;

    RawTouchPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
