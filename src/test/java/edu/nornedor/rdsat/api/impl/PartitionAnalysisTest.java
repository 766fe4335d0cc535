/*
 * Tests partition analysis through the public library against values worked out by hand from
 * HandData. It covers recruitment tables, estimates under three algorithms, network sizes,
 * homophily, outlier pull-in and wave exclusion. It also covers groups built from two variables
 * with excluded levels, bootstrap intervals that contain the estimate and repeat exactly, a data
 * set with groups lacking sizes or recruits, and each refusal with its message type. Helpers build
 * the shared options, analyse a freshly loaded copy of the data and compare the trailing numeric
 * cells of a row.
 */
package edu.nornedor.rdsat.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.nornedor.rdsat.api.AlgorithmType;
import edu.nornedor.rdsat.api.AnalysisErrorException;
import edu.nornedor.rdsat.api.AverageNetworkSizeEstimation;
import edu.nornedor.rdsat.api.IRDSDataset;
import edu.nornedor.rdsat.api.IRDSLib;
import edu.nornedor.rdsat.api.Messages;
import edu.nornedor.rdsat.api.Toolkit;
import edu.nornedor.rdsat.api.beans.PartitionAnalysisOptions;
import edu.nornedor.rdsat.api.output.IPartitionAnalysisResultset;
import edu.nornedor.rdsat.api.output.IRecruitmentResultset;
import edu.nornedor.rdsat.api.output.ResultsTable;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PartitionAnalysisTest {
    @TempDir
    Path dir;

    private final IRDSLib lib = Toolkit.getInstance().getLibrary();

    /**
     * Shared with BreakpointAnalysisTest: version 1, 1, 1, multiplicity estimate of average
     * network size, and 400 bootstrap resamples.
     */
    static PartitionAnalysisOptions options(AlgorithmType algorithm) {
        PartitionAnalysisOptions options = new PartitionAnalysisOptions(1, 1, 1);
        options.setAlgoType(algorithm);
        options.setAveNetSizeEstimation(AverageNetworkSizeEstimation.MULTIPLICITY_ESTIMATE);
        options.setNumberOfReSamplesForBootstrap(400);
        return options;
    }

    IPartitionAnalysisResultset analyse(PartitionAnalysisOptions options, String... variables) throws Exception {
        return lib.partitionAnalysis(HandData.load(dir), options).performAnalysis(HandData.subgroups(variables));
    }

    /**
     * Only the last expected.length cells are compared, so leading label cells are skipped; for
     * row ["1", "3", "1"] with expected (3, 1), cells 1 and 2 are checked. The tolerance is 1e-5
     * because cells carry six decimals.
     */
    static void assertRow(ResultsTable table, int row, double... expected) {
        List<String> cells = table.getData().get(row);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], Double.parseDouble(cells.get(cells.size() - expected.length + i)), 1e-5, table.toString());
        }
    }

    @Test
    void estimatesMatchTheHandWorkedValues() throws Exception {
        IPartitionAnalysisResultset smoothed = analyse(options(AlgorithmType.DATA_SMOOTHING), "sex");
        IRecruitmentResultset recruitment = smoothed.getRecruitmentResultset();
        // Row 0 is sex 1, which recruited 3 of sex 1 and 1 of sex 2.
        assertRow(recruitment.getRecruitmentCount(), 0, 3, 1);
        // Sex 2 recruited 2 of each sex, giving 0.5 and 0.5.
        assertRow(recruitment.getTransitionProbabilities(), 1, 0.5, 0.5);
        assertRow(recruitment.getDataSmoothedRecruitments(), 0, 4, 4 / 3.0);
        assertRow(recruitment.getSamplePopulationSizes(), 0, 6, 20 / 3.0);
        assertRow(recruitment.getInitialRecruits(), 1, 1);
        ResultsTable estimates = smoothed.getEstimationResultset().getPopulationEstimates();
        assertRow(estimates, 0, 0.8, 0.2);
        assertRow(estimates, 1, 0.6, 0.4);
        // Row 2 is the equilibrium, E = (2/3, 1/3) from HandData.
        assertRow(estimates, 2, 2 / 3.0, 1 / 3.0);
        // multiplicity 6 / 1.2; dual component weights recruits of sex 1 by 4/3, of sex 2 by 2/3
        assertRow(smoothed.getNetworkSizes().getUnadjustedAverageNetSizes(), 0, 5, (19 / 3.0) / 1.1, 7);
        assertRow(smoothed.getNetworkSizes().getUnadjustedAverageNetSizes(), 1, 10, (11 / 3.0) / 0.95 * 3, 13.75);
        assertRow(smoothed.getNetworkSizes().getAdjustedAverageNetSizes(), 1, 10);
        assertRow(smoothed.getHomophily(), 0, -0.0625);
        assertRow(smoothed.getHomophily(), 1, 0.375);
        assertRow(smoothed.getNetworkSizeInformation(), 0, 6, 6, 7, 7.5, 2, 10);

        // Without smoothing, row 0 is sex 1's raw transition row, 0.75 and 0.25; LLS gives the
        // same 0.8 and 0.2 as data smoothing here.
        assertRow(analyse(options(AlgorithmType.NONE), "sex").getEstimationResultset().getPopulationEstimates(), 0, 0.75, 0.25);
        assertRow(analyse(options(AlgorithmType.LLS), "sex").getEstimationResultset().getPopulationEstimates(), 0, 0.8, 0.2);

        PartitionAnalysisOptions outliers = options(AlgorithmType.NONE);
        outliers.setAveNetSizeEstimation(AverageNetworkSizeEstimation.ARITHMETIC_MEAN);
        // Sex 2 sizes 20, 20, 10 and 5 are clamped to 10, 10, 10 and 5, whose mean is the 8.75 in
        // row 1.
        outliers.setPullInOutliers(true);
        outliers.setPctPullInOutliers(20);
        // sizes 2 5 5 5 10 10 10 10 20 20: the 20th percentile is 5, the 80th 10
        assertRow(analyse(outliers, "sex").getNetworkSizes().getAdjustedAverageNetSizes(), 1, 8.75);

        PartitionAnalysisOptions waves = options(AlgorithmType.NONE);
        waves.setExcludeWaves(true);
        // Seeds are wave 0, respondents 3 to 7 wave 1, and 8 to 10 wave 2. Among those kept, only
        // 3 recruiting 8 starts from sex 1, so row 0 reads 1 and 0.
        waves.setExcludeWavesLessThan(1);
        assertRow(analyse(waves, "sex").getRecruitmentResultset().getRecruitmentCount(), 0, 1, 0);
    }

    @Test
    void groupsCombineLevelsAndExcludedLevels() throws Exception {
        PartitionAnalysisOptions options = options(AlgorithmType.ENHANCED_DATA_SMOOTHING);
        ResultsTable key = analyse(options, "sex", "drug").getKeyOfGroupAndTraitCorrespondence();
        // Row 0 pairs group 1 with sex 1 and drug n, and the 2 x 2 level combinations give four
        // rows.
        assertEquals(List.of("1", "1, n", "1", "n"), key.getData().get(0));
        assertEquals(4, key.getRows());

        // Dropping level y and treating excluded groups as one puts respondents 1, 4, 5, 7 and 8
        // into a single Excluded group, row 2.
        options.setLevelsExcludedFromAllVariables("y");
        options.setTreatExcludedGroupsAsSingle(true);
        IPartitionAnalysisResultset excluded = analyse(options, "sex", "drug");
        assertEquals(List.of("1, n", "2, n", "Excluded"), excluded.getAffiliationMatrix().getRowHeaders().subList(1, 4));
        assertEquals("5", excluded.getRecruitmentResultset().getSamplePopulationSizes().getCell(2, 1));
    }

    @Test
    void bootstrapBoundsHoldTheEstimateAndRepeat() throws Exception {
        // Columns 1 to 3 of each row are the estimate, the lower bound and the upper bound.
        ResultsTable interval = analyse(options(AlgorithmType.DATA_SMOOTHING), "sex").getEstimationResultset().getConfidenceInterval();
        for (List<String> row : interval.getData()) {
            double estimate = Double.parseDouble(row.get(1));
            assertTrue(Double.parseDouble(row.get(2)) <= estimate && estimate <= Double.parseDouble(row.get(3)), interval.toString());
            assertTrue(Double.parseDouble(row.get(2)) < Double.parseDouble(row.get(3)));
        }
        // A second run must give identical bounds, so resampling is repeatable from run to run.
        assertEquals(interval.getData(),
                analyse(options(AlgorithmType.DATA_SMOOTHING), "sex").getEstimationResultset().getConfidenceInterval().getData());
    }

    @Test
    void groupsWithoutSizesOrRecruitsStillGetEstimates() throws Exception {
        // group 1, 0 (respondent 3) is recruited only by 1, 1, whose equilibrium is 0; 2, 1 recruits nobody
        String file = String.join("\n", "RDS", "8 2 -1", "id net coupon c1 c2 sex drug age",
                "1 10 -1 11 12 1 1 25", "2 5 -1 21 22 2 0 40", "3 4 11 31 -1 1 0 33", "4 8 12 -1 -1 2 1 19",
                "5 2 21 -1 -1 2 1 52", "6 -1 22 -1 -1 1 -1 28", "7 5 31 -1 -1 2 0 45", "8 4 -1 -1 -1 1 1 60") + "\n";
        // Respondent 6 has missing network size and drug, and respondent 8 is a seed who recruits
        // nobody.
        IRDSDataset data = lib.importRDSDataFile(HandData.write(dir, file).toString());
        // Default options, with no algorithm set.
        ResultsTable estimates = lib.partitionAnalysis(data, new PartitionAnalysisOptions(1, 1, 1))
                .performAnalysis(HandData.subgroups("sex", "drug")).getEstimationResultset().getPopulationEstimates();
        double sum = 0;
        // Cells 1 to 4 are the four sex and drug groups, and each must be finite with the
        // estimates summing to 1.
        for (String cell : estimates.getData().get(0).subList(1, 5)) {
            assertTrue(Double.isFinite(Double.parseDouble(cell)), estimates.toString());
            sum += Double.parseDouble(cell);
        }
        assertEquals(1, sum, 1e-9);
        ResultsTable none = lib.partitionAnalysis(data, options(AlgorithmType.NONE)).performAnalysis(HandData.subgroups("sex", "drug"))
                .getEstimationResultset().getPopulationEstimates();
        // Without smoothing, the equilibrium is 1/7, 0, 2/7 and 4/7, formatted to six decimals.
        assertEquals(List.of("Equilibrium", "0.142857", "0", "0.285714", "0.571429"), none.getData().get(2));
    }

    @Test
    void refusesWhatCannotBeAnalysed() throws Exception {
        // No variables at all are given.
        assertRefused(options(AlgorithmType.NONE), Messages.NO_SUBGROUPS_DEFINED);
        assertRefused(options(AlgorithmType.NONE), Messages.VARIABLE_NOT_FOUND, "nope");
        // c3 is a coupon column, not a trait.
        assertRefused(options(AlgorithmType.NONE), Messages.CANNOT_DIVIDE_VARIABLE, "c3");
        PartitionAnalysisOptions waves = options(AlgorithmType.NONE);
        waves.setExcludeWaves(true);
        waves.setExcludeWavesLessThan(-1);
        assertRefused(waves, Messages.EXCLUDE_WAVES_NEGATIVE, "sex");
        // From wave 2 on, only respondents 8, 9 and 10 remain, and they recruit nobody.
        waves.setExcludeWavesLessThan(2);
        assertRefused(waves, Messages.RECRUITMENT_ZEROES, "sex");
        PartitionAnalysisOptions outliers = options(AlgorithmType.NONE);
        outliers.setPullInOutliers(true);
        // A percentage of 50 is refused.
        outliers.setPctPullInOutliers(50);
        assertRefused(outliers, Messages.OUTLIERS_PCT_OUT_OF_BOUNDS, "sex");
        PartitionAnalysisOptions resamples = options(AlgorithmType.NONE);
        // One below the library's minimum number of resamples.
        resamples.setNumberOfReSamplesForBootstrap(IRDSLib.VERIFY_BOOTSTRAP_NO_OF_RESAMPLES - 1);
        assertRefused(resamples, Messages.BOOTSTRAP_LIMIT_EXCEEDED, "sex");
        // from wave 1 on, only 3 (1, n) and 5 (2, y) recruit: 8 (1, y), 9 (1, n) and 10 (2, n)
        PartitionAnalysisOptions smoothing = options(AlgorithmType.DATA_SMOOTHING);
        smoothing.setExcludeWaves(true);
        smoothing.setExcludeWavesLessThan(1);
        assertRefused(smoothing, Messages.RECRUITMENT_ZEROES, "sex", "drug");
        smoothing.setAlgoType(AlgorithmType.ENHANCED_DATA_SMOOTHING);
        // Enhanced smoothing accepts the same data, and row 1 reads 1/3, 1/3, 1/3 and 0.
        assertRow(analyse(smoothing, "sex", "drug").getRecruitmentResultset().getTransitionProbabilities(), 1, 1 / 3.0, 1 / 3.0, 1 / 3.0, 0);
    }

    /**
     * Loads a fresh copy and compares the message type by identity.
     */
    private void assertRefused(PartitionAnalysisOptions options, Messages message, String... variables) throws Exception {
        IRDSDataset data = HandData.load(dir);
        AnalysisErrorException ex = assertThrows(AnalysisErrorException.class,
                () -> lib.partitionAnalysis(data, options).performAnalysis(HandData.subgroups(variables)));
        assertSame(message, ex.getMessageType());
    }
}
