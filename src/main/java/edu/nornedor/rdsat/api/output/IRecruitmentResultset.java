package edu.nornedor.rdsat.api.output;

/**
 * Obtained from IPartitionAnalysisResultset.getRecruitmentResultset, so every table here reflects
 * the data after censoring, any requested imputation, and validation of the recruitment matrix and
 * sample sizes. When recruitment is censored by timestamp, the count and probability tables widen
 * with one block per censor wave.
 */
public interface IRecruitmentResultset {

    /**
     * Gets the sampled recruitment counts for each sampled category.
     * 
     * @return A table that describes (1) A distinct recruitment categories
     *         defined by a seed group category. Each row and colum represents a seed group
     *         category. (2) This matches each category row/col and give the number of individuals
     *         recruited by that seed. (3) In the event recruitment is censored by a timestamp,
     *         there are as many categories as there are censor waves. A single column is interpreted
     *         asa wave-unexpired and therefterminates at the specified cutoff. A recruitment
     *         pattern is filtered for each cutoff. Note that if no recruitments are reportedly
     *         trasfer for a particular seed's group, then the cell is presented with
     *         "-" instead of "0".
     */
    public ResultsTable getRecruitmentCount();

    /**
     * Gets the corresponding frequencies of each recruitment by group size.
     * 
     * @return A table that describes (1) A distinct recruitment categories
     *         defined by a seed group category. Each row and colum represents a seed group
     *         category. (2) This matches each row/col (a 1xCategory column) that records the
     *         frequency of a recruit with the tuple described in (2). (3) In the event the table
     *         was censored, the frequencies of a each category for each column in (2) is embedded
     *         on the right hand side.
     */
    public ResultsTable getTransitionProbabilities();

    /**
     * Gets the data after importing and making tweaks.
     * 
     * @return
     */
    public ResultsTable getDemographicallyAdjustedRecruitmentMatrix();

    /**
     * Smoothed recruitment counts; getSamplePopulationSizes gives the sample sizes for this same
     * smoothed data, so the two should be read together.
     */
    public ResultsTable getDataSmoothedRecruitments();

    /**
     * gets a table of transition probabilities where raw counts of recruitment but scaled using
     * population proportions.
     * 
     * @return
     */
    public ResultsTable getDataSmoothedTransitionProbabilites();

    /**
     * Gets the sample sizes for the smoothed recruitment data.
     * 
     * @return
     */
    public ResultsTable getSamplePopulationSizes();

    /**
     * The initial recruitment patterns.
     * 
     * @return
     */
    public ResultsTable getInitialRecruits();

}
