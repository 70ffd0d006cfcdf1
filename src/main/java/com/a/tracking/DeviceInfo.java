/*
 * Builds a device description string from Build fields, for use in URL queries.
 */
package com.a.tracking;

import android.content.Context;
import android.os.Build;

/**
 * Describes the device as manufacturer_model_release. Only letters, digits, '.', '_' and '-' are
 * kept, so the text can go into a URL query as it is.
 */
final class DeviceInfo {

	static String getDeviceInfo(final Context context) {
		final String info = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
		// Each other character becomes '_': a model "Model One" on release "8.1" ends in
		// "_Model_One_8.1".
		return info.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
