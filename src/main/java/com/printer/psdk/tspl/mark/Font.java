/*
 * Maps each built-in TSPL font to the file name the printer uses.
 */
package com.printer.psdk.tspl.mark;

/**
 * <p>TSPL 内置字体</p>
 */
public enum Font {
    TSS24("TSS24.BF2");

    private final String font;

    Font(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }
}
