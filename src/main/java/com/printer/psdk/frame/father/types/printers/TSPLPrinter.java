/*
 * A single constant; BasicTSPL stores it and returns it from printer().
 */
package com.printer.psdk.frame.father.types.printers;

/**
 * <p>TSPL 打印机型号</p>
 */
public enum TSPLPrinter {
    GENERIC
}
