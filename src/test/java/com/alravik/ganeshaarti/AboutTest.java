/*
 * Checks that the about screen can be started by its class name alone and that its button closes
 * it. The name is resolved through the package manager, the resolved class is fully set up by
 * Robolectric, and the screen must be open before the click and finishing after it.
 */
package com.alravik.ganeshaarti;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void hostStartsAboutByNameAndItsButtonClosesIt() throws Exception {
		Intent intent = new Intent().setClassName("com.alravik.ganeshaarti", "com.alravik.ganeshaarti.about");
		ResolveInfo registered = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull(registered);
		// The class comes from the resolved manifest entry, so the test follows whatever class
		// that name maps to.
		Class<? extends Activity> type = Class.forName(registered.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.buttonabout).performClick();
		assertTrue(activity.isFinishing());
	}
}
