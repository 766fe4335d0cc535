package edu.nornedor.rdsat.api.output;

/**
 * The estimates of network sizes. Provides both an unadjusted and adjusted version of the data.
 * 
 */
public interface INetworkSizesResultset {

    /**
     * An estimate of the average network sizes of some seed group, not adjusted for demographic
     * parameters. Each row represents a seed sizes. Each column represents an estimation
     * technique.
     * 
     * @return
     */
    public ResultsTable getUnadjustedAverageNetSizes();

    /**
     * An estimate of the average network sizes of some seed group, adjusted for demographic
     * parameters such as total population. Each row represents a sample. Each column represents
     * seed group category.
     * 
     * @return
     */
    public ResultsTable getAdjustedAverageNetSizes();
}
