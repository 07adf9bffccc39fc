// Stand-in for the ad service's AdRequest (not the real library): a request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
