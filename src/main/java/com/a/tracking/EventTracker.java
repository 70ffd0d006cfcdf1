package com.a.tracking;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class EventTracker {

	private EventTracker() {
	}

	public static InputStream openAsset(AssetManager assets, String fileName) throws IOException {
		return assets.open(fileName);
	}
}
