package edu.nornedor.rdsat.api;

import edu.nornedor.rdsat.api.output.IBreakpointAnalysisResultset;

/**
 * Performs a breakpoint analysis on an RDS data set.
 */
public interface IBreakpointAnalysis extends IAnalysis {
    /**
     * Performs a breakpoint analysis on the specified variable.
     *
     * @param breakVar The variable being analyzed.
     * @param start The starting value of the breakpoint search.
     * @param end The ending value of the breakpoint search.
     * @param interval The interval on which breakpoint values are to be created.
     * @return The results of the breakpoint analysis.
     * @throws InvalidArgumentsException
     * @throws AnalysisErrorException
     */
    IBreakpointAnalysisResultset performAnalysis(String breakVar, float start, float end, float interval)
            throws InvalidArgumentsException, AnalysisErrorException;
}
