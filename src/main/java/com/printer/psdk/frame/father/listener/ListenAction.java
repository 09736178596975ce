/*
 * Connection calls it on its reader thread with a fresh copy of each chunk.
 */
package com.printer.psdk.frame.father.listener;

/**
 * <p>收到设备数据时的处理</p>
 */
public interface ListenAction {
    void action(byte[] bytes);
}
