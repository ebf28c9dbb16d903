package com.lordetor.buildcorp.event;

import com.lordetor.buildcorp.model.FolderBean;

/**
 * A folder was picked as the target in the cloud-disk folder chooser.
 */
public class ChooseEvent {

    /**
     * ChooseFileFrag posts this only for items whose type is 1.
     */
    private final FolderBean folderBean;

    public ChooseEvent(FolderBean folderBean) {
        this.folderBean = folderBean;
    }

    public FolderBean getFolderBean() {
        return folderBean;
    }
}
