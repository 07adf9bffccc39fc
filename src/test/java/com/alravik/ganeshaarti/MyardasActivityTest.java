package com.alravik.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MyardasActivityTest {

	static final int LENGTH_MS = 262000;

	@Before
	public void sound() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.alravik.ganeshaarti/" + R.raw.maha),
				new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
	}

	/** Runs the main looper's next tasks: the screen's own runnable reposts itself, so the looper never idles. */
	static void steps(int count) {
		for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).runOneTask();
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

	static int launches() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("counterganesha", 0);
	}

	@Test
	public void startShowsMainScreenCountsLaunchesAndListens() {
		MyardasActivity activity = launch();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_R1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_R2).getVisibility());
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals((int) (60 * density), activity.findViewById(R.id.layout_main31).getLayoutParams().height);
		assertEquals(1, launches());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertSame(activity, shadowOf(audio).getLastAudioFocusRequest().listener);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		assertTrue(shadowOf(phone).getListener() != null);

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
}
