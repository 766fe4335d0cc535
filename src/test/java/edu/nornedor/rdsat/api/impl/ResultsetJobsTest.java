/*
 * Runs a data-smoothing partition analysis on the hand-made sample and checks what the result set
 * derives from it. These results include wave estimates for several seed setups, prevalence of one
 * trait or a trait combination, and the exports read back from disk. They also cover missing-value
 * imputation and argument checks. Every test builds a new result set through analyse, so edits
 * made by imputation do not leak into other tests. The imputation test shows that degree
 * imputation is refused until missing data have been imputed.
 */
package edu.nornedor.rdsat.api.impl;

import static edu.nornedor.rdsat.api.impl.PartitionAnalysisTest.assertRow;
import static edu.nornedor.rdsat.api.impl.PartitionAnalysisTest.options;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.nornedor.rdsat.api.AlgorithmType;
import edu.nornedor.rdsat.api.FileExportErrorException;
import edu.nornedor.rdsat.api.InvalidArgumentsException;
import edu.nornedor.rdsat.api.RdsatRuntimeException;
import edu.nornedor.rdsat.api.Toolkit;
import edu.nornedor.rdsat.api.output.IPartitionAnalysisExport;
import edu.nornedor.rdsat.api.output.IPartitionAnalysisResultset;
import edu.nornedor.rdsat.api.output.IPrevalence;
import edu.nornedor.rdsat.api.output.ResultsTable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultsetJobsTest {
    @TempDir
    Path dir;

    /** Respondent 9, recruited by 5 (sex 2), has neither sex nor network size. */
    static final String MISSING = HandData.FILE.replace("9 5 51 -1 -1 -1 1 n 60", "9 -1 51 -1 -1 -1 -1 n 60");

    /**
     * The text is written to the temp directory, imported as an RDS file, analysed with the
     * data-smoothing algorithm and then partitioned by the given variables.
     */
    IPartitionAnalysisResultset analyse(String file, String... variables) throws Exception {
        return Toolkit.getInstance().getLibrary()
                .partitionAnalysis(Toolkit.getInstance().getLibrary().importRDSDataFile(HandData.write(dir, file).toString()),
                        options(AlgorithmType.DATA_SMOOTHING))
                .performAnalysis(HandData.subgroups(variables));
    }

    @Test
    void wavesRequired() throws Exception {
        IPartitionAnalysisResultset results = analyse(HandData.FILE, "sex");
        ResultsTable homogeneous = results.estimateNumberOfWavesRequired(-1, 0.02f);
        assertRow(homogeneous, 0, 2, 2);
        assertRow(homogeneous, 1, 2, 3);
        // the first recruiter of each sex: 1 recruits 3, 4, 5 and 2 recruits 6, 7
        ResultsTable first = results.estimateNumberOfWavesRequired(1, 0.02f);
        assertRow(first, 0, 1, 2);
        assertRow(first, 1, 1, 2);
        assertRow(results.estimateNumberOfWavesRequiredUsingSampleSeedComposition(0.02f), 0, 2, 2, 2);
        assertRow(results.estimateNumberOfWavesRequired(new double[] {0, 1}, 0.02f), 0, 3);
        // The mean weights the homogeneous-seed estimates of the two groups, 2 and 3 above, by 0.8
        // and 0.2: 1.6 + 0.6 = 2.2.
        assertRow(results.calculateMeanWavesForHomogenousSeeds(0.02f), 0, 0.8 * 2 + 0.2 * 3);
    }

    @Test
    void prevalenceOfATraitCombination() throws Exception {
        IPartitionAnalysisResultset results = analyse(HandData.FILE, "sex", "drug");
        List<String> estimates = results.getEstimationResultset().getPopulationEstimates().getData().get(0);
        // Variable index 1 is drug and value index 1 is y, so each sex group with drug y gets a
        // row, followed by a total row.
        IPrevalence users = results.estimatePrevalence(new int[] {1}, new int[] {1});
        ResultsTable data = users.getPrevalenceData();
        assertEquals(List.of("1, y", "2, y", "Total"), List.of(data.getCell(0, 0), data.getCell(1, 0), data.getCell(2, 0)));
        // The total adds the population estimates at positions 2 and 4, those of the two drug-y
        // groups listed in the first column.
        double total = Double.parseDouble(estimates.get(2)) + Double.parseDouble(estimates.get(4));
        assertRow(data, 2, 5, total, 0.5);
        double p = Double.parseDouble(estimates.get(2));
        assertRow(users.getRatioComposition(), 0, p / total, 0.6, 0.3 / p);
        // Fixing the second sex value as well leaves one group row plus the total, and the group's
        // estimate is position 4 alone.
        IPrevalence both = results.estimatePrevalence(new int[] {0, 1}, new int[] {1, 1});
        assertEquals(2, both.getPrevalenceData().getRows());
        assertRow(both.getPrevalenceData(), 1, 2, Double.parseDouble(estimates.get(4)), 0.2);
    }

    @Test
    void exportsReadBack() throws Exception {
        IPartitionAnalysisResultset results = analyse(HandData.FILE, "sex");
        IPartitionAnalysisExport export = results.getExport();
        export.exportDLNetworkFile(dir.resolve("net.dl").toString());
        // The edge list has one line per recruitment, recruiter first, and these 8 edges match the
        // counts 3 + 1 + 2 + 2 in the recruitment table below.
        assertEquals(List.of("dl n=10", "format=edgelist1", "labels:", "1,2,3,4,5,6,7,8,9,10", "data:", "1 3", "1 4", "1 5", "2 6",
                "2 7", "3 8", "5 9", "5 10"), Files.readAllLines(dir.resolve("net.dl")));
        export.exportTableOfRecruitments(new String[] {"sex"}, dir.resolve("table.csv").toString());
        assertEquals(List.of("\"Recruiter sex\",\"Recruit sex\",\"Count\"", "\"1\",\"1\",\"3\"", "\"1\",\"2\",\"1\"",
                "\"2\",\"1\",\"2\"", "\"2\",\"2\",\"2\""), Files.readAllLines(dir.resolve("table.csv")));
        export.exportPopulationWeights(dir.resolve("population.csv").toString());
        assertEquals("\"1\",\"6\",\"1.333333\"", Files.readAllLines(dir.resolve("population.csv")).get(1));
        export.exportIndividualizedWeights(dir.resolve("individual.csv").toString());
        List<String> individual = Files.readAllLines(dir.resolve("individual.csv"));
        assertEquals("\"1\",\"1\",\"0.666667\"", individual.get(1));
        assertEquals("\"6\",\"1\",\"3.333333\"", individual.get(6));
        export.exportEstimationTable(dir.resolve("estimation.csv").toString());
        List<String> estimation = Files.readAllLines(dir.resolve("estimation.csv"));
        assertTrue(estimation.contains("\"Population Estimates\"") && estimation.contains("\"Confidence Interval\""));
        results.getEstimationResultset().exportBootstrapData(dir.resolve("bootstrap.csv").toString());
        assertEquals(401, Files.readAllLines(dir.resolve("bootstrap.csv")).size());
        // Writing into a directory that does not exist raises the export error.
        assertThrows(FileExportErrorException.class, () -> export.exportPopulationWeights(dir.resolve("no/such/file").toString()));
    }

    @Test
    void imputationChangesTheTables() throws Exception {
        IPartitionAnalysisResultset results = analyse(MISSING, "sex");
        assertRow(results.getRecruitmentResultset().getRecruitmentCount(), 1, 1, 2);
        // On this file, degree imputation fails until missing data have been imputed.
        assertThrows(InvalidArgumentsException.class, results::imputeDegreeData);
        // 5's group (sex 2) recruits sex 2 most often
        results.imputeMissingData("RECRUITMENT");
        assertRow(results.getRecruitmentResultset().getRecruitmentCount(), 1, 1, 3);
        // Columns 2 and 3 of row 1 differ until degree imputation runs, after which both read 5.
        assertEquals(List.of("5", "4"), results.getNetworkSizeInformation().getData().get(1).subList(2, 4));
        results.imputeDegreeData();
        assertEquals(List.of("5", "5"), results.getNetworkSizeInformation().getData().get(1).subList(2, 4));
        // 9 takes the multiplicity estimate of sex 2 (10): the median of 5 10 20 20 was 15
        assertEquals("10", results.getNetworkSizeInformation().getCell(1, 5));
    }

    @Test
    void refusesBadArguments() throws Exception {
        IPartitionAnalysisResultset results = analyse(HandData.FILE, "sex", "drug");
        assertThrows(InvalidArgumentsException.class, () -> results.estimatePrevalence(null, new int[] {0}));
        // The variable and value arrays must have the same length.
        assertThrows(InvalidArgumentsException.class, () -> results.estimatePrevalence(new int[] {0}, new int[] {0, 1}));
        // Only two variables were partitioned, so variable index 2 is out of range; the next call
        // does the same for value index 2.
        assertThrows(InvalidArgumentsException.class, () -> results.estimatePrevalence(new int[] {2}, new int[] {0}));
        assertThrows(InvalidArgumentsException.class, () -> results.estimatePrevalence(new int[] {0}, new int[] {2}));
        String file = dir.resolve("t.csv").toString();
        assertThrows(InvalidArgumentsException.class, () -> results.getExport().exportTableOfRecruitments(new String[] {"nope"}, file));
        assertThrows(InvalidArgumentsException.class, () -> results.getExport().exportTableOfRecruitments(new String[0], file));
        assertThrows(InvalidArgumentsException.class, () -> results.imputeMissingData("MEAN"));
        // Recruitment imputation is refused here, on the file that has no missing values.
        assertThrows(InvalidArgumentsException.class, () -> results.imputeMissingData("RECRUITMENT"));
        // Both compositions fail with the runtime type, not InvalidArgumentsException: four
        // weights for two groups, and an even 0.5 and 0.5 split.
        assertThrows(RdsatRuntimeException.class, () -> results.estimateNumberOfWavesRequired(new double[] {0.5, 0.2, 0.2, 0.2}, 0.02f));
        assertThrows(RdsatRuntimeException.class, () -> results.estimateNumberOfWavesRequired(new double[] {0.5, 0.5}, 0.02f));
    }
}
