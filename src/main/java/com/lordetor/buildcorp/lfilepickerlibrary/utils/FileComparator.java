/*
 * Orders files with directories before plain files; within each kind, names compare ignoring case.
 */
package com.lordetor.buildcorp.lfilepickerlibrary.utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File file, File newFile) {
        if(file == newFile) {
            return 0;
        }

        if(file.isDirectory() && newFile.isFile()) {
            return -1;
        }

        if(file.isFile() && newFile.isDirectory()) {
            return 1;
        }

        // Reached for two directories, two files, or when either path is neither a file nor a
        // directory, such as a missing one.
        return file.getName().compareToIgnoreCase(newFile.getName());
    }

}
