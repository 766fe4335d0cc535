package edu.nornedor.rdsat.api.output;

import edu.nornedor.rdsat.api.FileExportErrorException;

/**
 * Estimates of a population that are based on a condition set defined by the user.
 * 
 * 
 */
public interface IEstimationResultset {

    /**
     * Gets a summary of the estimates of population proportions. Each row represents each column's
     * headers with various estimation methods: Weighted, Unweighted + Weighted Resampled, and
     * Raw/Naive Count. If the results contain multiple waves, the order is: Weighted, Unweighted +
     * Weighted Resampled, and Raw/Naive Count (i.e., the estimates with more uncertainty at the end
     * of the table).
     * 
     * @return
     */
    public ResultsTable getPopulationEstimates();

    /**
     * Gets a table of confidence intervals of various forms of estimating population size.
     * 
     * @return
     */
    public ResultsTable getConfidenceInterval();

    /**
     * Export the bootstrap samples of populations created for each wave.
     * 
     * @param filename
     *            The filename to write the bootstrap sample data.
     * @throws FileExportErrorException
     *             There was an error writing the file to disk.
     */
    public void exportBootstrapData(String filename) throws FileExportErrorException;
}
