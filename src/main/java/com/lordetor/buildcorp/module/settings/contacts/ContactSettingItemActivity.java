/*
 * Lets the user choose public or private visibility for one contact field, picked by the integer
 * "type" extra: 1 name, 2 phone number, 3 job title. onCreate sets the title and hint texts for
 * that type, then loadData fetches the user's whole book-set model. It shows a check mark on the
 * option matching the field's current value: 0 is public, any other value is private. Tapping an
 * option moves the check mark, writes 0 or 1 into the cached model and posts the entire model
 * back. The other two fields are therefore sent with the values from the last load.
 */
package com.lordetor.buildcorp.module.settings.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.UserBookSetModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_contact_setting_item)
public class ContactSettingItemActivity extends BaseActivity {

    /**
     * Holds the settings from loadData. It stays null until that request succeeds, and both click
     * handlers check for null before changing anything.
     */
    private UserBookSetModel mSettings;

    /**
     * Which field this screen edits. A value outside 1 to 3 leaves the title and hints unset, and
     * the load then marks no option, while a tap still sends the model with no field changed.
     */
    private int type;

    @ViewInject(R.id.act_contact_setting_item_private_check)
    ImageView imgPrivate;
    @ViewInject(R.id.act_contact_setting_item_public_check)
    ImageView imgPublic;
    @ViewInject(R.id.act_contact_setting_item_private_hint)
    TextView txtPrivateHint;
    @ViewInject(R.id.act_contact_setting_item_public_hint)
    TextView txtPublicHint;

    /**
     * The type put here is read back in onCreate, which falls back to 1 when the extra is missing.
     */
    public static void open(Activity ctx, int type){
        Intent intent = new Intent(ctx, ContactSettingItemActivity.class);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 1);

        setAsBack();

        if(type==1)
        {
            setTitle("姓名查看设置");
            txtPublicHint.setText("姓名公开显示");
            txtPrivateHint.setText("姓名只显示姓，名字用**代替，例如：张**");
        }
        else if(type==2)
        {
            setTitle("手机号查看设置");
            txtPublicHint.setText("手机号公开显示");
            txtPrivateHint.setText("手机号隐藏显示，例如：13*******34");
        }
        else if(type==3)
        {
            setTitle("岗位查看设置");
            txtPublicHint.setText("岗位公开显示");
            txtPrivateHint.setText("全部隐藏");
        }
        // The load starts after the hint texts are set. Until the response arrives, the check
        // marks stay as the layout defines them.
        loadData();
    }

    private void loadData(){
        BuildCorpApiCaller caller = new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectTeamsInfoMobile/GetBookSet",
                new TypeToken<ReponseModel<UserBookSetModel>>() {}.getType());

        caller.call(new HashMap<String, Object>(), new ApiCallback<UserBookSetModel>() {
            @Override
            public void onSuccess(UserBookSetModel data) {
                // Caching the whole model lets setData resend it later with only the edited field
                // changed.
                mSettings = data;

                if(type==1){
                    if(mSettings.getRealNameSet()==0){
                        imgPublic.setVisibility(View.VISIBLE);
                        imgPrivate.setVisibility(View.GONE);
                    }
                    else{
                        imgPublic.setVisibility(View.GONE);
                        imgPrivate.setVisibility(View.VISIBLE);
                    }
                }
                else if(type==2){
                    if(mSettings.getPhoneSet()==0){
                        imgPublic.setVisibility(View.VISIBLE);
                        imgPrivate.setVisibility(View.GONE);
                    }
                    else{
                        imgPublic.setVisibility(View.GONE);
                        imgPrivate.setVisibility(View.VISIBLE);
                    }
                }
                else if(type==3){
                    if(mSettings.getDutySet()==0){
                        imgPublic.setVisibility(View.VISIBLE);
                        imgPrivate.setVisibility(View.GONE);
                    }
                    else{
                        imgPublic.setVisibility(View.GONE);
                        imgPrivate.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only the base handling runs, so mSettings stays null and both options ignore
                // taps for the rest of this screen's life.
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * The check marks change before the request is sent and are not rolled back if the save fails.
     * A tap before the settings have loaded, or after the load failed, does nothing.
     */
    @Event({R.id.act_contact_setting_item_private})
    private void clickPrivate(View v){
        if(mSettings==null){
            return;
        }
        imgPublic.setVisibility(View.GONE);
        imgPrivate.setVisibility(View.VISIBLE);
        setData(1);
    }

    @Event({R.id.act_contact_setting_item_public})
    private void clickPublic(View v){
        if(mSettings==null){
            return;
        }
        imgPublic.setVisibility(View.VISIBLE);
        imgPrivate.setVisibility(View.GONE);
        setData(0);
    }

    private void setData(int no){
        // This relies on loadData having succeeded. A tap before that, or after a failed load,
        // finds mSettings still null and returns before calling this.
        if(type==1){
            mSettings.setRealNameSet(no);
        }
        else if(type==2){
            mSettings.setPhoneSet(no);
        }
        else if(type==3){
            mSettings.setDutySet(no);
        }

        BuildCorpApiCaller caller = new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectTeamsInfoMobile/UserBookSet",
                new TypeToken<ReponseModel<EmptyModel>>() {}.getType());

        // The whole cached model is serialized as the request body. For example, tapping private
        // on the phone screen sends PhoneSet 1 together with the RealNameSet and DutySet values
        // from the last load.
        caller.call(new Gson().toJson(mSettings), new ApiCallback<EmptyModel>() {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

            // Nothing happens on success because the check marks were already switched before the
            // request went out.
            @Override
            public void onSuccess(EmptyModel data) {

            }
        });
    }
}
