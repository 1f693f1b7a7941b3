package com.anythink.core.api;

/**
 * Data of one unit group, keyed by its index in the waterfall, that a loader may hand the unit
 * group's adapter when it loads.
 */
public class UnitGroupData {
}
