package edu.nornedor.rdsat.api.output;

import edu.nornedor.rdsat.api.FileExportErrorException;
import edu.nornedor.rdsat.api.InvalidArgumentsException;

/**
 * Can be used to export various forms of data.
 * 
 */
public interface IExport {

    /**
     * Export the data set in a DL-network format.
     * 
     * @param filename
     *            The location to write the data set.
     * @throws FileExportErrorException
     *             There was an error writing the file to disk.
     */
    public void exportDLNetworkFile(String filename) throws FileExportErrorException;

    /**
     * Export a table that gives, for any given sequence of groups, the total number of individuals
     * sampled by that post-recruitment group pattern.
     * 
     * @param group_traits
     *            The columns or groups to include in the report
     * @param filename
     *            The filename to write the report
     * @throws InvalidArgumentsException
     *             group_traits is null or an empty list
     * @throws FileExportErrorException
     *             There was an error writing the file to disk.
     */
    public void exportTableOfRecruitments(String[] group_traits, String filename) throws InvalidArgumentsException, FileExportErrorException;

}
