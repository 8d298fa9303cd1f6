/*
 * Drives the app end to end under Robolectric against a local HTTP server. A launcher click leads
 * to the ad screen's timed step and then to MainLay's download, which runs on a paused executor.
 * The result is checked through the saved file, the stored name, the toast and the shown path.
 * setUp points both lesson addresses at this server before every test, and the pick, open and
 * assert helpers chain so that each test only chooses a button and an expected outcome.
 */
package org.dratevel.sda.adultlesson;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonReaderTest {
	/** The lesson server: serves stubs/ as the README's one does, counting requests. */
	private static HttpServer server;
	/**
	 * Static like the server, so it keeps counting across tests; only the difference before and
	 * after a step within one test means anything.
	 */
	private static final AtomicInteger requests = new AtomicInteger();
	/**
	 * A fresh paused executor per test instance: queued background download work waits here until
	 * runAll.
	 */
	private final PausedExecutorService downloads = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		// Only the first test creates and starts the server; later tests reuse it and its port.
		if (server == null) {
			// Port 0 lets the system pick a free port, read back through getAddress below; backlog
			// 0 means the system default.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// Maps the request path onto the stubs folder of the working directory, so
			// /lessons/eng.pdf serves stubs/lessons/eng.pdf; requests under /dropped/ go to the
			// more specific context below and are not counted.
			server.createContext("/", exchange -> {
				requests.incrementAndGet();
				File lesson = new File("stubs", exchange.getRequestURI().getPath());
				byte[] body = lesson.isFile() ? Files.readAllBytes(lesson.toPath()) : new byte[0];
				// Length -1 sends the 404 with no body, so writing the empty array afterwards adds
				// nothing.
				exchange.sendResponseHeaders(lesson.isFile() ? 200 : 404, lesson.isFile() ? body.length : -1);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.createContext("/dropped/", exchange -> {
				// Length 0 means a chunked body of unknown size; 100 zero bytes are flushed, then
				// the exception ends the exchange without the closing chunk, so the client sees a
				// cut-off download.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(new byte[100]);
				exchange.getResponseBody().flush();
				throw new IOException("network dropped");
			});
			server.start();
		}
		Vars.engURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/lessons/eng.pdf";
		Vars.spanURL = Vars.engURL.replace("eng", "spn");
		// Routes AsyncTask background work to the paused executor, so no download runs until a
		// test calls runAll.
		ShadowPausedAsyncTask.overrideExecutor(downloads);
	}

	/** Clicks a launcher button and returns the ad screen's intent. */
	private Intent pick(int button) {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		launcher.findViewById(button).performClick();
		// Returns the intent the click asked for without starting that activity; null would mean
		// nothing was started.
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** Goes launcher, ad screen, MainLay as the app does, and runs the download to its end. */
	private MainLay open(int button) {
		EnglishAdActivity adScreen = Robolectric.buildActivity(EnglishAdActivity.class, pick(button)).setup().get();
		// 500 ms lets the ad screen's delayed step start MainLay;
		// adScreenPromptsThenOpensLessonAfterFailedAd shows that 499 ms is not enough.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		MainLay lay = Robolectric.buildActivity(MainLay.class, shadowOf(adScreen).getNextStartedActivity()).setup().get();
		// Runs the queued download on this thread; idle then delivers what it posted back to the
		// main looper, such as the progress text and the toast.
		downloads.runAll();
		shadowOf(getMainLooper()).idle();
		return lay;
	}

	private File assertDownloadedAndShown(MainLay lay, String folder, String key, String name) throws Exception {
		File lesson = new File(lay.getFilesDir(), ".Examplesoft/" + folder + "/" + name);
		// Compared byte for byte with the served source, so a partial or stale file fails here.
		assertArrayEquals(Files.readAllBytes(new File("stubs/lessons", name).toPath()), Files.readAllBytes(lesson.toPath()));
		// The name expected under the language key in the private prefr file, e.g. isEng holding
		// eng.pdf.
		assertEquals(name, lay.getSharedPreferences("prefr", Context.MODE_PRIVATE).getString(key, ""));
		assertEquals("100%", lay.pb_percent.getText().toString());
		assertEquals("Download completed...", ShadowToast.getTextOfLatestToast());
		assertFalse(lay.dDialog.isShowing());
		assertShown(lay, lesson);
		return lesson;
	}

	private void assertShown(MainLay lay, File lesson) {
		// Relies on the PDFView stub writing the loaded path into the view's content description.
		assertEquals(lesson.getPath(), lay.findViewById(R.id.pdfview).getContentDescription().toString());
	}

	@Test
	public void launcherStartsAdScreenWithLanguage() {
		Intent english = pick(R.id.btnEng), spanish = pick(R.id.btnSpn);
		assertEquals(EnglishAdActivity.class.getName(), english.getComponent().getClassName());
		// Default 0 makes a missing extra fail instead of matching either language.
		assertEquals(1, english.getIntExtra("from", 0));
		assertEquals(2, spanish.getIntExtra("from", 0));
	}

	@Test
	public void adScreenPromptsThenOpensLessonAfterFailedAd() {
		EnglishAdActivity adScreen = Robolectric.buildActivity(EnglishAdActivity.class, pick(R.id.btnSpn)).setup().get();
		assertEquals(adScreen.getString(R.string.sp_please), ((TextView) adScreen.findViewById(R.id.adText)).getText().toString());
		// The ad failure posted by AdRequest arrives at once, yet nothing starts before the full
		// 500 ms; the extra millisecond below then starts MainLay.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
		assertNull(shadowOf(adScreen).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent lesson = shadowOf(adScreen).getNextStartedActivity();
		assertEquals(MainLay.class.getName(), lesson.getComponent().getClassName());
		assertEquals(2, lesson.getIntExtra("from", 0));
		assertTrue(adScreen.isFinishing());
	}

	@Test
	public void changedEnglishAddressIsUsedForNextLesson() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		EditTextPreference english = (EditTextPreference) settings.findPreference("engURL");
		// The field opens at the address set in setUp, since its default comes from Vars.
		assertEquals(Vars.getEngUrl(), english.getText());
		// setText stores the value under engURL in default preferences, where openLesson reads it
		// on the next click.
		english.setText("http://localhost/new.pdf");
		pick(R.id.btnEng);
		assertEquals("http://localhost/new.pdf", Vars.getEngUrl());
	}

	@Test
	public void englishLessonIsDownloadedThenReused() throws Exception {
		File lesson = assertDownloadedAndShown(open(R.id.btnEng), "Eng", "isEng", "eng.pdf");
		File older = new File(lesson.getParent(), "older.pdf");
		assertTrue(older.createNewFile());
		// Counted before the second open; an unchanged count proves the existing file was shown
		// without any request.
		int served = requests.get();
		assertShown(open(R.id.btnEng), lesson);
		assertEquals(served, requests.get());
		// Opening a lesson that is already present also deletes other files in its language
		// folder.
		assertFalse(older.exists());
	}

	@Test
	public void spanishLessonIsDownloaded() throws Exception {
		assertDownloadedAndShown(open(R.id.btnSpn), "Spn", "isSpn", "spn.pdf");
	}

	@Test
	public void offlineRequestsNothing() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network info is the offline state under test.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		int served = requests.get();
		open(R.id.btnEng);
		assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
		assertEquals(served, requests.get());
	}

	@Test
	public void missingLessonEndsInErrorToast() {
		// eng.pdf becomes none.pdf, which the server answers with 404.
		Vars.engURL = Vars.engURL.replace("eng.pdf", "none.pdf");
		open(R.id.btnEng);
		assertEquals("Getting error while downloading file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void droppedDownloadIsFetchedAgainNextTime() throws Exception {
		String lesson = Vars.engURL;
		// The same file name, eng.pdf, is served cut off; the next open must fetch it again, or
		// the byte comparison after it fails.
		Vars.engURL = lesson.replace("/lessons/", "/dropped/");
		open(R.id.btnEng);
		assertEquals("Getting error while downloading file", ShadowToast.getTextOfLatestToast());
		Vars.engURL = lesson;
		assertDownloadedAndShown(open(R.id.btnEng), "Eng", "isEng", "eng.pdf");
	}

	@Test
	public void menuSharesOpensSettingsAndGoesUp() {
		MainLay lay = open(R.id.btnSpn);
		shadowOf(lay).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(lay).getNextStartedActivity();
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The lesson address is shared as text, not the downloaded file.
		assertEquals(Vars.spanURL, share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(lay).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(lay).getNextStartedActivity().getComponent().getClassName());
		shadowOf(lay).clickMenuItem(android.R.id.home);
		assertTrue(lay.isFinishing());
	}

	@Test
	public void bannerIsGoneAfterFailedAd() {
		// The ad stubs always fail to load, so the banner must end hidden.
		assertEquals(View.GONE, open(R.id.btnEng).findViewById(R.id.adView).getVisibility());
	}
}
