/*
 * Wraps a printer connection in a generic TSPL command builder and adds helpers for media sensing,
 * offsets and ribbon settings. Each helper builds one of this package's argument classes through
 * its builder, hands it to the inherited push and returns the CompatibleGe500 that push yields, so
 * calls can be chained. The two constructors differ only in whether the caller supplies a full
 * Lifecycle or just a connected device.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.TSPLPrinter;
import com.printer.psdk.tspl.BasicTSPL;

public class CompatibleGe500 extends BasicTSPL<CompatibleGe500> {
    public CompatibleGe500(Lifecycle lifecycle) {
        super(lifecycle, TSPLPrinter.GENERIC);
    }

    public CompatibleGe500(ConnectedDevice connectedDevice) {
        super(Lifecycle.builder().connectedDevice(connectedDevice).build(), TSPLPrinter.GENERIC);
    }

    public CompatibleGe500 bline() {
        return push(TBline.builder().build());
    }

    /**
     * Both continuous and label send a GAP clause; continuous uses a 0 mm gap height while label
     * uses the 3 mm default.
     */
    public CompatibleGe500 continuous() {
        return push(TContinuous.builder().build());
    }

    public CompatibleGe500 label() {
        return push(TLabel.builder().build());
    }

    public CompatibleGe500 offset(int offset) {
        return push(TOffset.builder().offset(offset).build());
    }

    public CompatibleGe500 ribbon(boolean enable) {
        return push(TRibbon.builder().enable(enable).build());
    }

    public CompatibleGe500 shift(int shift) {
        return push(TShift.builder().shift(shift).build());
    }

    public CompatibleGe500 reference(int horizontal, int vertical) {
        return push(TReference.builder().horizontal(horizontal).vertical(vertical).build());
    }

    public CompatibleGe500 status() {
        return push(TStatus.builder().build());
    }
}
