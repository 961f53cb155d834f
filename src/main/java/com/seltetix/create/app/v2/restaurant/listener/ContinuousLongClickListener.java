package com.seltetix.create.app.v2.restaurant.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Repeats a long press: once the view is long-pressed, the listener is called at once and then
 * every REPEAT_DELAY ms until the press ends or the owner's view is gone. It attaches itself to
 * the view when made.
 */
public class ContinuousLongClickListener implements View.OnLongClickListener, View.OnTouchListener {

    /**
     * In milliseconds, so about ten calls a second while the press is held.
     */
    private static final int REPEAT_DELAY = 100;

    private final View view;
    private final Fragment owner;
    private final View.OnLongClickListener listener;
    /**
     * Bound to the main looper, so repeats run on the UI thread in step with the touch events that
     * stop them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pressed;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Stops once the press has ended or the fragment is no longer added. The listener is
            // never called for a detached fragment.
            if (pressed && owner.isAdded()) {
                listener.onLongClick(view);
                handler.postDelayed(this, REPEAT_DELAY);
            }
        }
    };

    public ContinuousLongClickListener(View view, Fragment owner, View.OnLongClickListener listener) {
        this.view = view;
        this.owner = owner;
        this.listener = listener;
        // Replaces any long-click and touch listeners already set on the view.
        view.setOnLongClickListener(this);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        pressed = true;
        handler.post(repeat);
        // true marks the long press as handled, so releasing it does not also fire a click.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            handler.removeCallbacks(repeat);
        }
        // false lets the view handle the touch too; the view itself is what detects the long
        // press.
        return false;
    }
}
