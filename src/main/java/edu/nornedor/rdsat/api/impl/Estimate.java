package edu.nornedor.rdsat.api.impl;

import edu.nornedor.rdsat.api.AlgorithmType;
import edu.nornedor.rdsat.api.AnalysisErrorException;
import edu.nornedor.rdsat.api.AverageNetworkSizeEstimation;
import edu.nornedor.rdsat.api.Messages;

import java.util.Arrays;

/**
 * One estimation of a grouped sample: recruitments, transition probabilities, equilibrium, average
 * network sizes and population proportions by one algorithm. Only respondents who count (kept and
 * in a group) enter it.
 */
final class Estimate {
    final int groups;
    /** Recruitments R[recruiter group][recruit group]. */
    final double[][] recruitments;
    /** Respondents per group. */
    final double[] counts;
    final double total;
    /** All recruitments. */
    final double recruitmentTotal;
    /** R row-normalised; under ENHANCED_DATA_SMOOTHING a group that recruited nobody has the composition of all recruits. */
    final double[][] transitions;
    /** Stationary vector of S in which a group that recruited nobody has the composition of all recruits. */
    final double[] equilibrium;
    /** Average network sizes by the estimator in use, on the sizes as used. */
    final double[] networkSizes;
    final double[] proportions;
    /** Data-smoothed recruitments and transition probabilities; R and S without smoothing. */
    final double[][] smoothedRecruitments;
    final double[][] smoothedTransitions;

    /**
     * @param fallbackTransitions rows taken by a group that recruited nobody (a bootstrap resample
     *            takes the sample's), or null
     */
    Estimate(Sample sample, AlgorithmType algorithm, AverageNetworkSizeEstimation estimator,
            double[][] fallbackTransitions) throws AnalysisErrorException {
        groups = sample.labels.length;
        recruitments = new double[groups][groups];
        counts = new double[groups];
        for (int i = 0; i < sample.size; i++) {
            if (sample.counts(i)) {
                counts[sample.group[i]]++;
                if (sample.counts(sample.recruiter[i])) {
                    recruitments[sample.group[sample.recruiter[i]]][sample.group[i]]++;
                }
            }
        }
        total = sum(counts);
        double[] recruited = new double[groups];
        for (double[] row : recruitments) {
            for (int b = 0; b < groups; b++) {
                recruited[b] += row[b];
            }
        }
        recruitmentTotal = sum(recruited);
        if (recruitmentTotal == 0) {
            throw new AnalysisErrorException(Messages.RECRUITMENT_ZEROES, null, "any group");
        }
        double[] recruitComposition = scale(recruited, 1 / recruitmentTotal);
        transitions = new double[groups][];
        for (int a = 0; a < groups; a++) {
            double made = sum(recruitments[a]);
            if (made > 0) {
                transitions[a] = scale(recruitments[a], 1 / made);
            } else if (fallbackTransitions != null) {
                transitions[a] = fallbackTransitions[a].clone();
            } else if (algorithm == AlgorithmType.ENHANCED_DATA_SMOOTHING) {
                transitions[a] = recruitComposition.clone();
            } else if (algorithm == AlgorithmType.DATA_SMOOTHING) {
                throw new AnalysisErrorException(Messages.RECRUITMENT_ZEROES, null, "the group " + sample.labels[a]);
            } else {
                transitions[a] = new double[groups];
            }
        }
        double[][] chain = new double[groups][];
        for (int a = 0; a < groups; a++) {
            chain[a] = sum(transitions[a]) > 0 ? transitions[a] : recruitComposition;
        }
        equilibrium = stationary(chain);
        networkSizes = averageSizes(sample, sample.usedSize, estimator);
        boolean smoothing = algorithm == AlgorithmType.DATA_SMOOTHING || algorithm == AlgorithmType.ENHANCED_DATA_SMOOTHING;
        if (smoothing) {
            smoothedRecruitments = new double[groups][groups];
            smoothedTransitions = new double[groups][];
            for (int a = 0; a < groups; a++) {
                for (int b = 0; b < groups; b++) {
                    smoothedRecruitments[a][b] = recruitmentTotal
                            * (equilibrium[a] * transitions[a][b] + equilibrium[b] * transitions[b][a]) / 2;
                }
                double rowTotal = sum(smoothedRecruitments[a]);
                smoothedTransitions[a] = rowTotal > 0 ? scale(smoothedRecruitments[a], 1 / rowTotal) : new double[groups];
            }
        } else {
            smoothedRecruitments = recruitments;
            smoothedTransitions = transitions;
        }
        double[] weights;
        if (algorithm == AlgorithmType.LLS) {
            weights = leastSquares(transitions, networkSizes);
        } else {
            weights = new double[groups];
            for (int a = 0; a < groups; a++) {
                double share = smoothing ? equilibrium[a] : counts[a] / total;
                weights[a] = share == 0 ? 0 : share / networkSizes[a];
            }
        }
        proportions = scale(weights, 1 / sum(weights));
    }

    /**
     * The transition matrix that homophily, waves and the adjusted recruitment matrix use: the
     * data-smoothed one when the algorithm smooths, else S.
     */
    double[][] transitionsInUse() {
        return smoothedTransitions;
    }

    /**
     * Homophily of a transition probability against a population proportion: (S - P) / (1 - P)
     * when S &gt;= P, else (S - P) / P.
     */
    static double homophily(double transition, double proportion) {
        return transition >= proportion ? (transition - proportion) / (1 - proportion) : (transition - proportion) / proportion;
    }

    /**
     * Homophily of each group on the transition matrix in use.
     */
    double[] homophily() {
        double[] h = new double[groups];
        for (int a = 0; a < groups; a++) {
            h[a] = homophily(transitionsInUse()[a][a], proportions[a]);
        }
        return h;
    }

    /**
     * Average network size per group by one estimator over the respondents who count and have a
     * size; a group without any usable size (none, or all its weights 0) takes the average by the
     * same estimator over all groups.
     */
    double[] averageSizes(Sample sample, double[] sizes, AverageNetworkSizeEstimation estimator) {
        double[] weight = new double[groups];
        double[] weighted = new double[groups];
        for (int i = 0; i < sample.size; i++) {
            if (!sample.counts(i) || Double.isNaN(sizes[i])) {
                continue;
            }
            int a = sample.group[i];
            if (estimator == AverageNetworkSizeEstimation.ARITHMETIC_MEAN) {
                weight[a]++;
                weighted[a] += sizes[i];
            } else {
                double w = 1;
                int r = sample.recruiter[i];
                if (estimator == AverageNetworkSizeEstimation.DUAL_COMPONENT && sample.counts(r)) {
                    int c = sample.group[r];
                    w = equilibrium[c] / (sum(recruitments[c]) / recruitmentTotal);
                }
                weight[a] += w;
                weighted[a] += w / sizes[i];
            }
        }
        double[] average = new double[groups];
        for (int a = 0; a < groups; a++) {
            average[a] = weight[a] == 0 ? average(sum(weight), sum(weighted), estimator) : average(weight[a], weighted[a], estimator);
        }
        return average;
    }

    private static double average(double weight, double weighted, AverageNetworkSizeEstimation estimator) {
        return estimator == AverageNetworkSizeEstimation.ARITHMETIC_MEAN ? weighted / weight : weight / weighted;
    }

    /**
     * The stationary vector of a transition matrix: E (S - I) = 0 with the last equation replaced
     * by sum E = 1, solved by Gaussian elimination with partial pivoting.
     */
    static double[] stationary(double[][] s) {
        int k = s.length;
        double[][] a = new double[k][k + 1];
        for (int row = 0; row < k; row++) {
            for (int col = 0; col < k; col++) {
                a[row][col] = row == k - 1 ? 1 : s[col][row] - (row == col ? 1 : 0);
            }
        }
        a[k - 1][k] = 1;
        return solve(a);
    }

    /**
     * Least squares of the recruitment balance: minimises the sum over a &lt; b of
     * (P_a D_a S_ab - P_b D_b S_ba)^2 plus (sum P - 1)^2 through the normal equations; negative
     * proportions become 0.
     */
    static double[] leastSquares(double[][] s, double[] sizes) {
        int k = s.length;
        double[][] normal = new double[k][k + 1];
        for (int a = 0; a < k; a++) {
            for (int b = a + 1; b < k; b++) {
                double[] row = new double[k];
                row[a] = sizes[a] * s[a][b];
                row[b] = -sizes[b] * s[b][a];
                addNormal(normal, row, 0);
            }
        }
        double[] ones = new double[k];
        Arrays.fill(ones, 1);
        addNormal(normal, ones, 1);
        double[] p = solve(normal);
        for (int a = 0; a < k; a++) {
            p[a] = Math.max(0, p[a]);
        }
        return p;
    }

    private static void addNormal(double[][] normal, double[] row, double target) {
        for (int i = 0; i < row.length; i++) {
            for (int j = 0; j < row.length; j++) {
                normal[i][j] += row[i] * row[j];
            }
            normal[i][row.length] += row[i] * target;
        }
    }

    /**
     * Solves the augmented system in place; a singular system gives NaN.
     */
    static double[] solve(double[][] a) {
        int k = a.length;
        for (int col = 0; col < k; col++) {
            int pivot = col;
            for (int row = col + 1; row < k; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            double[] swap = a[col];
            a[col] = a[pivot];
            a[pivot] = swap;
            for (int row = 0; row < k; row++) {
                if (row != col) {
                    double factor = a[row][col] / a[col][col];
                    for (int c = col; c <= k; c++) {
                        a[row][c] -= factor * a[col][c];
                    }
                }
            }
        }
        double[] x = new double[k];
        for (int i = 0; i < k; i++) {
            x[i] = a[i][k] / a[i][i];
        }
        return x;
    }

    static double sum(double[] values) {
        double total = 0;
        for (double v : values) {
            total += v;
        }
        return total;
    }

    static double[] scale(double[] values, double factor) {
        double[] scaled = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            scaled[i] = values[i] * factor;
        }
        return scaled;
    }
}
