/*
 * Owns one RFCOMM link to a printer and the threads around it. connect runs on the caller's
 * thread, pairs if needed, opens the socket and starts a daemon reader thread. That thread copies
 * each chunk into a queue and to every ListenAction until the stream ends, then disconnects. write
 * empties the queue before sending, so read, which drains it, sees only replies to that job.
 * socket and out are shared under this object's monitor, and every listener callback is posted to
 * the main looper.
 */
package com.printer.psdk.device.bluetooth.classic;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.listener.ListenAction;
import com.printer.psdk.frame.father.types.write.WriteOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>与一台打印机的经典蓝牙（RFCOMM）连接</p>
 * One reading thread takes what the printer sends: read() answers it, and every listener is
 * handed it too.
 */
@SuppressLint("MissingPermission")
public class Connection implements ConnectedDevice {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_PAIRING = 2;
    public static final int STATE_PAIRED = 3;
    public static final int STATE_CONNECTED = 4;
    public static final int STATE_DESTROYED = 5;

    /**
     * The serial port service, which the printers serve.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * With 200 ms steps checked before each sleep, the wait throws once waited reaches 30200,
     * after 151 sleeps, about 30.2 s in all.
     */
    private static final long PAIRING_TIMEOUT = 30000;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final ConnectListener listener;
    /**
     * Posting through this handler puts every ConnectListener call on the main thread, in the
     * order they were posted.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the reader thread can iterate while listen adds from another thread.
     */
    private final List<ListenAction> actions = new CopyOnWriteArrayList<>();
    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

    private volatile int state = STATE_DISCONNECTED;
    /**
     * socket and out are read and written only inside blocks synchronized on this, so write and
     * close see them change together.
     */
    private BluetoothSocket socket;
    private OutputStream out;

    Connection(BluetoothAdapter adapter, BluetoothDevice device, ConnectListener listener) {
        this.adapter = adapter;
        this.device = device;
        this.listener = listener;
    }

    /**
     * Connects, pairing first if the device is not paired; null takes the serial port service.
     * It blocks, so it is called off the main thread; the listener hears of it on the main thread.
     */
    public void connect(UUID uuid) {
        try {
            changeState(STATE_CONNECTING);
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                changeState(STATE_PAIRING);
                device.createBond();
                for (int waited = 0; device.getBondState() != BluetoothDevice.BOND_BONDED; waited += 200) {
                    if (waited > PAIRING_TIMEOUT) {
                        throw new IOException("配对超时");
                    }
                    Thread.sleep(200);
                }
                changeState(STATE_PAIRED);
            }
            // A discovery scan in progress slows down RFCOMM connections, so it is cancelled
            // before connecting.
            adapter.cancelDiscovery();
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid == null ? SPP_UUID : uuid);
            socket.connect();
            synchronized (this) {
                this.socket = socket;
                this.out = socket.getOutputStream();
            }
            // The reader starts before the success callback, so a job written from
            // onConnectSuccess has its reply queued.
            startReading(socket.getInputStream());
            changeState(STATE_CONNECTED);
            // Posted after changeState's own post, so the main thread hears state 4 before
            // onConnectSuccess.
            main.post(() -> listener.onConnectSuccess(this));
        } catch (Exception e) {
            // close does nothing but return false when no socket was opened yet, as after a
            // pairing timeout.
            close();
            changeState(STATE_DISCONNECTED);
            String message = "连接失败: " + e.getMessage();
            main.post(() -> listener.onConnectFail(message, e));
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Only an open socket yields a DISCONNECTED callback. After a user disconnect the reader's
     * read fails and the reader calls disconnect again, but close returns false and nothing is
     * posted twice.
     */
    public void disconnect() {
        boolean wasOpen = close();
        if (wasOpen) {
            changeState(STATE_DISCONNECTED);
        }
    }

    @Override
    public boolean connected() {
        return state == STATE_CONNECTED;
    }

    @Override
    public WroteReporter write(byte[] data, WriteOptions options) {
        // The stream is taken under the monitor but written outside it, so close can run during a
        // write; the write then fails and comes back with ok false.
        OutputStream out;
        synchronized (this) {
            out = this.out;
        }
        received.clear();
        if (out == null) {
            return WroteReporter.builder().ok(false).exception(new IOException("打印机未连接")).build();
        }
        // For example, 1000 bytes with chunk writing at 256 go out as 256, 256, 256 and 232, with
        // callbacks at 256, 512, 768 and 1000 of 1000; without chunking it is one write of
        // everything.
        int chunk = options.isEnableChunkWrite() && options.getChunkSize() > 0 ? options.getChunkSize() : data.length;
        try {
            synchronized (out) {
                int written = 0;
                while (written < data.length) {
                    int size = Math.min(chunk, data.length - written);
                    out.write(data, written, size);
                    written += size;
                    if (options.getCallback() != null) {
                        options.getCallback().onWritten(written, data.length);
                    }
                }
                out.flush();
            }
            return WroteReporter.builder().ok(true).length(data.length).build();
        } catch (IOException e) {
            return WroteReporter.builder().ok(false).exception(e).build();
        }
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // The first poll waits up to the timeout; later polls take only what is already
            // queued. A chunk arriving just after the drain stays queued for the next read.
            byte[] chunk = received.poll(options.getTimeout(), TimeUnit.MILLISECONDS);
            while (chunk != null) {
                bytes.write(chunk, 0, chunk.length);
                chunk = received.poll();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("读取被中断", e);
        }
        return bytes.toByteArray();
    }

    @Override
    public void listen(ListenAction action) {
        actions.add(action);
    }

    private void startReading(InputStream in) {
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    if (n == 0) {
                        continue;
                    }
                    // Copied because buffer is reused on the next read while this array lives on
                    // in the queue and in the listeners.
                    byte[] bytes = new byte[n];
                    System.arraycopy(buffer, 0, bytes, 0, n);
                    received.add(bytes);
                    // Actions run on this thread, so a slow one holds back reading.
                    for (ListenAction action : actions) {
                        action.action(bytes);
                    }
                }
            } catch (IOException ignored) {
                // the link closed
            }
            // Reached on end of stream or on an IOException, such as when close shuts the socket.
            disconnect();
        }, "printer-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private synchronized boolean close() {
        if (socket == null) {
            return false;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        socket = null;
        out = null;
        return true;
    }

    private void changeState(int newState) {
        state = newState;
        main.post(() -> listener.onConnectionStateChanged(device, newState));
    }
}
