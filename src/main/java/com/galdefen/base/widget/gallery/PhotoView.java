/*
 * Shows one image fitted and centred in the view, zoomed between 1x and 4x with two fingers and
 * dragged with one finger while zoomed. The image matrix is always base (fit and centre) followed
 * by zoom (the user's scale and pan). apply() rebuilds it after layout, after a new drawable, on
 * each scale step and on each drag. It then shifts zoom so that a picture larger than the view
 * leaves no gap at an edge, and a smaller one stays centred. While zoomed, the parent is asked not
 * to intercept touches.
 */
package com.galdefen.base.widget.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** 可双指缩放、放大后可拖动的图片 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix base = new Matrix();
	private final Matrix zoom = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX, lastY;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the running scale to 1..4 and turns it back into a relative factor: scale
				// 3 with gesture factor 2 gives min(4, 6) = 4, so factor = 4/3 and scale becomes
				// 4.
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		apply();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		scale = 1f;
		zoom.reset();
		apply();
	}

	/** 先按原比例居中铺满，再叠加缩放和拖动，拖动不越出图片边缘 */
	private void apply() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		base.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		Matrix m = new Matrix(base);
		m.postConcat(zoom);
		RectF shown = new RectF(src);
		m.mapRect(shown);
		float dx = offset(shown.left, shown.right, getWidth());
		float dy = offset(shown.top, shown.bottom, getHeight());
		// The correction goes into zoom as well as m, so the next drag or pinch starts from the
		// clamped position.
		zoom.postTranslate(dx, dy);
		m.postTranslate(dx, dy);
		setImageMatrix(m);
	}

	/** 比视图小则居中，比视图大则不留空边 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			// Example: view 100, image from 10 to 60 (50 wide) gives (100 - 50) / 2 - 10 = 15,
			// moving it to 25..75.
			return (size - (end - start)) / 2 - start;
		}
		return start > 0 ? -start : (end < size ? size - end : 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && scale > 1f) {
			zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
			apply();
		}
		lastX = event.getX();
		lastY = event.getY();
		// 放大时自己处理拖动，不让翻页
		getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		return true;
	}
}
