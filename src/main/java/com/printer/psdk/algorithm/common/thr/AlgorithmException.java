/*
 * Checked, so callers must handle conversion failures; the two-argument form keeps the underlying
 * cause.
 */
package com.printer.psdk.algorithm.common.thr;

/**
 * <p>图片算法异常</p>
 */
public class AlgorithmException extends Exception {
    public AlgorithmException(String message) {
        super(message);
    }

    public AlgorithmException(String message, Throwable cause) {
        super(message, cause);
    }
}
