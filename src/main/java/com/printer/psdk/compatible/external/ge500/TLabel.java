/*
 * Builds a GAP clause for labels separated by gaps, giving the gap height and offset in
 * millimetres.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TLabel extends BasicTSPLArg<TLabel> {
    /**
     * label() relies on this 3 mm default, so the printer gets GAP 3 mm 0 mm unless a caller
     * builds this class with other values.
     */
    @Builder.Default
    private int height = 3;
    @Builder.Default
    private int offset = 0;

    @Override
    public String header() {
        return "GAP";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(height + " mm")
                .append(offset + " mm")
                .clause();
    }
}
