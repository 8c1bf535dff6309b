/*
 * Shows a loading dialog whose WaveView fill rises in steps of 10 every 300 ms, with a caption
 * that can be changed. The constructors install internal cancel and dismiss handlers that reset
 * progress and then pass the event on to listeners registered through the overridden setters.
 * onCreate inflates the layout, finds the views and starts the self-reposting runnable.
 */
package com.obnotia.xiaob.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.obnotia.xiaob.R;

/**
 * <p/>
 * Description: 加载动画Dialog 的View
 */
public class LoadingDialog extends Dialog {
    private WaveView waveview;
    private TextView load_text;
    private int progress;

    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Progress only takes multiples of 10, so the equality check catches the top: 100 is
            // shown for one tick and then wraps to 0.
            if (progress < 100) {
                progress += 10;
            } else if (progress == 100) {
                progress = 0;
            }

            waveview.setProgress(progress);
            // Reposts itself on the view's handler, so once started the loop repeats every 300 ms
            // on the UI thread.
            waveview.postDelayed(run, 300);
        }
    };

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        progress = 0;
        // super is used because the overridden setter below only stores the caller's listener; the
        // wrapper installed here resets progress first and then calls that listener.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress = 0;
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });

        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progress = 0;
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * load_text is assigned in onCreate, so this works only after the dialog has been created, for
     * example after show().
     */
    public void setLoadtext(String text) {
        load_text.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        load_text = (TextView) findViewById(R.id.load_text);
        progress = 0;
        waveview = (WaveView) findViewById(R.id.wave_view);
        // Starts the animation loop, with progress reset to 0 just before so each creation begins
        // with an empty wave.
        waveview.postDelayed(run, 300);
    }

    private OnCancelListener cancelListener;
    private OnDismissListener dismissListener;

    @Override
    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
