package com.ellaza.cxyg.app.activity.newest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ellaza.cxyg.app.R;

/**
 * TimeTextView description: 一个计时器的TextView
 * 
 * 1.可以根据开始的时间，每隔一定的时间，改变数字
 */

public class TimeTextView extends TextView implements Runnable{

	/**
	 * Countdown view that reschedules itself with postDelayed until it reaches zero, then shows
	 * the reveal text and fires the listener.
	 */
	Paint mPaint;

	/** the time of the long_min **/
	private long mmin; 
	/** the time of the long_second **/
	private long msecond; 
	/** the time of the long_milli **/
	private long mmilli; 
	/**
	 * Holds {minutes, seconds, hundredths}; setTimes needs at least three entries or it throws.
	 */
	private long[] times; // 毫秒数 
	/** the flag of the timer is run or stop **/
	private boolean run = false; 
	/** the text of the min **/
	String smin; 
	/** the text of the second **/
	String ssecond; 
	/** the text of the milli **/
	String smilli; 
	/** change the time-task's delayed time **/
	private long delayed = 18;

	private OnTimeListener mListener;

	/**
	 * The styled attributes are obtained and recycled without being read, so XML attributes of
	 * this styleable have no effect.
	 */
	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		typedArray.recycle();
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		typedArray.recycle();
	}

	public TimeTextView(Context context) {
		super(context);
	}

	public long[] getTimes() {
		return times;
	}

	/**
	 * set the delayed time
	 * 
	 * @param delayed
	 */
	public void setDelayedTime(long delayed) {
		this.delayed = delayed;
	}

	/**
	 * set the text single value
	 * 
	 * @param times
	 */
	public void setTimes(long[] times) {
		this.times = times;
		this.mmin = times[0];///分
		this.msecond = times[1];///秒
		this.mmilli = times[2];//毫秒
	}

	/**
	 * method description: decrements the time
	 * 
	 */
	private void ComputeTime() {
		// Each tick takes 2 hundredths off; the milli field counts 0..99, so one second is 50
		// ticks at the default 18 ms delay.
		this.mmilli -= 2;
		if (this.mmilli < 0) {
			this.msecond -= 1;
			this.mmilli = 99;
			if (this.msecond < 0) {
				this.msecond = 59;
				this.mmin -= 1;
				// Minutes wrap to 59 instead of going negative, so the value never drops below
				// zero here.
				if (this.mmin < 0) {
					this.mmin = 59;
				}
			}
		}
	}

	/**
	 * method description: check the timer is run
	 * 
	 * @return
	 */
	public boolean isRun() {
		return run;
	}

	/**
	 * method description: set the run status
	 * 
	 * @param run
	 */
	public void setRun(boolean run) {
		this.run = run;
	}
	
	/**
	 * method description: stop the timer
	 * 
	 */
	public void stop() {
		// Removing callbacks before clearing the flag keeps a pending tick from running once the
		// view is stopped.
		this.removeCallbacks(this);
		this.run = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops posting to the handler once the view leaves the window.
		stop();
		super.onDetachedFromWindow();

	}

	/**
	 * method description:倒计时
	 */
	@Override
	public void run() {
		// Marking running first makes isRun true even for the first, manual call.
		this.run = true;
		ComputeTime();

		// set the min
		if (this.mmin <= 9) {
			smin = "0" + String.valueOf(this.mmin);
		} else {
			smin = String.valueOf(this.mmin);
		}

		// set the second
		if (this.msecond <= 9) {
			ssecond = "0" + String.valueOf(this.msecond);
		} else {
			ssecond = String.valueOf(this.msecond);
		}

		// set the milli
		if (this.mmilli <= 9) {
			smilli = "0" + String.valueOf(this.mmilli);
		} else {
			smilli = String.valueOf(this.mmilli);
		}

		String strTime;
		// Ends once the time is 00:00 and the hundredths are at most 1; with the step of 2 this
		// catches both odd and even start values.
		if (this.mmin <= 0 && this.msecond <= 0&& this.mmilli <= 1) {
			strTime = "正在揭晓...";
			stop();
			if (mListener != null) {
				mListener.oncomplete();
			}
		} else {
			strTime = smin + ":" + ssecond + ":" + smilli ;
			// Reschedules itself, so one call to run keeps the countdown going until stop.
			postDelayed(this, delayed);
		}

		this.setText(strTime);
	}

	public interface OnTimeListener{
		void oncomplete();
	}
	
	public void setOnTimeListener(OnTimeListener listener){
		this.mListener = listener;
	}
	
	
}
