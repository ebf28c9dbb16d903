package com.lordetor.buildcorp.lfilepickerlibrary;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lordetor.buildcorp.lfilepickerlibrary.model.ParamEntity;
import com.lordetor.buildcorp.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Opens the phone's file picker (LFilePickerActivity) from an activity, with the choices given
 * here in its "param" extra.
 */
public class LFilePicker {

    /**
     * withActivity must be called before start, which uses activity without a check.
     */
    private FragmentActivity activity;
    /**
     * This is 0 unless withRequestCode is called. The result comes back to the activity's
     * onActivityResult with this code.
     */
    private int requestCode;
    /**
     * One ParamEntity per picker. Each with- call changes it in place and returns this, so calls
     * chain.
     */
    private final ParamEntity param = new ParamEntity();

    public LFilePicker withActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    /** The disk (its flag) that the files go to. */
    public LFilePicker withSource(int source) {
        param.setSource(source);
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** True lists files larger than the size given to withFileSize, false smaller ones. */
    public LFilePicker withIsGreater(boolean isGreater) {
        param.setGreater(isGreater);
        return this;
    }

    /** In bytes. */
    public LFilePicker withFileSize(long fileSize) {
        param.setFileSize(fileSize);
        return this;
    }

    /** Suffixes of the files listed; null lists every file. */
    public LFilePicker withFileFilter(String[] fileTypes) {
        param.setFileTypes(fileTypes);
        return this;
    }

    /** A file the picker opens at and selects. */
    public LFilePicker withDefaultFile(String path) {
        param.setDefaultFile(path);
        return this;
    }

    /**
     * @param pid id of the disk folder proposed as the upload's target
     */
    public void start(String pid) {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra("pid", pid);
        // ParamEntity is Serializable, so all the choices travel in this one extra.
        intent.putExtra("param", param);
        activity.startActivityForResult(intent, requestCode);
    }
}
