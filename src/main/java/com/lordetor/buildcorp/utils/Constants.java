/*
 * Shared constants: the download folder name, limits on account and password length, decimal
 * places, page sizes, an empty-ID placeholder, and keys under which cached data and settings are
 * stored, plus module names.
 */
package com.lordetor.buildcorp.utils;

public class Constants {

    /**
     * DownloadUtil uses this as the name of a public external-storage directory.
     */
    public static final String DOWNLOAD_FOLDER = "jqt";//文件下载目录

    public final static int LENGTH_ACCOUNT = 3;//账号最小长度
    public final static int LENGTH_ACCOUNT_MAX = 30;//账号最大长度

    public final static int LENGTH_PWD = 6;//密码最小长度
    public final static int LENGTH_PWD_MAX = 16;//密码最大长度

    public final static int NUM_DOT = 6;//保留几位小数点

    public final static int PAGE_MAX_SIZE = 999;//分页最大条数

    public final static int PAGE_SIZE = 10;//默认分页条数

    public static final String EMPTY_ID = "00000000-0000-0000-0000-000000000000";

    public static final String KEY_USER = "user";

    public static final String KEY_PROJECT = "project";

    public static final String KEY_BANNER = "KEY_BANNER";

    public static final String KEY_ALL_MENU = "KEY_ALL_MENU";

    public static final String KEY_QS_QUESTION_TYPES = "KEY_QS_QUESTION_TYPES";//缓存安全质量问题类型

    public final static String KEY_LOGIN_NAME = "KEY_LOGIN_NAME";

    public static final String FILE_EXT = "FILE_EXT";//文件扩展名

    /**
     * AttachUtil reads the integer stored under this key as the upper bound on the size of a
     * previewable file.
     */
    public static final String MAX_FILE_SIZE = "MAX_FILE_SIZE";//文件大小上限

    public final static String MODULE_Quality = "Quality";
    public final static String MODULE_Safe = "Safe";
    public final static String MODULE_Delay = "Delay";
    public static final String MODULE_CamerasMonitor = "CamerasMonitor";
    public static final String MODULE_DocInfo = "DocInfo";

    public static final String LOGO = "logo";

}
