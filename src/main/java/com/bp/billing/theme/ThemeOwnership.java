/*
 * Singleton whose unlock check asks PlayStore for SKU_THEME and whose weather values are stored
 * through SpUtil under fixed keys in the app context.
 */
package com.bp.billing.theme;

import com.android.vending.billing.PlayStore;
import com.bp.BpApplication;
import com.bp.util.SpUtil;

/** Whether the app's theme was bought, and the weather's last update (time, city). */
public class ThemeOwnership {
    public static final String SKU_THEME = "theme_unlock";

    private static ThemeOwnership instance;

    public static synchronized ThemeOwnership getInstance() {
        if (instance == null) {
            instance = new ThemeOwnership();
        }
        return instance;
    }

    public boolean isUnlocked() {
        return PlayStore.isPurchased(SKU_THEME);
    }

    public long getWeatherUpdateTime() {
        // Returns 0 when no time was ever saved; the unit is whatever the caller stored.
        return SpUtil.getLong(BpApplication.getAppContext(), "weather_update_time", 0L);
    }

    public void setWeatherUpdateTime(long time) {
        SpUtil.putLong(BpApplication.getAppContext(), "weather_update_time", time);
    }

    /**
     * Only written here; nothing in this class reads it back.
     */
    public void setWeatherCity(String city) {
        SpUtil.putString(BpApplication.getAppContext(), "weather_city", city);
    }
}
