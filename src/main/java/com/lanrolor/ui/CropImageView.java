/*
 * Draws one bitmap through mMatrix beneath a centered crop frame whose aspect ratio matches the
 * requested output size. resetMatrix recomputes the frame and scales the bitmap to just cover it
 * whenever the view size, image or output size changes. Drags and pinches adjust mMatrix, and
 * fixBounds pulls it back so the bitmap keeps covering the frame. getCropImage replays the same
 * matrix into an output bitmap, shifted by the frame's corner and scaled to the output size, and
 * saveCropImage writes that as a JPEG. The view recycles mBitmap itself on reload, on rotation and
 * in recycle().
 */
package com.lanrolor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：中间是固定比例（输出宽高之比）的裁剪框，图片可拖动、双指缩放，框外变暗。
 */
public class CropImageView extends ImageView {
	private Bitmap mBitmap;
	private Matrix mMatrix = new Matrix();
	private RectF mFrame = new RectF();
	private int mCropWidth;
	private int mCropHeight;

	private Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Paint mShadowPaint = new Paint();
	private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ScaleGestureDetector mScaleDetector;
	private float mLastX;
	private float mLastY;
	private int mLastPointerCount;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShadowPaint.setColor(0x99000000);
		mFramePaint.setColor(0xFFFFFFFF);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The pinch scales around the fingers' focus point, then fixBounds restores full
				// coverage of the frame.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				fixBounds();
				invalidate();
				return true;
			}
		});
	}

	/**
	 * 载入图片文件，按 rotate 度旋转
	 */
	public void setCropImageFile(String path, int rotate) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Limits the decode to twice the view's longer side. For example, a 4000 px image in a
		// 1000 px view gives maxSize 2000 and sample size 2. Before layout the view is 0x0, so the
		// loop is skipped and the file decodes at full size.
		int maxSize = Math.max(getWidth(), getHeight()) * 2;
		options.inSampleSize = 1;
		while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// The old bitmap is recycled before the new decode, so a failed decode leaves the view
		// empty.
		recycle();
		mBitmap = BitmapFactory.decodeFile(path, options);
		// Any multiple of 360 skips the extra rotation copy.
		if (mBitmap != null && rotate % 360 != 0) {
			rotateBitmap(rotate);
		}
		resetMatrix();
	}

	/**
	 * 输出图片的宽高，裁剪框按此比例显示；为 0 时裁剪框取整个控件
	 */
	public void setCropWidthHeight(int width, int height) {
		mCropWidth = width;
		mCropHeight = height;
		resetMatrix();
	}

	/**
	 * 旋转 90 度：0 为顺时针，其他值为逆时针
	 */
	public void doChange(int type) {
		if (mBitmap == null) {
			return;
		}
		rotateBitmap(type == 0 ? 90 : -90);
		resetMatrix();
	}

	/**
	 * 裁剪框内的图片，按输出宽高缩放；没有图片时返回 null
	 */
	public Bitmap getCropImage() {
		if (mBitmap == null || mFrame.isEmpty()) {
			return null;
		}
		// An output size of 0 falls back to the frame's on-screen size in pixels.
		int width = mCropWidth > 0 ? mCropWidth : Math.round(mFrame.width());
		int height = mCropHeight > 0 ? mCropHeight : Math.round(mFrame.height());
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix(mMatrix);
		// Moves the frame's top-left corner to the origin, then scales the frame to the output
		// size. For example, a 900 px wide frame and a 600 px output scale by 2/3, so exactly the
		// framed area fills the result.
		matrix.postTranslate(-mFrame.left, -mFrame.top);
		matrix.postScale(width / mFrame.width(), height / mFrame.height());
		new Canvas(result).drawBitmap(mBitmap, matrix, mBitmapPaint);
		return result;
	}

	public boolean saveCropImage(String path, int quality) {
		Bitmap bitmap = getCropImage();
		if (bitmap == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The temporary crop bitmap is recycled whether or not the write succeeded.
			bitmap.recycle();
		}
	}

	public void recycle() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
		invalidate();
	}

	private void rotateBitmap(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// createBitmap can return the source itself, so the old bitmap is recycled only when a new
		// instance came back.
		Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		if (rotated != mBitmap) {
			mBitmap.recycle();
			mBitmap = rotated;
		}
	}

	/**
	 * 计算裁剪框，图片按刚好盖住裁剪框的大小居中
	 */
	private void resetMatrix() {
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		// The frame starts at 90 percent of the padded area in each direction.
		float frameWidth = viewWidth * 0.9f;
		float frameHeight = viewHeight * 0.9f;
		if (mCropWidth > 0 && mCropHeight > 0) {
			float ratio = (float) mCropWidth / mCropHeight;
			// The frame is narrowed on whichever side is too long for the output ratio. For
			// example, a 1000x800 view gives 900x720; a square output has ratio 1, and 1.25 > 1,
			// so the frame becomes 720x720.
			if (frameWidth / frameHeight > ratio) {
				frameWidth = frameHeight * ratio;
			} else {
				frameHeight = frameWidth / ratio;
			}
		}
		float left = getPaddingLeft() + (viewWidth - frameWidth) / 2f;
		float top = getPaddingTop() + (viewHeight - frameHeight) / 2f;
		mFrame.set(left, top, left + frameWidth, top + frameHeight);

		mMatrix.reset();
		if (mBitmap != null) {
			// Taking the larger ratio covers the frame in both directions while overflowing in
			// one. For example, a 720x720 frame and a 2000x1000 bitmap give max(0.36, 0.72) =
			// 0.72, so a 1440x720 image is centered on the frame.
			float scale = Math.max(frameWidth / mBitmap.getWidth(), frameHeight / mBitmap.getHeight());
			mMatrix.postScale(scale, scale);
			mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2f,
					mFrame.centerY() - mBitmap.getHeight() * scale / 2f);
		}
		invalidate();
	}

	/**
	 * 保证图片始终盖住裁剪框
	 */
	private void fixBounds() {
		// Needs a non-null mBitmap; it is reached only from touch and pinch handling, and
		// onTouchEvent returns early without a bitmap.
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		mMatrix.mapRect(rect);
		if (rect.width() < mFrame.width() || rect.height() < mFrame.height()) {
			// If the image is smaller than the frame in either direction, it is scaled up around
			// the frame center just enough to cover the frame. Its screen rectangle is then
			// remapped for the edge checks below.
			float scale = Math.max(mFrame.width() / rect.width(), mFrame.height() / rect.height());
			mMatrix.postScale(scale, scale, mFrame.centerX(), mFrame.centerY());
			rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			mMatrix.mapRect(rect);
		}
		float dx = 0;
		float dy = 0;
		// Any gap between an image edge and the frame is closed by moving that edge back onto the
		// frame. This is done separately for the horizontal and vertical axes.
		if (rect.left > mFrame.left) {
			dx = mFrame.left - rect.left;
		} else if (rect.right < mFrame.right) {
			dx = mFrame.right - rect.right;
		}
		if (rect.top > mFrame.top) {
			dy = mFrame.top - rect.top;
		} else if (rect.bottom < mFrame.bottom) {
			dy = mFrame.bottom - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The frame depends on the view size, so it is rebuilt once real dimensions are known.
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			// The touch is still consumed with no image, so the gesture is not passed to other
			// views.
			return true;
		}
		// The scale detector sees every event first, so a pinch can both scale and pan in the same
		// move.
		mScaleDetector.onTouchEvent(event);
		// 用所有手指的中点计算拖动，手指数变化时重新取起点
		float x = 0;
		float y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= pointerCount;
		y /= pointerCount;
		// The drag anchor is reset when the finger count changes. Otherwise the centroid would
		// jump when a second finger lands or one lifts, and the image would leap by that distance.
		if (pointerCount != mLastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = pointerCount;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			fixBounds();
			invalidate();
			mLastX = x;
			mLastY = y;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
		// Four rectangles around the frame darken everything outside it, leaving the framed area
		// undimmed.
		canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadowPaint);
		canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadowPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShadowPaint);
		canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShadowPaint);
		canvas.drawRect(mFrame, mFramePaint);
	}
}
