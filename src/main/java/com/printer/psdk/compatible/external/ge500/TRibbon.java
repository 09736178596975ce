/*
 * Builds a SET RIBBON clause that turns ribbon use on or off.
 */
package com.printer.psdk.compatible.external.ge500;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.args.BasicTSPLArg;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class TRibbon extends BasicTSPLArg<TRibbon> {
    /**
     * There is no Builder.Default here, so a builder that never sets enable leaves it false and
     * the clause reads OFF.
     */
    private boolean enable;

    @Override
    public String header() {
        return "SET RIBBON";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(enable ? "ON" : "OFF")
                .clause();
    }
}
