/*
 * Shared int codes for icon styles and back-icon styles, each group numbered 0, 1 and 2, plus the
 * string RESULT_INFO set to "paths".
 */
package com.lordetor.buildcorp.lfilepickerlibrary.utils;

public class Constant {

    //常量
    public static final int ICON_STYLE_YELLOW = 0;
    public static final int ICON_STYLE_BLUE = 1;
    public static final int ICON_STYLE_GREEN = 2;

    //返回键样式
    public static final int BACKICON_STYLEONE = 0;
    public static final int BACKICON_STYLETWO = 1;
    public static final int BACKICON_STYLETHREE = 2;

    public static String RESULT_INFO = "paths";
}
