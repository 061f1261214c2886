package best.edtphoto.womon_bikini_photo_suit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * This image view draws its content clipped to a rounded rectangle covering the whole view. Every
 * constructor sets the corner radius to 20 pixels.
 */
public class Best_Photo_RoundedImage extends androidx.appcompat.widget.AppCompatImageView {
	private Path path;
	 private RectF rect;
	 private float radius;
	
	public Best_Photo_RoundedImage(Context context) {
		super(context);
		radius=20;
		initPath();
	}

	public Best_Photo_RoundedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius=20;
		initPath();
	}

	public Best_Photo_RoundedImage(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		radius=20;
		initPath();
	}
	private void initPath() {
	 path = new Path();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// The rect is rebuilt from the current size on each draw, so the clip follows resizes. The
		// clip is set before super.onDraw so that the image itself is cut.
		rect= new RectF(0,0,this.getWidth(),this.getHeight()); 
		path.reset();
		path.addRoundRect(rect,radius,radius,Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
