/*
 * Drives the main screen under Robolectric. Each test launches it as the launcher would, presses
 * its buttons, and moves the shadow clock through a registered sound of 262000 ms, then checks
 * lyrics, colours, time text, slides, dialogs and the player's state. The screen runs a
 * self-reposting runnable on the main looper and a playback thread that posts updates back.
 * Because of that, tests step the looper a fixed number of tasks, or poll with until() under a
 * wall-clock deadline, rather than idling it. registerSound must run before any launch, and these
 * helpers are shared with the preferences tests.
 */
package com.alravik.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyardasActivityTest {

	/**
	 * Length of the registered sound: 262000 ms is 262 s, which the screen shows as 04:22.
	 */
	static final int LENGTH_MS = 262000;
	/**
	 * Text colour expected on the lyric line that matches the play position; UNLIT is the colour
	 * of the other lines.
	 */
	static final int LIT = Color.parseColor("#FFBBFF");
	static final int UNLIT = Color.parseColor("#00EEEE");

	/** Tells Robolectric's player the sound's length; it opens no file. */
	@Before
	public void sound() {
		// Each test gets a fresh Robolectric environment, so the length must be registered again
		// before every launch.
		registerSound();
	}

	static void registerSound() {
		// The key is built from the package and the raw resource id. It has to equal the source
		// the screen gives its player, or the shadow knows no length for it. The second value is
		// the preparation delay, zero here.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.alravik.ganeshaarti/" + R.raw.maha),
				new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
	}

	/** Runs the main looper's next tasks: the screen's own runnable reposts itself, so the looper never idles. */
	static void steps(int count) {
		// Each call runs at most one queued task, so count bounds the work even though the queue
		// never empties.
		for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/** Runs what is due on the main looper now; the clock stays, since the repeating runnable is always due. */
	static void settle() {
		// Thirty tasks is a fixed budget the tests rely on to cover the work that one clock move
		// or click leaves queued.
		steps(30);
	}

	/** Brings the main screen up as the launcher does, then runs the first passes of its repeating runnable. */
	static MyardasActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.alravik.ganeshaarti", MyardasActivity.class.getName());
		MyardasActivity activity = Robolectric.buildActivity(MyardasActivity.class, intent)
				.create().start().postCreate(null).resume().get();
		steps(5);
		return activity;
	}

	/** Runs the main looper until done: the playback worker's posted updates and dialog clicks arrive there. */
	static void until(BooleanSupplier done) {
		// A wall-clock deadline of 5000 ms turns a wait that never ends into a failed assertion
		// instead of a hung run.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("nothing arrived on the main looper", System.currentTimeMillis() < end);
			steps(1);
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	static void advance(long ms) {
		// The shadowed player's position is read from this clock, so moving it is how tests jump
		// through the sound without waiting.
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
	}

	static int color(MyardasActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	static String text(MyardasActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void stop(MyardasActivity activity) {
		// Clicks only while checked, since a click on the unchecked toggle would start playing
		// instead of stopping.
		if (activity.playToggleButton.isChecked()) activity.playToggleButton.performClick();
	}

	static int launches() {
		// Reads the launch counter with 0 as default; preferences start empty in each test, so the
		// first launch reads 1.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("counterganesha", 0);
	}

	@Test
	public void startShowsMainScreenCountsLaunchesAndListens() {
		MyardasActivity activity = launch();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_R1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_R2).getVisibility());
		float density = activity.getResources().getDisplayMetrics().density;
		// At 60 dp the bar's pixel height is 60 times the density, cast to int; at density 2 that
		// is 120.
		assertEquals((int) (60 * density), activity.findViewById(R.id.layout_main31).getLayoutParams().height);
		assertEquals(1, launches());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertSame(activity, shadowOf(audio).getLastAudioFocusRequest().listener);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		assertTrue(shadowOf(phone).getListener() != null);

		// A second launch in the same test shares the preferences, so the counter moves from 1 to
		// 2.
		launch();
		assertEquals(2, launches());
	}

	@Test
	@Config(qualifiers = "h800dp")
	public void tallScreenGetsTallerMenuBar() {
		MyardasActivity activity = launch();
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals((int) (100 * density), activity.findViewById(R.id.layout_main31).getLayoutParams().height);
	}

	@Test
	public void playThenStopReleasesAndResets() {
		MyardasActivity activity = launch();
		activity.playToggleButton.performClick();
		MediaPlayer player = activity.mediaPlayer;
		assertTrue(activity.playToggleButton.isChecked());
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textView6).getVisibility());
		assertEquals(R.drawable.stop, shadowOf(activity.playToggleButton.getBackground()).getCreatedFromResId());

		// 25000 ms falls in the second line's band, so waiting for mantra2 to light proves the
		// playback thread has posted an update.
		advance(25000);
		until(() -> color(activity, R.id.mantra2) == LIT);
		// button3 is clicked before stopping; the checks below expect one marked and three not, so
		// stop resets that choice.
		activity.findViewById(R.id.button3).performClick();
		activity.playToggleButton.performClick();

		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(activity.mediaPlayer);
		assertTrue(activity.interstitial_shown_to_user);
		assertEquals(UNLIT, color(activity, R.id.mantra2));
		assertEquals(Color.YELLOW, activity.one.getCurrentTextColor());
		assertEquals(Color.CYAN, activity.three.getCurrentTextColor());
		assertEquals(View.GONE, activity.pauseButton.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.textView6).getVisibility());
		assertEquals(R.drawable.play, shadowOf(activity.playToggleButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void endOfSoundResetsAsStopDoes() {
		MyardasActivity activity = launch();
		activity.playToggleButton.performClick();
		MediaPlayer player = activity.mediaPlayer;
		// Waiting for the verse starting with Ek dant at 60000 ms makes sure updates flow before
		// the end is reached.
		advance(60000);
		until(() -> text(activity, R.id.mantra1).startsWith("Ek dant"));

		// A further 262000 ms puts the position past the end, so the shadow completes the sound;
		// settle runs what that queues.
		advance(LENGTH_MS);
		settle();

		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(activity.playToggleButton.isChecked());
		assertEquals("Jai Ganesh Jai Ganesh Jai Ganesh Deva", text(activity, R.id.mantra1));
		assertEquals(UNLIT, color(activity, R.id.mantra1));
		assertEquals(View.GONE, activity.pauseButton.getVisibility());
		assertEquals(R.drawable.play, shadowOf(activity.playToggleButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void endOfSoundWhileTheWorkerPostsEndsItWithoutCrash() throws InterruptedException {
		MyardasActivity activity = launch();
		activity.playToggleButton.performClick();
		// EMULATE makes calls in a wrong player state act as on a device instead of being ignored,
		// so a worker touching the finished player fails as it would there.
		shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		Thread worker = ReflectionHelpers.getField(activity, "playbackThread");
		Throwable[] crash = new Throwable[1];
		// A one-slot array lets the lambda record what the worker throws, which would otherwise
		// only reach the default handler.
		worker.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		// holding the main queue stops the worker in its post to the UI thread, after its player calls
		synchronized (Looper.getMainLooper().getQueue()) {
			// BLOCKED means the worker waits for the queue's monitor held here; until still runs
			// looper tasks, since this thread owns the lock.
			until(() -> worker.getState() == Thread.State.BLOCKED);
			advance(LENGTH_MS);
			settle();
		}
		// Leaving the block lets the worker post and finish; it must end within 5000 ms without an
		// uncaught exception.
		worker.join(5000);
		assertFalse(worker.isAlive());
		assertNull(crash[0]);
		assertFalse(activity.playToggleButton.isChecked());
	}

	@Test
	public void pauseAndContinue() {
		MyardasActivity activity = launch();
		activity.playToggleButton.performClick();
		// Pausing keeps the same player in the field, and a second press on the same button
		// resumes it.
		activity.pauseButton.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals("CONTINUE", text(activity, R.id.pausecontinuetext));
		assertEquals(R.drawable.play, shadowOf(activity.pauseButton.getBackground()).getCreatedFromResId());

		activity.pauseButton.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals("PAUSE", text(activity, R.id.pausecontinuetext));
		stop(activity);
	}

	@Test
	public void lyricsAndTimeFollowThePlayPosition() {
		MyardasActivity activity = launch();
		activity.playToggleButton.performClick();
		advance(60000);
		until(() -> text(activity, R.id.mantra1).startsWith("Ek dant"));
		settle();
		// Times show as mm:ss of position over length: 60000 ms is 01:00 and 262000 ms is 04:22.
		assertEquals("01:00/04:22", text(activity, R.id.textView6));
		// Moves to 75300 ms, which lies in the second line's band and shows as 01:15, since the
		// 300 ms are dropped.
		advance(75300 - 60000);
		until(() -> color(activity, R.id.mantra2) == LIT);
		assertEquals("Mathe par tilak sohe muse ki savari", text(activity, R.id.mantra2));
		assertEquals(UNLIT, color(activity, R.id.mantra1));
		settle();
		assertEquals("01:15/04:22", text(activity, R.id.textView6));
		assertEquals("01:15/04:22", text(activity, R.id.textView6a));
		stop(activity);
	}

	@Test
	public void lyricBandEdges() {
		MyardasActivity activity = launch();
		activity.playToggleButton.performClick();
		advance(5000);
		until(() -> color(activity, R.id.mantra1) == LIT);

		// exactly on a boundary no band matches: the last lines and colours stay
		advance(20500 - 5000);
		// Waits for the field itself to equal 20500, so the check below runs on the boundary
		// value, not before it.
		until(() -> activity.playPosition == 20500);
		settle();
		assertEquals(LIT, color(activity, R.id.mantra1));

		// a verse boundary (every fourth) swaps the text
		advance(105401 - 20500);
		until(() -> text(activity, R.id.mantra1).startsWith("Pan chadhe"));
		assertEquals(LIT, color(activity, R.id.mantra1));

		// past the last boundary the fourth line stays lit
		advance(246000 - 105401);
		until(() -> text(activity, R.id.mantra3).startsWith("Mata Jaki"));
		// 261000 ms lies past the last boundary and before the end at 262000.
		advance(261000 - 246000);
		until(() -> color(activity, R.id.mantra4) == LIT);
		stop(activity);
	}

	@Test
	public void slideshowStepsAtChosenIntervalAndWraps() {
		MyardasActivity activity = launch();
		View slide = activity.findViewById(R.id.button12);
		advance(2000);
		settle();
		assertEquals(R.drawable.b0, shadowOf(slide.getBackground()).getCreatedFromResId());

		activity.five.performClick();
		assertEquals(Color.YELLOW, activity.five.getCurrentTextColor());
		assertEquals(Color.CYAN, activity.six.getCurrentTextColor());
		// Two looper tasks let the runnable take in the new choice before the clock moves.
		steps(2);
		advance(3000);
		settle();
		assertEquals(R.drawable.b1, shadowOf(slide.getBackground()).getCreatedFromResId());
		// From b1, twenty steps of 1000 ms reach b21, so with five chosen a slide lasts 1000 ms.
		for (int i = 2; i < 22; i++) {
			advance(1000);
			settle();
		}
		assertEquals(R.drawable.b21, shadowOf(slide.getBackground()).getCreatedFromResId());
		// At 999 ms the slide holds; the full 1000 ms wraps from b21, the last of 22 slides, back
		// to b0.
		advance(999);
		settle();
		assertEquals(R.drawable.b21, shadowOf(slide.getBackground()).getCreatedFromResId());
		advance(1);
		settle();
		assertEquals(R.drawable.b0, shadowOf(slide.getBackground()).getCreatedFromResId());
	}

	@Test
	public void repeatButtonsMarkTheChoice() {
		MyardasActivity activity = launch();
		activity.four.performClick();
		assertEquals(Color.YELLOW, activity.four.getCurrentTextColor());
		assertEquals(Color.CYAN, activity.one.getCurrentTextColor());
		activity.two.performClick();
		assertEquals(Color.YELLOW, activity.two.getCurrentTextColor());
		assertEquals(Color.CYAN, activity.four.getCurrentTextColor());
	}

	@Test
	public void showHideAartiSwapsPanels() {
		MyardasActivity activity = launch();
		activity.buttonleft.performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.layout_R1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_R2).getVisibility());
		assertEquals("Hide    Aarti", activity.buttonleft.getText().toString());
		activity.buttonleft.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_R1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_R2).getVisibility());
		assertEquals("Show  Aarti", activity.buttonleft.getText().toString());
	}

	@Test
	public void shareAndRateStartTheirIntents() {
		MyardasActivity activity = launch();
		activity.findViewById(R.id.buttonshare).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.alravik.ganeshaarti"));
		activity.findViewById(R.id.buttonrate).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.alravik.ganeshaarti", rate.getDataString());
	}

	@Test
	public void callsPauseAndIdleResumesOnlyWhilePlaying() {
		MyardasActivity activity = launch();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		activity.playToggleButton.performClick();
		advance(3000);
		// A positive position shows the player is running before call states are simulated.
		until(() -> activity.playPosition > 0);

		// Ringing and off-hook each pause the player, and idle resumes it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.mediaPlayer.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mediaPlayer.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(activity.mediaPlayer.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mediaPlayer.isPlaying());

		MediaPlayer player = activity.mediaPlayer;
		// After stop, an idle call state must not bring a player back: the released one stays END
		// and the field stays null.
		activity.playToggleButton.performClick();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(activity.mediaPlayer);
	}

	@Test
	public void audioFocusLossPausesAndGainResumes() {
		MyardasActivity activity = launch();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		// The player exists before the first play press, and a focus gain alone must not start it.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertFalse(activity.mediaPlayer.isPlaying());
		activity.playToggleButton.performClick();
		advance(3000);
		until(() -> activity.playPosition > 0);

		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(activity.mediaPlayer.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(activity.mediaPlayer.isPlaying());
		stop(activity);
	}

	@Test
	public void backAsksBeforeExit() {
		MyardasActivity activity = launch();
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// until is needed because the dialog click's work arrives on the main looper.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		until(() -> !dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		AlertDialog minimise = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		minimise.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		until(() -> !minimise.isShowing());
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(activity::isFinishing);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
