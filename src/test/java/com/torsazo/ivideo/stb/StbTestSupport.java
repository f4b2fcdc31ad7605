package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What the set-top box tests share. */
final class StbTestSupport {

    private StbTestSupport() {
    }

    /**
     * The frame's handler (BaseSlidingMenuActivity.handleMessage): it passes the pull and push
     * codes 131075..131079 on to StbManager.handlerMessage(null, code); here it also keeps every code.
     */
    static final class FrameHandler extends Handler {
        final List<Integer> codes = new CopyOnWriteArrayList<Integer>();

        FrameHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
            if (msg.what >= 131075 && msg.what <= 131079) {
                StbManager.getInstance().handlerMessage(null, msg.what);
            }
        }
    }

    /** Runs the main looper until done holds; false after timeoutMs. */
    static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** A first start, as StartChainTest runs it: the city dialog's OK, then the chain to Home. */
    static void startToHome() throws Exception {
        Activity main = AppStart.launch();
        Dialog city = AppStart.waitForDialog(10000);
        city.findViewById(R.id.tvDlgSCOK).performClick();
        Intent next = AppStart.waitForNextScreen(main, 30000);
        assertEquals("com.torsazo.sanping.dalian.HOME", next.getAction());
    }

    /** The first grid under view, or null. */
    static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
