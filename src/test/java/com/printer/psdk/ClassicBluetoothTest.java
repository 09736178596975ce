/*
 * Drives ClassicBluetooth against a PrinterStandIn device under Robolectric. Each test connects
 * through connect, which idles the main looper so the listener's callbacks have filled states,
 * failures and connected before any assertion. The tests cover the state sequence 1, 4, 0 across
 * connect and disconnect, chunked writes with progress totals, a status reply seen by both read
 * and a DataListener, and a refused connect reported as 1 then 0.
 */
package com.printer.psdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.printer.psdk.compatible.external.ge500.CompatibleGe500;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.frame.father.listener.DataListener;
import com.printer.psdk.frame.father.types.write.WriteOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PrinterStandIn;

/** The classic Bluetooth link to a printer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassicBluetoothTest {
    private PrinterStandIn printer;
    /**
     * Records every state from onConnectionStateChanged in order, and the tests compare the whole
     * sequence.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    /**
     * Set only by onConnectSuccess, so it stays null after a failed connect.
     */
    private ConnectedDevice connected;

    private final ConnectListener listener = new ConnectListener() {
        @Override
        public void onConnectSuccess(ConnectedDevice connectedDevice) {
            connected = connectedDevice;
        }

        @Override
        public void onConnectFail(String errMsg, Throwable e) {
            failures.add(errMsg);
        }

        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int state) {
            states.add(state);
        }
    };

    @Before
    public void pairAPrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        printer = new PrinterStandIn("00:11:22:33:44:01", "Printer A");
        // The singleton is initialized again before each test with the Robolectric application;
        // the first test checks isInitialized.
        ClassicBluetooth.getInstance().initialize(app);
    }

    private Connection connect() {
        Connection connection = ClassicBluetooth.getInstance().createConnection(printer.device(), listener);
        // Idling the main looper runs the callbacks queued on it, so states and connected are
        // filled when the method returns.
        connection.connect(null);
        shadowOf(Looper.getMainLooper()).idle();
        return connection;
    }

    @Test
    public void connectsWritesInChunksAndDisconnects() throws Exception {
        assertTrue(ClassicBluetooth.getInstance().isInitialized());
        // A null device yields no connection rather than an exception.
        assertNull(ClassicBluetooth.getInstance().createConnection(null, listener));
        Connection connection = connect();
        assertEquals(Arrays.asList(1, 4), states);
        assertEquals(connection, connected);
        assertEquals(4, connection.getState());

        byte[] job = new byte[2500];
        Arrays.fill(job, (byte) 'A');
        List<Integer> written = new CopyOnWriteArrayList<>();
        // 2500 bytes at a chunk size of 1024 go out as 1024, 1024 and 452, so the callback reports
        // the running totals 1024, 2048 and 2500.
        WroteReporter reporter = connection.write(job, WriteOptions.builder().chunkSize(1024)
                .callback((done, total) -> written.add(done)).build());
        assertTrue(reporter.isOk());
        assertEquals(Arrays.asList(1024, 2048, 2500), written);
        // Bytes reach the printer side asynchronously, so this polls at most 100 times at 20 ms,
        // about 2 s, until all of them have arrived.
        for (int i = 0; i < 100 && printer.received().length < job.length; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(job, printer.received());

        connection.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        // Disconnect adds state 0, and after it even an empty-options write reports not ok.
        assertEquals(Arrays.asList(1, 4, 0), states);
        assertTrue(!connection.write(job, WriteOptions.builder().build()).isOk());
    }

    @Test
    public void theStatusReplyReachesReadAndListeners() throws Exception {
        Connection connection = connect();
        List<byte[]> heard = new CopyOnWriteArrayList<>();
        // Started before the status command so that the reply can reach the listener as well as
        // read.
        DataListener.with(connection).listen(heard::add).start();
        CompatibleGe500 tspl = new CompatibleGe500(connection);
        // With nothing sent yet, a 50 ms read ends with an empty array.
        assertEquals(0, tspl.read(ReadOptions.builder().timeout(50).build()).length);

        // The byte the printer answers with when it receives the status command; both paths must
        // return exactly this byte.
        printer.setStatus(0x21);
        assertTrue(tspl.status().write().isOk());
        assertArrayEquals(new byte[]{0x21}, tspl.read(ReadOptions.builder().timeout(2000).build()));
        assertArrayEquals(new byte[]{0x21}, heard.get(0));
    }

    @Test
    public void aFailedConnectIsReported() throws Exception {
        // Robolectric's socket refuses to connect once closed.
        printer.device().createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        Connection connection = connect();
        // A refused connect gives states 1 then 0 and one failure message, and never calls
        // onConnectSuccess.
        assertEquals(Arrays.asList(1, 0), states);
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).startsWith("连接失败"));
        assertEquals(0, connection.getState());
        assertNull(connected);
    }
}
