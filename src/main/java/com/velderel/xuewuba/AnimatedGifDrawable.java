/*
 * Decodes a GIF with Movie and renders it up front into one bitmap frame per 100 ms of its
 * duration. Playback is driven by drawing: getDrawable schedules the next index step on the
 * main-thread handler, and after each step the UpdateListener is asked to redraw, which calls
 * getDrawable again and keeps the loop going. When nothing draws it any more, no further step is
 * scheduled.
 */
package com.velderel.xuewuba;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * 动态表情：把 GIF 拆成帧，绘制时按帧时长轮换，每换一帧通知 UpdateListener 重绘
 */
public class AnimatedGifDrawable extends AnimationDrawable {

	private static final int FRAME_DURATION = 100;

	public interface UpdateListener {
		void update();
	}

	private int mCurrentIndex = 0;
	private boolean mScheduled;
	private UpdateListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AnimatedGifDrawable(InputStream source, UpdateListener listener) {
		mListener = listener;
		Movie movie = Movie.decodeStream(source);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			// Anything Movie cannot decode, or a zero-sized image, is rejected rather than
			// producing an empty drawable.
			throw new IllegalArgumentException("not a gif");
		}
		int width = movie.width();
		int height = movie.height();
		// At least 1 so a GIF reporting zero duration still yields one frame at time 0. Example:
		// 250 ms gives frames at 0, 100 and 200 ms, so 3 frames.
		int duration = Math.max(movie.duration(), 1);
		for (int time = 0; time < duration; time += FRAME_DURATION) {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			movie.setTime(time);
			movie.draw(new Canvas(bitmap), 0, 0);
			BitmapDrawable frame = new BitmapDrawable(null, bitmap);
			frame.setBounds(0, 0, width, height);
			addFrame(frame, FRAME_DURATION);
		}
		setBounds(0, 0, width, height);
	}

	private Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			// Cleared first so the redraw triggered below can schedule the following step.
			mScheduled = false;
			// Wraps to frame 0 after the last frame.
			mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
			if (mListener != null) {
				mListener.update();
			}
		}
	};

	/** 当前帧；只在被绘制时排下一帧，所在的行或界面不再绘制后就停下 */
	public Drawable getDrawable() {
		// The flag keeps repeated draws within one interval from queuing extra steps; single-frame
		// images never schedule at all.
		if (!mScheduled && getNumberOfFrames() > 1) {
			mScheduled = true;
			mHandler.postDelayed(mNextFrame, getDuration(mCurrentIndex));
		}
		return getFrame(mCurrentIndex);
	}
}
