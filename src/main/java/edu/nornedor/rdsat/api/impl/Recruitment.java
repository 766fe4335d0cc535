/*
 * Holds the seven recruitment tables of one partition analysis. The constructor takes them in the
 * same order as the getters, and each getter returns the very table object it was given, without
 * copying.
 */
package edu.nornedor.rdsat.api.impl;

import edu.nornedor.rdsat.api.output.IRecruitmentResultset;
import edu.nornedor.rdsat.api.output.ResultsTable;

/**
 * The recruitment tables of a partition analysis.
 */
class Recruitment implements IRecruitmentResultset {
    private final ResultsTable count;
    private final ResultsTable transitions;
    private final ResultsTable adjusted;
    private final ResultsTable smoothedCount;
    private final ResultsTable smoothedTransitions;
    private final ResultsTable populationSizes;
    private final ResultsTable initialRecruits;

    /**
     * All seven parameters are ResultsTable, so two swapped arguments still compile but make the
     * wrong getter return them.
     */
    Recruitment(ResultsTable count, ResultsTable transitions, ResultsTable adjusted, ResultsTable smoothedCount,
            ResultsTable smoothedTransitions, ResultsTable populationSizes, ResultsTable initialRecruits) {
        this.count = count;
        this.transitions = transitions;
        this.adjusted = adjusted;
        this.smoothedCount = smoothedCount;
        this.smoothedTransitions = smoothedTransitions;
        this.populationSizes = populationSizes;
        this.initialRecruits = initialRecruits;
    }

    @Override
    public ResultsTable getRecruitmentCount() {
        return count;
    }

    @Override
    public ResultsTable getTransitionProbabilities() {
        return transitions;
    }

    @Override
    public ResultsTable getDemographicallyAdjustedRecruitmentMatrix() {
        return adjusted;
    }

    @Override
    public ResultsTable getDataSmoothedRecruitments() {
        return smoothedCount;
    }

    @Override
    public ResultsTable getDataSmoothedTransitionProbabilites() {
        return smoothedTransitions;
    }

    @Override
    public ResultsTable getSamplePopulationSizes() {
        return populationSizes;
    }

    @Override
    public ResultsTable getInitialRecruits() {
        return initialRecruits;
    }
}
