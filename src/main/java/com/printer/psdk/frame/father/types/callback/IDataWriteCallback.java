/*
 * Connection.write passes the running byte count and the job's size, e.g. 512 of 1000.
 */
package com.printer.psdk.frame.father.types.callback;

/**
 * <p>写入进度回调：每写完一块调用一次</p>
 */
public interface IDataWriteCallback {
    void onWritten(int written, int total);
}
