/*
 * Shows the contact-privacy menu and opens ContactSettingItemActivity for the tapped row. The name
 * row passes 1, the phone row 2 and the job-title row 3. The xUtils @Event annotations bind each
 * row id to its handler, so the number passed decides which field the next screen edits.
 */
package com.lordetor.buildcorp.module.settings.contacts;

import android.os.Bundle;
import android.view.View;

import com.lordetor.buildcorp.R;
import com.lordetor.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.act_contact_setting)
public class ContactSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("通讯录安全");
    }

    @Event({R.id.act_contact_setting_name})
    private void setName(View v){
        ContactSettingItemActivity.open(this, 1);
    }

    @Event({R.id.act_contact_setting_phone})
    private void setPhone(View v){
        ContactSettingItemActivity.open(this, 2);
    }

    @Event({R.id.act_contact_setting_duty})
    private void setDuty(View v){
        ContactSettingItemActivity.open(this, 3);
    }
}
