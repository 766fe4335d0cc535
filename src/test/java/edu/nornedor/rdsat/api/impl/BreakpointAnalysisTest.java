/*
 * Tests breakpoint analysis on HandData. Breakpoints 30 to 50 in steps of 10 give one row per
 * breakpoint, and the row for 40 matches a partition analysis of the data recoded at that split.
 * Bad variables, steps, ranges and empty splits are refused with the expected message types. The
 * options come from PartitionAnalysisTest.options, and each test loads a fresh copy of the data
 * into the temporary directory.
 */
package edu.nornedor.rdsat.api.impl;

import static edu.nornedor.rdsat.api.impl.PartitionAnalysisTest.options;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.nornedor.rdsat.api.AlgorithmType;
import edu.nornedor.rdsat.api.AnalysisErrorException;
import edu.nornedor.rdsat.api.IBreakpointAnalysis;
import edu.nornedor.rdsat.api.IRDSDataset;
import edu.nornedor.rdsat.api.IRDSLib;
import edu.nornedor.rdsat.api.InvalidArgumentsException;
import edu.nornedor.rdsat.api.Messages;
import edu.nornedor.rdsat.api.Toolkit;
import edu.nornedor.rdsat.api.output.IBreakpointAnalysisResultset;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BreakpointAnalysisTest {
    @TempDir
    Path dir;

    private final IRDSLib lib = Toolkit.getInstance().getLibrary();

    @Test
    void oneRowPerBreakpointMatchingAPartitionOfTheSameSplit() throws Exception {
        IBreakpointAnalysisResultset results = lib.breakpointAnalysis(HandData.load(dir), options(AlgorithmType.ENHANCED_DATA_SMOOTHING))
                .performAnalysis("age", 30, 50, 10);
        assertEquals(List.of("30", "40", "50"), results.getHomophily().getData().stream().map(row -> row.get(0)).toList());
        assertEquals(3, results.getPopulationProportions().getRows());
        // The unadjusted net size table has six rows for these three breakpoints, while the
        // adjusted one has three.
        assertEquals(6, results.getNetworkSizes().getUnadjustedAverageNetSizes().getRows());
        assertEquals(3, results.getNetworkSizes().getAdjustedAverageNetSizes().getRows());

        IRDSDataset split = HandData.load(dir);
        // Ages 20 to 35 become group 0 and 40 to 60 group 1. This covers all ten respondents and
        // splits them where breakpoint 40 does.
        split.recode("age", "0", "20", "22", "25", "30", "35");
        split.recode("age", "1", "40", "45", "50", "55", "60");
        List<String> partition = lib.partitionAnalysis(split, options(AlgorithmType.ENHANCED_DATA_SMOOTHING))
                .performAnalysis(HandData.subgroups("age")).getEstimationResultset().getPopulationEstimates().getData().get(0);
        // Row 1 belongs to breakpoint 40, the second of the three.
        List<String> row = results.getPopulationProportions().getData().get(1);
        // Columns 2 and 4 of that row must equal the two estimates in the partition analysis's
        // first row.
        assertEquals(List.of(partition.get(1), partition.get(2)), List.of(row.get(2), row.get(4)));
        // Five of the ten ages lie on each side of 40.
        assertEquals("0.5", row.get(1));
    }

    @Test
    void refusesBadBreakpoints() throws Exception {
        // No smoothing is needed, since only refusals are checked.
        IBreakpointAnalysis analysis = lib.breakpointAnalysis(HandData.load(dir), options(AlgorithmType.NONE));
        assertSame(Messages.VARIABLE_NOT_FOUND,
                assertThrows(InvalidArgumentsException.class, () -> analysis.performAnalysis("nope", 30, 40, 5)).getMessageType());
        // drug holds y and n, not numbers.
        assertThrows(InvalidArgumentsException.class, () -> analysis.performAnalysis("drug", 30, 40, 5));
        // A step of zero is refused.
        assertThrows(InvalidArgumentsException.class, () -> analysis.performAnalysis("age", 30, 40, 0));
        // The start is above the end.
        assertThrows(InvalidArgumentsException.class, () -> analysis.performAnalysis("age", 40, 30, 5));
        assertSame(Messages.BREAKPOINT_OUT_OF_RANGE,
                assertThrows(InvalidArgumentsException.class, () -> analysis.performAnalysis("age", 10, 40, 5)).getMessageType());
        // The end of 61 lies above the largest age, 60.
        assertThrows(InvalidArgumentsException.class, () -> analysis.performAnalysis("age", 30, 61, 5));
        assertSame(Messages.GRP_PARTITION_EMPTY,
                assertThrows(AnalysisErrorException.class, () -> analysis.performAnalysis("age", 20, 40, 5)).getMessageType());
    }
}
