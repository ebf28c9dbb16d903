package com.lordetor.buildcorp.lfilepickerlibrary.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    /**
     * The entries of a folder that the filter accepts and whose name holds the search text,
     * folders first, then by name. Files must be larger than targetSize when isGreater, else
     * smaller; folders are kept whatever their size. An unreadable folder gives an empty list.
     */
    public static List<File> getFileList(String path, java.io.FileFilter filter, boolean isGreater, long targetSize, String search) {
        List<File> list = new ArrayList<>();
        File[] files = new File(path).listFiles(filter);
        // listFiles gives null when path is not a folder that can be read.
        if (files == null) {
            return list;
        }
        for (File file : files) {
            // contains is case-sensitive, so "Doc" does not match "doc.txt".
            if (!file.getName().contains(search)) {
                continue;
            }
            // A file exactly targetSize long is dropped either way. For example, targetSize 100
            // keeps 101 when isGreater and 99 otherwise.
            if (file.isFile() && (isGreater ? file.length() <= targetSize : file.length() >= targetSize)) {
                continue;
            }
            list.add(file);
        }
        Collections.sort(list, new FileComparator());
        return list;
    }
}
