/*
 * Reads an RDS data file into a header and rows of strings, checking the format as it goes. The
 * first non-blank line must be RDS. The second gives the sample size, the coupons per respondent
 * and the missing code. The third is the header, and each remaining line is one respondent. The
 * data are then used to link respondents through coupons, and replaceMissingData and recode change
 * the stored rows in place.
 */
package edu.nornedor.rdsat.api.impl;

import edu.nornedor.rdsat.api.DataImportErrorException;
import edu.nornedor.rdsat.api.IRDSDataset;
import edu.nornedor.rdsat.api.InvalidArgumentsException;
import edu.nornedor.rdsat.api.Messages;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An RDS data set as read from an RDS data file: the header's names, one row of strings per
 * respondent, the missing data code and the number of coupon columns. The columns are respondent
 * id, network size, coupon received, the coupon columns, then the variables.
 */
public class RDSDataset implements IRDSDataset {
    /**
     * Fixed column positions; the coupon columns start at FIRST_COUPON, and the variables follow
     * them.
     */
    static final int RESPONDENT_ID = 0;
    static final int NETWORK_SIZE = 1;
    static final int COUPON_RECEIVED = 2;
    static final int FIRST_COUPON = 3;

    private final String[] attributeNames;
    private final String[][] attributeData;
    private final int couponsPerRespondent;
    /**
     * Not final, because replaceMissingData sets a new missing code.
     */
    private String missingDataString;

    /**
     * Parses the lines of an RDS data file, blank lines included in the line count but otherwise
     * skipped.
     *
     * @throws DataImportErrorException the file breaks one of the rules of the format.
     */
    static RDSDataset parse(List<String> lines) throws DataImportErrorException {
        String[][] fields = new String[lines.size()][];
        int[] lineNumbers = new int[lines.size()];
        int count = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (!line.isEmpty()) {
                // Blank lines are dropped, and the rows are compacted into fields.
                fields[count] = line.split("\\s+");
                // lineNumbers keeps the 1-based file line of each kept row, for use in error
                // messages.
                lineNumbers[count++] = i + 1;
            }
        }
        // The header line must be the single token RDS, after trimming.
        if (count == 0 || !"RDS".equals(String.join(" ", fields[0]))) {
            throw new DataImportErrorException(Messages.RDS_HEADER_INCORRECT, null, count == 0 ? "an empty file" : String.join(" ", fields[0]));
        }
        if (count < 3 || fields[1].length != 3 || !isNumber(fields[1][0]) || !isNumber(fields[1][1]) || !isNumber(fields[1][2])
                || !isInteger(fields[1][0]) || !isInteger(fields[1][1])) {
            throw new DataImportErrorException(Messages.RDS_DATA_FMT_ERROR, null,
                    "line 2 must hold the sample size, the coupons per respondent and the missing data code");
        }
        int sampleSize = Integer.parseInt(fields[1][0]);
        int coupons = Integer.parseInt(fields[1][1]);
        String missing = fields[1][2];
        String[] header = fields[2];
        // The header must hold at least the id, size, coupon received and coupon columns; the
        // variable columns may be absent.
        if (coupons < 0 || header.length < FIRST_COUPON + coupons) {
            throw new DataImportErrorException(Messages.RDS_DATA_FMT_ERROR, null,
                    "the header needs respondent id, network size, coupon received and " + coupons + " coupon columns");
        }
        String[][] rows = Arrays.copyOfRange(fields, 3, count);
        Set<String> received = new HashSet<>();
        Set<String> given = new HashSet<>();
        for (int r = 0; r < rows.length; r++) {
            // Row r is the (r + 3)th kept line, since three kept lines come before the data.
            int lineNo = lineNumbers[r + 3];
            if (rows[r].length != header.length) {
                throw new DataImportErrorException(Messages.FAULTY_RECORD_LINE_NO, null, lineNo, rows[r].length, header.length);
            }
            for (int c = 0; c < FIRST_COUPON + coupons; c++) {
                String value = rows[r][c];
                boolean isMissing = value.equals(missing);
                // && binds tighter than ||, so a non-missing value must be an integer, and the
                // respondent id must be an integer even when it equals the missing code. Columns
                // after the coupon columns are never checked.
                if (!isMissing && !isInteger(value) || c == RESPONDENT_ID && !isInteger(value)) {
                    throw new DataImportErrorException(Messages.INT_VALUES_ONLY, null, header[c], value, lineNo);
                }
                // Missing values, the id and the network size are skipped by the duplicate checks.
                if (isMissing || c < COUPON_RECEIVED) {
                    continue;
                }
                // A coupon received by two respondents is rejected; received and given coupons are
                // kept in separate sets, so a coupon may appear in both.
                if (c == COUPON_RECEIVED && !received.add(value)) {
                    throw new DataImportErrorException(Messages.COUPON_SUBMITTED_MULTIPLE_TIMES, null, value);
                } else if (c > COUPON_RECEIVED && !given.add(value)) {
                    throw new DataImportErrorException(Messages.COUPON_GIVEN_MULTIPLE, null, value);
                }
            }
        }
        // Checked after every row is validated, so a faulty row is reported before a wrong count.
        if (rows.length != sampleSize) {
            throw new DataImportErrorException(Messages.INCORRECT_SAMPLE_SIZE, null, sampleSize, rows.length);
        }
        return new RDSDataset(header, rows, coupons, missing);
    }

    RDSDataset(String[] attributeNames, String[][] attributeData, int couponsPerRespondent, String missingDataString) {
        this.attributeNames = attributeNames;
        this.attributeData = attributeData;
        this.couponsPerRespondent = couponsPerRespondent;
        this.missingDataString = missingDataString;
    }

    static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static boolean isInteger(String value) {
        // The whole string must match, so 1.0 or an empty string is not an integer.
        return value.matches("[+-]?\\d+");
    }

    /**
     * The number of coupon columns, as given on line 2 of the file.
     */
    int getCouponsPerRespondent() {
        return couponsPerRespondent;
    }

    /**
     * The column of the named attribute, or -1.
     */
    int indexOf(String attribute) {
        return Arrays.asList(attributeNames).indexOf(attribute);
    }

    boolean isMissing(String value) {
        return value == null || value.equals(missingDataString);
    }

    /**
     * The recruiter of each respondent (row index), or -1 for a seed: the respondent whose coupon
     * columns hold the coupon he received.
     */
    int[] recruiters() {
        Map<String, Integer> giver = new HashMap<>();
        for (int r = 0; r < attributeData.length; r++) {
            for (int c = FIRST_COUPON; c < FIRST_COUPON + couponsPerRespondent; c++) {
                if (!isMissing(attributeData[r][c])) {
                    // Maps each given coupon to the row holding it; parse rejects a coupon given
                    // twice.
                    giver.put(attributeData[r][c], r);
                }
            }
        }
        int[] recruiter = new int[attributeData.length];
        for (int r = 0; r < attributeData.length; r++) {
            String coupon = attributeData[r][COUPON_RECEIVED];
            Integer from = isMissing(coupon) ? null : giver.get(coupon);
            // A missing or unknown coupon, or one the respondent gave himself, makes the
            // respondent a seed.
            recruiter[r] = from == null || from == r ? -1 : from;
        }
        return recruiter;
    }

    @Override
    public int getCouponsSentOut() {
        int sent = 0;
        for (String[] row : attributeData) {
            for (int c = FIRST_COUPON; c < FIRST_COUPON + couponsPerRespondent; c++) {
                if (!isMissing(row[c])) {
                    sent++;
                }
            }
        }
        return sent;
    }

    @Override
    public String getMissingDataString() {
        return missingDataString;
    }

    @Override
    public String[] getAttributeNames() {
        return attributeNames;
    }

    @Override
    public String[][] getAttributeData() {
        return attributeData;
    }

    @Override
    public void replaceMissingData(String replacementString, String encoding) throws InvalidArgumentsException {
        if (replacementString == null || replacementString.isEmpty()) {
            throw new InvalidArgumentsException(Messages.MISSING_VAR_REQUIRED, null);
        }
        for (String[] row : attributeData) {
            for (int c = 0; c < row.length; c++) {
                // Every column, the id included, is scanned; for example, with missing code -1,
                // encoding 99 and replacement NA, both -1 and 99 become NA.
                if (row[c].equals(missingDataString) || row[c].equals(encoding)) {
                    row[c] = replacementString;
                }
            }
        }
        // The replacement becomes the missing code, so later isMissing checks use it.
        missingDataString = replacementString;
    }

    @Override
    public void recode(String variableName, String categoryName, String... recodeMatrix) throws InvalidArgumentsException {
        int column = indexOf(variableName);
        if (column < 0) {
            throw new InvalidArgumentsException(Messages.VARIABLE_NOT_FOUND, null, variableName);
        }
        if (recodeMatrix == null || recodeMatrix.length == 0) {
            throw new InvalidArgumentsException(Messages.NO_LEVELS_TO_GROUP, null);
        }
        List<String> values = Arrays.asList(recodeMatrix);
        for (String[] row : attributeData) {
            // A value equal to any listed value becomes categoryName; other values stay unchanged.
            if (values.contains(row[column])) {
                row[column] = categoryName;
            }
        }
    }
}
