// Host stand-in: drives the game on the host (Robolectric) the way the device does: it boots MID,
// plays the GL thread's part (renderer callbacks on the GL10 stand-in) and the user's (touches, back
// key, pause/resume). Use it only inside a Robolectric-run test method.
package host;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivadex.boss.GameView;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;
import com.brivadex.chicken2017.MID;
import com.brivadex.chicken2017.UpgradeShopScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * Boots the game and drives it. A test class needs
 * {@code @RunWith(RobolectricTestRunner.class)} and
 * {@code @Config(qualifiers = GameDriver.QUALIFIERS, shadows = ShadowGLUtils.class)}
 * (the qualifiers make the display 480x800; the shadow gives the GL stand-in the texture pixels).
 *
 * <pre>
 * GameDriver d = GameDriver.start();
 * d.frames(200).tap(240, 400).frames(30);
 * assertEquals(10, d.screen());
 * </pre>
 */
public final class GameDriver {
    /** Robolectric qualifiers for a 480x800 portrait mdpi display. */
    public static final String QUALIFIERS = "w480dp-h800dp-port-mdpi";
    public static final int WIDTH = 480, HEIGHT = 800;
    /** Length the host's MediaPlayer gives every sound. */
    public static final int MEDIA_MILLIS = 30000;

    public final ActivityController<MID> controller;
    public final MID activity;
    public final GameView view;
    /** The GameView's own renderer (GameRenderer), taken from GLSurfaceView.mRenderer. */
    public final GLSurfaceView.Renderer renderer;
    /** The GL10 stand-in; its quads are those of the last frame. */
    public final GLRecorder gl;
    /** How far the main looper's clock moves per frame. */
    public long frameMillis = 16;
    /** Frames driven so far. */
    public int frameCount;
    /** What MID.onKeyDown returned for the last back(). */
    public boolean lastKeyHandled;

    private long downTime;
    private final Map<Integer, String> textureNames = new HashMap<Integer, String>();

    private GameDriver() throws ReflectiveOperationException {
        // One GL device a process, as on the phone: textures the game keeps in Globals stay valid.
        gl = GLRecorder.current != null ? GLRecorder.current : new GLRecorder();
        gl.nameResolver = this::textureName;
        // The host's media device: every sound file plays (30 s long) instead of failing to open.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0));
        controller = Robolectric.buildActivity(MID.class).setup();
        activity = controller.get();
        view = find(activity.getWindow().getDecorView(), GameView.class);
        Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
        f.setAccessible(true);
        renderer = (GLSurfaceView.Renderer) f.get(view);
        // The GL thread's part: surface created (builds GameManager), surface changed (projection).
        renderer.onSurfaceCreated(gl.gl, (EGLConfig) null);
        renderer.onSurfaceChanged(gl.gl, WIDTH, HEIGHT);
        ShadowLooper.idleMainLooper();
    }

    /** Boots MID (create, start, resume) and brings up the GL surface. */
    public static GameDriver start() {
        try {
            return new GameDriver();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GLSurfaceView.mRenderer not readable", e);
        }
    }

    /** The first view of {@code type} in v's tree, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T g = find(((ViewGroup) v).getChildAt(i), type);
                if (g != null)
                    return g;
            }
        return null;
    }

    // ---- frames and input ----

    /** One frame: onDrawFrame (update + draw) on the stand-in, then the main looper runs. */
    public GameDriver frame() {
        gl.startFrame();
        // onDrawFrame runs on the calling thread, once per call. A device's GLSurfaceView calls it
        // from its own GL thread, continuously in its default render mode.
        renderer.onDrawFrame(gl.gl);
        frameCount++;
        // The main looper's clock moves a fixed frameMillis per frame, not by real elapsed time.
        ShadowLooper.idleMainLooper(frameMillis, TimeUnit.MILLISECONDS);
        return this;
    }

    public GameDriver frames(int n) {
        for (int i = 0; i < n; i++)
            frame();
        return this;
    }

    /** Runs frames until the screen code is {@code screen} or {@code max} frames have passed. */
    public boolean framesUntilScreen(int screen, int max) {
        for (int i = 0; i < max && screen() != screen; i++)
            frame();
        return screen() == screen;
    }

    public GameDriver down(float x, float y) {
        downTime = SystemClock.uptimeMillis();
        return touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public GameDriver move(float x, float y) {
        return touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public GameDriver up(float x, float y) {
        return touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Press and release at one point, with no frame between. */
    public GameDriver tap(float x, float y) {
        return down(x, y).up(x, y);
    }

    /** Press at (x0,y0), move in {@code steps} steps to (x1,y1) with a frame after each, release. */
    public GameDriver drag(float x0, float y0, float x1, float y1, int steps) {
        down(x0, y0).frame();
        for (int i = 1; i <= steps; i++) {
            move(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps).frame();
        }
        return up(x1, y1);
    }

    /** A touch event in screen pixels through GameView.onTouchEvent. */
    public GameDriver touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** The back key through MID.onKeyDown; what it returned is in lastKeyHandled. */
    public GameDriver back() {
        // Only ACTION_DOWN goes straight to onKeyDown, with no window dispatch. A device also
        // delivers the matching ACTION_UP, which never reaches the activity here.
        lastKeyHandled = activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** Activity onPause (the surface stays; the device would keep the GL context too). */
    public GameDriver pause() {
        controller.pause();
        ShadowLooper.idleMainLooper();
        return this;
    }

    public GameDriver resume() {
        controller.resume();
        ShadowLooper.idleMainLooper();
        return this;
    }

    // ---- state ----

    /** GameManager.state, the screen code (0 intro, 10 menu, 20 play ...), or -1 with no game. */
    public int screen() {
        return GameView.game == null ? -1 : GameView.game.state;
    }

    public GameManager game() {
        return GameView.game;
    }

    /** Coins: GalaxyGame.displayScore. */
    public int coins() {
        return (int) GalaxyGame.displayScore;
    }

    public int score() {
        return GalaxyGame.score;
    }

    public int lives() {
        return GalaxyGame.lives;
    }

    public int[] upgrades() {
        return UpgradeShopScreen.upgradeLevels.clone();
    }

    /** The stage the running play loaded (abc/zl&lt;stage&gt;.txt), or null before any play. */
    public Object stage() {
        return path(GalaxyGame.instance, "waveManager.stageLoader.stage");
    }

    /** A static field by class and name (null when it is not there), e.g. for LevelProgress. */
    public static Object staticField(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Follows a dotted chain of (any visibility) fields from an object; null where it breaks. */
    public static Object path(Object o, String fields) {
        for (String name : fields.split("\\.")) {
            if (o == null)
                return null;
            Field f = null;
            for (Class<?> c = o.getClass(); c != null && f == null; c = c.getSuperclass())
                try {
                    f = c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            if (f == null)
                return null;
            try {
                f.setAccessible(true);
                o = f.get(o);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return o;
    }

    /** Every SharedPreferences file of MID.instance, name -> (key -> value), sorted. */
    public Map<String, Map<String, ?>> prefs() {
        Context c = MID.instance;
        TreeSet<String> names = new TreeSet<String>();
        File[] files = new File(c.getDataDir(), "shared_prefs").listFiles();
        if (files != null)
            for (File f : files)
                if (f.getName().endsWith(".xml"))
                    names.add(f.getName().substring(0, f.getName().length() - 4));
        Object opened = path(c.getApplicationContext(), "mBase.mSharedPrefsPaths");
        if (opened == null)
            opened = path(c, "mBase.mSharedPrefsPaths");
        if (opened instanceof Map)
            for (Object k : ((Map<?, ?>) opened).keySet())
                names.add(String.valueOf(k));
        Map<String, Map<String, ?>> out = new TreeMap<String, Map<String, ?>>();
        for (String n : names)
            out.put(n, new TreeMap<String, Object>(prefs(n).getAll()));
        return out;
    }

    public SharedPreferences prefs(String name) {
        return MID.instance.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** One line of game state, then one line per SharedPreferences file. */
    public String state() {
        StringBuilder sb = new StringBuilder();
        sb.append("screen=").append(screen())
                .append(" coins=").append(coins())
                .append(" score=").append(score())
                .append(" lives=").append(lives())
                .append(" stage=").append(stage())
                .append(" level=").append(staticField("com.brivadex.chicken2017.LevelProgress", "levelIndex"))
                .append(" difficulty=").append(GalaxyGame.difficulty)
                .append(" upgrades=").append(Arrays.toString(upgrades()))
                .append(" sound=").append(GameManager.soundEnabled)
                .append(" music=").append(GameManager.musicState)
                .append(" playing=").append(playing())
                .append(" frames=").append(frameCount)
                .append(" quads=").append(gl.quads.size());
        for (Map.Entry<String, Map<String, ?>> e : prefs().entrySet())
            sb.append("\nprefs ").append(e.getKey()).append(' ').append(e.getValue());
        return sb.toString();
    }

    /** Which of the game's music players are playing. */
    public static List<String> playing() {
        MediaPlayer[] players = { GameManager.menuMusic, GameManager.gameMusic, GameManager.bossMusic,
                GameManager.winMusic, GameManager.lostMusic };
        String[] names = { "menu", "game", "boss", "win", "lost" };
        List<String> on = new ArrayList<String>();
        for (int i = 0; i < players.length; i++)
            if (players[i] != null && players[i].isPlaying())
                on.add(names[i]);
        return on;
    }

    // ---- what was drawn ----

    /** The quads of the last frame. */
    public List<GLRecorder.Quad> quads() {
        return gl.quads;
    }

    /** The last frame's quads whose texture name is {@code name}. */
    public List<GLRecorder.Quad> quads(String name) {
        List<GLRecorder.Quad> out = new ArrayList<GLRecorder.Quad>();
        for (GLRecorder.Quad q : gl.quads)
            if (name.equals(q.name))
                out.add(q);
        return out;
    }

    /** True when the last frame drew the image {@code name}. */
    public boolean drew(String name) {
        return !quads(name).isEmpty();
    }

    public String listQuads() {
        return gl.listQuads();
    }

    public void png(File file) throws IOException {
        gl.writePng(file);
    }

    /** The texture's image-set name (the asset file name without folder/extension). */
    private String textureName(int id) {
        String n = textureNames.get(id);
        if (n == null) {
            Object sets = path(staticField("com.brivadex.boss.Globals", "shared"), "imageSets");
            if (sets instanceof Map)
                for (Object set : ((Map<?, ?>) sets).values()) {
                    Object tid = path(set, "texture.textureId");
                    if (tid instanceof Integer && (Integer) tid >= 0) {
                        textureNames.put((Integer) tid, String.valueOf(path(set, "name")));
                        fillSize((Integer) tid, set);
                    }
                }
            n = textureNames.get(id);
        }
        return n;
    }

    /** Without the GLUtils shadow no pixels arrive; the Texture's own sizes still tell the image size. */
    private void fillSize(int id, Object set) {
        GLRecorder.Tex t = gl.textures.get(id);
        Object w = path(set, "texture.imageSize.width"), h = path(set, "texture.imageSize.height");
        if (t != null && t.imageWidth == 0 && w instanceof Float && h instanceof Float) {
            t.imageWidth = (int) (float) (Float) w;
            t.imageHeight = (int) (float) (Float) h;
        }
    }
}
