/*
 * Maps a module code to its drawable for the module grid; any code not listed falls back to a
 * default icon.
 */
package com.lordetor.buildcorp.module.home.adapter;

import com.lordetor.buildcorp.R;

public class ModuleIconHelper {

    public static int resId(String code){
        // A string switch matches codes exactly and case-sensitively, and a null code throws
        // NullPointerException.
        switch (code) {
            case "BuildCorp_ScheduleManagement_ledger":
                return R.drawable.index_menu_valueplan;
            case "BuildCorp_SecureManage":
                return R.drawable.icon_module_anquan;
            case "BuildCorp_ProductionManage":
                return R.drawable.icon_module_shengchan;
            case "BuildCorp_TechnologyManage":
                return R.drawable.icon_module_jishu;
            case "BuildCorp_FileManage_ProjectDisk":
                return R.drawable.index_menu_disk;
            case "BuildCorp_MonitorCenter_CloudView":
                return R.drawable.yunjiankong;
            case "BuildCorp_WorkTask":
                return R.drawable.index_menu_worktask;
            // Unknown and new codes all land here, so they still get an icon.
            default:
                return R.drawable.index_menu_default;
        }
    }
}
