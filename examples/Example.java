import edu.nornedor.rdsat.api.IRDSDataset;
import edu.nornedor.rdsat.api.IRDSLib;
import edu.nornedor.rdsat.api.Toolkit;
import edu.nornedor.rdsat.api.beans.PartitionAnalysisOptions;
import edu.nornedor.rdsat.api.beans.Subgroup;
import edu.nornedor.rdsat.api.output.IEstimationResultset;
import edu.nornedor.rdsat.api.output.IPartitionAnalysisResultset;

import java.util.List;

/**
 * Loads an RDS data file, runs a partition analysis on one variable and prints the population
 * estimates and their confidence intervals.
 *
 * Usage: java Example.java FILE VARIABLE
 */
public class Example {
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("Usage: java Example.java FILE VARIABLE");
            System.exit(2);
        }
        IRDSLib lib = Toolkit.getInstance().getLibrary();
        IRDSDataset dataset = lib.importRDSDataFile(args[0]);
        Subgroup subgroup = new Subgroup();
        subgroup.setVariable(args[1]);
        IPartitionAnalysisResultset results = lib.partitionAnalysis(dataset, new PartitionAnalysisOptions(1, 1, 1))
                .performAnalysis(List.of(subgroup));
        IEstimationResultset estimation = results.getEstimationResultset();
        System.out.print(estimation.getPopulationEstimates());
        System.out.print(estimation.getConfidenceInterval());
    }
}
