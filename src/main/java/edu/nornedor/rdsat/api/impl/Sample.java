package edu.nornedor.rdsat.api.impl;

import edu.nornedor.rdsat.api.beans.PartitionAnalysisOptions;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The respondents of a data set as an analysis sees them: recruiter, wave, network size, whether
 * they are kept (not in an excluded wave) and the group each one is in (-1: none).
 */
final class Sample {
    final int size;
    /** Row index of each respondent's recruiter, -1 for a seed. */
    final int[] recruiter;
    final int[] wave;
    final boolean[] kept;
    /** Network sizes as reported, NaN where missing. */
    final double[] rawSize;
    /** Network sizes as used: outliers pulled in, NaN where missing. */
    final double[] usedSize;
    int[] group;
    String[] labels;

    Sample(int[] recruiter, int[] wave, boolean[] kept, double[] rawSize, double[] usedSize, int[] group, String[] labels) {
        this.size = recruiter.length;
        this.recruiter = recruiter;
        this.wave = wave;
        this.kept = kept;
        this.rawSize = rawSize;
        this.usedSize = usedSize;
        this.group = group;
        this.labels = labels;
    }

    /**
     * Builds the sample of a data set under the options (waves, excluded waves, outliers); every
     * respondent starts in no group.
     */
    static Sample of(RDSDataset data, PartitionAnalysisOptions options) {
        String[][] rows = data.getAttributeData();
        int n = rows.length;
        int[] recruiter = data.recruiters();
        int[] wave = new int[n];
        Deque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < n; i++) {
            if (recruiter[i] < 0) {
                queue.add(i);
            }
        }
        while (!queue.isEmpty()) {
            int r = queue.poll();
            for (int i = 0; i < n; i++) {
                if (recruiter[i] == r) {
                    wave[i] = wave[r] + 1;
                    queue.add(i);
                }
            }
        }
        boolean[] kept = new boolean[n];
        double[] raw = new double[n];
        for (int i = 0; i < n; i++) {
            kept[i] = !options.isExcludeWaves() || wave[i] >= options.getExcludeWavesLessThan();
            String value = rows[i][RDSDataset.NETWORK_SIZE];
            double size = data.isMissing(value) ? Double.NaN : Double.parseDouble(value);
            raw[i] = size > 0 ? size : Double.NaN;
        }
        Sample sample = new Sample(recruiter, wave, kept, raw, raw.clone(), new int[n], new String[0]);
        Arrays.fill(sample.group, -1);
        sample.pullInOutliers(options);
        return sample;
    }

    /**
     * With <code>isPullInOutliers()</code> and p = <code>getPctPullInOutliers()</code>, sets the
     * used sizes below the p-th or above the (100 - p)-th percentile of the sample's sizes to those
     * percentiles (nearest rank: the value at rank ceil(p / 100 * N) of the N sorted sizes).
     */
    void pullInOutliers(PartitionAnalysisOptions options) {
        System.arraycopy(rawSize, 0, usedSize, 0, size);
        double[] sorted = Arrays.stream(rawSize).filter(d -> !Double.isNaN(d)).sorted().toArray();
        if (!options.isPullInOutliers() || sorted.length == 0) {
            return;
        }
        double low = sorted[rank(options.getPctPullInOutliers(), sorted.length)];
        double high = sorted[rank(100 - options.getPctPullInOutliers(), sorted.length)];
        for (int i = 0; i < size; i++) {
            if (!Double.isNaN(usedSize[i])) {
                usedSize[i] = Math.min(high, Math.max(low, usedSize[i]));
            }
        }
    }

    private static int rank(double pct, int count) {
        return Math.max(0, Math.min(count - 1, (int) Math.ceil(pct / 100 * count) - 1));
    }

    /**
     * Whether the respondent counts: kept and in a group.
     */
    boolean counts(int i) {
        return i >= 0 && kept[i] && group[i] >= 0;
    }

    /**
     * Copy with the same respondents and other groups.
     */
    Sample regroup(int[] group, String[] labels) {
        return new Sample(recruiter, wave, kept, rawSize, usedSize, group, labels);
    }
}
