/*
 * Splits a packed ARGB int into 0–255 fields: 0x80FF0000 gives a 128, r 255, g 0, b 0.
 */
package com.printer.psdk.imageb.type;

import android.graphics.Color;

/**
 * <p>一个像素的 ARGB 分量</p>
 */
public class Pixelb {
    public final int a;
    public final int r;
    public final int g;
    public final int b;

    public Pixelb(int color) {
        this.a = Color.alpha(color);
        this.r = Color.red(color);
        this.g = Color.green(color);
        this.b = Color.blue(color);
    }
}
