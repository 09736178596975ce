/*
 * Stand-in for the TSPL Bluetooth printer (a device): under Robolectric it is a paired Bluetooth
 * device whose RFCOMM socket it holds. It keeps every byte the app writes, and answers the TSPL
 * status query ESC ! ? with its one status byte; it answers nothing else. It is not a printer
 * emulator: nothing is printed.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PrinterStandIn {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final byte[] STATUS_QUERY = {0x1b, '!', '?'};

    private final BluetoothDevice device;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final OutputStream toApp;
    private volatile int status;
    private int matched;

    /**
     * Pairs a printer with this address and name under the Robolectric host, and starts taking
     * what the app writes to its socket. The app needs BLUETOOTH_CONNECT granted.
     */
    public PrinterStandIn(String address, String name) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        // Robolectric gives every RFCOMM socket request the same socket.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        toApp = shadowOf(socket).getInputStreamFeeder();
        InputStream fromApp = shadowOf(socket).getOutputStreamSink();
        Thread reader = new Thread(() -> take(fromApp), "printer-stand-in");
        reader.setDaemon(true);
        reader.start();
    }

    public BluetoothDevice device() {
        return device;
    }

    /** The status byte answered to the next status queries. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** Every byte the app has written so far. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    public String receivedText() {
        return new String(received(), StandardCharsets.ISO_8859_1);
    }

    private void take(InputStream fromApp) {
        while (true) {
            int b;
            try {
                b = fromApp.read();
            } catch (IOException e) {
                // A pipe reports its writer gone once the app's writing thread ends; a later write
                // comes from a new thread.
                sleep();
                continue;
            }
            if (b < 0) {
                return;
            }
            synchronized (this) {
                received.write(b);
            }
            matched = b == STATUS_QUERY[matched] ? matched + 1 : (b == STATUS_QUERY[0] ? 1 : 0);
            if (matched == STATUS_QUERY.length) {
                matched = 0;
                try {
                    toApp.write(status);
                    toApp.flush();
                } catch (IOException e) {
                    return;
                }
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
