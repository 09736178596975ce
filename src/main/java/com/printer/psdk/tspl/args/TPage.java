/*
 * Builds the TSPL SIZE clause for a label page, with width and height each written in whole
 * millimetres after the SIZE header.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.Builder;
import lombok.Data;

/**
 * <p>标签尺寸，宽与高以毫米计：SIZE 100 mm,1000 mm</p>
 */
@Data
@Builder
public class TPage extends BasicTSPLArg<TPage> {
    /**
     * An unset builder field stays 0, which gives "0 mm".
     */
    private int width;
    private int height;

    @Override
    public String header() {
        return "SIZE";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(width + " mm")
                .append(height + " mm")
                .clause();
    }
}
