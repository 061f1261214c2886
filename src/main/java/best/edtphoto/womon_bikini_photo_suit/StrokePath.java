package best.edtphoto.womon_bikini_photo_suit;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished erase or restore stroke. The EraseView resets its path and changes its paint and
 * matrix after recording, so the stroke keeps its own copy of each for redrawPaths.
 */
class StrokePath {
    private final Path path;
    private final Matrix matrix;
    private final Paint paint;

    StrokePath(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        // The copied paint keeps the xfermode and width in force when the stroke was recorded.
        this.paint = new Paint(paint);
    }

    /**
     * Returns the stored copy itself, so changing it changes the recorded stroke.
     */
    public Path getPath() {
        return this.path;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public Paint getPaint() {
        return this.paint;
    }
}
