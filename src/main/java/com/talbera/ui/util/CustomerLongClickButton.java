/*
 * Button that reports when a press begins and, when the press ends before a set hold time, when it
 * ends. A touch down schedules a delayed message on a private Handler. If that message arrives
 * before the finger lifts, it only marks the press as long, and the release then skips onPressEnd.
 * The listener learns of a long press only through that missing callback, while normal Button
 * click handling still runs. Detaching drops the listener and the handler, and attaching again
 * builds a new handler.
 */
package com.talbera.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

/**********************************************
 * 长按操作
 * 
 **********************************************/
public class CustomerLongClickButton extends Button {
    /** Number of milliseconds that must pass to count as a long press.	 长按事件的延时设置，可按需求修改 */
    private int longClickDuration = 2000;

    /** True if we've fired a long press event. */
    private boolean longClickFired;

 // 长按事件监听器
    private LongClickListener longClickListener;
    
    /**
     * Holds the button weakly, so a queued message does not keep the button alive after it leaves
     * the window.
     */
    private LongClickHandler handler;
    
    public CustomerLongClickButton(Context context) {
        super(context);
        initHandler();
    }


    public CustomerLongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public CustomerLongClickButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    public CustomerLongClickButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHandler();
    }

    /**
     * Read at each touch down, so a change applies from the next press; 500 makes a hold of half a
     * second count as long.
     */
    public void setLongClickDuration(int longClickDuration){
        this.longClickDuration = longClickDuration;
    }

    public void setSubLongClickListener(LongClickListener subLongClickListener){
        this.longClickListener = subLongClickListener;
    }

    private void initHandler(){
    	handler = new LongClickHandler(this);
    }
    
    private static class LongClickHandler extends Handler {

        private WeakReference<CustomerLongClickButton> ownerRef;

        public LongClickHandler(CustomerLongClickButton owner){
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomerLongClickButton  owner = ownerRef.get();
            if(null != owner){
                owner.longClickFired = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // 延时后标记为已长按
        	handler.sendEmptyMessageDelayed(0, longClickDuration);

            // The flag is reset after scheduling, which is still before the message can run,
            // because the handler delivers it later on this thread's looper.
            longClickFired = false;
            if (null != longClickListener){
                longClickListener.onPressStart(this);
            }
        }else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
        		|| action == MotionEvent.ACTION_OUTSIDE) {
            // 长按未触发时回调按压结束
        	handler.removeCallbacksAndMessages(null);
            // With the default 2000 ms, a three-second hold sets the flag first, so the release
            // reports nothing; a half-second tap reports onPressEnd.
            if (!longClickFired && null != longClickListener){
                longClickListener.onPressEnd(this);
            }
        }
        // Always passed on to Button, so clicks and pressed states still work; the boolean results
        // from the listener are ignored.
        return super.onTouchEvent(event);
    }

    /** A button attached again after a detach gets a new handler. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler == null) {
            initHandler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The listener is released here. A view attached again keeps handling touches but stays
        // silent until setSubLongClickListener is called again.
        this.longClickListener = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 定义长按事件的监听器
     */
    public interface LongClickListener {
        boolean onPressStart(View v);
        boolean onPressEnd(View v);
    }
}
