/*
 * Checks voice search between the search screen, the voice dialog and the speech recogniser. The
 * package manager is first given an entry for the recognise-speech intent. The search screen is
 * built with an ActivityController so the test can pause and resume it. hear opens the voice
 * dialog from its intent, checks that it starts the recogniser, feeds back a result code and data,
 * and checks that the dialog finishes. Resuming the search screen afterwards then either starts
 * nothing (cancelled) or starts the result screen with the first recognised text.
 */
package com.torsazo.sanping.dalian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.ui.activity.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** Voice search: the voice dialog hands what the recogniser heard to the search screen, which searches it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class VoiceSearchTest {

    private static final String D = "com.torsazo.sanping.dalian.";
    /**
     * A new server for each test, stopped after it.
     */
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void aVoiceResultRunsTheSameSearch() throws Exception {
        Activity home = Launch.toHome(portal);
        // The speech recogniser is another program: the host stands in for it.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "org.example.recogniser";
        recogniser.activityInfo.name = "org.example.recogniser.Listen";
        // From here on, queries for ACTION_RECOGNIZE_SPEECH resolve to this one entry.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);

        home.findViewById(R.id.btnMenuSearch).performClick();
        // Built with a controller rather than AppStart.follow, so the test can pause and resume
        // the screen to make it pick up what the dialog left.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, Launch.next(home)).setup().visible();
        search.get().findViewById(R.id.ivVoice).performClick();
        Intent voice = Launch.next(search.get());
        assertEquals("com.torsazo.ivideo.dialog.Voice", voice.getAction());

        // Cancelled: nothing is left for the search screen.
        hear(voice, Activity.RESULT_CANCELED, null);
        search.pause().resume();
        // After resume, a cancel leaves nothing, so no screen is started.
        assertNull(Launch.next(search.get()));

        // Two candidates are heard; only the first, "锦绣长安", is expected in the search.
        hear(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("锦绣长安", "锦绣长廊"))));
        search.pause().resume();
        Intent result = Launch.next(search.get());
        assertEquals(D + "SEARCHRESULT", result.getAction());
        assertEquals("锦绣长安", result.getStringExtra("selectedKeyword"));
        // The heard text is also put into the search field.
        assertEquals("锦绣长安", ((TextView) search.get().findViewById(R.id.search_txt_cond)).getText().toString());
        // The heard keyword does not stay in the cache under searchKey once the search has
        // started.
        assertNull(DataManager.getInstance().getCacheData("searchKey"));
    }

    /** Opens the voice dialog; the recogniser it starts answers with code and data; the dialog closes. */
    private static void hear(Intent voice, int code, Intent data) throws Exception {
        Activity dialog = AppStart.follow(voice);
        Intent listen = Launch.next(dialog);
        // The dialog's only started intent is the recogniser request.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // Delivers code and data as the recogniser's answer to the dialog.
        shadowOf(dialog).receiveResult(listen, code, data);
        // The dialog closes for both a cancel and an answer.
        assertTrue(dialog.isFinishing());
    }
}
