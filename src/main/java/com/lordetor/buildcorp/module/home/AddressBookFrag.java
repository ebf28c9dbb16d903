/*
 * Shows the user's organization card along with entry points for search, invites, scanning, member
 * applications and creating an enterprise. Each time the fragment becomes visible it reloads the
 * enterprise logo and the user's department chain. The chain sets the title and path text and
 * fills member and chooseList, which the team and path clicks pass to ProjectTrayActivity. Opening
 * applications first marks unread reminder messages as read, both in the local database and on the
 * server, and then starts ApplyListActivity.
 */
package com.lordetor.buildcorp.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.buildcorp.event.msg.MsgReadEvent;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.member.Member;
import com.lordetor.buildcorp.module.enterprise.SelectTypeActivity;
import com.lordetor.buildcorp.module.projecteam.MemberSearchActivity;
import com.lordetor.buildcorp.module.projecteam.ProjectTeamInviteNewActivity;
import com.lordetor.buildcorp.module.qrcode.ScanActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.DbUtil;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_address_book)
public class AddressBookFrag extends BaseFragment {

    @ViewInject(R.id.name_tv)
    TextView nameTv;
    @ViewInject(R.id.loc_tv)
    TextView locTv;
    /**
     * 当前层级
     */
    private Member member;
    /**
     * Holds the departments below member, down to the user's own; loadData fills it and the path
     * row passes it to the tray.
     */
    private List<Member> chooseList = new ArrayList<>();
    private String loc = "";
    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.team_tv)
    TextView teamTv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Cleared before loadData appends again; without this, each visit would add the chain once
        // more.
        chooseList.clear();
        getLogo();
        loadData();
    }

    private void getLogo() {
        Map<String, Object> args = new HashMap<>();
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/Setting/GetEnterpriseLogo", new TypeToken<ReponseModel<String>>() {
        }.getType());
        caller.call(args, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The reply may come after the user left the screen; a detached fragment has
                // nothing to draw into.
                if (getActivity() == null) {
                    return;
                }
                // A blank logo path shows the bundled R.drawable.logo. Otherwise the path is
                // appended to the server address with the stored token as a query parameter, and
                // the image is cropped to a circle.
                LoginToken token = SpUtil.getInstance().getToken();
                Glide.with(AddressBookFrag.this.getActivity())
                        .load(TextUtils.isEmpty(data) ? (Object) R.drawable.logo : (Object) ("https://api.example/" + data + "&token=" + token.getToken()))
                        .apply(new RequestOptions().transforms(new CircleCrop()))
                        .into(img);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Fetches the department chain for the user's organize id; the list runs from the user's own
     * department up to the top, which is last: the top's name heads the card, and the tray opens at
     * the highest department left and drills down the rest to the user's own.
     */
    private void loadData() {
        LoginToken token = SpUtil.getInstance().getToken();

        Map<String, Object> args = new HashMap<>();
        args.put("Id", token.getOrganizeId());
        BuildCorpApiCaller caller = new BuildCorpApiCaller("Api/BaseInfo/ProjectTeamsInfoMobile/GetParentDeparts", new TypeToken<ReponseModel<List<Member>>>() {
        }.getType());
        caller.call(args, new ApiCallback<List<Member>>() {
            @Override
            public void onSuccess(final List<Member> data) {
                // The last entry is the top department and titles the card; the list must hold at
                // least one entry, since get(size - 1) is read before any check.
                nameTv.setText(data.get(data.size() - 1).getName());
                // The top is dropped only when something remains below it; with a single entry,
                // that entry serves as both title and path.
                if (data.size() > 1) {
                    data.remove(data.size() - 1);
                }

                // Builds the path from the top down by walking backwards, adding a leading dash
                // that substring(1) strips; for [own, mid, top] the list is now [own, mid] and the
                // text is "mid-own".
                String str = "";
                for (int i = data.size() - 1; i >= 0; i--) {
                    str += "-" + data.get(i).getName();
                }
                locTv.setText(str.substring(1));
                // The highest remaining department becomes member, the tray's starting level, and
                // the rest go to chooseList; in the example, member is mid and chooseList holds
                // own, and with a single entry chooseList ends empty.
                member = data.get(data.size() - 1);
                data.remove(data.size() - 1);
                chooseList.addAll(data);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    @Event(R.id.search)
    private void search(View view) {
        startActivity(new Intent(getContext(), MemberSearchActivity.class));
    }

    @Event(R.id.team_ll)
    private void team(View view) {
        // Passing an empty list opens the tray at member with nothing to drill into, whereas loc
        // passes chooseList.
        ProjectTrayActivity.start(getContext(), member, new ArrayList<Member>());
    }

    @Event(R.id.loc_ll)
    private void loc(View view) {
        ProjectTrayActivity.start(getContext(), member, chooseList);
    }

    @Event(R.id.apply_rl)
    private void apply(View view) {
        DbManager db = JqtApplication.getApplication().getDB();
        try {
            List<Integer> types = new ArrayList<>();
            types.add(7);
            // Selects Type 7 messages that are reminders and not yet looked at, sorted by
            // CreateTime descending; each is marked read before the list screen opens.
            List<MsgV2ItemModel> models = db.selector(MsgV2ItemModel.class).where("Type", "IN", types).and("IsRemind", "=", true).and("IsLook", "=", false)
                    .orderBy("CreateTime", true).findAll();
            if (models != null) {
                for (MsgV2ItemModel model : models)
                    updateStatus(model);
            }
        } catch (DbException e) {
            // A database error is only logged; the applications screen opens either way.
            e.printStackTrace();
        }
        startActivity(new Intent(getContext(), ApplyListActivity.class));
    }

    private void updateStatus(final MsgV2ItemModel msg) {
        // The local row is updated and MsgReadEvent is posted before the request, so the read
        // state changes at once; success repeats both steps, and a failure leaves the local row
        // marked read.
        msg.setLook(true);
        DbUtil.update(msg);
        EventBus.getDefault().post(new MsgReadEvent(msg.getId()));
        Map<String, Object> args = new HashMap<>();
        args.put("MessageReceiverId", msg.getMessageReceiverId());
        args.put("Type", msg.getType());
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/MessageMobile/SetMessageLooked", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType());
        caller.call(args, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                msg.setLook(true);
                DbUtil.update(msg);
                EventBus.getDefault().post(new MsgReadEvent(msg.getId()));
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    @Event(R.id.invite_rl)
    private void invite(View view) {
        Intent intent = new Intent(getContext(), ProjectTeamInviteNewActivity.class);
        // An empty Member is sent as the "data" extra.
        intent.putExtra("data", new Member());
        startActivity(intent);
    }

    @Event(R.id.scan_rl)
    private void scan(View view) {
        startActivity(new Intent(getActivity(), ScanActivity.class));
    }

    @Event(R.id.company_rl)
    private void createEnterprise(View view) {
        SelectTypeActivity.open(getActivity(), true);
    }

}
