package edu.nornedor.rdsat.api;

/**
 * Common interface for analysis.
 *
 */
public interface IAnalysis {
    /**
     * Returns the data set this analysis operates on.
     */
    IRDSDataset getRDSDataset();
}
