/*
 * Turns a byte count into a short number-and-unit pair for display.
 */
package com.bp.clean.util;

import java.util.Locale;

public class SizeFormatter {

    /**
     * A byte count as {number, unit}: whole bytes below 1 KB, else KB, MB or GB with one decimal,
     * e.g. 1536 -> {"1.5", "KB"}.
     */
    public static String[] format(long bytes) {
        if (bytes < 1024) {
            // Negative input shows as "0" B.
            return new String[]{String.valueOf(Math.max(0, bytes)), "B"};
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024d;
        int unit = 0;
        // Stops at GB, so 2 TB comes out as {"2048.0", "GB"}.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark on every device.
        return new String[]{String.format(Locale.US, "%.1f", size), units[unit]};
    }
}
