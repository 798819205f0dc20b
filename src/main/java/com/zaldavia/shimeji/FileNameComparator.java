/*
 * Orders files by base name: the text before the first dot, with every "temp_" removed.
 */
package com.zaldavia.shimeji;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
    // Numeric base names sort by value, all others lexically
    @Override
    public int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        // Example: "temp_12.png" becomes "12", and a name with no dot keeps its whole name.
        String fileName1 = file1.getName().split("\\.")[0];
        fileName1 = fileName1.replace("temp_", "");
        String fileName2 = file2.getName().split("\\.")[0];
        fileName2 = fileName2.replace("temp_", "");
        int result;
        try {
            int number1 = Integer.valueOf(fileName1);
            int number2 = Integer.valueOf(fileName2);
            // Both names must parse for a numeric compare, so "2" sorts before "10", and "temp_3"
            // before "4".
            result = Integer.valueOf(number1).compareTo(number2);
        } catch (NumberFormatException e) {
            // If either name fails to parse, for example "a" against "10", plain String order is
            // used, and "10" sorts before "a".
            result = fileName1.compareTo(fileName2);
        }
        return result;
    }
}
