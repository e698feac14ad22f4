/*
 * Runs small app helpers under Robolectric with a fresh activity per test, stored in the shared
 * static context before any helper is called. The tests cover a long kept in preferences, a stream
 * read into one string, activity launches that either finish the caller or start for a result,
 * screen scaling at a fixed device size, and a statistics report. The report is caught by a local
 * HTTP server, which hands the query it received back to the test through a queue.
 */
package com.pelrimex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelrimex.common.context.AppContext;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PelrimexUtilsTest {
  Activity activity;

  @Before
  public void setUp() {
    activity = Robolectric.setupActivity(Activity.class);
    AppContext.context = activity;
  }

  @Test
  public void preferencesKeepLong() {
    // Nothing is stored yet, so the default 7 comes back. After the put, the stored 1234 wins over
    // the same default.
    assertEquals(7L, PreferencesHelper.getLong2("lastSync", 7L));
    PreferencesHelper.putLong2("lastSync", 1234L);
    assertEquals(1234L, PreferencesHelper.getLong2("lastSync", 7L));
  }

  @Test
  public void streamReadAsJoinedLines() throws Exception {
    // The newlines are dropped when the lines are joined, so "a\nb\n" reads back as "ab".
    assertEquals("ab", StreamUtils.readStreamToString(new ByteArrayInputStream("a\nb\n".getBytes("UTF-8"))));
    // A missing asset is expected to come back as null, not as an exception.
    assertNull(StreamUtils.openAsset("missing.txt"));
  }

  @Test
  public void launchWithExtrasStartsPageAndFinishesCaller() {
    Bundle extras = new Bundle();
    extras.putString("uid", "42");
    // The extras are expected on the started intent, and the true flag is expected to leave the
    // caller finishing.
    IntentLauncher.launchWithExtras(activity, Activity.class, true, extras);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Activity.class.getName(), started.getComponent().getClassName());
    assertEquals("42", started.getStringExtra("uid"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void launchForResultKeepsCaller() {
    // Request code 5 sends the start through the for-result path, and the caller stays open even
    // with the same true flag. The 6 is not checked here.
    IntentLauncher.launch(activity, Activity.class, true, 5, 6);
    assertEquals(5, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    assertFalse(activity.isFinishing());
  }

  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void screenScalesFrom480x800() {
    ScreenAdapter screen = ScreenAdapter.getInstance(activity);
    // At w360dp and xhdpi (2x) the screen is 720 px wide and 1280 high. Against a 480x800 base,
    // 100 scales to 100*720/480 = 150 in width and 100*1280/800 = 160 in height.
    assertEquals(720, screen.getWidth());
    assertEquals(150, screen.scaleWidth(100));
    assertEquals(160, screen.scaleHeight(100));
    assertEquals(16.4f, screen.scaleFont(14).floatValue(), 0.001f);
  }

  @Test
  public void statisticsReportedAsQuery() throws Exception {
    BlockingQueue<String> queries = new LinkedBlockingQueue<String>();
    // Port 0 lets the system pick a free port, which is read back when the URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/stat", ex -> {
      queries.add(ex.getRequestURI().getRawQuery());
      ex.sendResponseHeaders(200, -1);
      ex.close();
    });
    server.start();
    try {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("page", "circle list");
      StatisticsReporter.reportStatistics("http://127.0.0.1:" + server.getAddress().getPort() + "/stat?app=1", params);
      // The existing query app=1 is kept. Each parameter is appended as key=value& with the space
      // form-encoded as '+'. poll waits up to 5 s and gives null if no request came, so the
      // assertion fails.
      assertEquals("app=1&page=circle+list&", queries.poll(5, TimeUnit.SECONDS));
    } finally {
      // The server is stopped in finally, so its port is released even when the assertion throws.
      server.stop(0);
    }
  }
}
