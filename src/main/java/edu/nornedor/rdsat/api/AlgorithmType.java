/*
 * Enum of algorithm choices whose getValue returns each constant's declared name.
 */
package edu.nornedor.rdsat.api;

public enum AlgorithmType {
    LLS,
    DATA_SMOOTHING,
    ENHANCED_DATA_SMOOTHING,
    NONE;

    public String getValue() {
        return toString();
    }
}
