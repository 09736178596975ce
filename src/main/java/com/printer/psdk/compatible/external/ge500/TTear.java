/*
 * Builds a SET TEAR clause that turns tear mode on or off.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TTear extends BasicTSPLArg<TTear> {
    /**
     * Defaults to true, so unlike TRibbon, a builder left unset produces the ON form; set tear to
     * false to get OFF.
     */
    @Builder.Default
    private boolean tear = true;

    @Override
    public String header() {
        return "SET TEAR";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(tear ? "ON" : "OFF")
                .clause();
    }
}
