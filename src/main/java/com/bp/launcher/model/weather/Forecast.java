/*
 * One forecast day; getIconUrl joins iconPrefix, code and ".png".
 */
package com.bp.launcher.model.weather;

public class Forecast {
    public String day;
    public int low;
    public int high;
    public int code;
    public String text;
    /** Set from the location response; not part of the weather JSON. */
    public transient String iconPrefix;

    public String getIconUrl() {
        // E.g. prefix P and code 32 give P followed by "32.png".
        return iconPrefix + code + ".png";
    }
}
