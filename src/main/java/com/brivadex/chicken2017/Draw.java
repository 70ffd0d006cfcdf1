/*
 * Every helper funnels into Renderer's single instance. Whole-image calls go to drawTexture with
 * an origin, a scale and an int angle, and part or digit calls go to drawTextureRegion. Mirroring
 * and flipping use a scale of -1 with the anchor moved by the width or height, so the image still
 * covers the same box. The class also holds randomInt, which shares GameManager.random with the
 * rest of the game, and loadIntArray, which turns an asset text file into ints.
 */
package com.brivadex.chicken2017;

import android.content.Context;

import com.brivadex.boss.Image;
import com.brivadex.boss.Renderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static drawing shortcuts over Renderer, plus the random and stage-file helpers. Positions are
 * the image's top-left corner unless an origin is given; origins are in image pixels, angles in
 * degrees (0 points up) and colours are RGBA ints with alpha in the low byte.
 */
public final class Draw {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    private Draw() {
    }

    public static void drawImage(Image image, float x, float y, int argb) {
        // An argb of -1 sets every byte to 255, which is white at full alpha, the value callers
        // use for a plain draw.
        Renderer.getInstance().drawTexture(image, x, y, 0.0F, 0.0F, 1.0F, 1.0F, 0, argb);
    }

    /**
     * Mirrored in x, still filling x..x + image width.
     */
    public static void drawImageMirrored(Image image, float x, float y, int argb) {
        if (image != null) {
            drawImageMirrored(image, x, y, image.size.width, argb);
        }
    }

    /**
     * Mirrored in x, filling x..x + width; width is the image width.
     */
    public static void drawImageMirrored(Image image, float x, float y, float width, int argb) {
        // With scaleX -1 the image extends leftwards from its anchor, so anchoring at x + width
        // puts it back on x..x + width.
        Renderer.getInstance().drawTexture(image, x + width, y, 0.0F, 0.0F, -1.0F, 1.0F, 0, argb);
    }

    /**
     * Flipped in y, filling y..y + height; height is the image height.
     */
    public static void drawFlippedY(Image image, float x, float y, float height, int argb) {
        // With scaleY -1 the image extends upwards from its anchor, so anchoring at y + height
        // keeps it on y..y + height.
        Renderer.getInstance().drawTexture(image, x, y + height, 0.0F, 0.0F, 1.0F, -1.0F, 0, argb);
    }

    /**
     * The image point (originX, originY) is placed at (x, y) and the image turns about it.
     */
    public static void drawRotated(Image image, float x, float y, float angle, float originX, float originY, int argb) {
        // The int cast cuts angle to whole degrees, so 45.9 draws as 45.
        Renderer.getInstance().drawTexture(image, x, y, originX, originY, 1.0F, 1.0F, (int)angle, argb);
    }

    public static void drawImageScaled(Image image, float x, float y, float originX, float originY, float scaleX, float scaleY, int argb) {
        Renderer.getInstance().drawTexture(image, x, y, originX, originY, scaleX, scaleY, 0, argb);
    }

    /**
     * Stretched to width x height with its top-left corner at (x, y).
     */
    public static void drawImageScaled(Image image, float x, float y, float width, float height, int argb) {
        if (image != null) {
            // The scale is the target size over the image size: a 143x106 image drawn at
            // 114.4x84.8 gets 0.8 on both axes. A null image draws nothing.
            Renderer.getInstance().drawTexture(image, x, y, 0.0F, 0.0F, width / image.size.width, height / image.size.height, 0, argb);
        }
    }

    public static void drawSpriteScaled(Image image, float x, float y, float angle, float originX, float originY, float scaleX, float scaleY, int argb) {
        Renderer.getInstance().drawTexture(image, x, y, originX, originY, scaleX, scaleY, (int)angle, argb);
    }

    /**
     * Same arguments, in the same order, as Renderer.drawTexture.
     */
    public static void drawTransformed(Image image, float x, float y, float originX, float originY, float scaleX, float scaleY, float angle, int argb) {
        Renderer.getInstance().drawTexture(image, x, y, originX, originY, scaleX, scaleY, (int)angle, argb);
    }

    /**
     * Draws the source rectangle left..right x top..bottom of the image with its corner at (x, y).
     */
    public static void drawImagePart(Image image, float x, float y, float left, float top, float right, float bottom, int argb) {
        Renderer.getInstance().drawTextureRegion(image, left, top, right, bottom, x, y, 0.0F, 0.0F, 1.0F, 1.0F, argb);
    }

    /**
     * Right-aligned at x, with at least one digit.
     */
    public static void drawNumber(Image font, float x, float y, int value, int argb) {
        drawNumber(font, x, y, value, 1, ALIGN_RIGHT, argb);
    }

    /**
     * Right-aligned at x, padded with zeros to minDigits.
     */
    public static void drawNumber(Image font, float x, float y, int value, int minDigits, int argb) {
        drawNumber(font, x, y, value, minDigits, ALIGN_RIGHT, argb);
    }

    /**
     * The font is a strip of ten equal cells holding 0..9; y is the top of the digits and align
     * says whether x is the left end, the centre or the right end of the number.
     */
    public static void drawNumber(Image font, float x, float y, int value, int minDigits, int align, int argb) {
        if (font != null) {
            String digits = Integer.toString(value);
            while (digits.length() < minDigits) {
                digits = "0" + digits;
            }
            // Value 7 with minDigits 3 becomes "007". A 200-pixel-wide font gives 20-pixel cells,
            // so right-aligned at x 317 the digits start at 257.
            float cellWidth = font.size.width / 10.0F;
            float left = x;
            if (align == ALIGN_RIGHT) {
                left = x - digits.length() * cellWidth;
            } else if (align == ALIGN_CENTER) {
                left = x - digits.length() * cellWidth / 2.0F;
            }
            for (int i = 0; i < digits.length(); i++) {
                int digit = digits.charAt(i) - '0';
                // Each digit's source is its own cell, from digit * cellWidth to (digit + 1) *
                // cellWidth across the full font height, drawn unscaled one cell apart.
                Renderer.getInstance().drawTextureRegion(font, digit * cellWidth, 0.0F, (digit + 1) * cellWidth, font.size.height, left + i * cellWidth, y, 0.0F, 0.0F, 1.0F, 1.0F, argb);
            }
        }
    }

    /**
     * Returns min, min + 1, ..., max - 1.
     */
    public static int randomInt(int min, int max) {
        // max must exceed min, since Random.nextInt throws IllegalArgumentException for a bound of
        // 0 or less; randomInt(3, 6) gives 3, 4 or 5.
        return min + GameManager.random.nextInt(max - min);
    }

    /**
     * Reads every integer (with its sign) from an asset text file, in order; anything else
     * between them is a separator.
     */
    public static int[] loadIntArray(String path, Context context) {
        try {
            InputStream is = com.a.tracking.EventTracker.openAsset(context.getAssets(), path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; the whole file is
            // held in memory before parsing.
            for (int n; (n = is.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            is.close();
            // The text is decoded as UTF-8 and scanned for an optional minus sign followed by
            // digits: "10, -2 x7" gives 10, -2 and 7, and "3-4" gives 3 and -4.
            Matcher m = Pattern.compile("-?\\d+").matcher(bytes.toString("UTF-8"));
            ArrayList<Integer> values = new ArrayList<Integer>();
            while (m.find()) {
                // A number outside the int range makes parseInt throw NumberFormatException, which
                // this method does not catch.
                values.add(Integer.parseInt(m.group()));
            }
            int[] result = new int[values.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = values.get(i);
            }
            return result;
        } catch (IOException e) {
            // Read failures become unchecked and carry the path, so callers need no throws clause.
            throw new RuntimeException("Draw.loadIntArray: cannot read " + path, e);
        }
    }
}
