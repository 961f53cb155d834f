package com.gc.materialdesign.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the SnackBar of the material-design widget library (the served build's widget
 * takes resources and views of its own that this build does not carry): a bar at the bottom of
 * the screen with a message and a button; the button dismisses the bar and calls the listener,
 * and the bar goes by itself after the dismiss timer (3.5 s unless set).
 */
public class SnackBar extends Dialog {

    private final TextView textView;
    private final Button button;
    private int dismissTimer = 3500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SnackBar(Activity activity, String text, String buttonText, final View.OnClickListener onClickListener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#333333"));
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        bar.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button = new Button(activity);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        bar.addView(button);
        setContentView(bar);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setDismissTimer(int dismissTimer) {
        this.dismissTimer = dismissTimer;
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(dismissRunnable);
        handler.postDelayed(dismissRunnable, dismissTimer);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (isShowing()) {
            super.dismiss();
        }
    }
}
