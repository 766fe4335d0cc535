/*
 * Checks the dataset interface against the shared hand-made sample file and against data built in
 * memory. The file is read through the toolkit library, and the names, rows, missing-value code
 * and coupon count it yields are compared with fixed expectations. The same dataset is then edited
 * in place by the missing-code replacement and the recode calls. Each malformed file breaks
 * exactly one import rule, and the test checks that the matching message type names the offending
 * part.
 */
package edu.nornedor.rdsat.api.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.nornedor.rdsat.api.DataImportErrorException;
import edu.nornedor.rdsat.api.FileImportErrorException;
import edu.nornedor.rdsat.api.IRDSDataset;
import edu.nornedor.rdsat.api.IRDSLib;
import edu.nornedor.rdsat.api.InvalidArgumentsException;
import edu.nornedor.rdsat.api.Messages;
import edu.nornedor.rdsat.api.Toolkit;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RDSDatasetTest {
    /**
     * JUnit provides a fresh directory for each test, so the files that HandData writes never
     * clash between tests.
     */
    @TempDir
    Path dir;

    private final IRDSLib lib = Toolkit.getInstance().getLibrary();

    @Test
    void importsNamesRowsMissingCodeAndCoupons() throws Exception {
        IRDSDataset data = HandData.load(dir);
        // Column order follows the header line of the file: three coupon columns c1 to c3 come
        // after the id, network size and received coupon.
        assertArrayEquals(new String[] {"id", "netsize", "coupon", "c1", "c2", "c3", "sex", "drug", "age"}, data.getAttributeNames());
        assertEquals(10, data.getAttributeData().length);
        // Row 4 is respondent 5, whose coupon columns hold 51 and 52 and then the missing code -1.
        assertArrayEquals(new String[] {"5", "20", "13", "51", "52", "-1", "2", "y", "25"}, data.getAttributeData()[4]);
        assertEquals("-1", data.getMissingDataString());
        assertEquals(8, data.getCouponsSentOut());
    }

    @Test
    void createsFileFromColumns() throws Exception {
        Map<String, String[]> columns = new HashMap<>();
        columns.put("id", new String[] {"1", "2", "3"});
        // The empty size cell, the null c1 cell and every "99" are later read back as "-9", the
        // first of the two missing codes given below.
        columns.put("size", new String[] {"4", "", "6"});
        columns.put("rcvd", new String[] {"-9", "10", "11"});
        columns.put("c1", new String[] {"10", "-9", null});
        columns.put("c2", new String[] {"11", "99", "-9"});
        columns.put("sex", new String[] {"m", "f", "99"});
        IRDSDataset data = lib.newRDSDataFile(new String[] {"id", "size", "rcvd", "c1", "c2", "sex"},
                new String[] {"typeNumeric", "typeNumeric", "typeNumeric", "typeNumeric", "typeNumeric", "typeNominal"},
                new String[] {"-9", "99"}, columns);
        assertArrayEquals(new String[] {"id", "size", "rcvd", "c1", "c2", "sex"}, data.getAttributeNames());
        // Row 1 (id 2) shows "" and "99" both rewritten to "-9", while the real values 10 and f
        // pass through unchanged.
        assertArrayEquals(new String[] {"2", "-9", "10", "-9", "-9", "f"}, data.getAttributeData()[1]);
        assertArrayEquals(new String[] {"3", "6", "11", "-9", "-9", "-9"}, data.getAttributeData()[2]);
        // Only the two non-missing coupon cells, 10 and 11 in row 0, are counted as sent out;
        // every other c1 and c2 cell is missing.
        assertEquals(2, data.getCouponsSentOut());

        // With "sex" gone from the map, a header that still names it cannot find its column.
        columns.remove("sex");
        DataImportErrorException missing = assertThrows(DataImportErrorException.class, () -> lib.newRDSDataFile(
                new String[] {"id", "sex"}, new String[] {"typeNumeric", "typeNominal"}, new String[] {"-9"}, columns));
        assertSame(Messages.UNKNOWN_DATA_COL, missing.getMessageType());
        // Only the exception type is checked for this call with the missing code "x".
        assertThrows(DataImportErrorException.class, () -> lib.newRDSDataFile(new String[] {"id"}, new String[] {"typeNumeric"},
                new String[] {"x"}, columns));
    }

    @Test
    void replacesMissingData() throws Exception {
        IRDSDataset data = HandData.load(dir);
        // Both the old code -1 and the extra value "n" become "-8"; row 1 shows the coupon, c3 and
        // drug cells rewritten.
        data.replaceMissingData("-8", "n");
        assertEquals("-8", data.getMissingDataString());
        assertArrayEquals(new String[] {"2", "20", "-8", "21", "22", "-8", "2", "-8", "30"}, data.getAttributeData()[1]);
        // An empty new code is refused.
        assertThrows(InvalidArgumentsException.class, () -> data.replaceMissingData("", null));
    }

    @Test
    void recodesValuesOfAVariable() throws Exception {
        IRDSDataset data = HandData.load(dir);
        // Only cells of the drug column equal to "y" become "user"; the "n" of row 1 is left
        // alone.
        data.recode("drug", "user", "y");
        assertEquals("user", data.getAttributeData()[0][7]);
        assertEquals("n", data.getAttributeData()[1][7]);
        assertThrows(InvalidArgumentsException.class, () -> data.recode("nope", "x", "y"));
        // Naming only a variable and a single value is refused.
        assertThrows(InvalidArgumentsException.class, () -> data.recode("drug", "x"));
    }

    @Test
    void refusesMalformedFiles() throws Exception {
        // The header check covers the first three characters, and the message quotes the wrong
        // header.
        assertRefused("RDX" + HandData.FILE.substring(3), Messages.RDS_HEADER_INCORRECT, "RDX");
        assertRefused(HandData.FILE.replace("10 3 -1", "10 3"), Messages.RDS_DATA_FMT_ERROR, "line 2");
        assertRefused(HandData.FILE.replace("id netsize coupon c1 c2 c3 sex drug age", "id netsize coupon c1 c2"),
                Messages.RDS_DATA_FMT_ERROR, "3 coupon columns");
        assertRefused(HandData.FILE.replace("6 2 21 -1 -1 -1 1 n 35", "6 2 21 -1 -1 -1 1 n"), Messages.FAULTY_RECORD_LINE_NO, "Line 9 ");
        assertRefused(HandData.FILE.replace("10 3 -1", "11 3 -1"), Messages.INCORRECT_SAMPLE_SIZE, "11");
        assertRefused(HandData.FILE.replace("6 2 21", "6 2.5 21"), Messages.INT_VALUES_ONLY, "2.5");
        // Respondent 10 now returns coupon 51, which respondent 9 already returned.
        assertRefused(HandData.FILE.replace("10 5 52", "10 5 51"), Messages.COUPON_SUBMITTED_MULTIPLE_TIMES, "51");
        assertRefused(HandData.FILE.replace("7 10 22 -1", "7 10 22 11"), Messages.COUPON_GIVEN_MULTIPLE, "11");
        // A file that does not exist raises the file error type, not the data error type.
        assertThrows(FileImportErrorException.class, () -> lib.importRDSDataFile(dir.resolve("absent.rds").toString()));
    }

    /**
     * The message type is an enum constant and is compared by identity, and the detail must occur
     * in the message text; that text is also passed to the assertion so a failure shows it.
     */
    private void assertRefused(String content, Messages message, String detail) throws Exception {
        String file = HandData.write(dir, content).toString();
        DataImportErrorException ex = assertThrows(DataImportErrorException.class, () -> lib.importRDSDataFile(file));
        assertSame(message, ex.getMessageType());
        assertEquals(true, ex.getMessage().contains(detail), ex.getMessage());
    }
}
