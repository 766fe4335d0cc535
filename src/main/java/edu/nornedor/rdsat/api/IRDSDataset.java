package edu.nornedor.rdsat.api;

import java.io.Serializable;

/**
 * Interface for an RDS data set.
 *
 */
public interface IRDSDataset extends Serializable {
    /**
     * Returns the number of coupons given out by the respondents interviewed.
     * @return The number of coupons given out by the respondents interviewed.
     */
    int getCouponsSentOut();

    /**
     * Returns the missing data string for the RDS data set.
     * @return The missing data string for the RDS data set.
     */
    String getMissingDataString();

    /**
     * Returns the names of the variables (i.e., columns) within the RDS data set.
     *
     * The order of the variables is the order they appear within the RDS data file.
     * @return An array of the column names.
     */
    String[] getAttributeNames();

    /**
     * Returns the complete data matrix from the RDS data set.
     *     <pre>
     *     0|a|b|c
     *     1|d|e|f
     *     2|g|h|i
     *     </pre>
     *
     * The above would return the following two-dimensional array:
     *
     * <pre>
     *     mat[0][0] = &quot;a&quot;
     *     mat[0][1] = &quot;b&quot;
     *     mat[0][2] = &quot;c&quot;
     *     mat[1][0] = &quot;d&quot;
     *     mat[1][1] = &quot;e&quot;
     *     mat[1][2] = &quot;f&quot;
     *     mat[2][0] = &quot;g&quot;
     *     mat[2][1] = &quot;h&quot;
     *     mat[2][2] = &quot;i&quot;
     * </pre>
     *
     * In an RDS data file, the first row is always the column headers.
     *
     * @return The complete matrix of data as defined above.
     */
    String[][] getAttributeData();

    /**
     * Replaces the missing data string and missing data values in the data file with the
     * <code>replacementString</code> value.
     * @param replacementString The value to replace the missing value representation with.
     * @throws InvalidArgumentsException
     */
    void replaceMissingData(String replacementString, String encoding) throws InvalidArgumentsException;

    /**
     * Recodes a column's values to meet the specifications of the <code>recodeMatrix</code> value.
     * @param variableName The variable to be recoded.
     * @param categoryName The category level where the recodings take place.
     * @param recodeMatrix The recoded values.
     * @throws InvalidArgumentsException
     */
    public void recode(String variableName, String categoryName, String... recodeMatrix) throws InvalidArgumentsException;
}
