/*
 * Builds the report tables of a partition analysis from one Sample and the Estimate computed from
 * it, together with a bootstrap of the estimated proportions. The constructor runs estimate(),
 * which sets the estimate first and then the bootstrap that depends on it. Every getter formats
 * fields of that estimate through the Tables helpers. The two impute methods change the sample's
 * groups or raw network sizes in place, then call estimate() again so that both fields are
 * replaced. The wave methods push a distribution over the groups through the transition matrix
 * until each step changes every entry by less than a tolerance.
 */
package edu.nornedor.rdsat.api.impl;

import static edu.nornedor.rdsat.api.impl.Tables.headers;
import static edu.nornedor.rdsat.api.impl.Tables.matrix;
import static edu.nornedor.rdsat.api.impl.Tables.row;
import static edu.nornedor.rdsat.api.impl.Tables.table;

import edu.nornedor.rdsat.api.AnalysisErrorException;
import edu.nornedor.rdsat.api.AverageNetworkSizeEstimation;
import edu.nornedor.rdsat.api.FileExportErrorException;
import edu.nornedor.rdsat.api.ImputeFailedException;
import edu.nornedor.rdsat.api.InvalidArgumentsException;
import edu.nornedor.rdsat.api.Messages;
import edu.nornedor.rdsat.api.RdsatRuntimeException;
import edu.nornedor.rdsat.api.beans.PartitionAnalysisOptions;
import edu.nornedor.rdsat.api.beans.ReportProfile.Option;
import edu.nornedor.rdsat.api.output.IEstimationResultset;
import edu.nornedor.rdsat.api.output.INetworkSizesResultset;
import edu.nornedor.rdsat.api.output.IPartitionAnalysisExport;
import edu.nornedor.rdsat.api.output.IPartitionAnalysisResultset;
import edu.nornedor.rdsat.api.output.IPrevalence;
import edu.nornedor.rdsat.api.output.IRecruitmentResultset;
import edu.nornedor.rdsat.api.output.ResultsTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The result set of a partition analysis. Its tables are made from the current estimate each time
 * they are asked for, so after an imputation every table shows the imputed data.
 */
class PartitionAnalysisResultset implements IPartitionAnalysisResultset {
    /** Seed of the bootstrap's random numbers, so that a run repeats. */
    static final long BOOTSTRAP_SEED = 1L;
    /** Waves tried before the number of waves required counts as not reached. */
    static final int MAX_WAVES = 1000;

    /**
     * Package-visible so that PartitionExport can reach the data set and its respondent ids.
     */
    final RDSDataset dataset;
    final PartitionAnalysisOptions options;
    final Sample sample;
    private final List<String> variables;
    /**
     * Per variable, its levels; estimatePrevalence uses the level index of a variable as a
     * position in this list.
     */
    private final List<List<String>> levels;
    /**
     * Per group, the level of each variable in the order of variables; a null level is shown as an
     * empty cell.
     */
    private final List<String[]> groupLevels;
    /**
     * One flag per respondent; imputeMissingData reads each flag and clears every one it acts on.
     */
    private final boolean[] missingValue;
    /**
     * Package-visible and replaced on each re-estimation; PartitionExport reads whichever estimate
     * is current.
     */
    Estimate estimate;
    /**
     * One row per resample and one column per group, holding that resample's estimated
     * proportions.
     */
    private double[][] bootstrap;

    PartitionAnalysisResultset(RDSDataset dataset, PartitionAnalysisOptions options, Sample sample, List<String> variables,
            List<List<String>> levels, List<String[]> groupLevels, boolean[] missingValue) throws AnalysisErrorException {
        this.dataset = dataset;
        this.options = options;
        this.sample = sample;
        this.variables = variables;
        this.levels = levels;
        this.groupLevels = groupLevels;
        this.missingValue = missingValue;
        // Both estimate and bootstrap are set before any getter can run, and an
        // AnalysisErrorException from either one escapes the constructor.
        estimate();
    }

    private void estimate() throws AnalysisErrorException {
        // No fallback transitions are passed for the real sample, whereas the bootstrap resamples
        // and the wave estimate pass this estimate's transitions.
        estimate = new Estimate(sample, options.getAlgoType(), options.getAveNetSizeEstimation(), null);
        // Must follow the line above, because the bootstrap reads the counts, total and
        // transitions of the new estimate.
        bootstrap = bootstrap(sample, estimate, options);
    }

    private boolean debug() {
        return options.isDebugMode();
    }

    private String[] groups() {
        // Index a of every per-group array in the estimate matches position a of these labels.
        return sample.labels;
    }

    @Override
    public PartitionAnalysisOptions getOptions() {
        return options;
    }

    @Override
    public ResultsTable getKeyOfGroupAndTraitCorrespondence() {
        List<List<String>> rows = new ArrayList<>();
        for (int a = 0; a < groups().length; a++) {
            // The index shown in the table is 1-based.
            List<String> row = row(a + 1, groups()[a]);
            for (String level : groupLevels.get(a)) {
                row.add(level == null ? "" : level);
            }
            rows.add(row);
        }
        List<String> headers = headers("Index", "Group");
        headers.addAll(variables);
        return table(debug(), Option.KEY_OF_GRP_AND_TRT.retrieveLabel(), headers, rows);
    }

    @Override
    public ResultsTable getNetworkSizeInformation() {
        List<List<String>> rows = new ArrayList<>();
        for (int a = 0; a < groups().length; a++) {
            List<Double> sizes = new ArrayList<>();
            int members = 0;
            for (int i = 0; i < sample.size; i++) {
                // A respondent counts as a member only when sample.counts(i) holds; one without a
                // size still adds to the respondent count but not to k.
                if (sample.counts(i) && sample.group[i] == a) {
                    members++;
                    if (!Double.isNaN(sample.rawSize[i])) {
                        sizes.add(sample.rawSize[i]);
                    }
                }
            }
            double[] sorted = sizes.stream().mapToDouble(Double::doubleValue).sorted().toArray();
            int k = sorted.length;
            // For k = 4 this averages sorted[1] and sorted[2]; for k = 3 both indices are 1, so
            // the middle value is taken.
            double median = k == 0 ? Double.NaN : (sorted[(k - 1) / 2] + sorted[k / 2]) / 2;
            // Mean, median, minimum and maximum are NaN for a group in which no member has a size.
            rows.add(row(a + 1, groups()[a], members, k, k == 0 ? Double.NaN : Estimate.sum(sorted) / k, median,
                    k == 0 ? Double.NaN : sorted[0], k == 0 ? Double.NaN : sorted[k - 1]));
        }
        return table(debug(), Option.NET_SIZE_INFO.retrieveLabel(),
                headers("Index", "Group", "Respondents", "With network size", "Mean", "Median", "Minimum", "Maximum"), rows);
    }

    @Override
    public INetworkSizesResultset getNetworkSizes() {
        return networkSizes(debug(), estimate, sample, options);
    }

    /**
     * Unadjusted: the three estimators on the raw sizes; adjusted: the one in use on the sizes as
     * used.
     */
    static NetworkSizes networkSizes(boolean debug, Estimate estimate, Sample sample, PartitionAnalysisOptions options) {
        AverageNetworkSizeEstimation[] estimators = AverageNetworkSizeEstimation.values();
        double[][] unadjusted = new double[estimators.length][];
        for (int e = 0; e < estimators.length; e++) {
            // One unadjusted column per estimator, each applied to the raw sizes regardless of the
            // estimator chosen in the options.
            unadjusted[e] = estimate.averageSizes(sample, sample.rawSize, estimators[e]);
        }
        List<List<String>> unadjustedRows = new ArrayList<>();
        List<List<String>> adjustedRows = new ArrayList<>();
        List<String> headers = headers("Group");
        for (AverageNetworkSizeEstimation estimator : estimators) {
            headers.add(estimator.getValue());
        }
        for (int a = 0; a < sample.labels.length; a++) {
            List<String> row = row(sample.labels[a]);
            for (double[] sizes : unadjusted) {
                row.add(Tables.format(sizes[a]));
            }
            unadjustedRows.add(row);
            // The adjusted column shows the sizes the estimate actually used, under the estimator
            // chosen in the options.
            adjustedRows.add(row(sample.labels[a], estimate.networkSizes[a]));
        }
        return new NetworkSizes(table(debug, Option.UNADJ_NET_SIZES.retrieveLabel(), headers, unadjustedRows),
                table(debug, Option.ADJ_NET_SIZES.retrieveLabel(), headers("Group", options.getAveNetSizeEstimation().getValue()), adjustedRows));
    }

    @Override
    public ResultsTable getHomophily() {
        List<List<String>> rows = new ArrayList<>();
        double[] homophily = estimate.homophily();
        for (int a = 0; a < groups().length; a++) {
            rows.add(row(groups()[a], homophily[a]));
        }
        return table(debug(), Option.HOMOPHILY.retrieveLabel(), headers("Group", "Homophily"), rows);
    }

    @Override
    public ResultsTable getAffiliationMatrix() {
        double[][] affiliation = new double[groups().length][groups().length];
        for (int a = 0; a < groups().length; a++) {
            for (int b = 0; b < groups().length; b++) {
                // Entry (a, b) applies the same homophily function to the transition from a to b
                // and to group b's population proportion.
                affiliation[a][b] = Estimate.homophily(estimate.transitionsInUse()[a][b], estimate.proportions[b]);
            }
        }
        return matrix(debug(), Option.AFFIL_MTRX.retrieveLabel(), "Group", groups(), affiliation);
    }

    @Override
    public IRecruitmentResultset getRecruitmentResultset() {
        int k = groups().length;
        double[][] adjusted = new double[k][k];
        double norm = 0;
        for (int c = 0; c < k; c++) {
            // norm is the sum of P_c times d_c; dividing by it makes the whole matrix sum to one
            // whenever each row of S sums to one.
            norm += estimate.proportions[c] * estimate.networkSizes[c];
        }
        List<List<String>> populationSizes = new ArrayList<>();
        List<List<String>> seeds = new ArrayList<>();
        double[] seedCounts = seedCounts();
        for (int a = 0; a < k; a++) {
            for (int b = 0; b < k; b++) {
                // For example, with P = (0.6, 0.4), d = (10, 5) and S_01 = 0.5, norm is 8 and
                // entry (0, 1) is 0.6 * 10 * 0.5 / 8 = 0.375.
                adjusted[a][b] = estimate.proportions[a] * estimate.networkSizes[a] * estimate.transitionsInUse()[a][b] / norm;
            }
            // The equilibrium sample size is the group's equilibrium share times the sample total.
            populationSizes.add(row(groups()[a], estimate.counts[a], estimate.equilibrium[a] * estimate.total));
            seeds.add(row(groups()[a], seedCounts[a]));
        }
        // The escaped backslash makes the corner cell read Recruiter \ Recruit.
        String corner = "Recruiter \\ Recruit";
        return new Recruitment(matrix(debug(), Option.RECRUITMENT_COUNT.retrieveLabel(), corner, groups(), estimate.recruitments),
                matrix(debug(), Option.XITION_PROBS.retrieveLabel(), corner, groups(), estimate.transitions),
                matrix(debug(), Option.DEM_ADJ_MAT.retrieveLabel(), corner, groups(), adjusted),
                matrix(debug(), Option.DS_RECRTS.retrieveLabel(), corner, groups(), estimate.smoothedRecruitments),
                matrix(debug(), Option.DS_XITION_PROBS.retrieveLabel(), corner, groups(), estimate.smoothedTransitions),
                table(debug(), Option.SAMPLE_POP_SIZES.retrieveLabel(), headers("Group", "Sample size", "Equilibrium sample size"), populationSizes),
                table(debug(), Option.INITIAL_RCTS.retrieveLabel(), headers("Group", "Seeds"), seeds));
    }

    /**
     * Seeds per group among the respondents who count.
     */
    private double[] seedCounts() {
        double[] seeds = new double[groups().length];
        for (int i = 0; i < sample.size; i++) {
            // A negative recruiter marks a seed.
            if (sample.counts(i) && sample.recruiter[i] < 0) {
                seeds[sample.group[i]]++;
            }
        }
        return seeds;
    }

    @Override
    public IEstimationResultset getEstimationResultset() {
        List<List<String>> estimates = new ArrayList<>();
        estimates.add(row("Estimated population proportion", estimate.proportions));
        // Sample composition is each group's count divided by the total.
        estimates.add(row("Sample composition", Estimate.scale(estimate.counts, 1 / estimate.total)));
        estimates.add(row("Equilibrium", estimate.equilibrium));
        // The confidence interval option is passed to bounds as its alpha.
        double[][] bounds = bounds(bootstrap, options.getConfidenceInterval());
        List<List<String>> interval = new ArrayList<>();
        for (int a = 0; a < groups().length; a++) {
            interval.add(row(groups()[a], estimate.proportions[a], bounds[0][a], bounds[1][a]));
        }
        List<List<String>> resamples = new ArrayList<>();
        for (double[] resample : bootstrap) {
            // Each resample becomes one row of the bootstrap table, with no label cell.
            resamples.add(values(resample));
        }
        return new EstimationResults(table(debug(), Option.POP_EST.retrieveLabel(), headers("", groups()), estimates),
                table(debug(), Option.CONF_INT.retrieveLabel(), headers("Group", "Estimate", "Lower", "Upper"), interval),
                table(false, "Bootstrap data", Arrays.asList(groups()), resamples));
    }

    private static List<String> values(double[] values) {
        // Tables.row puts a label cell first; subList drops it, leaving only the formatted values.
        return Tables.row("", values).subList(1, values.length + 1);
    }

    /**
     * B resamples, each one Markov chain of n draws over the groups: the first group from the
     * sample composition, each next from the previous group's row of S (from the sample
     * composition where that row is empty), and for each draw a random member of the group, whose
     * network size is used. Each resample's proportions follow by the same algorithm, a group that
     * recruited nobody in it keeping the sample's row of S.
     */
    static double[][] bootstrap(Sample sample, Estimate estimate, PartitionAnalysisOptions options) throws AnalysisErrorException {
        // The fixed seed makes each call produce the same resamples for the same sample, including
        // each re-estimation after an imputation.
        Random random = new Random(BOOTSTRAP_SEED);
        int k = estimate.groups;
        List<List<Integer>> members = new ArrayList<>();
        for (int a = 0; a < k; a++) {
            members.add(new ArrayList<>());
        }
        // Only respondents who count can be drawn as size donors for their group.
        for (int i = 0; i < sample.size; i++) {
            if (sample.counts(i)) {
                members.get(sample.group[i]).add(i);
            }
        }
        // The resample size is the sample total truncated to an int.
        int n = (int) estimate.total;
        double[] composition = Estimate.scale(estimate.counts, 1 / estimate.total);
        double[][] values = new double[options.getNumberOfReSamplesForBootstrap()][];
        boolean[] kept = new boolean[n];
        // Every synthetic respondent is kept, so all of them enter each resample's estimate.
        Arrays.fill(kept, true);
        for (int b = 0; b < values.length; b++) {
            int[] group = new int[n];
            int[] recruiter = new int[n];
            double[] sizes = new double[n];
            int a = -1;
            for (int j = 0; j < n; j++) {
                // a = -1 makes the first draw come from the composition; after that the row of the
                // previous group is used, unless that row sums to zero.
                a = draw(random, a < 0 || Estimate.sum(estimate.transitions[a]) == 0 ? composition : estimate.transitions[a]);
                List<Integer> group_members = members.get(a);
                group[j] = a;
                // Each draw is recruited by the previous one, so each resample is a single chain
                // whose only seed is the first draw.
                recruiter[j] = j - 1;
                sizes[j] = sample.usedSize[group_members.get(random.nextInt(group_members.size()))];
            }
            // Every wave is zero, and the drawn sizes serve as both the raw and the used sizes.
            Sample resample = new Sample(recruiter, new int[n], kept, sizes, sizes, group, sample.labels);
            // The sample's transitions are passed as fallback rows for groups that recruited
            // nobody in the resample.
            values[b] = new Estimate(resample, options.getAlgoType(), options.getAveNetSizeEstimation(), estimate.transitions).proportions;
        }
        return values;
    }

    private static int draw(Random random, double[] probabilities) {
        // u is uniform on [0, sum), so the probabilities need not be normalised.
        double u = random.nextDouble() * Estimate.sum(probabilities);
        int last = 0;
        for (int a = 0; a < probabilities.length; a++) {
            if (probabilities[a] > 0) {
                last = a;
                // With (0.2, 0, 0.8) and u = 0.5: 0.5 - 0.2 = 0.3 is not below zero, index 1 is
                // skipped, and 0.3 - 0.8 < 0 returns 2.
                u -= probabilities[a];
                if (u < 0) {
                    return a;
                }
            }
        }
        // Reached only when rounding leaves u at or above zero; the last positive entry is
        // returned, or 0 when no entry is positive.
        return last;
    }

    /**
     * The alpha and 1 - alpha quantiles of each group's bootstrap values (nearest rank: the value
     * at rank ceil(q * B) of the B sorted values).
     */
    static double[][] bounds(double[][] values, double alpha) {
        // The group count is taken from the first resample, so there must be at least one
        // resample.
        int k = values[0].length;
        double[][] bounds = new double[2][k];
        for (int a = 0; a < k; a++) {
            double[] sorted = new double[values.length];
            for (int b = 0; b < values.length; b++) {
                sorted[b] = values[b][a];
            }
            Arrays.sort(sorted);
            // With alpha 0.25 and 8 resamples, the rank is ceil(2) - 1 = 1, the second smallest
            // value; the upper bound uses ceil(6) - 1 = 5, the sixth smallest.
            bounds[0][a] = sorted[rank(alpha, sorted.length)];
            bounds[1][a] = sorted[rank(1 - alpha, sorted.length)];
        }
        return bounds;
    }

    private static int rank(double q, int count) {
        // The clamp keeps the index within 0 and count - 1 when q is 0, 1 or outside that range.
        return Math.max(0, Math.min(count - 1, (int) Math.ceil(q * count) - 1));
    }
    /**
     * The first w at which every |v_{w+1} - v_w| is below the tolerance, with v_{w+1} = v_w S;
     * -1 when not reached in MAX_WAVES waves.
     */
    static int wavesRequired(double[] start, double[][] transitions, double tolerance) {
        double[] v = start;
        // w is the number of steps already taken, so a start that S leaves within tolerance
        // returns 0.
        for (int w = 0; w < MAX_WAVES; w++) {
            double[] next = new double[v.length];
            boolean converged = true;
            for (int b = 0; b < v.length; b++) {
                for (int a = 0; a < v.length; a++) {
                    next[b] += v[a] * transitions[a][b];
                }
                // Convergence needs every entry to move less than the tolerance in the same step.
                converged &= Math.abs(next[b] - v[b]) < tolerance;
            }
            if (converged) {
                return w;
            }
            // Only the new vector is reassigned; the start array is never written to.
            v = next;
        }
        return -1;
    }

    private static double[] unit(int k, int a) {
        // A distribution with all of its mass on group a, standing for seeds that all belong to
        // that group.
        double[] v = new double[k];
        v[a] = 1;
        return v;
    }

    /**
     * Per group, the waves required from seeds all in that group. With maxSeedPerGroup &gt;= 0
     * the transitions count the recruitments of at most that many recruiters of each group (the
     * first in file order); a group whose counted recruiters recruited nobody keeps the sample's
     * row of S.
     */
    @Override
    public ResultsTable estimateNumberOfWavesRequired(int maxSeedPerGroup, float tolerance) {
        int k = groups().length;
        int[] recruiters = new int[k];
        // The links are cut in a copy, so the sample's own recruiter array stays unchanged.
        int[] recruiter = sample.recruiter.clone();
        boolean[] counted = new boolean[sample.size];
        boolean[] recruits = new boolean[sample.size];
        for (int i = 0; i < sample.size; i++) {
            // recruits marks each respondent who recruited at least one respondent who counts.
            if (sample.counts(i) && sample.recruiter[i] >= 0) {
                recruits[sample.recruiter[i]] = true;
            }
        }
        for (int r = 0; r < sample.size; r++) {
            // Recruiters are taken in row order; with a limit of 1 and group 0 recruiters at rows
            // 3 and 7, only row 3 is counted.
            if (recruits[r] && sample.counts(r) && (maxSeedPerGroup < 0 || recruiters[sample.group[r]] < maxSeedPerGroup)) {
                recruiters[sample.group[r]]++;
                counted[r] = true;
            }
        }
        for (int i = 0; i < sample.size; i++) {
            // A respondent whose recruiter was not counted becomes a seed in the copy, so that
            // recruiter's recruitments drop out of the transitions.
            if (recruiter[i] >= 0 && !counted[recruiter[i]]) {
                recruiter[i] = -1;
            }
        }
        double[][] transitions = estimate.transitionsInUse();
        // With a negative limit every recruiter is counted and the current transitions are used
        // unchanged.
        if (maxSeedPerGroup >= 0) {
            try {
                transitions = new Estimate(new Sample(recruiter, sample.wave, sample.kept, sample.rawSize, sample.usedSize, sample.group,
                        sample.labels), options.getAlgoType(), options.getAveNetSizeEstimation(), estimate.transitions)
                        .transitionsInUse();
            } catch (AnalysisErrorException e) {
                // The checked estimation failure is rethrown unchecked under WAVE_CANT_CALCULATE.
                throw new RdsatRuntimeException(Messages.WAVE_CANT_CALCULATE, e, e.getMessage());
            }
        }
        List<List<String>> rows = new ArrayList<>();
        for (int a = 0; a < k; a++) {
            // Each row shows how many recruiters of the group were counted and the waves needed
            // from seeds all in that group.
            rows.add(row(groups()[a], recruiters[a], wavesRequired(unit(k, a), transitions, tolerance)));
        }
        return table(debug(), Option.WAVES.retrieveLabel(), headers("Group", "Recruiters", "Waves required"), rows);
    }

    @Override
    public ResultsTable estimateNumberOfWavesRequiredUsingSampleSeedComposition(float tolerance) {
        // The start vector is the seed count of each group divided by the total number of seeds.
        double[] seeds = seedCounts();
        int reached = 0;
        for (int i = 0; i < sample.size; i++) {
            // Waves reached is the largest wave number in the sample, or 0 when none is positive.
            reached = Math.max(reached, sample.wave[i]);
        }
        double seedTotal = Estimate.sum(seeds);
        int required = wavesRequired(Estimate.scale(seeds, 1 / seedTotal), estimate.transitionsInUse(), tolerance);
        return table(debug(), Option.WAVES.retrieveLabel(), headers("Seeds", "Waves required", "Waves reached"),
                new ArrayList<>(List.of(row(seedTotal, required, reached))));
    }

    @Override
    public ResultsTable estimateNumberOfWavesRequired(double[] seedProportions, float tolerance) {
        // The proportions must match the group count and sum to 1 within 1e-6.
        if (seedProportions == null || seedProportions.length != groups().length || Math.abs(Estimate.sum(seedProportions) - 1) > 1e-6) {
            throw new RdsatRuntimeException(Messages.WAVE_CANT_CALCULATE, null,
                    "the seed proportions must be " + groups().length + " values that sum to 1");
        }
        return table(debug(), Option.WAVES.retrieveLabel(), headers("Waves required"),
                new ArrayList<>(List.of(row(wavesRequired(seedProportions, estimate.transitionsInUse(), tolerance)))));
    }

    /**
     * The mean over the groups, weighted by the population proportions, of the waves required
     * from seeds all in one group; -1 when one of them is not reached.
     */
    @Override
    public ResultsTable calculateMeanWavesForHomogenousSeeds(float tolerance) {
        double mean = 0;
        // Once one group fails to converge, mean becomes -1 and the loop stops.
        for (int a = 0; a < groups().length && mean >= 0; a++) {
            int waves = wavesRequired(unit(groups().length, a), estimate.transitionsInUse(), tolerance);
            // For example, with P = (0.7, 0.3) and waves (2, 5), the mean is 1.4 + 1.5 = 2.9.
            mean = waves < 0 ? -1 : mean + estimate.proportions[a] * waves;
        }
        return table(debug(), Option.WAVES.retrieveLabel(), headers("Mean waves required"), new ArrayList<>(List.of(row(mean))));
    }

    @Override
    public IPrevalence estimatePrevalence(int[] group, int[] traits) throws InvalidArgumentsException {
        if (group == null || traits == null || group.length != traits.length) {
            throw new InvalidArgumentsException(Messages.INVALID_ATTR_SPECIFIED, null, Arrays.toString(group) + " / " + Arrays.toString(traits));
        }
        for (int k = 0; k < group.length; k++) {
            // group[k] is a variable index and traits[k] is a level index within that variable;
            // both must fall within range.
            if (group[k] < 0 || group[k] >= variables.size() || traits[k] < 0 || traits[k] >= levels.get(group[k]).size()) {
                throw new InvalidArgumentsException(Messages.INVALID_ATTR_SPECIFIED, null, group[k] + ":" + traits[k]);
            }
        }
        List<Integer> selected = new ArrayList<>();
        for (int a = 0; a < groups().length; a++) {
            boolean carries = true;
            for (int k = 0; k < group.length; k++) {
                // A group is selected only when it carries every requested level; a null level
                // never matches, because equals is called on the requested level.
                carries &= levels.get(group[k]).get(traits[k]).equals(groupLevels.get(a)[group[k]]);
            }
            if (carries) {
                selected.add(a);
            }
        }
        double count = 0;
        double proportion = 0;
        double composition = 0;
        for (int a : selected) {
            count += estimate.counts[a];
            proportion += estimate.proportions[a];
            // With no group selected, the totals stay zero and no ratio rows are made.
            composition += estimate.counts[a] / estimate.total;
        }
        List<List<String>> data = new ArrayList<>();
        List<List<String>> ratio = new ArrayList<>();
        for (int a : selected) {
            double s = estimate.counts[a] / estimate.total;
            data.add(row(groups()[a], estimate.counts[a], estimate.proportions[a], s));
            // Columns: the group's share of the selected population proportion, its share of the
            // selected sample composition, and its sample share over its population proportion.
            ratio.add(row(groups()[a], estimate.proportions[a] / proportion, s / composition, s / estimate.proportions[a]));
        }
        data.add(row("Total", count, proportion, composition));
        ResultsTable prevalence = table(debug(), Option.PREVALENCE.retrieveLabel(),
                headers("Group", "Sample size", "Estimated population proportion", "Sample composition"), data);
        ResultsTable composed = table(debug(), "Ratio composition",
                headers("Group", "Population share", "Sample share", "Sample / population"), ratio);
        // The tables are built once here, so an IPrevalence obtained earlier does not follow a
        // later imputation.
        return new IPrevalence() {
            @Override
            public ResultsTable getPrevalenceData() {
                return prevalence;
            }

            @Override
            public ResultsTable getRatioComposition() {
                return composed;
            }
        };
    }

    @Override
    public IPartitionAnalysisExport getExport() {
        return new PartitionExport(this);
    }

    /**
     * Puts each respondent in no group for a missing value in the group that his recruiter's
     * group most often recruits (largest entry of its row of S), a seed or one whose recruiter is
     * in no group in the largest group; then estimates anew.
     */
    @Override
    public void imputeMissingData(String method) throws InvalidArgumentsException, ImputeFailedException {
        // Only the exact, case-sensitive string RECRUITMENT is accepted.
        if (!"RECRUITMENT".equals(method)) {
            throw new InvalidArgumentsException(Messages.IMPUTE_FAILED, null, "unknown method " + method);
        }
        // Each choice reads the groups from before the call, so a recruiter imputed in the same
        // call still counts under his old group.
        int[] group = sample.group.clone();
        int largest = argmax(estimate.counts);
        boolean any = false;
        for (int i = 0; i < sample.size; i++) {
            if (missingValue[i]) {
                int r = sample.recruiter[i];
                // Ties in the recruiter's row of S go to the lowest group index.
                group[i] = r < 0 || sample.group[r] < 0 ? largest : argmax(estimate.transitions[sample.group[r]]);
                // Clearing the flag makes a second call find no missing value and throw.
                missingValue[i] = false;
                any = true;
            }
        }
        if (!any) {
            throw new InvalidArgumentsException(Messages.IMPUTE_FAILED, null, "no respondent has a missing value");
        }
        // The shared Sample is changed in place before re-estimation, so the change stays even if
        // re-estimation fails.
        sample.group = group;
        reestimate();
    }

    private static int argmax(double[] values) {
        int best = 0;
        for (int a = 1; a < values.length; a++) {
            // A strict comparison keeps the first of equal maxima.
            best = values[a] > values[best] ? a : best;
        }
        return best;
    }

    /**
     * Gives each grouped respondent without a network size his group's average network size; then
     * estimates anew.
     */
    @Override
    public void imputeDegreeData() throws InvalidArgumentsException, ImputeFailedException {
        boolean any = false;
        for (int i = 0; i < sample.size; i++) {
            if (sample.group[i] >= 0 && Double.isNaN(sample.rawSize[i])) {
                // The size comes from the current estimate's network size for the group.
                sample.rawSize[i] = estimate.networkSizes[sample.group[i]];
                any = true;
            }
        }
        if (!any) {
            throw new InvalidArgumentsException(Messages.IMPUTE_FAILED, null, "no grouped respondent lacks a network size");
        }
        // Runs after the raw sizes change and before re-estimating.
        sample.pullInOutliers(options);
        reestimate();
    }

    private void reestimate() throws ImputeFailedException {
        try {
            estimate();
        } catch (AnalysisErrorException e) {
            // An estimation failure is rethrown as ImputeFailedException, while the sample keeps
            // the changes made before the failure.
            throw new ImputeFailedException(Messages.IMPUTE_FAILED_UNKNOWN_ERROR, e);
        }
    }
}
