/*
 * Builds command text one argument at a time; clause turns it into a CommandClause with no binary
 * data.
 */
package com.printer.psdk.frame.father.command.single;

import com.printer.psdk.frame.father.command.print.CommandClause;

/**
 * <p>TSPL 指令文本：指令名后跟以逗号分隔的参数，如 "SIZE 100 mm,50 mm"</p>
 */
public class TSPLCommand {
    private final StringBuilder text;
    private boolean hasArgs;

    private TSPLCommand(String header) {
        this.text = new StringBuilder(header);
    }

    public static TSPLCommand with(String header) {
        return new TSPLCommand(header);
    }

    public TSPLCommand append(String arg) {
        // The first argument follows a space and later ones a comma:
        // with("PRINT").append(1).append(3) gives "PRINT 1,3"; with no arguments the header stands
        // alone.
        text.append(hasArgs ? "," : " ").append(arg);
        hasArgs = true;
        return this;
    }

    public TSPLCommand append(int arg) {
        return append(String.valueOf(arg));
    }

    public CommandClause clause() {
        return new CommandClause(text.toString());
    }
}
