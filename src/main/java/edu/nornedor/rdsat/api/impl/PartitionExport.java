package edu.nornedor.rdsat.api.impl;

import static edu.nornedor.rdsat.api.impl.Tables.headers;
import static edu.nornedor.rdsat.api.impl.Tables.row;

import edu.nornedor.rdsat.api.FileExportErrorException;
import edu.nornedor.rdsat.api.output.IEstimationResultset;
import edu.nornedor.rdsat.api.output.IPartitionAnalysisExport;

import java.util.ArrayList;
import java.util.List;

/**
 * Exports of a partition analysis: those of its data set, and its weights and estimates.
 */
class PartitionExport extends DataExport implements IPartitionAnalysisExport {
    private final PartitionAnalysisResultset results;

    PartitionExport(PartitionAnalysisResultset results) {
        super(results.dataset);
        this.results = results;
    }

    /**
     * CSV: group, sample size, weight P_a / s_a.
     */
    @Override
    public void exportPopulationWeights(String filename) throws FileExportErrorException {
        Estimate estimate = results.estimate;
        List<List<String>> rows = new ArrayList<>();
        for (int a = 0; a < estimate.groups; a++) {
            rows.add(row(results.sample.labels[a], estimate.counts[a], estimate.proportions[a] / (estimate.counts[a] / estimate.total)));
        }
        Tables.writeCSV(filename, false, Tables.table(false, "Population weights", headers("Group", "Sample size", "Weight"), rows));
    }

    /**
     * CSV: respondent id, group and weight n P_a (1 / d_i) / sum over the group of 1 / d_j, a
     * missing size taking the group's mean of 1 / d; group and weight empty for a respondent who
     * does not count.
     */
    @Override
    public void exportIndividualizedWeights(String filename) throws FileExportErrorException {
        Sample sample = results.sample;
        Estimate estimate = results.estimate;
        double[] known = new double[estimate.groups];
        double[] inverse = new double[estimate.groups];
        for (int i = 0; i < sample.size; i++) {
            if (sample.counts(i) && !Double.isNaN(sample.usedSize[i])) {
                known[sample.group[i]]++;
                inverse[sample.group[i]] += 1 / sample.usedSize[i];
            }
        }
        String[][] data = dataset.getAttributeData();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < sample.size; i++) {
            String id = data[i][RDSDataset.RESPONDENT_ID];
            if (!sample.counts(i)) {
                rows.add(row(id, null, null));
                continue;
            }
            int a = sample.group[i];
            double mean = inverse[a] / known[a];
            double own = Double.isNaN(sample.usedSize[i]) ? mean : 1 / sample.usedSize[i];
            rows.add(row(id, sample.labels[a], estimate.total * estimate.proportions[a] * own / (mean * estimate.counts[a])));
        }
        Tables.writeCSV(filename, false, Tables.table(false, "Individualized weights", headers("Respondent", "Group", "Weight"), rows));
    }

    /**
     * CSV: the population estimates and the confidence interval, each with its label.
     */
    @Override
    public void exportEstimationTable(String filename) throws FileExportErrorException {
        IEstimationResultset estimation = results.getEstimationResultset();
        Tables.writeCSV(filename, true, estimation.getPopulationEstimates(), estimation.getConfidenceInterval());
    }
}
