/*
 * Plain holder for a location's city and icon url prefix; it has no logic.
 */
package com.bp.launcher.model.weather;

public class LocationModel {
    public String city;
    public String iconUrlPrefix;
}
