/*
 * Builds a GAP clause with a zero gap height, the TSPL way of selecting continuous media that has
 * no gaps between labels.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TContinuous extends BasicTSPLArg<TContinuous> {
    /**
     * Height 0 is the only thing that separates this from TLabel, which sends the same GAP header
     * with 3 mm; changing it turns continuous mode into gap sensing.
     */
    @Builder.Default
    private int height = 0;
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
