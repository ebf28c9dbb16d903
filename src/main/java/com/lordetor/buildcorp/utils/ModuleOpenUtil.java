/*
 * Maps a menu's code to its screen with a string switch; any code not listed shows a short toast
 * instead. The matching is exact and case-sensitive. menu.getCode() must not be null, because a
 * switch on a null String throws NullPointerException.
 */
package com.lordetor.buildcorp.utils;

import android.app.Activity;
import android.content.Intent;

import com.lordetor.buildcorp.model.menu.MenuModel;
import com.lordetor.buildcorp.module.chanzhi.ChanzhiListActivity;
import com.lordetor.buildcorp.module.clouddisk.CloudDiskActivity;
import com.lordetor.buildcorp.module.monitor.MonitorsActivity;
import com.lordetor.buildcorp.module.statics.StaticAnquanActivity;
import com.lordetor.buildcorp.module.statics.StaticJishuActivity;
import com.lordetor.buildcorp.module.statics.StaticShengchanActivity;
import com.lordetor.buildcorp.module.worktask.WorkListActivity;
import com.lordetor.common.utils.ToastUtil;

/**
 * Opens a module's screen by its menu code (the codes ModuleIconHelper has icons for); a module
 * without a screen in the app gets the notice that it is being built.
 */
public class ModuleOpenUtil {

    public static void open(Activity activity, MenuModel menu) {
        switch (menu.getCode()) {
            case "BuildCorp_ScheduleManagement_ledger":
                // The string passed here is what ChanzhiListActivity receives as its first
                // argument.
                ChanzhiListActivity.open(activity, "产值进度");
                break;
            case "BuildCorp_SecureManage":
                activity.startActivity(new Intent(activity, StaticAnquanActivity.class));
                break;
            case "BuildCorp_ProductionManage":
                activity.startActivity(new Intent(activity, StaticShengchanActivity.class));
                break;
            case "BuildCorp_TechnologyManage":
                activity.startActivity(new Intent(activity, StaticJishuActivity.class));
                break;
            case "BuildCorp_FileManage_ProjectDisk":
                activity.startActivity(new Intent(activity, CloudDiskActivity.class));
                break;
            case "BuildCorp_MonitorCenter_CloudView":
                MonitorsActivity.open(activity, "", "", 0, true);
                break;
            // The menu's name becomes the list's title, because WorkListActivity shows projectName
            // as its title; from is 0, so the summary button stays visible.
            case "BuildCorp_WorkTask":
                // every project's work items, of all checklists
                WorkListActivity.open(activity, "", menu.getName(), "", "");
                break;
            default:
                ToastUtil.info("开发中");
                break;
        }
    }
}
