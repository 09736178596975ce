package com.printer.psdk.tspl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.TSPLPrinter;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>TSPL 指令集：每个方法添加一条指令并返回自身，write() 把已添加的指令作为一个任务发给设备</p>
 */
@SuppressWarnings("unchecked")
public abstract class BasicTSPL<T extends BasicTSPL<T>> implements PSDK {
    private final Lifecycle lifecycle;
    private final TSPLPrinter printer;
    private final List<CommandClause> clauses = new ArrayList<>();

    protected BasicTSPL(Lifecycle lifecycle, TSPLPrinter printer) {
        this.lifecycle = lifecycle;
        this.printer = printer;
    }

    protected T push(BasicTSPLArg<?> arg) {
        return push(arg.clause());
    }

    private synchronized T push(CommandClause clause) {
        clauses.add(clause);
        return (T) this;
    }

    public T page(TPage page) {
        return push(page);
    }

    public T direction(TDirection direction) {
        return push(direction);
    }

    /**
     * SET GAP AUTO lets the printer find the gap or mark itself; SET GAP OFF stops that.
     */
    public T gap(boolean enable) {
        return push(TSPLCommand.with("SET GAP").append(enable ? "AUTO" : "OFF").clause());
    }

    public T speed(int speed) {
        return push(TSPLCommand.with("SPEED").append(speed).clause());
    }

    public T density(int density) {
        return push(TSPLCommand.with("DENSITY").append(density).clause());
    }

    /**
     * SET CUTTER BATCH cuts once after the whole job; SET CUTTER OFF does not cut.
     */
    public T cut(boolean enable) {
        return push(TSPLCommand.with("SET CUTTER").append(enable ? "BATCH" : "OFF").clause());
    }

    public T cls() {
        return push(TSPLCommand.with("CLS").clause());
    }

    public T image(TImage image) {
        return push(image);
    }

    /**
     * Prints one set of the label, the given number of copies.
     */
    public T print(int copies) {
        return push(TSPLCommand.with("PRINT").append(1).append(copies).clause());
    }

    public T raw(Raw raw) {
        return push(raw.clause());
    }

    /**
     * The status query ESC ! ?: the printer answers one status byte.
     */
    public T state() {
        return push(new CommandClause("\u001b!?"));
    }

    /**
     * ~!T: the printer answers its model name and firmware version.
     */
    public T sversion() {
        return push(TSPLCommand.with("~!T").clause());
    }

    public TSPLPrinter printer() {
        return printer;
    }

    /**
     * Sends every command added so far as one job; the next job starts empty.
     */
    @Override
    public WroteReporter write() {
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        synchronized (this) {
            for (CommandClause clause : clauses) {
                byte[] bytes = clause.bytes();
                job.write(bytes, 0, bytes.length);
            }
            clauses.clear();
        }
        return device().write(job.toByteArray(), WriteOptions.builder().build());
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        return device().read(options);
    }

    private ConnectedDevice device() {
        return lifecycle.getConnectedDevice();
    }

    @Override
    public synchronized String toString() {
        StringBuilder text = new StringBuilder();
        for (CommandClause clause : clauses) {
            text.append(clause).append("\r\n");
        }
        return text.toString();
    }
}
