package edu.nornedor.rdsat.api.impl;

import edu.nornedor.rdsat.api.FileExportErrorException;
import edu.nornedor.rdsat.api.Messages;
import edu.nornedor.rdsat.api.output.ResultsTable;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Builds result tables. Every number is formatted one way: up to six decimals, no grouping, a
 * point as decimal separator, zero never signed ("3", "0.333333", "0", "NaN").
 */
final class Tables {
    private static final Logger LOG = Logger.getLogger("edu.nornedor.rdsat.api.impl");

    private Tables() {
    }

    static String format(double value) {
        String text = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
        return text.equals("-0") ? "0" : text;
    }

    /**
     * A row of cells: numbers formatted, anything else as text (null as empty).
     */
    static List<String> row(Object... cells) {
        List<String> row = new ArrayList<>();
        for (Object cell : cells) {
            row.add(cell instanceof Number ? format(((Number) cell).doubleValue()) : cell == null ? "" : cell.toString());
        }
        return row;
    }

    /**
     * A row of a label followed by numbers.
     */
    static List<String> row(String label, double[] values) {
        List<String> row = row(label);
        for (double value : values) {
            row.add(format(value));
        }
        return row;
    }

    static List<String> headers(String first, String... rest) {
        List<String> headers = new ArrayList<>();
        headers.add(first);
        headers.addAll(Arrays.asList(rest));
        return headers;
    }

    /**
     * A table, logged as it is made when <code>debug</code> is set.
     */
    static ResultsTable table(boolean debug, String label, List<String> headers, List<List<String>> rows) {
        ResultsTable table = new ResultsTable(label, headers, rows);
        if (debug) {
            LOG.info(table.toString());
        }
        return table;
    }

    /**
     * A K x K matrix, rows and columns labelled by the groups.
     */
    static ResultsTable matrix(boolean debug, String label, String corner, String[] groups, double[][] values) {
        List<List<String>> rows = new ArrayList<>();
        for (int a = 0; a < groups.length; a++) {
            rows.add(row(groups[a], values[a]));
        }
        return table(debug, label, headers(corner, groups), rows);
    }

    /**
     * Writes the tables, each with its label, as CSV.
     */
    static void writeCSV(String filename, boolean includeLabel, ResultsTable... tables) throws FileExportErrorException {
        try (Writer out = new FileWriter(filename)) {
            for (ResultsTable table : tables) {
                table.printCSV(out, includeLabel);
            }
        } catch (IOException | RuntimeException e) {
            throw new FileExportErrorException(Messages.EXPORT_FILE_WRITE_ERROR, e, filename);
        }
    }
}
