package edu.nornedor.rdsat.api.output;

/**
 * The results common to an analysis. {@link IBreakpointAnalysisResultset} and
 * {@link IPartitionAnalysisResultset} extend this interface.
 * 
 * 
 */
public interface IAnalysisResultset {

    /**
     * Gets the estimates of average network sizes for a seed group, as estimated by various
     * techniques.
     * 
     * @return
     */
    public INetworkSizesResultset getNetworkSizes();

    /**
     * Homophily results as a table; IPartitionAnalysisResultset.estimatePrevalence refers back to
     * this table.
     */
    public ResultsTable getHomophily();

}
