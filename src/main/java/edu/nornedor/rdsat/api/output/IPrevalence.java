package edu.nornedor.rdsat.api.output;

/**
 * Result of IPartitionAnalysisResultset.estimatePrevalence for one set of groups and traits. Rows
 * in these tables may be unsorted. There may also be fewer rows than the combinations requested,
 * because combinations not found in the data set are not reported.
 */
public interface IPrevalence {

    /**
     * Retrieves the estimates of the specified reference distribution of each selected group.
     * Includes both weighted and unweighted estimates.
     * 
     * @return An table where each column represents an analyzed "Group", "Total Sample Count", "Ref
     *         Distrustribution", "Control Distrustribution (Weighted)", "Control Distrustribution
     *         (Unweighted)". The "Group" column refers to the group described by the source
     *         dataset. The "Total Sample Count" column refers to the number of non-missing
     *         recruitments that match this "Group" category. The "Ref. Distribution" column gives
     *         the proportion at which likely happens if influence-related recruiting was not a
     *         phenomenon. The "Description" column gives a string representing the group patter
     *         (e.g., "Loves House Pets & Urban Resident"). The "Control Distrustribution (Weighted)"
     *         column gives the weighted proportion of the sample with that pattern. The "Control
     *         Distrustribution (Unweighted)" uses a bootstrapping sample to recompute the sample
     *         prevalence without the impact of weights. The header "Variance: var(%x)/var(%c)"
     *         gives the ratio variance between the weighted sampling distrustribution's proportion
     *         variance against the unweighted sampling distrustribution's proportion variance.
     */
    public ResultsTable getPrevalenceData();

    /**
     * Retrieves the composition ratios of the selected group combinations.
     * 
     * @return A table where each column represents an combination of various group combs as well as
     *         the ratio of unweighted to weighted proportions.
     */
    public ResultsTable getRatioComposition();

}
