package edu.nornedor.rdsat.api.impl;

import edu.nornedor.rdsat.api.FileExportErrorException;
import edu.nornedor.rdsat.api.output.IEstimationResultset;
import edu.nornedor.rdsat.api.output.ResultsTable;

/**
 * Population estimates, confidence intervals and the bootstrap values behind them.
 */
class EstimationResults implements IEstimationResultset {
    private final ResultsTable estimates;
    private final ResultsTable interval;
    private final ResultsTable bootstrap;

    EstimationResults(ResultsTable estimates, ResultsTable interval, ResultsTable bootstrap) {
        this.estimates = estimates;
        this.interval = interval;
        this.bootstrap = bootstrap;
    }

    @Override
    public ResultsTable getPopulationEstimates() {
        return estimates;
    }

    @Override
    public ResultsTable getConfidenceInterval() {
        return interval;
    }

    /**
     * CSV: the group labels, then one row of proportions per resample.
     */
    @Override
    public void exportBootstrapData(String filename) throws FileExportErrorException {
        Tables.writeCSV(filename, false, bootstrap);
    }
}
