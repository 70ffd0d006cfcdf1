// Host stand-in: the GL ES 1.x device (GL10) the game's renderer draws on. It draws nothing on
// a screen; it records every quad that reaches glDrawArrays and can paint them into a PNG.
package host;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntFunction;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 (java.lang.reflect.Proxy) that keeps the state the game's Renderer sets (bound texture,
 * modelview transform, colour, vertex and texcoord pointers, projection, clear colour) and turns
 * each glDrawArrays into a {@link Quad}. Texture pixels come from {@link ShadowGLUtils}, which
 * hands every GLUtils.texImage2D / texSubImage2D upload to {@link #current}.
 */
public final class GLRecorder implements InvocationHandler {

    /** The recorder GLUtils uploads go to (the last one made). */
    public static GLRecorder current;

    /** One texture as uploaded: storage size and premultiplied ARGB pixels (null if none seen). */
    public static final class Tex {
        public final int id;
        public int width, height;          // storage size (power of two when padded)
        public int imageWidth, imageHeight; // the bitmap uploaded into it
        public int[] pixels;               // premultiplied ARGB, width * height, or null

        Tex(int id) {
            this.id = id;
        }

        /** The uploaded image (imageWidth x imageHeight) as a BufferedImage, or null. */
        public BufferedImage image() {
            if (pixels == null || imageWidth <= 0 || imageHeight <= 0)
                return null;
            BufferedImage img = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < imageHeight; y++)
                img.setRGB(0, y, imageWidth, 1, unpremultiply(pixels, y * width, imageWidth), 0, imageWidth);
            return img;
        }
    }

    /** One glDrawArrays call: what was drawn, where and how. Coordinates are screen pixels. */
    public static final class Quad {
        public int textureId;       // -1 = untextured fill (drawRect)
        public String name;         // asset name of the texture (from the name resolver), or null
        public int assetWidth, assetHeight; // size of the image uploaded for the texture
        public Tex texture;         // null when untextured
        public float x, y, w, h;    // axis-aligned bounding box on screen
        public float originX, originY; // screen position of the quad's local (0,0) corner
        public float rotation;      // degrees, sum of glRotatef since glLoadIdentity
        public float scaleX = 1, scaleY = 1; // product of glScalef since glLoadIdentity
        public float red, green, blue, alpha; // glColor4f as passed (premultiplied)
        public float[] vertices;    // screen coordinates, 2 per vertex
        public float[] texCoords;   // as passed, 2 per vertex (null when untextured)
        public int mode, first, count;
        /** The local vertices -> screen transform (modelview then projection/viewport). */
        public AffineTransform transform;

        public float centerX() {
            return x + w / 2;
        }

        public float centerY() {
            return y + h / 2;
        }

        public boolean contains(float px, float py) {
            return px >= x && px <= x + w && py >= y && py <= y + h;
        }

        /** The uploaded bitmap of this quad's texture as a BufferedImage, or null. */
        public BufferedImage image() {
            return texture == null ? null : texture.image();
        }

        @Override
        public String toString() {
            String what = textureId < 0 ? "fill" : "tex=" + textureId + " " + (name == null ? "?" : name)
                    + " " + assetWidth + "x" + assetHeight;
            return String.format(Locale.ROOT,
                    "%s at x=%.1f y=%.1f w=%.1f h=%.1f origin=(%.1f,%.1f) rot=%.1f scale=%.2f,%.2f rgba=%.2f,%.2f,%.2f,%.2f",
                    what, x, y, w, h, originX, originY, rotation, scaleX, scaleY, red, green, blue, alpha);
        }
    }

    private static final class MatrixState {
        AffineTransform m = new AffineTransform();
        float rotation = 0, scaleX = 1, scaleY = 1;

        MatrixState copy() {
            MatrixState s = new MatrixState();
            s.m = new AffineTransform(m);
            s.rotation = rotation;
            s.scaleX = scaleX;
            s.scaleY = scaleY;
            return s;
        }
    }

    public final GL10 gl;
    public final Map<Integer, Tex> textures = new HashMap<Integer, Tex>();
    /** Quads drawn since the last {@link #startFrame()}. */
    public final List<Quad> quads = new ArrayList<Quad>();
    /** Maps a texture id to a name (the driver looks it up in the game's image sets). */
    public IntFunction<String> nameResolver;
    public float[] clearColor = {0, 0, 0, 0};
    public int frames;
    /** Calls of any kind, by method name (glClear, glDrawArrays...). */
    public final Map<String, Integer> calls = new HashMap<String, Integer>();

    private int nextTextureId = 1;
    private int boundTexture = 0;
    private boolean texturing = false;
    private int matrixMode = GL10.GL_MODELVIEW;
    private MatrixState modelview = new MatrixState();
    private final Deque<MatrixState> stack = new ArrayDeque<MatrixState>();
    private float orthoLeft = 0, orthoRight = 480, orthoTop = 0, orthoBottom = 800;
    private int viewportWidth = 480, viewportHeight = 800;
    private float[] color = {1, 1, 1, 1};
    private FloatBuffer vertexPointer, texCoordPointer;
    private int vertexSize = 2, texCoordSize = 2;

    public GLRecorder() {
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
        current = this;
    }

    /** Forgets the quads of the previous frame. */
    public void startFrame() {
        quads.clear();
        frames++;
    }

    public int viewportWidth() {
        return viewportWidth;
    }

    public int viewportHeight() {
        return viewportHeight;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] a) {
        String n = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            if (n.equals("equals"))
                return proxy == a[0];
            if (n.equals("hashCode"))
                return System.identityHashCode(proxy);
            return "GLRecorder";
        }
        calls.merge(n, 1, Integer::sum);
        switch (n) {
            case "glGenTextures": {
                int count = (Integer) a[0];
                for (int i = 0; i < count; i++) {
                    int id = nextTextureId++;
                    textures.put(id, new Tex(id));
                    if (a[1] instanceof IntBuffer)
                        ((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, id);
                    else
                        ((int[]) a[1])[(Integer) a[2] + i] = id;
                }
                break;
            }
            case "glDeleteTextures": {
                int count = (Integer) a[0];
                for (int i = 0; i < count; i++) {
                    int id = a[1] instanceof IntBuffer ? ((IntBuffer) a[1]).get(((IntBuffer) a[1]).position() + i)
                            : ((int[]) a[1])[(Integer) a[2] + i];
                    textures.remove(id);
                }
                break;
            }
            case "glBindTexture":
                boundTexture = (Integer) a[1];
                break;
            case "glTexImage2D": { // (target, level, internalformat, width, height, border, format, type, pixels)
                Tex t = bound();
                t.width = (Integer) a[3];
                t.height = (Integer) a[4];
                // The pixels argument is ignored and storage stays all zero, whereas real
                // glTexImage2D copies the given data; only uploads through ShadowGLUtils fill
                // pixels here.
                t.pixels = new int[t.width * t.height];
                break;
            }
            case "glEnable":
                if ((Integer) a[0] == GL10.GL_TEXTURE_2D)
                    texturing = true;
                break;
            case "glDisable":
                if ((Integer) a[0] == GL10.GL_TEXTURE_2D)
                    texturing = false;
                break;
            case "glClearColor":
                clearColor = new float[] {(Float) a[0], (Float) a[1], (Float) a[2], (Float) a[3]};
                break;
            case "glMatrixMode":
                matrixMode = (Integer) a[0];
                break;
            case "glOrthof":
                // The stored box is replaced, and the call is ignored outside projection mode.
                // Real GL multiplies the current matrix, modelview included, by the ortho matrix.
                if (matrixMode == GL10.GL_PROJECTION) {
                    orthoLeft = (Float) a[0];
                    orthoRight = (Float) a[1];
                    orthoBottom = (Float) a[2];
                    orthoTop = (Float) a[3];
                }
                break;
            case "glViewport":
                viewportWidth = (Integer) a[2];
                viewportHeight = (Integer) a[3];
                break;
            case "glLoadIdentity":
                // In projection mode this does nothing here, while real GL resets the projection
                // matrix; the last glOrthof box stays in use.
                if (matrixMode == GL10.GL_MODELVIEW)
                    modelview = new MatrixState();
                break;
            case "glPushMatrix":
                if (matrixMode == GL10.GL_MODELVIEW)
                    stack.push(modelview.copy());
                break;
            case "glPopMatrix":
                // A pop on an empty stack is skipped silently, and pushes and pops in projection
                // mode do nothing. Real GL keeps a separate projection stack and flags a stack
                // underflow error.
                if (matrixMode == GL10.GL_MODELVIEW && !stack.isEmpty())
                    modelview = stack.pop();
                break;
            case "glTranslatef":
                if (matrixMode == GL10.GL_MODELVIEW)
                    modelview.m.translate((Float) a[0], (Float) a[1]);
                break;
            case "glRotatef":
                // Only rotations about the z axis occur in a 2D sprite renderer.
                if (matrixMode == GL10.GL_MODELVIEW && (Float) a[0] != 0) {
                    // Only the sign of z is used and x and y are ignored, so every rotation turns
                    // about the z axis. Real glRotatef rotates about the full (x, y, z) axis, so
                    // an axis of (1, 0, 0) would tilt the quad instead.
                    float sign = (Float) a[3] < 0 ? -1 : 1;
                    modelview.m.rotate(Math.toRadians(sign * (Float) a[0]));
                    modelview.rotation += sign * (Float) a[0];
                }
                break;
            case "glScalef":
                if (matrixMode == GL10.GL_MODELVIEW) {
                    modelview.m.scale((Float) a[0], (Float) a[1]);
                    modelview.scaleX *= (Float) a[0];
                    modelview.scaleY *= (Float) a[1];
                }
                break;
            case "glColor4f":
                color = new float[] {(Float) a[0], (Float) a[1], (Float) a[2], (Float) a[3]};
                break;
            case "glColor4x":
                color = new float[] {(Integer) a[0] / 65536f, (Integer) a[1] / 65536f, (Integer) a[2] / 65536f,
                        (Integer) a[3] / 65536f};
                break;
            case "glVertexPointer":
                vertexSize = (Integer) a[0];
                // The type and stride arguments are ignored, and only FloatBuffer data is kept.
                // Vertices are read as packed floats, and other buffers draw nothing, whereas real
                // GL honours stride and fixed-point data.
                vertexPointer = a[3] instanceof FloatBuffer ? (FloatBuffer) a[3] : null;
                break;
            case "glTexCoordPointer":
                texCoordSize = (Integer) a[0];
                texCoordPointer = a[3] instanceof FloatBuffer ? (FloatBuffer) a[3] : null;
                break;
            case "glDrawArrays":
                draw((Integer) a[0], (Integer) a[1], (Integer) a[2]);
                break;
            case "glGetString":
                // The same text comes back for every name, whereas real GL gives different strings
                // for GL_VENDOR, GL_RENDERER, GL_VERSION and GL_EXTENSIONS.
                return "host GL10 stand-in";
            default:
                break;
        }
        // Calls not handled above have no effect, glBlendFunc, glAlphaFunc and glGetIntegerv among
        // them; paint always blends ONE / ONE_MINUS_SRC_ALPHA. Methods returning int, boolean or
        // float give 0, false or 0 here, unlike real GL.
        Class<?> r = method.getReturnType();
        if (r == int.class)
            return 0;
        if (r == boolean.class)
            return false;
        if (r == float.class)
            return 0f;
        return null;
    }

    private Tex bound() {
        Tex t = textures.get(boundTexture);
        if (t == null) {
            t = new Tex(boundTexture);
            textures.put(boundTexture, t);
        }
        return t;
    }

    /** The transform from world (ortho) coordinates to viewport pixels. */
    private AffineTransform projection() {
        AffineTransform p = new AffineTransform();
        p.scale(viewportWidth / (orthoRight - orthoLeft), viewportHeight / (orthoBottom - orthoTop));
        p.translate(-orthoLeft, -orthoTop);
        return p;
    }

    private void draw(int mode, int first, int count) {
        // Client array state is not tracked. A quad is recorded whenever a float vertex pointer is
        // set, and it is textured when GL_TEXTURE_2D is on and a texcoord pointer exists. Real GL
        // draws only with GL_VERTEX_ARRAY enabled.
        if (vertexPointer == null || count <= 0)
            return;
        Quad q = new Quad();
        q.mode = mode;
        q.first = first;
        q.count = count;
        q.transform = projection();
        q.transform.concatenate(modelview.m);
        q.rotation = modelview.rotation;
        q.scaleX = modelview.scaleX;
        q.scaleY = modelview.scaleY;
        q.red = color[0];
        q.green = color[1];
        q.blue = color[2];
        q.alpha = color[3];
        q.vertices = new float[count * 2];
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            int at = (first + i) * vertexSize;
            Point2D p = q.transform.transform(new Point2D.Float(vertexPointer.get(at), vertexPointer.get(at + 1)), null);
            q.vertices[i * 2] = (float) p.getX();
            q.vertices[i * 2 + 1] = (float) p.getY();
            minX = Math.min(minX, (float) p.getX());
            minY = Math.min(minY, (float) p.getY());
            maxX = Math.max(maxX, (float) p.getX());
            maxY = Math.max(maxY, (float) p.getY());
        }
        Point2D o = q.transform.transform(new Point2D.Float(0, 0), null);
        q.originX = (float) o.getX();
        q.originY = (float) o.getY();
        q.x = minX;
        q.y = minY;
        q.w = maxX - minX;
        q.h = maxY - minY;
        if (texturing && texCoordPointer != null) {
            q.textureId = boundTexture;
            q.texture = textures.get(boundTexture);
            q.name = nameResolver == null ? null : nameResolver.apply(boundTexture);
            if (q.texture != null) {
                q.assetWidth = q.texture.imageWidth;
                q.assetHeight = q.texture.imageHeight;
            }
            q.texCoords = new float[count * 2];
            for (int i = 0; i < count; i++) {
                int at = (first + i) * texCoordSize;
                q.texCoords[i * 2] = texCoordPointer.get(at);
                q.texCoords[i * 2 + 1] = texCoordPointer.get(at + 1);
            }
        } else {
            q.textureId = -1;
        }
        quads.add(q);
    }

    // ---- uploads (called by ShadowGLUtils) ----

    /** GLUtils.texImage2D: the bound texture becomes the bitmap's size and pixels. */
    public void texImage(int width, int height, int[] argb) {
        Tex t = bound();
        t.width = width;
        t.height = height;
        t.pixels = new int[width * height];
        texSubImage(0, 0, width, height, argb);
    }

    /** GLUtils.texSubImage2D: the bitmap goes into the bound texture at (xoff, yoff). */
    public void texSubImage(int xoff, int yoff, int width, int height, int[] argb) {
        Tex t = bound();
        if (t.pixels == null) {
            t.width = Math.max(t.width, xoff + width);
            t.height = Math.max(t.height, yoff + height);
            t.pixels = new int[t.width * t.height];
        }
        if (xoff == 0 && yoff == 0) {
            t.imageWidth = width;
            t.imageHeight = height;
        }
        if (argb == null) {
            t.pixels = null; // content unknown: painted as a checker
            return;
        }
        for (int y = 0; y < height && y + yoff < t.height; y++)
            for (int x = 0; x < width && x + xoff < t.width; x++)
                t.pixels[(y + yoff) * t.width + x + xoff] = premultiply(argb[y * width + x]);
    }

    // ---- text and PNG ----

    /** The quads of the current frame, one line each. */
    public String listQuads() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < quads.size(); i++)
            sb.append('#').append(i).append(' ').append(quads.get(i)).append('\n');
        return sb.toString();
    }

    /**
     * Paints the current frame's quads the way GL ES 1.x would: texel (nearest) modulated by the
     * colour, blended ONE / ONE_MINUS_SRC_ALPHA, alpha test GREATER 0.004. A texture whose pixels
     * were never seen is drawn as a grey checker.
     */
    public BufferedImage paint() {
        int w = viewportWidth, h = viewportHeight;
        float[] px = new float[w * h * 4];
        for (int i = 0; i < w * h; i++) {
            px[i * 4] = clamp(clearColor[0]);
            px[i * 4 + 1] = clamp(clearColor[1]);
            px[i * 4 + 2] = clamp(clearColor[2]);
            px[i * 4 + 3] = 1; // the window is opaque
        }
        for (Quad q : quads) {
            if (q.mode == GL10.GL_TRIANGLE_STRIP)
                for (int i = 0; i + 2 < q.count; i++)
                    triangle(px, w, h, q, i, i + 1, i + 2, i > 0);
            else if (q.mode == GL10.GL_TRIANGLES)
                for (int i = 0; i + 2 < q.count; i += 3)
                    triangle(px, w, h, q, i, i + 1, i + 2, false);
            else if (q.mode == GL10.GL_TRIANGLE_FAN)
                for (int i = 1; i + 1 < q.count; i++)
                    triangle(px, w, h, q, 0, i, i + 1, i > 1);
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int i = (y * w + x) * 4;
                img.setRGB(x, y, (to8(px[i]) << 16) | (to8(px[i + 1]) << 8) | to8(px[i + 2]));
            }
        return img;
    }

    public void writePng(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null)
            dir.mkdirs();
        ImageIO.write(paint(), "png", file);
    }

    /** sharedAB: the edge a-b was drawn by the previous triangle, so pixels on it are skipped. */
    private void triangle(float[] px, int w, int h, Quad q, int a, int b, int c, boolean sharedAB) {
        float ax = q.vertices[a * 2], ay = q.vertices[a * 2 + 1];
        float bx = q.vertices[b * 2], by = q.vertices[b * 2 + 1];
        float cx = q.vertices[c * 2], cy = q.vertices[c * 2 + 1];
        float area = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
        if (area == 0)
            return;
        int x0 = Math.max(0, (int) Math.floor(Math.min(ax, Math.min(bx, cx))));
        int x1 = Math.min(w - 1, (int) Math.ceil(Math.max(ax, Math.max(bx, cx))));
        int y0 = Math.max(0, (int) Math.floor(Math.min(ay, Math.min(by, cy))));
        int y1 = Math.min(h - 1, (int) Math.ceil(Math.max(ay, Math.max(by, cy))));
        Tex t = q.texture;
        boolean textured = q.textureId >= 0;
        for (int y = y0; y <= y1; y++)
            for (int x = x0; x <= x1; x++) {
                float sx = x + 0.5f, sy = y + 0.5f;
                float wa = ((bx - sx) * (cy - sy) - (by - sy) * (cx - sx)) / area;
                float wb = ((cx - sx) * (ay - sy) - (cy - sy) * (ax - sx)) / area;
                float wc = 1 - wa - wb;
                if (wa < 0 || wb < 0 || wc < 0 || (sharedAB && wc == 0))
                    continue;
                float r = q.red, g = q.green, bl = q.blue, al = q.alpha;
                if (textured) {
                    float u = wa * q.texCoords[a * 2] + wb * q.texCoords[b * 2] + wc * q.texCoords[c * 2];
                    float v = wa * q.texCoords[a * 2 + 1] + wb * q.texCoords[b * 2 + 1] + wc * q.texCoords[c * 2 + 1];
                    int texel;
                    if (t != null && t.pixels != null && t.width > 0 && t.height > 0) {
                        int tx = Math.min(t.width - 1, Math.max(0, (int) Math.floor(u * t.width)));
                        int ty = Math.min(t.height - 1, Math.max(0, (int) Math.floor(v * t.height)));
                        texel = t.pixels[ty * t.width + tx];
                    } else {
                        texel = ((((int) (u * 8) + (int) (v * 8)) & 1) == 0) ? 0xff808080 : 0xffc0c0c0;
                    }
                    al *= ((texel >>> 24) & 255) / 255f;
                    r *= ((texel >> 16) & 255) / 255f;
                    g *= ((texel >> 8) & 255) / 255f;
                    bl *= (texel & 255) / 255f;
                }
                if (al <= 0.004f)
                    continue; // glAlphaFunc(GL_GREATER, 0.004)
                al = clamp(al);
                int i = (y * w + x) * 4;
                px[i] = clamp(clamp(r) + px[i] * (1 - al));
                px[i + 1] = clamp(clamp(g) + px[i + 1] * (1 - al));
                px[i + 2] = clamp(clamp(bl) + px[i + 2] * (1 - al));
            }
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }

    private static int to8(float v) {
        return Math.round(clamp(v) * 255);
    }

    static int premultiply(int argb) {
        int a = argb >>> 24;
        if (a == 255)
            return argb;
        int r = ((argb >> 16) & 255) * a / 255, g = ((argb >> 8) & 255) * a / 255, b = (argb & 255) * a / 255;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int[] unpremultiply(int[] src, int offset, int length) {
        int[] out = new int[length];
        for (int i = 0; i < length; i++) {
            int p = src[offset + i], a = p >>> 24;
            if (a == 0 || a == 255) {
                out[i] = a == 0 ? 0 : p;
                continue;
            }
            int r = Math.min(255, ((p >> 16) & 255) * 255 / a), g = Math.min(255, ((p >> 8) & 255) * 255 / a),
                    b = Math.min(255, (p & 255) * 255 / a);
            out[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        return out;
    }
}
