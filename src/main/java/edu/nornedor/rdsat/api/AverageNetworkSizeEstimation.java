/*
 * Enum whose getValue returns the constant's declared name, for example "DUAL_COMPONENT".
 */
package edu.nornedor.rdsat.api;

public enum AverageNetworkSizeEstimation {
    MULTIPLICITY_ESTIMATE,
    DUAL_COMPONENT, 
    ARITHMETIC_MEAN;
    
    public String getValue() {
        return toString();
    }
}
