/*
 * Tests the settings screen that the main screen opens for a result. settingsIntent presses
 * Settings and takes the started intent, open builds the screen from it, and pick chooses items in
 * the dialogs its buttons open. Choices come back as int extras on a RESULT_OK intent when back is
 * pressed or a call rings. The round-trip test feeds that result to the main screen and checks its
 * new theme and slide interval.
 */
package com.alravik.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Before
	public void sound() {
		MyardasActivityTest.registerSound();
	}

	/** Presses Settings on the main screen and returns the intent it started for a result. */
	static Intent settingsIntent(MyardasActivity main) {
		// Settings is started for a result, so the intent is read from the started-for-result
		// record, not the plain next started activity.
		main.findViewById(R.id.buttonright).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(preferences.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static ActivityController<preferences> open(Intent intent) {
		// postCreate gets no saved state, and the controller is returned so tests can later pause,
		// stop and destroy the screen.
		return Robolectric.buildActivity(preferences.class, intent).create().start().postCreate(null).resume();
	}

	static preferences openFrom(MyardasActivity main) {
		return open(settingsIntent(main)).get();
	}

	static String secondLine(Button button) {
		String text = button.getText().toString();
		// Returns the text after the first line break, trimmed; with no break, indexOf gives -1
		// and the whole text is returned.
		return text.substring(text.indexOf('\n') + 1).trim();
	}

	@Test
	public void opensWithCallersChoicesShown() {
		preferences settings = openFrom(MyardasActivityTest.launch());

		Button theme = settings.findViewById(R.id.buttonprefer1);
		Button time = settings.findViewById(R.id.buttonprefer3);
		// With nothing changed, the screen shows the choices passed in by the main screen: Blue
		// and 3 sec.
		assertEquals("( Blue theme selected )", secondLine(theme));
		assertEquals("( 3 sec. selected )", secondLine(time));
		Spanned text = (Spanned) theme.getText();
		ForegroundColorSpan grey = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		// The first colour span starts at 19, the length of Apply custom theme plus its line break
		// (18 + 1), so only the second line is tinted.
		assertEquals(19, text.getSpanStart(grey));
		assertTrue(text.toString().startsWith("Apply custom theme\n"));
	}

	/** Picks an item of the dialog that the button opens. */
	static void pick(preferences settings, int buttonId, int item) {
		settings.findViewById(buttonId).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// clickOnItem picks by position; the dialog must close on the pick without a button press.
		shadowOf(dialog).clickOnItem(item);
		assertFalse(dialog.isShowing());
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void dialogPickUpdatesButtonAndCancelKeepsIt() {
		preferences settings = openFrom(MyardasActivityTest.launch());
		Button theme = settings.findViewById(R.id.buttonprefer1);
		Button time = settings.findViewById(R.id.buttonprefer3);
		// Item 3 of the theme list is Purple, and item 0 of the time list is 1 sec.
		pick(settings, R.id.buttonprefer1, 3);
		assertEquals("( Purple theme selected )", secondLine(theme));
		pick(settings, R.id.buttonprefer3, 0);
		assertEquals("( 1 sec. selected )", secondLine(time));

		theme.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Reopening marks the saved choice as checked, and the positive button leaves it
		// unchanged.
		assertEquals(3, dialog.getListView().getCheckedItemPosition());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("( Purple theme selected )", secondLine(theme));

		settings.onBackPressed();
		Intent result = shadowOf(settings).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		// The result holds list positions: key1 is the theme's (3) and key3 the time's (0); key2
		// is 0 without being touched here.
		assertEquals(3, result.getIntExtra("key1", -1));
		assertEquals(0, result.getIntExtra("key2", -1));
		assertEquals(0, result.getIntExtra("key3", -1));
		assertTrue(result.getBooleanExtra("key10", false));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void ringingReturnsChoicesAndCloses() {
		MyardasActivity main = MyardasActivityTest.launch();
		preferences settings = openFrom(main);
		pick(settings, R.id.buttonprefer1, 2);
		ring(settings);
		Intent result = shadowOf(settings).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertEquals(2, result.getIntExtra("key1", -1));
		// key3 is 1 though the time was not changed: the position shown as 3 sec.
		assertEquals(1, result.getIntExtra("key3", -1));
		assertTrue(settings.isFinishing());

		// a screen closed by back no longer answers calls
		ActivityController<preferences> closed = open(settingsIntent(main));
		closed.get().onBackPressed();
		// The screen is destroyed after back, then a call rings; the result from back, which
		// carries key10, must stay.
		closed.pause().stop().destroy();
		ring(closed.get());
		assertTrue(shadowOf(closed.get()).getResultIntent().hasExtra("key10"));
	}

	static void ring(preferences settings) {
		// Setting the shadow's call state notifies the listeners registered with the telephony
		// service.
		shadowOf((TelephonyManager) settings.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
	}

	@Test
	public void linksStartTheirIntents() {
		preferences settings = openFrom(MyardasActivityTest.launch());
		settings.findViewById(R.id.privacypolicybutton).performClick();
		Intent privacy = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("https://privacy.example/privacypolicy/", privacy.getDataString());

		settings.findViewById(R.id.feedbackbutton).performClick();
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("(" + Build.MANUFACTURER + "-" + Build.MODEL + ")"));

		settings.findViewById(R.id.sharebutton).performClick();
		assertEquals(Intent.ACTION_SEND, shadowOf(settings).getNextStartedActivity().getAction());
		settings.findViewById(R.id.ratebutton).performClick();
		assertEquals("market://details?id=com.alravik.ganeshaarti", shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.morebutton).performClick();
		assertEquals("market://search?q=pub:\"Example Apps\"", shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void roundTripShowsPinkSetAndTenSecondSlides() {
		MyardasActivity main = MyardasActivityTest.launch();
		// Before any change, the main screen uses the blue background and its matching menu bar
		// drawable.
		assertEquals(R.drawable.blue1, resId(main.getWindow().getDecorView().getBackground()));
		assertEquals(R.layout.shape19, resId(main.findViewById(R.id.layout_main31).getBackground()));

		Intent request = settingsIntent(main);
		ActivityController<preferences> screen = open(request);
		preferences settings = screen.get();
		// Item 1 is the Pink theme and item 3 the 10 sec. interval.
		pick(settings, R.id.buttonprefer1, 1);
		pick(settings, R.id.buttonprefer3, 3);
		settings.onBackPressed();
		screen.pause().stop().destroy();
		// The result is fed to the main screen for the original request, as returning from
		// settings would do; settle runs what that queues.
		shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		MyardasActivityTest.settle();

		assertEquals(R.drawable.pink1, resId(main.getWindow().getDecorView().getBackground()));
		assertEquals(R.layout.shape719, resId(main.findViewById(R.id.layout_main31).getBackground()));
		assertEquals(R.layout.shape709, resId(main.buttonleft.getBackground()));
		assertEquals(R.layout.shape709, resId(main.buttonright.getBackground()));
		assertEquals(R.layout.shape7119, resId(main.findViewById(R.id.buttonshare).getBackground()));
		assertEquals(R.layout.shape7119, resId(main.findViewById(R.id.buttonrate).getBackground()));
		assertTrue(main.interstitial_housead_shown_to_user_in_preferences);

		View slide = main.findViewById(R.id.button12);
		MyardasActivityTest.advance(2000);
		MyardasActivityTest.settle();
		assertEquals(R.drawable.b0, resId(slide.getBackground()));
		// From b0 at 2000 ms, 9999 ms more keep it and the next 1 ms steps to b1, so a slide lasts
		// 10000 ms.
		MyardasActivityTest.advance(9999);
		MyardasActivityTest.settle();
		assertEquals(R.drawable.b0, resId(slide.getBackground()));
		MyardasActivityTest.advance(1);
		MyardasActivityTest.settle();
		assertEquals(R.drawable.b1, resId(slide.getBackground()));

		// Opening settings again shows the returned choices, so the main screen passes what it
		// received back in.
		preferences again = openFrom(main);
		assertEquals("( Pink theme selected )", secondLine(again.findViewById(R.id.buttonprefer1)));
		assertEquals("( 10 sec. selected )", secondLine(again.findViewById(R.id.buttonprefer3)));
		again.findViewById(R.id.buttonprefer3).performClick();
		assertEquals(3, ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getCheckedItemPosition());
	}
}
