/*
 * Shows short or long toasts centered on screen with an alert icon before the text, using the
 * application instance as context. postShow lets code on any thread queue a toast on the main
 * looper.
 */
package com.torsazo.ivideo.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;

public class SanpingToast
{
    public static void postShow(final String m){
        // Any exception while creating the handler or posting is swallowed, so a failed post shows
        // nothing and reports nothing.
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    SanpingToast.show(m);
                }
            });
        }catch (Exception e){

        }
    }

    public static void show(String m)
    {
        Toast toast = Toast.makeText(LibAppApplication.getInstance(), m, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // A non-null toast view that is not a LinearLayout makes this cast throw
        // ClassCastException.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(LibAppApplication.getInstance());
        imageCodeProject.setImageResource(Integer.valueOf(R.drawable.alert_dialog_icon));
        if (toastView != null) { // a toast with no view of its own (target 30+, Robolectric) shows its text alone
            // Index 0 places the icon ahead of the message text.
            toastView.addView(imageCodeProject, 0);
        }
        toast.show();
    }

    public static void showLong(String m)
    {
        // Same steps as show, differing only in LENGTH_LONG.
        Toast toast = Toast.makeText(LibAppApplication.getInstance(), m, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(LibAppApplication.getInstance());
        imageCodeProject.setImageResource(Integer.valueOf(R.drawable.alert_dialog_icon));
        if (toastView != null) { // a toast with no view of its own (target 30+, Robolectric) shows its text alone
            toastView.addView(imageCodeProject, 0);
        }
        toast.show();
    }
}
