package com.lordetor.buildcorp.lfilepickerlibrary.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * 类描述：根据后缀过滤文件夹及文件
 */
public class LFileFilter implements FileFilter {
    private String[] mTypes;

    public LFileFilter(String[] strings) {
        mTypes = strings;
    }

    /**
     * 如果是文件夹或符合类型的文件都显示出来
     */
    @Override
    public boolean accept(File file) {
        // Directories are always accepted so the user can navigate into them, whatever types are
        // set.
        if (file.isDirectory())
            return true;
        if (mTypes != null && mTypes.length > 0) {
            for (int i = 0; i < mTypes.length; i++) {
                // Matches each suffix in any letter case, so a name like ".Pdf" is accepted.
                if (file.getName().toLowerCase().endsWith(mTypes[i].toLowerCase())) {
                    return true;
                }
            }
            return false;
        } else {
            // A null or empty type list accepts every file.
            return true;
        }
    }
}
