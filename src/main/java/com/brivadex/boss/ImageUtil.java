/*
 * Loads asset images into the shared registry, keyed by file name without folder or extension, so
 * "gfx/egg.png" becomes set "egg". A first load decodes the asset, builds a Texture and ImageSet
 * from it and recycles the bitmap; a repeat load only logs. Both return the registered image, and
 * appContext must be set before any load.
 */
package com.brivadex.boss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUtil {
	
	public static Context appContext;

	public static Image loadImage(String path) {
		String imageSetName = path.substring(path.lastIndexOf("/") + 1);
		// The name after the last slash must contain a dot, since lastIndexOf returns -1
		// otherwise.
		imageSetName = imageSetName.substring(0, imageSetName.lastIndexOf("."));
		if (!Globals.shared.hasImageSet(imageSetName)) {
			Bitmap bitmap = createBitmap(path);
			Globals.shared.addImageSet(new ImageSet(imageSetName, new Texture(bitmap)));
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			DebugLog.logVerbose("ImageUtil loadImage Success path = " + path);
		} else {
			DebugLog.logWarning("ImageUtil loadImage Failed path = " + path +
								" the Image is already exist");
		}
		return Globals.shared.getImage(imageSetName);
	}
	
	public static void unloadImage(Image image) {
		if (null != image 
				&& null != image.getImageSet()){
			ImageSet imageSet = image.getImageSet();
			Globals.shared.removeImageSet(imageSet);
			imageSet.release();
		}
	}

	private static Bitmap createBitmap(String fileName) {
		Bitmap bitmap = null;
		try {
			// On an IOException the bitmap stays null and the failure is only logged.
			InputStream is = com.a.tracking.EventTracker.openAsset(appContext.getAssets(), fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			DebugLog.logVerbose("ImageUtil:createBitmap Success, path = asssets\\"
								+ fileName);
		} catch (IOException e) {
			DebugLog.logWarning("ImageUtil:createBitmap Failed, path = " + fileName + 
								" already exist !!! ");
			bitmap = null;
		}
		return bitmap;
	}
}
