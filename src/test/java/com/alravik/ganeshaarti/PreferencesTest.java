package com.alravik.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Before
	public void sound() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.alravik.ganeshaarti/" + R.raw.maha),
				new ShadowMediaPlayer.MediaInfo(MyardasActivityTest.LENGTH_MS, 0));
	}

	/** Presses Settings on the main screen and brings up the screen it asked for. */
	static preferences openFrom(MyardasActivity main) {
		main.findViewById(R.id.buttonright).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(preferences.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(preferences.class, intent).create().start().postCreate(null).resume().get();
	}

	static String secondLine(Button button) {
		String text = button.getText().toString();
		return text.substring(text.indexOf('\n') + 1).trim();
	}

	@Test
	public void opensWithCallersChoicesShown() {
		preferences settings = openFrom(MyardasActivityTest.launch());

		Button theme = settings.findViewById(R.id.buttonprefer1);
		Button time = settings.findViewById(R.id.buttonprefer3);
		assertEquals("( Blue theme selected )", secondLine(theme));
		assertEquals("( 3 sec. selected )", secondLine(time));
		Spanned text = (Spanned) theme.getText();
		ForegroundColorSpan grey = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(19, text.getSpanStart(grey));
		assertTrue(text.toString().startsWith("Apply custom theme\n"));
	}
}
