/*
 * Supplies a fixed ten-respondent RDS file and helpers that write it, or any text, to a temporary
 * file, load it through the library, and build Subgroups that name only a variable. Tests depend
 * on its exact values.
 */
package edu.nornedor.rdsat.api.impl;

import edu.nornedor.rdsat.api.IRDSDataset;
import edu.nornedor.rdsat.api.Toolkit;
import edu.nornedor.rdsat.api.beans.Subgroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A small RDS data set worked out by hand. Seeds 1 (sex 1) and 2 (sex 2); 1 recruits 3, 4, 5;
 * 2 recruits 6, 7; 3 recruits 8; 5 recruits 9, 10. Recruitments by sex: 1-1 3, 1-2 1, 2-1 2,
 * 2-2 2, so S = [[0.75, 0.25], [0.5, 0.5]] and E = (2/3, 1/3); six of sex 1, four of sex 2.
 */
final class HandData {
    /**
     * The header "10 3 -1" means 10 rows, coupon columns c1 to c3, and missing code -1. The coupon
     * column is the coupon a respondent received: respondent 3 got 11, which is respondent 1's c1,
     * so 1 recruited 3.
     */
    static final String FILE = String.join("\n",
            "RDS",
            "10 3 -1",
            "id netsize coupon c1 c2 c3 sex drug age",
            "1 10 -1 11 12 13 1 y 20",
            "2 20 -1 21 22 -1 2 n 30",
            "3 5 11 31 -1 -1 1 n 40",
            "4 10 12 -1 -1 -1 1 y 50",
            "5 20 13 51 52 -1 2 y 25",
            "6 2 21 -1 -1 -1 1 n 35",
            "7 10 22 -1 -1 -1 2 y 45",
            "8 10 31 -1 -1 -1 1 y 55",
            "9 5 51 -1 -1 -1 1 n 60",
            "10 5 52 -1 -1 -1 2 n 22") + "\n";

    private HandData() {
    }

    static Path write(Path dir, String content) throws Exception {
        // Creating the file inside the given directory lets JUnit's @TempDir remove it.
        Path file = Files.createTempFile(dir, "hand", ".rds");
        Files.writeString(file, content);
        return file;
    }

    static IRDSDataset load(Path dir) throws Exception {
        return Toolkit.getInstance().getLibrary().importRDSDataFile(write(dir, FILE).toString());
    }

    static List<Subgroup> subgroups(String... variables) {
        List<Subgroup> subgroups = new ArrayList<>();
        for (String variable : variables) {
            Subgroup subgroup = new Subgroup();
            subgroup.setVariable(variable);
            subgroups.add(subgroup);
        }
        return subgroups;
    }
}
