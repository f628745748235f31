/*
 * Draws a circular countdown: a full background ring plus a progress arc whose sweep follows a
 * ValueAnimator, while a CountDownTimer ticks once a second and reports the remaining time to a
 * listener. startCountdown builds or reuses the animator and the timer. The animator's update
 * callback writes progress and triggers onDraw, and its end callback reports completion. Size,
 * color and timing values are static fields, so every instance shares them and the last XML
 * inflation or setter call wins. The animator, the timer and their callbacks hold the view only
 * weakly, and stopCountdown cancels both and drops the listener.
 */
package com.talbera.ui.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;

public class CountDownProgress extends View {

	private static int arcColor = 0xff0000ff;// 圆弧的颜色

	private static int backgroundColor = 0xffffffff;// 背景圆线的颜色
	private static int backgroundStrokeWidth = 8;// 背景圆线的宽度

	private static Paint backgroundPaint;// 画背景圆圈的画笔
	private static Paint progressPaint;// 画进度圆弧

	private static int circleRadius = 200;// 外圆的半径

	/**
	 * Fraction of the circle swept, written by the animator's update callback; 0.25 gives a 90
	 * degree arc. Being static, it carries over between instances and between runs, and a reverse
	 * sweep starts from it.
	 */
	private static float progress;// 弧度占整体的比例
	/**
	 * Milliseconds still to count. Each timer tick takes 1000 off, and both startCountdown and a
	 * newly built timer read the value current at that moment.
	 */
	private static long countdownTime;// 倒计时时间
	private int pastTime;// 已经过的时间
	private boolean reverseSweep;// 是否要逆转

	private static int progressColor = 0xffff0000;// 进度线的颜色
	private static int progressStrokeWidth = 4;// 进度线的宽度

	private CountdownFinishListener finishListener; // 倒计时完成的回调监听

	private static int centerFillColor = 0xff000000; // 中心填充色

	private static int borderColor = 0xffffffff;// 外边框的颜色
	private static float borderWidth = 8;// 外边框的大小

	private static float innerPadding = 30;

	private static int textColor = 0xff000000;// 文字的颜色
	private static float outerPadding = 30;// 内圆和外圆的边距

	/**
	 * Canvas angles count clockwise from the right-hand side, so -90 puts the arc's start at the
	 * top of the circle.
	 */
	private static int startAngle = -90;

	private ValueAnimator animator;// 倒计时动画

	/**
	 * Built once and restarted with the length it was built with; stopCountdown nulls it so that
	 * the next start picks up the current countdownTime.
	 */
	private ProgressTimer countDownTimer;//发送倒计时消息

	private long startTime;// 开始时间

	public CountDownProgress(Context context) {
		super(context);
	}

	public CountDownProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public CountDownProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * Only attributes actually given in the XML appear in the index loop, so each absent one keeps
	 * the static value it already had, which also serves as the default.
	 */
	private void initAttributes(AttributeSet attrs) {
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownProgress);

		final int indexCount = arr.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			final int attr = arr.getIndex(i);

			// Dimensions are cut to whole pixels.
			switch (attr) {
				case R.styleable.CountDownProgress_arcColor:
					arcColor = arr.getColor(attr, arcColor);
					break;
				case R.styleable.CountDownProgress_backgroundColor:
					backgroundColor = arr.getColor(attr, backgroundColor);
					break;
				case R.styleable.CountDownProgress_backgroundStrokeWidth:
					backgroundStrokeWidth = (int) arr.getDimension(attr, backgroundStrokeWidth);
					break;
				case R.styleable.CountDownProgress_circleRadius:
					circleRadius = (int) arr.getDimension(attr, circleRadius);
					break;
				case R.styleable.CountDownProgress_progressColor:
					progressColor = arr.getColor(attr, progressColor);
					break;
				case R.styleable.CountDownProgress_progressStrokeWidth:
					progressStrokeWidth = (int) arr.getDimension(attr, progressStrokeWidth);
					break;
				case R.styleable.CountDownProgress_centerFillColor:
					centerFillColor = arr.getColor(attr, centerFillColor);
					break;
				case R.styleable.CountDownProgress_borderColor:
					borderColor = arr.getColor(attr, borderColor);
					break;
				case R.styleable.CountDownProgress_borderWidth:
					borderWidth = (int) arr.getDimension(attr, borderWidth);
					break;
				case R.styleable.CountDownProgress_innerPadding:
					innerPadding = (int) arr.getDimension(attr, innerPadding);
					break;
				case R.styleable.CountDownProgress_textColor:
					textColor = arr.getColor(attr, textColor);
					break;
				case R.styleable.CountDownProgress_outerPadding:
					outerPadding = (int) arr.getDimension(attr, outerPadding);
					break;
			}
		}

		// 回收 TypeArray
		arr.recycle();
	}

	/**
	 * Builds both stroke paints from the static sizes and colors. onDraw calls it only while
	 * backgroundPaint is null, so the paints keep the values that were current at the first draw
	 * in the process.
	 */
	private void initPaints() {
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setDither(true);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
		backgroundPaint.setColor(backgroundColor);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setDither(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(progressStrokeWidth);
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Sets the static radius for every instance and repaints; onMeasure reads the new radius the
	 * next time this view is measured.
	 */
	public void setDefaultCircleRadius(int defaultCircleRadius) {
		CountDownProgress.circleRadius = defaultCircleRadius;
		invalidate();
	}

	/**
	 * Read only when startCountdown builds the animator: true runs it from the current progress
	 * down to 0, false from 0 up to 1. An animator that already exists keeps its range.
	 */
	public void setReverseSweep(boolean reverseSweep) {
		this.reverseSweep = reverseSweep;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundPaint == null) {
			initPaints();
		}

		// The translate moves the origin to the padding corner, so the circle centred at
		// (circleRadius, circleRadius) sits inside the padding; save and restore keep the shift
		// from reaching later drawing.
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());

		// 画进度条背景
		canvas.drawCircle(circleRadius, circleRadius, circleRadius, backgroundPaint);

		// The sweep is 360 times progress from startAngle, clockwise for positive values: progress
		// 0.5 draws the half circle from the top through the right side to the bottom.
		if (reverseSweep) {
			canvas.drawArc(new RectF(0, 0, circleRadius * 2, circleRadius * 2), startAngle, 360 * progress, false, progressPaint);
		} else {
			canvas.drawArc(new RectF(0, 0, circleRadius * 2, circleRadius * 2), startAngle, 360 * progress, false, progressPaint);
		}

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int maxStrokeWidth = Math.max(backgroundStrokeWidth, progressStrokeWidth);

		// Unless the parent fixes a size, the size becomes the diameter plus the wider stroke plus
		// padding, forced to EXACTLY: radius 200 with strokes 8 and 4 and no padding gives 408.
		if (widthSpecMode != MeasureSpec.EXACTLY) {
			int widthSpecSize = getPaddingLeft() + (circleRadius * 2) + maxStrokeWidth + getPaddingRight();
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
		}

		if (heightSpecMode != MeasureSpec.EXACTLY) {
			int heightSpecSize = getPaddingTop() + (circleRadius * 2) + maxStrokeWidth + getPaddingBottom();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getPastTime() {
		return pastTime;
	}

	/**
	 * 设置弧形进度
	 *
	 * @param animation 动画
	 */
	private void updateProgress(ValueAnimator animation) {
		// pastTime is the part of the animator's duration that has passed; 2000 at progress 0.5
		// gives 1000.
		progress = (float) animation.getAnimatedValue();
		pastTime = (int) (animation.getDuration() * progress);
		invalidate();
	}

	/**
	 * Reached only through AnimationEndListener, so it fires both when the animation runs out and
	 * when stopCountdown cancels it.
	 */
	private void notifyFinished() {
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}

	public void setOnCountdownFinishListener(CountdownFinishListener mOnCountdownFinishListener) {
		this.finishListener = mOnCountdownFinishListener;
	}

	/**
	 * A listener for counting down.
	 */
	public interface CountdownFinishListener {
		/**
		 * Receives countdownTime after each 1000 ms subtraction, so the first tick of a 5000 ms
		 * countdown reports 4000.
		 */
		void onTick(long remainingTime);
		void onFinish();
	}

	/**
	 * The weak reference lets the view be collected while the animator still holds this listener;
	 * after that the end event is dropped.
	 */
	private static class AnimationEndListener implements Animator.AnimatorListener {

		private WeakReference<CountDownProgress> ownerRef;

		public AnimationEndListener(CountDownProgress view) {
			this.ownerRef = new WeakReference<>(view);
		}

		@Override
		public void onAnimationStart(Animator animator) {
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			CountDownProgress view = ownerRef.get();
			if (null != view) {
				view.notifyFinished();
			}
		}

		@Override
		public void onAnimationCancel(Animator animator) {
		}

		@Override
		public void onAnimationRepeat(Animator animator) { // no-op
		}
	}

	/**
	 * Forwards each animation frame to updateProgress, which repaints; once the view is gone,
	 * frames are ignored.
	 */
	private static class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		private WeakReference<CountDownProgress> ownerRef;

		public AnimationUpdateListener(CountDownProgress view) {
			this.ownerRef = new WeakReference<CountDownProgress>(view);
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			CountDownProgress view = ownerRef.get();
			if (null != view) {
				view.updateProgress(animator);
			}
		}
	}

	public void startCountdown() {
		setClickable(false); // 并点击在进度条上不可点

		// The animator is kept between calls; its listeners are replaced, so each call leaves one
		// update and one end listener.
		// Duration is the current countdownTime, so time already used by ticks shortens it.
		if (animator == null) {
			if (reverseSweep) {
				// A reverse run shrinks the arc from the progress an earlier run left behind down
				// to 0.
				animator = ValueAnimator.ofFloat(progress, 0);
			} else {
				// 复位
				progress = 0;
				animator = ValueAnimator.ofFloat(0, 1);
			}
		}

		// 动画设置
		animator.setDuration(countdownTime);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(0);
		animator.removeAllUpdateListeners();
		animator.removeAllListeners();
		animator.addUpdateListener(new AnimationUpdateListener(this));
		animator.start();
		animator.addListener(new AnimationEndListener(this));

		// The one-second timer runs alongside the animator. It does not move the arc; it only
		// lowers countdownTime and drives onTick.
		startTimer();
	}

	/**
	 * Called on every timer tick. It lowers the shared countdownTime by one interval and reports
	 * the new value, so a 3000 ms countdown reports 2000, 1000 and 0 if three ticks arrive.
	 */
	private void decrementCountdown() {
		countdownTime -= 1000;
		invalidate();
		if (finishListener != null) {
			finishListener.onTick(countdownTime);
		}
	}

	private static class ProgressTimer extends CountDownTimer {

		private WeakReference<CountDownProgress> ownerRef;

		public ProgressTimer(long millisInFuture, long countDownInterval, CountDownProgress owner) {
			super(millisInFuture, countDownInterval);
			ownerRef = new WeakReference<>(owner);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			CountDownProgress owner = ownerRef.get();

			if (null != owner) {
				owner.decrementCountdown();
			}
		}

		@Override
		public void onFinish() {
			CountDownProgress owner = ownerRef.get();
		}
	}

	private void startTimer() {
		if (countDownTimer == null) {
			// millisInFuture is fixed here; later cancel and start pairs rerun this same length
			// even after ticks have lowered countdownTime.
			countDownTimer = new ProgressTimer(countdownTime, 1000, this);
		}
		// Cancelling first makes a repeated start begin a fresh run over the full length.
		countDownTimer.cancel();
		countDownTimer.start();
	}

	/**
	 * Nulling the timer and the animator makes the next startCountdown build both again, reading
	 * countdownTime and reverseSweep afresh. The finish listener is dropped as well, so it must be
	 * set again before a restart.
	 */
	public void stopCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		if (animator != null) {
			// cancel() on a running animator also reports onAnimationEnd, so onFinish still
			// reaches the listener before it is cleared below.
			animator.cancel();
			this.animator = null;
		}
		this.finishListener = null;
	}

	/**
	 * Static, so it changes the length for every instance; it is read at the next startCountdown
	 * and whenever a timer is next built.
	 */
	public void setCountdownTime(long countdownTime) {
		CountDownProgress.countdownTime = countdownTime;
	}
}
