package edu.nornedor.rdsat.api.output;

import edu.nornedor.rdsat.api.ImputeFailedException;
import edu.nornedor.rdsat.api.InvalidArgumentsException;
import edu.nornedor.rdsat.api.beans.PartitionAnalysisOptions;

/**
 * The results of a partition analysis.
 * 
 * 
 */

public interface IPartitionAnalysisResultset extends IAnalysisResultset {

    /**
     * Gets the options that were requested to perform this partition analysis.
     * 
     * @return
     */
    public PartitionAnalysisOptions getOptions();

    /**
     * Gets the sample sizes.
     * 
     * @return Rows represent each seed group. Note: The order of the rows was adjusted to
     *         alphabetically sort the adjusted network sizes. There is a column labeled
     *         "Original index" which gives the group's index before adjusting the sizes. Indexing
     *         begins at 1 and goes until N, unlike some other methods where indexing begins at 0.
     */
    public ResultsTable getNetworkSizeInformation();

    /**
     * Gets the properties of the estimated recruitment patterns that sampled individuals reported.
     * Note that this is post-censoring, imputing if requested, and forcing the recruitment matrix
     * and samples sizes to be validated so that recruitment flows are viable.
     * 
     * @return
     */
    public IRecruitmentResultset getRecruitmentResultset();

    /**
     * Gets various forms of estimating population size of chosen categories.
     * 
     * @return
     */
    public IEstimationResultset getEstimationResultset();

    /**
     * Retrieve the affiliation matrix for each partition described in the data set. This describes
     * which seed category is associated with which category.
     * 
     * @return List of string lists, where each list describes a row in the affiliation matrix.
     */
    public ResultsTable getAffiliationMatrix();

    /**
     * Returns the column and row names for the dataset that exists in the workbook, as presented
     * with one-based indices (i.e., the first row has index 1, second row has index 2, etc).
     * 
     * @return
     */
    public ResultsTable getKeyOfGroupAndTraitCorrespondence();

    /**
     * Estimates the slowest wave required to asymptote on the population proportion estimates for
     * the homogeneous combination(s) of seed groups found in the samples of seed. This is so
     * theoretically, regardless of the seed composition, that the seed proportions will approach
     * the same limit. Note that asymptoting on this combination of seeds does not ensure
     * asymptoating on all other combinations (which may be slower or faster).
     * 
     * @param maxSeedPerGroup
     *            The maximum sample size to consider for a single seed category. If -1, use all
     *            samples within the dataset.
     * @param tolerance
     *            The maximum acceptable difference in proportions between wave N and wave N+1 to
     *            consider asymptoting at wave N.
     * @return A two-column table where each integer columns gives the sizes of individual per seed
     *         group while the second column gives the estimated waves required to adopt. Note that
     *         it is possible that large differences in seed compositions can yield to less number
     *         of waves required.
     */
    public ResultsTable estimateNumberOfWavesRequired(int maxSeedPerGroup, float tolerance);

    /**
     * Estimates the number of waves required to asymptote on the population proportion estimates
     * .The number of waves is determined by finding one that uses the seed's composition found
     * within the dataset. Note that asymptoting the minimum number of waves found does guarantee
     * that such estimates have approached an asymptote for the tuple of seed compositions found in
     * the datset.
     * 
     * @param tolerance
     *            The maximum acceptable difference in proportions between wave N and wave N+1 to
     *            consider asymptoting at wave N.
     * @return A two-column table where the first column gives the sample size used while the second
     *         column gives an estimated number of waves required.
     */
    public ResultsTable estimateNumberOfWavesRequiredUsingSampleSeedComposition(float tolerance);

    /**
     * Calculates the number of waves required to asymptote on a particular seed's composition's
     * proportion estimate. It is common to find that as a seed's proportion of the population
     * diminishes, the number of waves necessary for the estimates to begin converge.
     * 
     * @param seedProportions
     *            The proportion of sample to allocate for each seed group. This must represent
     *            proportions as they pertain to the population. Each column in this given array
     *            must sum to one.
     * @param tolerance
     *            The maximum acceptable difference in proportions between wave N and wave N+1 to
     *            consider asymptoting at wave N.
     * @return A table with N rows where each row represents various sizes of wave-0 gone from that
     *         particular category. Row N indicates that the k-th (k=1,2,3,...N) category is seen as
     *         N times previous times. Then, all other categories are then randomly sampled to fill
     *         in the reaming space. This may not have a feasible solution (such as near-100% of the
     *         population is the seed that is selected), in which case -1 is written.
     */
    public ResultsTable estimateNumberOfWavesRequired(double[] seedProportions, float tolerance);

    /**
     * Calculates the mean number of waves required to asymptote on the population proportion
     * estimates given the assumption that all seeds share the same group composition. This is
     * calculated by calculating the wave required to adopt the samples of a seed reaching out to
     * n1chains number of chains.
     * 
     * @param tolerance
     *            The maximum acceptable difference in proportions between wave N and wave N+1 to
     *            consider asymptoting at wave N.
     * @return A table where each row gives the mean number of waves required where the seeds will
     *         share a composition where individual is seen as the average of with the sample. Row N
     *         gives the mean number of waves required using a seed size of N individuals. Seeds
     *         under this assumption are randomly selected without a preference of category. This
     *         may not have a feasible solution (such as near-100% of the population is the seed
     *         that is selected), in which case -1 is written.
     */
    public ResultsTable calculateMeanWavesForHomogenousSeeds(float tolerance);

    /**
     * Estimates the prevalence of group and trait combinations describing the target population of
     * a given dataset. Note that the rows in the resulting table may be unsorted and the number of
     * rows may not match exactly the number of groups combinations specified. For example, some
     * combinations of groups may not be found in the data set.
     * 
     * @param group
     *            The groups to analyze.
     * @param traits
     *            The traits of the given groups. For example, if a group was House Type, and traits
     *            were Yes and No, the value 0 represents Yes and 1 represents No.
     * @return The prevalence data and ratio composition of the given combinations.
     * @throws InvalidArgumentsException
     *             The given groups or traits are invalid.
     * @see {@link IAnalysisResultset#getHomophily()}
     */
    public IPrevalence estimatePrevalence(int[] group, int[] traits) throws InvalidArgumentsException;

    /**
     * Gets an interface used to obtain the data in export formats, such as DL-network files.
     * 
     * @return
     */
    public IPartitionAnalysisExport getExport();

    /**
     * Imputes missing values in the table. This will not impute degree values.
     * 
     * @param method
     *            The imputation method to use.
     * @throws InvalidArgumentsException
     *             Either the method is unsupported or there is nothing to impute.
     * @throws ImputeFailedException
     *             The imputation failed for unknown reasons.
     */
    public void imputeMissingData(String method) throws InvalidArgumentsException, ImputeFailedException;

    /**
     * Imputes missing degrees as the group mean of the group found between the intersection of each
     * reported tie. Only affects columns that claim group patters that imply homophily or
     * error-based homophily.
     * 
     * @throws InvalidArgumentsException
     *             Nothing to impute.
     * @throws ImputeFailedException
     *             The imputation failed for unknown reasons.
     */
    public void imputeDegreeData() throws InvalidArgumentsException, ImputeFailedException;

}
