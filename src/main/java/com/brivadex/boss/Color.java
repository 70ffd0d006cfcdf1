/*
 * Holds one packed 32-bit colour plus its four channels as floats from 0 to 1, which setArgb
 * refreshes together so the int and floats match.
 */
package com.brivadex.boss;

public final class Color {
    int argb;
    public float blue;
    public float green;
    public float alpha;
    public float red;

    public Color(int value) {
        setArgb(value);
    }

    public final void setArgb(int value) {
        this.argb = value;
        // Bytes are read high to low as red, green, blue, alpha, so 0xFF000080 gives red 1.0 and
        // alpha about 0.5.
        this.red = ((value >> 24) & 255) / 255.0f;
        this.green = ((value >> 16) & 255) / 255.0f;
        this.blue = ((value >> 8) & 255) / 255.0f;
        this.alpha = (value & 255) / 255.0f;
    }

    @Override
    public final String toString() {
        return "RGBA " + Integer.toHexString(this.argb) + " R: " + this.red + " G: " + this.green + " B: " + this.blue + " A: " + this.alpha;
    }
}
