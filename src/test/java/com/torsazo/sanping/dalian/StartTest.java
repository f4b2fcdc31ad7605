/*
 * Replaces the portal with a raw loopback ServerSocket that accepts one connection, reads one SOAP
 * request and closes without answering. The test checks that the launcher screen is MainActivity
 * and shows the app name. It also checks that the first request is a getPortalServerIP SOAP POST.
 * Finally, after the unanswered request, the app must show the connection-error toast and move on
 * to Home.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app is made at launch, once the portal port is known
@Config(application = LoopbackApplication.class)
public class StartTest {

    /**
     * Opened in a static field so its port exists before any test code or application creation
     * runs.
     */
    private static final ServerSocket PORTAL = open();

    static {
        // A static initializer runs when the class loads, so the port is in place before launch
        // makes the application.
        LoopbackApplication.portalPort = PORTAL.getLocalPort();
    }

    @Test
    public void launcherShowsMainAndSendsFirstPortalRequestThenFallsBackToHome() throws Exception {
        // The accept and read run off the test thread, so launch can go on while the socket waits
        // for the app's request.
        CompletableFuture<String> request = CompletableFuture.supplyAsync(StartTest::receiveOneRequest);

        Activity activity = AppStart.launch();
        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(AppStart.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.app_name)));

        // Waits up to 20 seconds. A failure inside the receiver surfaces here as an
        // ExecutionException.
        String sent = request.get(20, TimeUnit.SECONDS);
        assertTrue(sent, sent.startsWith("POST /PortalServer-App/services/PortalServer4Client?wsdl HTTP/1.1"));
        assertTrue(sent, sent.contains("SOAPAction: \"http://webservice.tvstore.example/doRequest\""));
        assertTrue(sent, sent.contains("<arg0 i:type=\"d:string\">"));
        // Either form is accepted: the JSON can arrive escaped as XML text inside arg0, or
        // unescaped.
        assertTrue(sent, sent.contains("&quot;method&quot;:&quot;getPortalServerIP&quot;") || sent.contains("\"method\":\"getPortalServerIP\""));

        // The portal closed without an answer: the loader takes its error path, a toast, then Home.
        Intent next = AppStart.waitForNextScreen(activity, 30000);
        assertEquals("com.torsazo.sanping.dalian.HOME", next.getAction());
        assertEquals(activity.getString(R.string.msg_connect_to_server_error), ShadowToast.getTextOfLatestToast());
    }

    private static String receiveOneRequest() {
        // Try-with-resources closes the accepted socket and the server itself after one request.
        // The app therefore sees its connection end with no reply.
        try (ServerSocket server = PORTAL; Socket socket = server.accept()) {
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Searching all the accumulated text finds the closing tag even if it is split across
            // reads. The loop also ends when read returns -1 at end of stream.
            while (!all.toString(StandardCharsets.UTF_8.name()).contains("</v:Envelope>") && (n = in.read(buf)) > 0) {
                all.write(buf, 0, n);
            }
            return all.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ServerSocket open() {
        try {
            // Port 0 lets the system pick a free port. The socket is bound to loopback only, with
            // a backlog of 1.
            return new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
