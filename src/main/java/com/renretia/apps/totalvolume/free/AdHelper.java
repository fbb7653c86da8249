package com.renretia.apps.totalvolume.free;

import android.app.Activity;

import com.google.android.ump.ConsentRequestParameters;

public class AdHelper {

	/**
	 * Parameters of the consent information update that both screens request.
	 */
	public ConsentRequestParameters getConsentRequestParameters(Activity activity) {
		return new ConsentRequestParameters.Builder().build();
	}
}
