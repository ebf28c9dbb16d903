/*
 * Shows one staff join application for review and lets a reviewer refuse it or approve it with a
 * department, a job and user groups. On creation two requests start in parallel: one loads the
 * group list into the chip area, the other reads the menu tree to decide whether the review
 * controls may appear. Only after the menu check succeeds is the application id resolved, from the
 * intent, from the local message database or from the server, and then loaded by getInfo, which in
 * turn loads the department and duty lists. Picker screens return their choices through
 * onActivityResult, and both refuse and agree reload the application through the stored SourceId.
 */
package com.lordetor.buildcorp.module.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.buildcorp.event.msg.MsgDataEvent;
import com.lordetor.buildcorp.model.ApplyInfoModel;
import com.lordetor.buildcorp.model.ChooseModel;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.menu.MenuModel;
import com.lordetor.buildcorp.model.menu.MenuWrapModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.DbUtil;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.buildcorp.utils.TokenUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请人审核
 */

@ContentView(R.layout.act_apply_info)
public class ApplyInfoActivity extends BaseActivity {
    @ViewInject(R.id.name_tv)
    TextView nameTv;
    @ViewInject(R.id.mobile_tv)
    TextView mobileTv;
    @ViewInject(R.id.mode_tv)
    TextView modeTv;
    @ViewInject(R.id.reason_tv)
    TextView reasonTv;
    @ViewInject(R.id.status_tv)
    TextView statusTv;
    @ViewInject(R.id.info_ll)
    LinearLayout infoLl;
    @ViewInject(R.id.status_ll)
    LinearLayout statusLl;

    @ViewInject(R.id.department_tv)
    TextView departmentTv;
    @ViewInject(R.id.job_et)
    EditText jobEt;

    @ViewInject(R.id.user_group_fl)
    FlexboxLayout userGroupFl;//用户组

    /**
     * Holds the last loaded application, which refuse and agree read for its id and applicant
     * fields.
     */
    private ApplyInfoModel applyInfo;

    private List<String> jobs = new ArrayList<>();
    /**
     * Maps the numeric application status to its label by index; index 0 is unused and statuses 1
     * to 3 each have a label.
     */
    private String[] status = new String[]{"", "待审核", "已同意", "已拒绝"};
    /**
     * Message id from the intent, used when no application id is passed in.
     */
    private String msgId;

    /**
     * Application id from the intent; when present it is loaded directly and no message lookup
     * takes place.
     */
    private String id;
    /**
     * Selected department id; it is set either by preselection in getDepart or by the picker, and
     * agree refuses to submit while it is empty.
     */
    private String DepartId;
    /**
     * Selected duty id, set only by the duty picker; a job typed by hand leaves it empty.
     */
    private String DutyId;

    /**
     * Department choices as last loaded, sent to the picker as JSON with their flags so that the
     * current choice can be shown.
     */
    private List<ChooseModel> mDepartList = new ArrayList<>();
    private List<ChooseModel> mDutyList = new ArrayList<>();
    /**
     * The message that led to this screen, found locally or fetched by getDetail; markRead needs
     * it for the receiver id and type.
     */
    private MsgV2ItemModel msgItem;

    /**
     * All user groups; a group counts as chosen when its flag is set, and both the chips and the
     * agree request are built from flagged entries only.
     */
    private List<ChooseModel> mList = new ArrayList<>();

    /**
     * True once the menu tree grants the add permission; it gates the review panels in getInfo.
     */
    private boolean isAdd = false;
    /**
     * Application id last passed to getInfo, kept so that refuse and agree can reload the same
     * application.
     */
    private String SourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("申请人审核");

        // Either msgId or id may be absent; getMenus decides which one to use.
        msgId = getIntent().getStringExtra("msgId");
        id = getIntent().getStringExtra("id");

        // getMenus and getUserData run independently, so the group chips may appear before or
        // after the application details.
        getMenus();

        getUserData();
    }


    /**
     * Requests the app menu tree, then resolves and loads the application; doing this inside
     * onSuccess means isAdd is already final when getInfo sets the panel visibility.
     */
    private void getMenus() {
        Map<String, Object> map = new HashMap<>();
        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller("/Api/BaseInfo/MenuInfo/GetAppMenuTree",
                new TypeToken<ReponseModel<MenuWrapModel>>() {
                }.getType());
        apiCaller.call(map, new ApiCallback<MenuWrapModel>() {
            @Override
            public void onSuccess(MenuWrapModel menuWrapModel) {
                // Only children one level below each top menu entry are examined, and only the
                // child whose id equals the fixed menu id.
                for (MenuModel model : menuWrapModel.getColumnDataList()) {
                    if (model.getChildren() != null && model.getChildren().size() > 0) {
                        for (MenuModel child : model.getChildren()) {
                            if (child.getId().equals("fa67919c-8a03-4cda-9924-b93cc1d34d0a")) {
                                if (child.getPermissions() != null && child.getPermissions().size() > 0) {
                                    for (MenuModel permission : child.getPermissions()) {
                                        if (permission.getCode().equals("BuildCorp_Org_DeptMember_Add")) {
                                            // The break leaves only the permission loop; the outer
                                            // loops keep scanning, which cannot unset the flag.
                                            isAdd = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // An explicit application id skips the message lookup and the read marking
                // entirely.
                if (!TextUtils.isEmpty(id)) {
                    getInfo(id);
                } else {
                    // Looks for a cached copy of the message; any exception while querying is
                    // swallowed and treated like a miss.
                    DbManager db = JqtApplication.getApplication().getDB();
                    if (db != null) {
                        try {
                            msgItem = db.selector(MsgV2ItemModel.class)
                                    .where("MessageId", "=", msgId)
                                    .findFirst();
                        } catch (Exception ex) {

                        }
                    }

                    // Without a cached message the message is fetched from the server, and
                    // getDetail then does the read marking and loading itself.
                    if (msgItem == null) {
                        getDetail();
                    } else {
                        getInfo(msgItem.getSourceId());
                        //保存为已读
                        if (!msgItem.isLook()) {
                            // Only an unread message is reported as read, so reopening a read
                            // message sends no extra request.
                            markRead();
                        }
                    }
                }


            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // Dismisses the progress dialog on failure; in that case getInfo is never called,
                // so nothing is loaded.
                dismissPgDialog();
            }
        });
    }

    //用户组数据
    private void getUserData() {
        Map<String, Object> map = new HashMap<>();
        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller("/Api/BaseInfo/Permission/GetGroupList",
                new TypeToken<ReponseModel<List<ChooseModel>>>() {
                }.getType());
        apiCaller.call(map, new ApiCallback<List<ChooseModel>>() {
            @Override
            public void onSuccess(List<ChooseModel> chooseModels) {
                // Flags the basic group by its fixed name so that it is always chosen by default;
                // every other group starts unflagged unless the server sent a flag.
                for (ChooseModel model : chooseModels) {
                    if (model.getName().equals("企业普通用户")) {
                        model.setFlag(true);
                    }
                }

                // Appends rather than replaces, since this runs once per screen; later changes to
                // mList come from the picker result.
                mList.addAll(chooseModels);

                showUser();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);

            }
        });
    }

    /**
     * Name views of the chips currently shown, rebuilt together with the chips by showUser.
     */
    private List<TextView> cbs = new ArrayList<>();

    //用户组
    private void showUser() {
        // Rebuilds the chip area from scratch: clears it, then adds one chip per flagged group in
        // mList order, so calling it again after any flag change brings the view back in line.
        if (userGroupFl != null) {
            userGroupFl.removeAllViews();
            cbs.clear();
        }

        for (ChooseModel model : mList) {
            if (model.isFlag()) {
                // Inflated without a parent, so the flexbox layout params set below are the ones
                // that take effect.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_user_group, null);
                final TextView nameView = view.findViewById(R.id.name_tv);
                nameView.setText(model.getName());
                nameView.setTag(model.getName());
                cbs.add(nameView);
                view.findViewById(R.id.uses_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The basic group cannot be removed; tapping its chip only shows a notice
                        // and leaves the flags unchanged.
                        if (nameView.getText().toString().equals("企业普通用户")) {
                            ToastUtil.info("企业普通用户为基本权限组");
                            return;
                        }

                        // Unflags by name, so if two groups share a name both are removed by one
                        // tap.
                        for (ChooseModel model : mList) {
                            if (model.getName().equals(nameView.getText().toString())) {
                                model.setFlag(false);
                            }
                        }

                        // Rebuilds the chips so the removed group disappears; the listener belongs
                        // to a view that is then discarded.
                        showUser();
                    }
                });
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 20;
                params.topMargin = 20;
                view.setLayoutParams(params);

                userGroupFl.addView(view);
            }


        }
    }

    /**
     * Tells the server the message was seen, then stores the read state locally and posts
     * MsgDataEvent so that subscribers can refresh; nothing changes locally if the request fails.
     */
    private void markRead() {
        Map<String, Object> map = new HashMap<>();
        // Reads msgItem, so this may only run after msgItem has been set by the database lookup or
        // by getDetail.
        map.put("MessageReceiverId", msgItem.getMessageReceiverId());
        map.put("Type", msgItem.getType());

        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller(
                "/Api/BaseInfo/MessageMobile/SetMessageLooked",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()
        );
        apiCaller.call(map, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel emptyModel) {
                // The local flag is set only after the server confirms, which keeps the cache from
                // claiming a read the server never recorded.
                msgItem.setLook(true);
                DbUtil.update(msgItem);

                EventBus.getDefault().post(new MsgDataEvent());
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Fetches the message by msgId when no cached copy exists; the message's SourceId is the
     * application id that is then loaded.
     */
    private void getDetail() {
        Map<String, Object> map = new HashMap<>();

        map.put("Id", msgId);

        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller(
                "/Api/BaseInfo/MessageMobile/GetMyMessageDeatiled",
                new TypeToken<ReponseModel<MsgV2ItemModel>>() {
                }.getType()
        );
        apiCaller.call(map, new ApiCallback<MsgV2ItemModel>() {
            @Override
            public void onSuccess(MsgV2ItemModel msgV2ItemModel) {
                // Stored before markRead runs, because markRead reads msgItem for its request.
                msgItem = msgV2ItemModel;

                //保存为已读
                if (!msgItem.isLook()) {
                    markRead();
                }

                // Loading the application does not wait for the read marking, so both requests run
                // at once.
                getInfo(msgV2ItemModel.getSourceId());
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }


    /**
     * Loads one application and fills the view; a progress dialog opens here and is closed by
     * getDepart or by a failure, and getDuty runs alongside getDepart.
     */
    private void getInfo(String applyId) {
        showPgDialog("正在加载...");
        // Remembered so that refuse and agree can reload the same application after they submit.
        this.SourceId = applyId;
        SpUtil.getInstance().getToken().getEnterprise();
        Map<String, Object> map = new HashMap<>();
        map.put("ApplyId", applyId);
        // Sends the enterprise id taken from the token together with the application id.
        map.put("EntId", TokenUtil.getKey("eid"));

        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller(
                "/Api/BaseInfo/UserApply/GetUserApplyInfo",
                new TypeToken<ReponseModel<ApplyInfoModel>>() {
                }.getType()
        );
        apiCaller.call(map, new ApiCallback<ApplyInfoModel>() {
            @Override
            public void onSuccess(ApplyInfoModel applyInfoModel) {
                applyInfo = applyInfoModel;

                nameTv.setText(applyInfoModel.getSUserName());
                mobileTv.setText(applyInfoModel.getMobile());
                modeTv.setText(applyInfoModel.getApplyTypeName());
                reasonTv.setText(TextUtils.isEmpty(applyInfoModel.getApplyReason()) ? "无" : applyInfoModel.getApplyReason());
                // The status is used as an index into the labels; statuses 2 and 3 also change the
                // text colour.
                statusTv.setText(status[applyInfoModel.getStatus()]);
                if (applyInfoModel.getStatus() == 2) {
                    statusTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (applyInfoModel.getStatus() == 3) {
                    statusTv.setTextColor(getResources().getColor(R.color.work_status_3));
                }

                // Both the status panel and the edit panel show only for a pending application
                // (status 1) and only when isAdd is true; for example a status 2 application hides
                // both even with the permission.
                statusLl.setVisibility(applyInfoModel.getStatus() == 1 && isAdd ? View.VISIBLE : View.GONE);
                infoLl.setVisibility(applyInfoModel.getStatus() == 1 && isAdd ? View.VISIBLE : View.GONE);
                getDepart();

                getDuty();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads the department list; if the application already names a department other than the
     * empty id, that entry is flagged, its tree name shown and DepartId set.
     */
    private void getDepart() {
        Map<String, Object> map = new HashMap<>();
        map.put("ProjectId", "");
        // Uses the empty id constant as the parent, and the same constant stands for "no
        // department" in the check below.
        map.put("ParentId", Constants.EMPTY_ID);
        BuildCorpApiCaller api = new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectTeamsInfo/GetDepartListByProjectId",
                new TypeToken<ReponseModel<List<ChooseModel>>>() {
                }.getType());

        api.call(map, new ApiCallback<List<ChooseModel>>() {
            @Override
            public void onSuccess(List<ChooseModel> chooseModels) {
                // Preselection stops at the first matching id; with no match DepartId keeps its
                // earlier value.
                if (!applyInfo.getDepartId().equals(Constants.EMPTY_ID)) {
                    for (ChooseModel model : chooseModels) {
                        if (model.getId().equals(applyInfo.getDepartId())) {
                            model.setFlag(true);

                            DepartId = applyInfo.getDepartId();


                            departmentTv.setText(model.getTreeName());
                            break;
                        }

                    }
                }

                // Replaces the list instead of appending, so a reload after refuse or agree does
                // not repeat entries.
                mDepartList.clear();
                mDepartList.addAll(chooseModels);

                // Closes the progress dialog that getInfo opened.
                dialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the duty choices offered by the job picker.
     */
    private void getDuty() {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", "");

        BuildCorpApiCaller caller = new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectTeamsInfo/GetDutyList",
                new TypeToken<ReponseModel<List<ChooseModel>>>() {
                }.getType());

        caller.call(map, new ApiCallback<List<ChooseModel>>() {
            @Override
            public void onSuccess(List<ChooseModel> chooseModels) {
                // The duty list is replaced on each load, so an application reloaded after refuse
                // or agree does not repeat its entries.
                mDutyList.clear();
                mDutyList.addAll(chooseModels);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    //岗位选择
    @Event(R.id.job_ll)
    private void job(View v) {
        // Opens the shared picker with tag 1 for duties; the choice comes back under request code
        // 10002.
        Intent intent = new Intent(ApplyInfoActivity.this, ApplyChooseActivity.class);
        intent.putExtra("tag", 1);
        // The list travels as JSON, including the flags that mark the current choice.
        intent.putExtra("list", new Gson().toJson(mDutyList));
        startActivityForResult(intent, 10002);
    }

    //部门选择
    @Event(R.id.department_ll)
    private void department(View v) {
        // Tag 0 with request code 10001 picks a department from the loaded list.
        Intent intent = new Intent(ApplyInfoActivity.this, ApplyChooseActivity.class);
        intent.putExtra("tag", 0);
        intent.putExtra("list", new Gson().toJson(mDepartList));
        startActivityForResult(intent, 10001);
    }


    @Event(R.id.user_group_ll)
    private void userGroup(View v) {
        // Tag 2 with request code 10003 edits the group flags; the picker returns the whole list
        // as JSON.
        Intent intent = new Intent(ApplyInfoActivity.this, ApplyChooseActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("list", new Gson().toJson(mList));
        startActivityForResult(intent, 10003);
    }

    /**
     * Refuses the loaded application by its id, then reloads it so that the new status hides the
     * review panels.
     */
    @Event(R.id.refuse_btn)
    private void refuseBtn(View view) {
        showPgDialog("正在提交中...");
        Map<String, Object> map = new HashMap<>();
        map.put("Id", applyInfo.getId());
        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller("/Api/BaseInfo/UserApply/Refusal",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType());
        apiCaller.call(map, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel emptyModel) {
                dialog.dismiss();
                // Reloads by SourceId, which shows the new status and reloads the department and
                // duty lists.
                getInfo(SourceId);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        });
    }

    @Event(R.id.agree_btn)
    private void agreeBtn(View view) {
        // A department is required; it may come from preselection or from the picker.
        if (TextUtils.isEmpty(DepartId)) {
            ToastUtil.info("请选择员工部门");
            return;
        }

        // Only the job text is checked, so a job typed by hand is enough without picking a duty.
        if (TextUtils.isEmpty(jobEt.getText().toString())) {
            ToastUtil.info("请选择或填写员工岗位");
            return;
        }

        List<UserModel> userGroups = new ArrayList<>();
        // Each flagged group becomes one UserGroups entry carrying its id, type and manage type.
        for (ChooseModel model : mList) {
            if (model.isFlag()) {
                UserModel m = new UserModel();
                m.GroupId = model.getId();
                m.Type = model.getType();
                m.ManageType = model.getManageType();
                userGroups.add(m);
            }
        }


        showPgDialog("正在提交中...");
        Map<String, Object> map = new HashMap<>();
        map.put("Id", applyInfo.getId());
        map.put("SUserId", applyInfo.getSUserId());
        map.put("SUserName", applyInfo.getSUserName());
        map.put("DepartId", DepartId);
        // Sends -1 when no duty was picked; for example a job typed as text sends DutyId -1 with
        // that text as DutyName.
        map.put("DutyId", TextUtils.isEmpty(DutyId) ? -1 : DutyId);
        map.put("DutyName", jobEt.getText().toString());
        map.put("Mobile", applyInfo.getMobile());
        map.put("UserGroups", userGroups);
        map.put("EnterpriseName", applyInfo.getEnterpriseName());

        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller("/Api/BaseInfo/UserApply/Pass",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType());
        apiCaller.call(map, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel emptyModel) {
                dialog.dismiss();

                // Reloads after approval so that the status and panel visibility show the result.
                getInfo(SourceId);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shape of one UserGroups entry in the agree request; the field names match the request keys.
     */
    private class UserModel {
        String GroupId;
        String Type;
        String ManageType;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as a cancelled picker, leave every selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // The picker returns the chosen department as a serializable extra named bean.
                    ChooseModel departModel = (ChooseModel) data.getSerializableExtra("bean");
                    departmentTv.setText(departModel.getTreeName());
                    DepartId = departModel.getId();

                    // Moves the flag to the chosen id alone, so the next department picker opening
                    // shows only this choice as selected.
                    for (ChooseModel model : mDepartList) {
                        model.setFlag(false);
                        if (model.getId().equals(DepartId)) {
                            model.setFlag(true);
                        }
                    }
                    break;

                case 10002:
                    ChooseModel dutyModel = (ChooseModel) data.getSerializableExtra("bean");
                    jobEt.setText(dutyModel.getName());
                    DutyId = dutyModel.getId();

                    // Same single flag rule for duties; the job text is overwritten with the
                    // chosen name.
                    for (ChooseModel model : mDutyList) {
                        model.setFlag(false);
                        if (model.getId().equals(DutyId)) {
                            model.setFlag(true);
                        }
                    }
                    break;

                case 10003:
                    // The returned list replaces mList wholesale, so the picker decides every
                    // group flag.
                    mList.clear();

                    mList.addAll(
                            new Gson().fromJson(
                                    data.getStringExtra("list"),
                                    new TypeToken<List<ChooseModel>>() {
                                    }.getType()
                            )
                    );

                    // Rebuilds the chips from the new flags.
                    showUser();
                    break;
            }
        }
    }
}
