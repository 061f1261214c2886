/*
 * A touch drawing view that records strokes and shapes as parallel lists of paths and paints, and
 * draws those plus an optional wrapped line of text. Touches reach it only while drawTouch is on,
 * when onTouch sends down, move and up events to handleDown, handleMove and handleUp according to
 * the current DrawMode and BrushType. Each new path gets a paint built by createPaint from the
 * settings current at that moment, so later setter calls affect only later strokes. pathCount
 * marks how many entries are visible; undo and redo move it, and adding a path after an undo drops
 * the entries beyond it.
 */
package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Best_Photo_DrawPaintView extends View implements View.OnTouchListener {

    Paint cursorPaint;
    private Canvas canvas = null;
    private Bitmap bitmap = null;
    /**
     * paths and paints are kept the same size, index for index; entry 0 is the empty path added in
     * setup, which undo never hides.
     */
    private List<Path> paths = new ArrayList<>();
    private List<Paint> paints = new ArrayList<>();
    private int baseColor = Color.WHITE;
    /**
     * Number of leading entries drawn; stays between 1 and paths.size().
     */
    private int pathCount = 0;
    private DrawMode mode = DrawMode.DRAW;
    private BrushType drawer = BrushType.PEN;
    private boolean drawing = false;
    private Paint.Style strokeStyle = Paint.Style.STROKE;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 3;
    private int alpha = 255;
    private float shadowRadius = 0;
    private Paint.Cap strokeCap = Paint.Cap.ROUND;
    private String text = "";
    private Typeface typeface = Typeface.DEFAULT;
    private float textSize = 32;
    private Paint.Align textAlign = Paint.Align.LEFT;
    /**
     * Starts fully transparent, so text stays invisible until a TEXT-mode draw replaces it with a
     * paint from createPaint.
     */
    private Paint textPaint = new Paint();
    private float textX = 0;
    private float textY = 0;
    /**
     * Start point of the current stroke or shape, or the last text touch; 0,0 means a curve has no
     * start point yet.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Control point of a curve, taken from the second down touch.
     */
    private float controlX = 0;
    private float controlY = 0;
    float cursorX = 100;
    float cursorY = 100;
    boolean drawTouch = false;

    public Best_Photo_DrawPaintView(Context context) {
        super(context);
        setup(context);
    }

    public Best_Photo_DrawPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public Best_Photo_DrawPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private Path createPath(MotionEvent event) {
        Path path = new Path();
        lastX = event.getX();
        lastY = event.getY();
        path.moveTo(lastX, lastY);
        return path;
    }

    private void drawText(Canvas canvas) {
        if (text.length() <= 0) {
            return;
        }

        // In TEXT mode the text follows the last touch and its paint is rebuilt from current
        // settings on every draw; in other modes it stays where it was last placed.
        if (mode == DrawMode.TEXT) {
            textX = lastX;
            textY = lastY;
            textPaint = createPaint();
        }

        String value = text;
        int valueLength = value.length();
        float x = textX;
        float y = textY;
        Paint paint = new Paint();
        // Widths are measured with a default paint, not textPaint, so wrapping uses the average
        // width of a default-size character.
        float textLength = paint.measureText(value);
        float textWidth = textLength / valueLength;
        float canvasWidth = canvas.getWidth();
        int countPerLine = 1;
        if (textWidth > 0) {
            // Characters per line come from the room right of x: canvas 1000, x 200 and average
            // width 20 give 40 per line.
            countPerLine = (int) Math.floor((canvasWidth - x) / textWidth);
        }
        if (countPerLine < 1) {
            countPerLine = 1;
        }
        int start = 0;
        while (start < valueLength) {
            int end = start + countPerLine;
            String effectText;
            if (end < valueLength) {
                effectText = value.substring(start, end);
            } else {
                effectText = value.substring(start, valueLength);
            }
            start = end;
            // The baseline moves down before each line is drawn, so the first line sits one
            // textSize below the touch point.
            y += textSize;
            canvas.drawText(effectText, x, y, textPaint);
        }
    }

    private void addPath(Path path) {
        // At the end of the list the new path is appended; otherwise an undo has hidden entries,
        // and the path overwrites the first hidden slot.
        if (pathCount == paths.size()) {
            paths.add(path);
            paints.add(createPaint());
            pathCount++;

        } else {
            paths.set(pathCount, path);
            paints.set(pathCount, createPaint());
            pathCount++;
            // Removes every entry after the new one, clearing the redo history: with size 5 and
            // pathCount 2, slot 2 is overwritten, then two removals leave size 3.
            for (int i = pathCount, size = paints.size(); i < size; i++) {
                paths.remove(pathCount);
                paints.remove(pathCount);
            }
        }
    }

    private void handleDown(MotionEvent event) {
        switch (mode) {
            case ERASER:
            case DRAW:
                if (drawer == BrushType.QUADRATIC_BEZIER || drawer == BrushType.QUBIC_BEZIER) {
                    // The first down of a curve only records its start; drawing stays false, so
                    // handleUp keeps lastX and lastY for the next touch.
                    if (lastX == 0 && lastY == 0) {
                        // first touch of a curve only sets its start point
                        addPath(createPath(event));
                        break;
                    } else {
                        // The second down sets the control point, and the moves that follow bend
                        // the curve through it.
                        controlX = event.getX();
                        controlY = event.getY();
                    }
                } else {
                    addPath(createPath(event));
                }
                drawing = true;
                break;
            case TEXT:
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
    }

    private void handleMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (mode) {
            case ERASER:
            case DRAW:
                if (drawer == BrushType.QUADRATIC_BEZIER || drawer == BrushType.QUBIC_BEZIER) {
                    if (!drawing) {
                        return;
                    }
                    // Both curve types redraw one quadratic segment from the start point through
                    // the control point to the finger.
                    Path path = getCurrentPath();
                    path.reset();
                    path.moveTo(lastX, lastY);
                    path.quadTo(controlX, controlY, x, y);
                } else {
                    if (!drawing) {
                        return;
                    }
                    Path currentPath = getCurrentPath();
                    switch (drawer) {
                        case PEN:
                            // PEN falls through to lineTo, adding a segment for every move.
                            break;
                        case LINE:
                            // LINE keeps only the segment from the start point to the finger.
                            currentPath.reset();
                            currentPath.moveTo(lastX, lastY);
                            break;
                        case RECTANGLE:
                            currentPath.reset();
                            currentPath.addRect(lastX, lastY, x, y, Path.Direction.CCW);
                            return;
                        case CIRCLE:
                            double dx = Math.abs(lastX - x);
                            double dy = Math.abs(lastY - y);
                            // The radius is the distance from the start point: dx 30 and dy 40
                            // give a circle of radius 50.
                            double radius = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                            currentPath.reset();
                            currentPath.addCircle(lastX, lastY, (float) radius, Path.Direction.CCW);
                            return;
                        case ELLIPSE:
                            RectF rectF = new RectF(lastX, lastY, x, y);
                            currentPath.reset();
                            currentPath.addOval(rectF, Path.Direction.CCW);
                            return;
                        default:
                            return;
                    }
                    currentPath.lineTo(x, y);
                }
                break;
            case TEXT:
                lastX = x;
                lastY = y;
                break;
        }
    }

    private void handleUp(MotionEvent event) {
        if (drawing) {
            // Clearing the start point makes the next curve touch a new start rather than a
            // control point.
            lastX = 0;
            lastY = 0;
            drawing = false;
        }
    }

    private Path getCurrentPath() {
        return paths.get(pathCount - 1);
    }

    private Paint createPaint() {
        Paint paint = new Paint();

        paint.setAntiAlias(true);

        // The settings are copied into the paint now, so a path keeps its look after the settings
        // change.
        paint.setStyle(strokeStyle); // default STROKE

        paint.setStrokeWidth(strokeWidth);

        paint.setStrokeCap(strokeCap); // default ROUND

        paint.setStrokeJoin(Paint.Join.MITER); // default MITER

        if (mode == DrawMode.TEXT) {
            paint.setTypeface(typeface);
            paint.setTextSize(textSize);
            paint.setTextAlign(textAlign);
            // TEXT-mode paints carry font, size and alignment, with stroke width 0.
            paint.setStrokeWidth(0);
        }

        if (mode == DrawMode.ERASER) {
            // CLEAR with a transparent color wipes the pixels under the stroke, including earlier
            // paths and the base color painted beneath them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setARGB(0x00, 0x00, 0x00, 0x00);
        } else {
            paint.setColor(strokeColor);
            paint.setShadowLayer(shadowRadius, 0, 0, strokeColor);
            paint.setAlpha(alpha);
        }

        return paint;
    }

    private void setup(Context context) {
        // The view draws into its own hardware layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setStrokeWidth(5.0f);
        cursorPaint.setStyle(Paint.Style.FILL);
        if (strokeColor == Color.BLACK)
            cursorPaint.setColor(Color.WHITE);
        else cursorPaint.setColor(strokeColor);

        // The empty base path fills slot 0 so that getCurrentPath and undo always have an entry to
        // use.
        paths.add(new Path());
        paints.add(createPaint());
        pathCount++;
        textPaint.setARGB(0x00, 0xff, 0xff, 0xff);
    }

    public Bitmap getBitmap() {
        // Turning the cache off then on drops the old cache, so the bitmap is built from the
        // current drawing.
        setDrawingCacheEnabled(false);
        setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(getDrawingCache());
    }

    public DrawMode getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }

    public boolean isDrawTouch() {
        return drawTouch;
    }

    public boolean redo() {
        // Entries past pathCount survive undo until the next addPath, so redo can show them again.
        if (pathCount < paths.size()) {
            pathCount++;
            invalidate();
            return true;
        }
        return false;
    }

    public boolean undo() {
        // Stops at 1 so the base path is never hidden.
        if (pathCount > 1) {
            pathCount--;
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(baseColor);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
        }
        // Only the first pathCount entries are drawn; undone entries stay in the lists but are
        // hidden.
        for (int i = 0; i < pathCount; i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        // The cursor's radius follows the stroke width; it shows only while drawing by touch.
        if (drawTouch)
            canvas.drawCircle(cursorX, cursorY, strokeWidth, cursorPaint);
        drawText(canvas);
        // Keeps the last canvas passed to onDraw.
        this.canvas = canvas;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (drawTouch) {
            cursorX = event.getX();
            cursorY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handleDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    handleUp(event);
                    break;
            }
            invalidate();
            // Consuming the down event keeps the move and up events of the gesture coming to this
            // view.
            return true;
        } else return false;
    }

    public void setBaseColor(int color) {
        this.baseColor = color;
    }

    public void setDrawTouch(boolean drawTouch) {
        this.drawTouch = drawTouch;
        if (drawTouch) {
            // Registers the view as its own touch listener, and hides the cursor by making it
            // transparent when drawing by touch is off.
            this.setOnTouchListener(this);
            cursorPaint.setColor(Color.WHITE);
        } else {
            this.setOnTouchListener(null);
            cursorPaint.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    public void setDrawer(BrushType brushType) {
        this.drawer = brushType;
    }

    public void setMode(DrawMode mode) {
        // A TEXT touch leaves its point in lastX/lastY, where it is no curve start.
        if (this.mode == DrawMode.TEXT) {
            lastX = 0;
            lastY = 0;
        }
        this.mode = mode;
    }

    public void setPaintStrokeColor(int color) {
        strokeColor = color;
        // A black stroke gets a white cursor so it stays visible; any other color is used as is.
        if (strokeColor == Color.BLACK)
            cursorPaint.setColor(Color.WHITE);
        else cursorPaint.setColor(strokeColor);
        invalidate();
    }

    public void setPaintStrokeWidth(float width) {
        // Also catches NaN, which fails every comparison; negative or NaN widths become 3.
        if (!(width >= 0.0f)) {
            width = 3.0f;
        }
        strokeWidth = width;
    }

    public void setText(String text) {
        this.text = text;
    }

    public enum DrawMode {

        DRAW,
        TEXT,
        ERASER
    }

    public enum BrushType {

        PEN,
        LINE,
        RECTANGLE,
        CIRCLE,
        ELLIPSE,
        QUADRATIC_BEZIER,
        QUBIC_BEZIER
    }
}
