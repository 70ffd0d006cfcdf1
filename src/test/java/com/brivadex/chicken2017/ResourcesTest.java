/*
 * Checks under Robolectric that packaged resources open. The raw menu_mp sound yields bytes, and
 * asset qh42.jpg, opened through EventTracker.openAsset, decodes to a bitmap.
 */
package com.brivadex.chicken2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.RuntimeEnvironment;

import com.a.tracking.EventTracker;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void rawSoundAndAssetImageLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getResources().openRawResource(R.raw.menu_mp)) {
            assertTrue(in.read(new byte[16]) > 0);
        }
        try (InputStream in = EventTracker.openAsset(context.getAssets(), "qh42.jpg")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // 480 by 800 is also the default ortho box and viewport of the host GL recorder.
            assertEquals(480, bitmap.getWidth());
            assertEquals(800, bitmap.getHeight());
        }
    }
}
