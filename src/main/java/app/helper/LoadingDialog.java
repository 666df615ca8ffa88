/*
 * Keeps visibility, cancelability and progress in fields, so they can be set before any dialog
 * exists; show then builds a new ProgressDialog and applies them. Setters also push their value to
 * a dialog that is already live. hide schedules dismiss on the main looper after the set delay,
 * and dismiss drops the reference so the next show starts fresh.
 */
package app.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Progress dialog that can be made as a field, before any Context exists; the dialog itself is
 * built on show().
 */
@SuppressWarnings("deprecation")
public class LoadingDialog {
    private ProgressDialog dialog;
    private boolean visible = true;
    private boolean cancelable = false;
    private int delay = 0;
    private int progress = 0;

    public void show(Context context) {
        show(context, null);
    }

    public void show(Context context, String message) {
        // setVisible(false) turns show into a no-op, and a second show while a dialog is still up
        // is ignored, so at most one dialog from this object is showing.
        if (!visible || context == null) return;
        if (dialog != null && dialog.isShowing()) return;

        dialog = new ProgressDialog(context);
        if (message != null) dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setProgress(progress);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always constructs a new
        // one.
        dialog = null;
    }

    // setDelay 로 정한 시간 뒤에 닫는다
    public void hide() {
        // Posting to the main looper runs dismiss on the UI thread whichever thread calls hide; a
        // delay of 0 still waits for the next turn of the loop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (dialog != null) dialog.setProgress(progress);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }
}
