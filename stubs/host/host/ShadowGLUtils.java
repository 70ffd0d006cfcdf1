// Host stand-in: Robolectric shadow of android.opengl.GLUtils. There is no GL driver on the host, so
// the texture uploads go to the GL10 stand-in (GLRecorder.current) with the bitmap's pixels.
package host;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Install with {@code @Config(shadows = ShadowGLUtils.class)} (GameDriver.CONFIG_SHADOWS). */
@Implements(GLUtils.class)
public class ShadowGLUtils {

    /**
     * The format is fixed at GL_RGBA here, while Android's GLUtils derives it from the bitmap's
     * config.
     */
    @Implementation
    protected static int native_getInternalFormat(Bitmap bitmap) {
        return 0x1908; // GL_RGBA
    }

    @Implementation
    protected static int native_getType(Bitmap bitmap) {
        return 0x1401; // GL_UNSIGNED_BYTE
    }

    /**
     * Always reports success. No GL driver receives the upload, only GLRecorder.current when it is
     * set.
     */
    @Implementation
    protected static int native_texImage2D(int target, int level, int internalformat, Bitmap bitmap, int type,
            int border) {
        if (GLRecorder.current != null)
            GLRecorder.current.texImage(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap));
        return 0;
    }

    @Implementation
    protected static int native_texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap,
            int format, int type) {
        if (GLRecorder.current != null)
            GLRecorder.current.texSubImage(xoffset, yoffset, bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap));
        return 0;
    }

    /** Unpremultiplied ARGB, or null when the host's Bitmap has no pixels to give. */
    private static int[] pixels(Bitmap bitmap) {
        try {
            int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return argb;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
