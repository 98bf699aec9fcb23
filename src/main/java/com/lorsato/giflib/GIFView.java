/*
 * Plays an animated image inside an ImageView by drawing an android.graphics.Movie frame on each
 * draw pass. Movies from the XML attribute, a raw resource or a file path all go through setMovie.
 * Each onDraw picks the frame from elapsed uptime. It then lets computeMovieTransform scale the
 * canvas and place the frame for the scale type last accepted by setScaleType, and invalidates to
 * schedule the next frame.
 */
package com.lorsato.giflib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public class GIFView extends ImageView {
	private String format = "GIF";
	private Movie movie = null;
	/**
	 * Uptime of the first frame drawn; zero means onDraw has not started the clock yet.
	 */
	private long movieStartTime = 0;

	/**
	 * Position matters: the scaleType XML attribute is used as an index here, so 3 selects
	 * FIT_CENTER.
	 */
	private static final ScaleType[] scaleTypes = new ScaleType[] {
			ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START,
			ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER,
			ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE };

	private Matrix myMatrix = null;
	private ScaleType scaleType = null;

	public GIFView(Context context) {
		super(context);
	}

	public GIFView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GIFView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs,
					GIFViewStyleable.GIFView, defStyle, 0);

			final int N = a.getIndexCount();
			for (int i = 0; i < N; ++i) {
				int attr = a.getIndex(i);
				if (attr == GIFViewStyleable.GIFView_movieResId) {
					int resId = a.getResourceId(attr, -1);
					// Ids of zero or below, including the -1 default, load nothing.
					if (resId > 0) {
						setMovie(Movie.decodeStream(context.getResources()
								.openRawResource(resId)));
					}
				} else if (attr == GIFViewStyleable.GIFView_scaleType) {
					int index = a.getInt(GIFViewStyleable.GIFView_scaleType, -1);
					if (index != -1) {
						setScaleType(scaleTypes[index]);
					}
				}
			}

			a.recycle();
		}
	}

	public static final boolean supportsLayerType() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Applies the canvas scale for the current scale type and returns
	 * {translateX, translateY, scale} for drawing the movie.
	 */
	private float[] computeMovieTransform(Canvas canvas) {
		float mTranslateX = 0.0f;
		float mTranslateY = 0.0f;
		float mScaleX;

		final float mRight = getWidth();
		final float mLeft = 0.0f;
		final float mTop = 0.0f;
		final float mBottom = getHeight();

		final int mMovieWidth = movie.width();
		final int mMovieHeight = movie.height();

		// Without a scale type, MATRIX is applied; it reaches the default branch, so the frame is
		// drawn unscaled at the top-left.
		if (scaleType == null) {
			setScaleType(ScaleType.MATRIX);
			scaleType = getScaleType();
		}

		mScaleX = getScale();
		float scaleX = mScaleX;
		// Branches that scale the canvas divide their offsets by the scale, because movie.draw
		// runs after scaling and takes movie pixels.
		switch (scaleType) {
		// Unscaled and centred in view pixels: a 100x50 movie in a 300x300 view gets offsets (100,
		// 125).
		case CENTER: {
			mScaleX = scaleX;

			final float dx = (mRight - mLeft - mMovieWidth) * 0.5f;
			final float dy = (mBottom - mTop - mMovieHeight) * 0.5f;

			mTranslateX = dx;
			mTranslateY = dy;
			break;
		}

		// Fits the movie's smaller side: a 100x200 movie in a 300x300 view scales by 3 to 300x600,
		// so dy is -150 view pixels, stored as -50.
		case CENTER_CROP: {
			if (Math.min(mMovieWidth, mMovieHeight) == mMovieWidth) {
				scaleX = mRight / mMovieWidth;
			} else {
				scaleX = mBottom / mMovieHeight;
			}

			mScaleX = scaleX;

			final float dx = (mRight - mLeft - mMovieWidth * scaleX) * 0.5f;
			final float dy = (mBottom - mTop - mMovieHeight * scaleX) * 0.5f;

			mTranslateX = dx / mScaleX;
			mTranslateY = dy / mScaleX;
			canvas.scale(mScaleX, mScaleX);
			break;
		}

		// The view's shorter side over the movie's longer side: a 200x100 movie in a 300x500 view
		// scales by 1.5, giving dy 175, stored as about 116.7.
		case CENTER_INSIDE: {
			if (Math.min(mRight, mBottom) == mRight) {
				if (Math.max(mMovieWidth, mMovieHeight) == mMovieWidth) {
					scaleX = mRight / mMovieWidth;
				} else {
					scaleX = mRight / mMovieHeight;
				}
			} else {
				if (Math.max(mMovieWidth, mMovieHeight) == mMovieWidth) {
					scaleX = mBottom / mMovieWidth;
				} else {
					scaleX = mBottom / mMovieHeight;
				}
			}

			mScaleX = scaleX;

			final float dx = (mRight - mLeft - mMovieWidth * scaleX) * 0.5f;
			final float dy = (mBottom - mTop - mMovieHeight * scaleX) * 0.5f;

			mTranslateX = dx / mScaleX;
			mTranslateY = dy / mScaleX;
			canvas.scale(mScaleX, mScaleX);

			break;
		}

		case FIT_CENTER: {

			// The smaller of the two axis ratios is used, so the whole movie fits inside the view.
			if (mRight / mMovieWidth < mBottom / mMovieHeight) {
				scaleX = mRight / mMovieWidth;
			} else {
				scaleX = mBottom / mMovieHeight;
			}

			mScaleX = scaleX;

			// A 200x100 movie in a 400x300 view takes min(2, 3) = 2, leaving dy 50 view pixels,
			// stored as 25.
			final float dx = (mRight - mLeft - mMovieWidth * scaleX) * 0.5f;
			final float dy = (mBottom - mTop - mMovieHeight * scaleX) * 0.5f;

			mTranslateX = dx / mScaleX;
			mTranslateY = dy / mScaleX;
			canvas.scale(mScaleX, mScaleX);

			break;
		}

		// Width ratio for wide or square movies, height ratio otherwise; all leftover space goes
		// before the movie, pinning it to the right and bottom.
		case FIT_END: {

			if (Math.max(mMovieWidth, mMovieHeight) == mMovieWidth) {
				scaleX = mRight / mMovieWidth;
			} else {
				scaleX = mBottom / mMovieHeight;
			}

			mScaleX = scaleX;

			final float dx = mRight - mLeft - mMovieWidth * scaleX;
			final float dy = mBottom - mTop - mMovieHeight * scaleX;

			mTranslateX = dx / mScaleX;
			mTranslateY = dy / mScaleX;
			canvas.scale(mScaleX, mScaleX);
			break;
		}

		// Same ratio choice as FIT_END, but zero offsets pin the movie to the top-left.
		case FIT_START: {

			if (Math.max(mMovieWidth, mMovieHeight) == mMovieWidth) {
				scaleX = mRight / mMovieWidth;
			} else {
				scaleX = mBottom / mMovieHeight;
			}

			mScaleX = scaleX;

			canvas.scale(mScaleX, mScaleX);
			mTranslateX = 0;
			mTranslateY = 0;
			break;
		}

		// Axes are stretched separately; only the vertical factor is returned.
		case FIT_XY: {

			mScaleX = mBottom / mMovieHeight;
			canvas.scale(mRight / mMovieWidth, mScaleX);

			mTranslateX = 0;
			mTranslateY = 0;

		}
		default: {
			break;
		}
		}

		return new float[] { mTranslateX, mTranslateY, mScaleX };
	}

	public float getScale() {
		return getContext().getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		// Drawn before the canvas is scaled, so the ImageView's own drawable stays unscaled.
		super.onDraw(canvas);

		if (movie != null) {
			final long now = SystemClock.uptimeMillis();

			if (movieStartTime == 0) {
				movieStartTime = now;
			}

			int relTime = 0;
			final int duration = movie.duration();

			// For example, 3000 ms elapsed in a 1200 ms movie gives frame time 600; a
			// zero-duration movie wraps at 1000 ms.
			if (duration == 0) {
				relTime = (int) ((now - movieStartTime) % 1000);
			} else {
				relTime = (int) ((now - movieStartTime) % duration);
			}

			movie.setTime(relTime);
			final float[] dxdyScaleX = computeMovieTransform(canvas);

			movie.draw(canvas, dxdyScaleX[0], dxdyScaleX[1]);
			// Requesting a redraw on every pass keeps the animation running while a movie is set.
			invalidate();
		}

	}

	@SuppressLint("NewApi")
	public void setMovie(Movie movie) {
		// Runs before the null check, so a null movie still changes the layer type while the
		// current movie stays.
		if (supportsLayerType()) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		if (movie != null) {
			this.movie = movie;
			invalidate();
		}
	}

	public void setMovieFilePath(String filePath) {
		// Empty or missing paths are ignored; a null from decodeFile is dropped by setMovie.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				setMovie(Movie.decodeFile(filePath));
			}
		}
	}

	public void setMovieResource(int resId) {
		if (resId > 0) {
			setMovie(Movie.decodeStream(getResources().openRawResource(resId)));
		}
	}

	public void setMyMatrix(Matrix mat) {
		this.myMatrix = mat;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Null is ignored; the value is also kept in scaleType for computeMovieTransform.
		if (scaleType != null) {
			super.setScaleType(scaleType);
			this.scaleType = scaleType;
			invalidate();
		}
	}

}
