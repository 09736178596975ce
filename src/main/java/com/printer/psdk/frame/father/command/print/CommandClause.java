/*
 * Turns one command into wire bytes in a single array: GBK text, then any binary payload, then CR
 * LF.
 */
package com.printer.psdk.frame.father.command.print;

import java.nio.charset.Charset;

/**
 * <p>一条指令：指令文本，可带二进制数据（如 BITMAP 的点阵），以 CR LF 结尾</p>
 */
public class CommandClause {
    public static final Charset CHARSET = Charset.forName("GBK");
    private static final byte[] EOL = {'\r', '\n'};

    private final String command;
    private final byte[] binary;

    public CommandClause(String command) {
        this(command, null);
    }

    public CommandClause(String command, byte[] binary) {
        this.command = command;
        this.binary = binary;
    }

    public byte[] bytes() {
        // For "SIZE 100 mm,50 mm" with no binary, 17 text bytes plus 2 for CR LF give a 19-byte
        // array.
        byte[] text = command.getBytes(CHARSET);
        int size = binary == null ? 0 : binary.length;
        byte[] out = new byte[text.length + size + EOL.length];
        System.arraycopy(text, 0, out, 0, text.length);
        if (binary != null) {
            System.arraycopy(binary, 0, out, text.length, size);
        }
        System.arraycopy(EOL, 0, out, text.length + size, EOL.length);
        return out;
    }

    @Override
    public String toString() {
        // Binary data shows only as its length, so BasicTSPL.toString stays readable for BITMAP
        // jobs.
        return binary == null ? command : command + "<" + binary.length + " bytes>";
    }
}
