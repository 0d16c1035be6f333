/*
 * Covers three separate parts: the splash activity that starts the game activity named in manifest
 * meta-data, local notifications scheduled through AlarmManager, and the HTTP helpers in
 * JyNetUtil. The network tests run a JDK HttpServer or a raw ServerSocket on the loopback. Their
 * handlers number the requests they receive, so the tests can check retries, back-to-back posts
 * and failure messages against those numbers. A JyNetUtil call returns the reply or an error
 * message and also passes type, success flag and text to an optional callback.
 */
package com.oblelio.fusionsdk;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.oblelio.fusionsdk.adapter.SplashActivity;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.net.JyNetUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashNotificationNetTest extends SdkTestBase {

    /**
     * Sets the application meta-data, or none when metaKey is null, before the splash is built so
     * that the splash sees it.
     */
    private String openedBySplash(String metaKey, String metaValue) {
        Application app = activity.getApplication();
        Bundle metaData = null;
        if (metaKey != null) {
            metaData = new Bundle();
            metaData.putString(metaKey, metaValue);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash shows a black view and starts nothing at once. Once the looper clock moves
        // one second, it has started the game activity in a new task and finished.
        assertEquals(Color.BLACK, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensTheGameActivity() {
        assertEquals("com.example.GameActivity", openedBySplash("FS_GAME_ACTIVITY_NAME", "com.example.GameActivity"));
        // Without FS_GAME_ACTIVITY_NAME, or with no meta-data at all, the splash opens
        // org.cocos2dx.lua.AppActivity.
        assertEquals("org.cocos2dx.lua.AppActivity", openedBySplash("OTHER_KEY", "x"));
        assertEquals("org.cocos2dx.lua.AppActivity", openedBySplash(null, null));
    }

    @Test
    public void localNotificationIsPostedAtItsTime() throws Exception {
        // The time is passed as epoch seconds in a string, one hour from now.
        long at = System.currentTimeMillis() / 1000 + 3600;
        FusionSDK.getInstance().addLocalNotification(activity, "体力已满", "快回来领取", String.valueOf(at));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is set for those seconds times 1000, in milliseconds.
        assertEquals(at * 1000, alarm.getTriggerAtMs());
        // Sending the alarm's PendingIntent does what the alarm would do. After idle, the posted
        // notification carries the given title and text.
        alarm.operation.send();
        idle();
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("体力已满", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快回来领取", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // A time that is not a number schedules nothing. getNextScheduledAlarm took the first
        // alarm off the list, so the list is empty only if this call added none.
        FusionSDK.getInstance().addLocalNotification(activity, "t", "c", "tomorrow");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private HttpServer server(final int failures, final List<String> bodies) throws Exception {
        return server(failures, bodies, 0);
    }

    /** Answers 500 to the first failures requests, then 200 with "reply" and the request's number, after delay ms. */
    private HttpServer server(final int failures, final List<String> bodies, final long delay) throws Exception {
        // Port 0 binds a free loopback port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole request body so it can be recorded with the method.
            for (int c; (c = in.read()) != -1; ) {
                body.write(c);
            }
            bodies.add(exchange.getRequestMethod() + " " + body);
            sleep(delay);
            // Replies are numbered by the requests seen so far, counted over every call to this
            // server.
            byte[] reply = ("reply" + bodies.size()).getBytes();
            // Request n gets 500 while n <= failures. With failures 2, requests 1 and 2 fail and
            // request 3 gets 200 with "reply3".
            exchange.sendResponseHeaders(bodies.size() <= failures ? 500 : 200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @Test
    public void postAndGetReturnTheReply() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<String>();
        HttpServer server = server(0, bodies);
        final List<String> results = new CopyOnWriteArrayList<String>();
        JyRequestCallback callback = (type, isSucc, content) -> results.add(type + " " + isSucc + " " + content);
        // The post sends the body as given and returns the reply text. The callback gets type 7,
        // true and the same text.
        assertEquals("reply1", JyNetUtil.postRequest(url(server), callback, 7, "a=1&b=%E4%BD%A0"));
        assertEquals("POST a=1&b=%E4%BD%A0", bodies.get(0));
        assertEquals("7 true reply1", results.get(0));
        // The GET sends an empty body, and a null callback is accepted.
        assertEquals("reply2", JyNetUtil.getRequest(url(server), null, 0));
        assertEquals("GET ", bodies.get(1));
        server.stop(0);
    }

    @Test
    public void failedAttemptsAreRetriedUpToThreeTimes() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<String>();
        HttpServer server = server(2, bodies);
        // Two 500 replies and then a 200: the third attempt succeeds.
        assertEquals("reply3", JyNetUtil.postRequest(url(server), null, 0, "a=1"));
        assertEquals(3, bodies.size());
        server.stop(0);

        bodies.clear();
        server = server(100, bodies);
        final List<String> results = new CopyOnWriteArrayList<String>();
        // When all three attempts get 500, the call returns the response-code message and the
        // callback gets false with it. No fourth request is made.
        assertEquals("响应码：500", JyNetUtil.postRequest(url(server), (type, isSucc, content) -> results.add(isSucc + " " + content), 0, "a=1"));
        assertEquals(3, bodies.size());
        assertEquals("false 响应码：500", results.get(0));

        bodies.clear();
        assertEquals("响应码：500", JyNetUtil.getRequest(url(server), null, 0));
        assertEquals(3, bodies.size());
        server.stop(0);

        // With the server stopped the connection fails, and the general network failure message
        // comes back.
        assertEquals("网络请求失败", JyNetUtil.postRequest(url(server), null, 0, "a=1"));
    }

    @Test
    public void aSecondPostWaitsForTheFirst() throws Exception {
        final List<String> bodies = new CopyOnWriteArrayList<String>();
        // Each reply waits 300 ms before its number is taken.
        final HttpServer server = server(0, bodies, 300);
        final String[] first = new String[1];
        Thread other = new Thread(() -> first[0] = JyNetUtil.postRequest(url(server), null, 0, "a=1"));
        other.start();
        // Waits until the first post's body has reached the server, so that post is in flight
        // before the second one starts.
        while (bodies.isEmpty()) {
            sleep(10);
        }
        // Each reply number is read after the delay, so reply1 for the first post and reply2 for
        // the second show that each post got its own reply, in order.
        assertEquals("reply2", JyNetUtil.postRequest(url(server), null, 0, "a=2"));
        other.join();
        assertEquals("reply1", first[0]);
        server.stop(0);
    }

    @Test
    public void aReplyCutOffAfterItsStatusIsAFailure() throws Exception {
        // A raw socket can send a reply HttpServer would not: a chunked body that ends early.
        final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Three accepts match the three attempts. Any exception, for example when the socket
            // is closed, ends the thread.
            for (int i = 0; i < 3; i++) {
                try (Socket s = socket.accept()) {
                    InputStream in = s.getInputStream();
                    StringBuilder request = new StringBuilder();
                    // Reads until the final zero-length chunk of a chunked request body, or until
                    // the stream ends.
                    for (int c; !request.toString().endsWith("\r\n0\r\n\r\n") && (c = in.read()) != -1; ) {
                        request.append((char) c);
                    }
                    // Announces a nine-byte chunk and sends three bytes. The socket then closes at
                    // the end of the try block.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n9\r\nrep".getBytes());
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        final List<String> results = new CopyOnWriteArrayList<String>();
        JyNetUtil.postRequest("http://127.0.0.1:" + socket.getLocalPort() + "/api", (type, isSucc, content) -> results.add(isSucc + " " + content), 0, "a=1");
        // Despite status 200, the cut-off body makes the call fail with the network failure
        // message.
        assertEquals("false 网络请求失败", results.get(0));
        socket.close();
    }
}
