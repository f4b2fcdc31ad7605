package com.torsazo.sanping.dalian.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.test.ViewPagerAcivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The looping pager demo: a copy page at each end, a page change onto a copy jumps to its real page, a dot tap shows its picture. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerDemoTest {

    @Test
    public void pagingOntoTheCopyPageWrapsAround() {
        ViewPagerAcivity demo = Robolectric.buildActivity(ViewPagerAcivity.class).setup().visible().get();
        ViewPager pages = (ViewPager) demo.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) demo.findViewById(R.id.ll);
        assertEquals(5, pages.getAdapter().getCount()); // 3 pictures and a copy at each end
        assertEquals(1, pages.getCurrentItem());
        assertFalse(dots.getChildAt(0).isEnabled());

        // Back from the first picture onto the copy of the last: its dot at once, its real page after 500 ms.
        pages.setCurrentItem(0);
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(0, pages.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, pages.getCurrentItem());
        assertFalse(dots.getChildAt(2).isEnabled());

        // A tap on the second dot shows the second picture (page 2) and marks its dot.
        dots.getChildAt(1).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertFalse(dots.getChildAt(1).isEnabled());
        assertTrue(dots.getChildAt(2).isEnabled());
    }
}
