// Stand-in for the analytics service's FirebaseAnalytics (not the real library): it records and
// sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

	private FirebaseAnalytics() {}

	public static FirebaseAnalytics getInstance(Context context) {
		// The stub returns a new object per call, unlike the real singleton.
		return new FirebaseAnalytics();
	}
}
