package com.lordetor.buildcorp.event;

/**
 * The cloud disk changed (a folder was created, or files were moved); open listings reload.
 */
public class FolderAddSuc {
}
