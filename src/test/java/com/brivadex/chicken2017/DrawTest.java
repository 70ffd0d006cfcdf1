/*
 * Draws through Draw onto a recorded frame and checks the results: where sprites land when placed,
 * mirrored, flipped, rotated and scaled, how packed colour ints become premultiplied RGBA, how
 * numbers align in a ten-cell digit font, the range of Draw.randomInt, and that stage files parse
 * and spawn their first wave on time. Each test boots with GameDriver.start(). The drawing tests
 * zero Renderer.offsetX and offsetY so screen positions equal the ones passed in. They call
 * d.gl.startFrame() before drawing, so d.quads() holds only the quads drawn since then, in call
 * order. Each Quad keeps its box, transform, rotation, scale, colour and texture coordinates, and
 * the assertions compare against those.
 */
package com.brivadex.chicken2017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;
import com.brivadex.boss.Renderer;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import host.GLRecorder.Quad;
import host.GameDriver;
import host.ShadowGLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Draw operations the screens rest on, through the real Draw, Renderer, ImageUtil and
 * StageLoader, with the game booted by GameDriver (its GL10 stand-in records every glDrawArrays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS, shadows = ShadowGLUtils.class)
public class DrawTest {
    /**
     * Tolerance for every float comparison: the transforms and colour divisions give values that
     * are exact only to a few decimal places.
     */
    private static final float E = 0.01f;

    /**
     * Compares the quad's axis-aligned screen box (x, y, w, h). The quad's toString is the failure
     * message, so a failure prints the whole quad.
     */
    private static void assertBox(Quad q, float x, float y, float w, float h) {
        assertArrayEquals(q.toString(), new float[] {x, y, w, h}, new float[] {q.x, q.y, q.w, q.h}, E);
    }

    /** Where the image pixel (px, py) of the quad landed on screen. */
    private static float[] at(Quad q, float px, float py) {
        // Maps an image pixel through the quad's own transform, so a test can check orientation
        // and not only the box.
        Point2D p = q.transform.transform(new Point2D.Float(px, py), null);
        return new float[] {(float) p.getX(), (float) p.getY()};
    }

    @Test
    public void spritesLandAtTheCallersPositionsMirrorsRotationsAndScales() {
        GameDriver d = GameDriver.start();
        // Offsets are static and outlive other tests, so they are zeroed here to keep the expected
        // positions unshifted.
        Renderer.offsetX = 0;
        Renderer.offsetY = 0;
        Image arrow = ImageUtil.loadImage("gold/jcutqu4rja.png"); // 24x50
        Image tick = ImageUtil.loadImage("galaxy/ui_s3.png");     // 6x20
        // Clears the recorded quads, so indices 0 to 9 below match the ten draw calls in order.
        d.gl.startFrame();
        Draw.drawImage(arrow, 40, 527, -1);
        Draw.drawImageMirrored(arrow, 416, 527, -1);
        Draw.drawImageMirrored(arrow, 120, 697, 24, -1);
        Draw.drawFlippedY(arrow, 114, 128, 50, -1);
        // Pivot (24, 50) goes to (240, 128). Unturned, the image would span (216, 78) to (240,
        // 128); turning it 180 degrees about the pivot moves it to (240, 128) to (264, 178), the
        // box checked below.
        Draw.drawRotated(arrow, 240, 128, 180, 24, 50, -1);
        // The 6x20 tick turns 90 degrees about (3, 45). Its 20-px length lies 25 to 45 px right of
        // x = 62, giving x 87 to 107, and its 6-px width is centred on y = 565, giving 562 to 568.
        Draw.drawRotated(tick, 62, 565, 90, 3, 45, -1);
        // Pivot (12, 25) scaled by 2 in x and 0.5 in y: x = 100 - 12*2 = 76 with w = 48, and y =
        // 200 - 25*0.5 = 187.5 with h = 25.
        Draw.drawImageScaled(arrow, 100, 200, 12, 25, 2, 0.5f, -1);
        Draw.drawImageScaled(arrow, 10, 20, 48, 100, -1);
        // Turned 90 degrees, the image's 24-px x, doubled to 48, runs vertically: 300 - 24 = 276.
        // Its 50-px y runs horizontally: 300 - 25 = 275.
        Draw.drawSpriteScaled(arrow, 300, 300, 90, 12, 25, 2, 1, -1);
        Draw.drawTransformed(arrow, 300, 500, 12, 25, 2, 1, 90, -1);
        List<Quad> q = d.quads();
        // One quad per draw call, with no extra quads for the transforms.
        assertEquals(10, q.size());

        // top-left corner at (x, y), image size, whole image
        assertBox(q.get(0), 40, 527, 24, 50);
        assertArrayEquals(new float[] {40, 527}, at(q.get(0), 0, 0), E);
        // mirrored: same box, the image's left edge on the right (416 = 480 - 40 - 24)
        assertBox(q.get(1), 416, 527, 24, 50);
        // Image x = 0 lands at the right edge, 416 + 24 = 440.
        assertArrayEquals(new float[] {440, 527}, at(q.get(1), 0, 0), E);
        assertBox(q.get(2), 120, 697, 24, 50);
        assertArrayEquals(new float[] {144, 697}, at(q.get(2), 0, 0), E);
        // flipped in y: same box, the top edge at the bottom
        assertBox(q.get(3), 114, 128, 24, 50);
        // Image row 0 lands at the bottom edge, 128 + 50 = 178.
        assertArrayEquals(new float[] {114, 178}, at(q.get(3), 0, 0), E);
        // turned 180 degrees about its bottom-right corner placed at (240, 128): the frame corner
        assertBox(q.get(4), 240, 128, 24, 50);
        assertArrayEquals(new float[] {240, 128}, at(q.get(4), 24, 50), E);
        assertEquals(180, q.get(4).rotation, E);
        // 0 points up, 90 turns clockwise: the gauge tick about (3, 45) points right of the pivot
        assertBox(q.get(5), 87, 562, 20, 6);
        assertArrayEquals(new float[] {62, 565}, at(q.get(5), 3, 45), E);
        assertArrayEquals(new float[] {107, 565}, at(q.get(5), 3, 0), E);
        // scaled about the origin (12, 25), which stays at (x, y)
        assertBox(q.get(6), 76, 187.5f, 48, 25);
        assertArrayEquals(new float[] {100, 200}, at(q.get(6), 12, 25), E);
        // stretched to 48 x 100 from the top-left corner
        assertBox(q.get(7), 10, 20, 48, 100);
        // angle first: rotated 90 then scaled 2 along the image's own x
        assertBox(q.get(8), 275, 276, 50, 48);
        assertArrayEquals(new float[] {300, 300}, at(q.get(8), 12, 25), E);
        // The quad keeps the scale and angle exactly as given.
        assertArrayEquals(new float[] {2, 1, 90}, new float[] {q.get(8).scaleX, q.get(8).scaleY, q.get(8).rotation}, E);
        // Renderer.drawTexture's own order (origin, scale, angle) gives the same sprite
        assertBox(q.get(9), 275, 476, 50, 48);
        // Same scale and angle and the same 50x48 box, 200 px lower, so both argument orders give
        // the same sprite.
        assertArrayEquals(new float[] {2, 1, 90}, new float[] {q.get(9).scaleX, q.get(9).scaleY, q.get(9).rotation}, E);
    }

    @Test
    public void coloursAreRgbaWithAlphaInTheLowByteAndPremultiplied() {
        GameDriver d = GameDriver.start();
        // The intro's loading bar: alpha | 0xffffff00 is white at that alpha.
        d.frames(60);
        assertArrayEquals("cleared to opaque black", new float[] {0, 0, 0, 1}, d.gl.clearColor, E);
        Quad bar = d.quads("ozydb").get(0);
        Image barImage = ImageUtil.loadImage("ozydb.png"); // the set the intro loaded
        // Drawn at (95, 640) at the image's full size.
        assertBox(bar, 95, 640, barImage.size.width, barImage.size.height);
        assertTrue(bar.toString(), bar.alpha > 0.3f);
        // Premultiplied white: every colour channel equals the alpha.
        assertArrayEquals(new float[] {bar.alpha, bar.alpha, bar.alpha}, new float[] {bar.red, bar.green, bar.blue}, E);

        // The quit panel over the menu: drawRect(0, 0, 480, 800, 150) is black at 150/255.
        d.tap(240, 400);
        // The tap leaves the intro for screen 10. Back then opens screen 9, whose frame holds the
        // dimming rectangle.
        assertTrue(d.framesUntilScreen(10, 60));
        d.frames(15).back();
        assertTrue(d.framesUntilScreen(9, 30));
        d.frame();
        Quad dim = null;
        for (Quad q : d.quads())
            if (q.textureId < 0)
                dim = q;
        assertBox(dim, 0, 0, 480, 800);
        // Black stays 0 after premultiplying, and alpha is 150/255, about 0.588.
        assertArrayEquals(new float[] {0, 0, 0, 150 / 255f}, new float[] {dim.red, dim.green, dim.blue, dim.alpha}, E);
        assertTrue(d.drew("wjrj"));

        // Other colours: red top byte, half alpha; the shadows' -120 = 0xffffff88.
        Image arrow = ImageUtil.loadImage("gold/jcutqu4rja.png");
        d.gl.startFrame();
        // 0xff000080 has a red byte of 0xff and an alpha byte of 0x80 = 128. Premultiplied, red =
        // 255/255 * 128/255 = 128/255.
        Draw.drawImage(arrow, 0, 0, 0xff000080);
        // -120 is 0xffffff88, white with alpha 0x88 = 136, so every channel becomes 136/255.
        Draw.drawImage(arrow, 0, 0, -120);
        Quad red = d.quads().get(0), shadow = d.quads().get(1);
        assertArrayEquals(new float[] {128 / 255f, 0, 0, 128 / 255f}, new float[] {red.red, red.green, red.blue, red.alpha}, E);
        assertArrayEquals(new float[] {136 / 255f, 136 / 255f, 136 / 255f, 136 / 255f},
                new float[] {shadow.red, shadow.green, shadow.blue, shadow.alpha}, E);
    }

    /** The digits a row of quads of the 10-cell font shows, and their left edges. */
    private static String digits(List<Quad> quads, float cellU) {
        StringBuilder sb = new StringBuilder();
        // The smaller u of the quad, divided by one cell's width in u, gives the cell index, which
        // is the digit. For example, 0.390625 / 0.078125 = 5. Taking the minimum still works if
        // the coordinates run right to left.
        for (Quad q : quads)
            sb.append(Math.round(Math.min(q.texCoords[0], q.texCoords[2]) / cellU)).append('@').append(Math.round(q.x)).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void numbersAlignRightLeftAndCentreWithZeroPadding() {
        GameDriver d = GameDriver.start();
        Renderer.offsetX = 0;
        Renderer.offsetY = 0;
        Image font = ImageUtil.loadImage("mzly.png"); // 100x16: ten 10-px cells
        // A 10-px cell in a 128-px-wide texture is 0.078125 in u.
        float cellU = 10 / 128f; // stored in a 128-wide texture
        d.gl.startFrame();
        // Right-aligned at 470 and padded to two digits: "05" fills 450 to 470 with 10-px cells.
        Draw.drawNumber(font, 470, 15, 5, 2, -1);
        assertEquals("0@450 5@460", digits(d.quads(), cellU));
        assertBox(d.quads().get(1), 460, 15, 10, 16);
        d.gl.startFrame();
        Draw.drawNumber(font, 45, 15, 594, 1, Draw.ALIGN_LEFT, -1);
        assertEquals("5@45 9@55 4@65", digits(d.quads(), cellU));
        d.gl.startFrame();
        // Centred at 240: the two digits span 20 px, so they start at 230.
        Draw.drawNumber(font, 240, 30, 14, 1, Draw.ALIGN_CENTER, -1);
        assertEquals("1@230 4@240", digits(d.quads(), cellU));
    }

    @Test
    public void randomIntStaysInItsHalfOpenRange() {
        TreeSet<Integer> seen = new TreeSet<Integer>();
        // 2000 draws are enough to hit each of the five values. The TreeSet keeps them sorted and
        // without duplicates.
        for (int i = 0; i < 2000; i++)
            seen.add(Draw.randomInt(-3, 2));
        // -3 is included and 2 is excluded.
        assertEquals(Arrays.asList(-3, -2, -1, 0, 1), Arrays.asList(seen.toArray()));
    }

    @Test
    public void stageFilesParseWithSignsAndTheFirstWaveSpawnsAfterItsDelay() {
        GameDriver.start();
        // Parsing keeps the minus sign: -40 comes back as a negative int.
        int[] data = Draw.loadIntArray("abc/zl1.txt", MID.instance);
        // "4 150 / 5 60 / 1 60 -40 0 0 1 ..." : wave count, boss delay, then the first wave
        assertArrayEquals(new int[] {4, 150, 5, 60, 1, 60, -40, 0, 0, 1}, Arrays.copyOf(data, 10));

        EnemySpawner spawner = GalaxyGame.instance.waveManager;
        spawner.loadAllTextures();
        // Every stage file holds exactly the waves its count says (a mismatch throws).
        for (int stage = 8; stage >= 1; stage--) {
            GalaxyGame.level = stage;
            spawner.reset();
        }
        // Zeroed before the updates are counted.
        Camera.transitionTimer = 0;
        // 59 updates spawn nothing. The 60th spawns the first wave's 5 enemies, matching its "5
        // 60" in the data above.
        for (int t = 1; t < 60; t++)
            spawner.updateNpcs(GalaxyGame.instance);
        assertEquals(0, EnemySpawner.npcCount);
        spawner.updateNpcs(GalaxyGame.instance);
        assertEquals(5, EnemySpawner.npcCount);
    }
}
