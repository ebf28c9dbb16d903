/*
 * Filter screen for monitored projects. It receives the current project type, address and date
 * range, and fetches the available types and addresses from the server. These are shown as tag
 * chips in two flex layouts. Picking a chip or a date copies the value into its TextView and
 * re-queries the project list with all four values. Tapping a project returns its id and name,
 * together with the filter values used by the last query, to the caller. Tapping a project's
 * status view toggles its collection state on the server and then reloads the list.
 */
package com.lordetor.buildcorp.module.monitor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.monitor.MonitorProjectModel;
import com.lordetor.buildcorp.model.monitor.ProjectAddressModel;
import com.lordetor.buildcorp.module.monitor.adapter.MonitorProjectAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.view.GridAverageGapItemDecoration;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_monitor_filter)
public class MonitorFilterActivity extends BaseActivity {

    /**
     * Uses request code 999, so the caller's onActivityResult must match that code to receive the
     * id, name and filter extras set in save().
     */
    public static void openForResult(Activity activity, String project, String address, String start, String end) {
        Intent intent = new Intent(activity, MonitorFilterActivity.class);
        intent.putExtra("project", project);
        intent.putExtra("address", address);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        activity.startActivityForResult(intent, 999);
    }

    @ViewInject(R.id.act_monitor_filter_1)
    View view1;

    @ViewInject(R.id.act_monitor_filter_1_choosed)
    TextView txt1;

    @ViewInject(R.id.act_monitor_filter_2)
    View view2;

    @ViewInject(R.id.act_monitor_filter_2_choosed)
    TextView txt2;

    @ViewInject(R.id.act_monitor_filter_3)
    View view3;

    @ViewInject(R.id.act_monitor_filter_3_start)
    TextView txtStart;

    @ViewInject(R.id.act_monitor_filter_3_end)
    TextView txtEnd;

    @ViewInject(R.id.act_monitor_filter_flow1)
    FlexboxLayout flow1;

    @ViewInject(R.id.act_monitor_filter_flow2)
    FlexboxLayout flow2;

    @ViewInject(R.id.act_monitor_filter_1_collapse)
    ImageView img1;

    @ViewInject(R.id.act_monitor_filter_2_collapse)
    ImageView img2;

    @ViewInject(R.id.act_monitor_filter_projects)
    RecyclerView mRecyclerView;

    /**
     * These track whether each chip section is currently shown; each tap on a section header flips
     * the flag, then sets the chip layout's visibility and the arrow icon to match.
     */
    private boolean isOpen1 = true;
    private boolean isOpen2 = true;

    @Event(R.id.act_monitor_filter_1)
    private void op1(View v) {
        isOpen1 = !isOpen1;
        flow1.setVisibility(isOpen1 ? View.VISIBLE : View.GONE);
        img1.setImageResource(isOpen1 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    @Event(R.id.act_monitor_filter_2)
    private void op2(View v) {
        isOpen2 = !isOpen2;
        flow2.setVisibility(isOpen2 ? View.VISIBLE : View.GONE);
        img2.setImageResource(isOpen2 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    /**
     * The dialog starts on today's date. The chosen day is written to txtStart as yyyy-MM-dd, and
     * loadProjects then reads it back from the TextView, so the displayed text is the value sent
     * to the server.
     */
    @Event(R.id.act_monitor_filter_3_start)
    private void chooseStart(View v) {
        Calendar cal = Calendar.getInstance();
        new DatePickerDialog(this,
                (view, year, month, dayOfMonth) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    // The picker's month is zero-based like Calendar.MONTH, so it is stored
                    // unchanged; picking the third month passes 2 here and formats as "03".
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DATE, dayOfMonth);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    Calendar cur = Calendar.getInstance();
                    cur.set(Calendar.HOUR, 0);
                    cur.set(Calendar.MINUTE, 0);
                    cur.set(Calendar.SECOND, 0);
                    cur.set(Calendar.MILLISECOND, 0);

                    txtStart.setText(formatDate.format(calendar.getTime()));
                    loadProjects();
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE)).show();
    }

    /**
     * Same flow as chooseStart, but the result goes to txtEnd and becomes the EndTime parameter on
     * the next query.
     */
    @Event(R.id.act_monitor_filter_3_end)
    private void chooseEnd(View v) {
        Calendar cal = Calendar.getInstance();
        new DatePickerDialog(this,
                (view, year, month, dayOfMonth) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DATE, dayOfMonth);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    Calendar cur = Calendar.getInstance();
                    cur.set(Calendar.HOUR, 0);
                    cur.set(Calendar.MINUTE, 0);
                    cur.set(Calendar.SECOND, 0);
                    cur.set(Calendar.MILLISECOND, 0);

                    txtEnd.setText(formatDate.format(calendar.getTime()));
                    loadProjects();
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE)).show();
    }

    private ProjectAddressModel mProjectAddress;
    private MonitorProjectAdapter mAdapter;

    /**
     * These hold the filter values used by the most recent query. They start as the intent extras
     * and are overwritten from the four TextViews at the top of every loadProjects call. save()
     * returns them, so without any query the caller gets its own values back.
     */
    private String mpProject;
    private String mpAddress;
    private String mpStart;
    private String mpEnd;

    /**
     * Created in onCreate before any date dialog can be opened; the pickers' callbacks rely on it
     * being set.
     */
    private SimpleDateFormat formatDate;

    /**
     * These hold the chip TextViews of the project-type and address sections. loadProjects walks
     * them to mark the selected chip; showProjectAddress empties and refills them.
     */
    private List<TextView> cb1s;
    private List<TextView> cb2s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();
        setTitle("筛选");
        formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        mpProject = getIntent().getStringExtra("project");
        mpAddress = getIntent().getStringExtra("address");
        mpStart = getIntent().getStringExtra("start");
        mpEnd = getIntent().getStringExtra("end");

        // A null or empty extra becomes an empty string. loadProjects then sends "" rather than
        // null for filters that were not given.
        txt1.setText(TextUtils.isEmpty(mpProject) ? "" : mpProject);
        txt2.setText(TextUtils.isEmpty(mpAddress) ? "" : mpAddress);
        txtStart.setText(TextUtils.isEmpty(mpStart) ? "" : mpStart);
        txtEnd.setText(TextUtils.isEmpty(mpEnd) ? "" : mpEnd);

        cb1s = new ArrayList<>();
        cb2s = new ArrayList<>();

        loadData();

        // 设置RecyclerView管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.addItemDecoration(new GridAverageGapItemDecoration(10f, 10f, 10f, 0f), 0);

        mAdapter = new MonitorProjectAdapter(R.layout.item_monitor_project, new ArrayList<>());
        // A tap on a whole row returns that project to the caller; a tap on the row's status view
        // is handled separately below.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                save(position);
            }
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_monitor_project_status) {
                    doCollectProject(position);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Puts the tapped project's id and name into the result along with the current mp values, then
     * closes the screen with RESULT_OK.
     */
    private void save(int position) {
        Intent intent = new Intent();
        MonitorProjectModel model = mAdapter.getItem(position);

        intent.putExtra("id", model.getId());
        intent.putExtra("name", model.getName());

        intent.putExtra("project", mpProject);
        intent.putExtra("address", mpAddress);
        intent.putExtra("start", mpStart);
        intent.putExtra("end", mpEnd);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Requests the lists of project types and addresses with no parameters. On success, the chip
     * sections are rebuilt from the response.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        Type type = new TypeToken<ReponseModel<ProjectAddressModel>>() {
        }.getType();
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/ProjectInfoMobile/GetProjectProvinceAddress", type);
        caller.call(params, new ApiCallback<ProjectAddressModel>() {
            @Override
            public void onSuccess(ProjectAddressModel data) {
                mProjectAddress = data;
                showProjectAddress();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Clears existing chips and both lists before rebuilding, so repeated calls do not duplicate
     * chips. A null response leaves both sections empty and skips the project query.
     */
    private void showProjectAddress() {
        if (flow1 != null) {
            flow1.removeAllViews();
            cb1s.clear();
        }
        if (flow2 != null) {
            flow2.removeAllViews();
            cb2s.clear();
        }

        if (mProjectAddress == null) {
            return;
        }

        // Each chip stores its label as its tag. The click handler reads the tag, copies it into
        // txt1 and reloads, and loadProjects compares these tags to pick which chip is
        // highlighted.
        for (String project : mProjectAddress.getProjectTypeList()) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView check = view.findViewById(R.id.item_tag_check);
            check.setText(project);
            check.setTag(project);
            cb1s.add(check);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt1.setText(v.getTag().toString());

                    loadProjects();
                }
            });

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixel values, so the gap between chips varies with screen density.
            layoutParams.leftMargin = 20;
            layoutParams.topMargin = 20;
            view.setLayoutParams(layoutParams);

            flow1.addView(view);

        }

        for (String address : mProjectAddress.getAddressList()) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView check = view.findViewById(R.id.item_tag_check);
            check.setText(address);
            check.setTag(address);
            cb2s.add(check);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt2.setText(v.getTag().toString());
                    loadProjects();
                }
            });

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 20;
            layoutParams.topMargin = 20;
            view.setLayoutParams(layoutParams);

            flow2.addView(view);
        }

        // The project list is queried at once only when the caller passed at least one filter
        // value, so its chip is highlighted and its results appear. With no filters, the list
        // stays empty until the user picks something.
        if (!TextUtils.isEmpty(mpProject)
                || !TextUtils.isEmpty(mpAddress)
                || !TextUtils.isEmpty(mpStart)
                || !TextUtils.isEmpty(mpEnd)) {
            loadProjects();
        }
    }

    /**
     * Sends only the project's Id, so the server decides the new collection state. A successful
     * call reloads the list so the row's status reflects it; a failure shows a toast and leaves
     * the list unchanged.
     */
    private void doCollectProject(int position) {
        MonitorProjectModel model = mAdapter.getData().get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("Id", model.getId());
        Type type = new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType();
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/ProjectInfoMobile/UpdateProjectCollection", type);
        caller.call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                loadProjects();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                ToastUtil.info("操作失败");
            }
        });
    }

    /**
     * The four TextViews are read into the mp fields first. They are the single source of the
     * filter, whether a value came from the intent, a chip or a date dialog.
     */
    private void loadProjects() {
        mpProject = txt1.getText().toString();
        mpAddress = txt2.getText().toString();
        mpStart = txtStart.getText().toString();
        mpEnd = txtEnd.getText().toString();

        // Marks a chip as checked only when its tag equals the current text exactly. If txt1 reads
        // "A", the chip tagged "A" gets the checked background and every other type chip is reset.
        // An empty filter leaves all chips unchecked.
        for (TextView cb : cb1s) {
            String txt = cb.getTag().toString();
            if (TextUtils.equals(mpProject, txt)) {
                cb.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
            }
        }
        for (TextView cb : cb2s) {
            String txt = cb.getTag().toString();
            if (TextUtils.equals(mpAddress, txt)) {
                cb.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
            }
        }

        // Every key is always sent, using empty strings for filters not chosen. The server
        // receives a full parameter set on each query.
        Map<String, Object> params = new HashMap<>();
        params.put("Type", mpProject);
        params.put("Address", mpAddress);
        params.put("StartTime", mpStart);
        params.put("EndTime", mpEnd);

        Type type = new TypeToken<ReponseModel<List<MonitorProjectModel>>>() {
        }.getType();
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/ProjectInfoMobile/GetProjectList", type);
        caller.call(params, new ApiCallback<List<MonitorProjectModel>>() {
            @Override
            public void onSuccess(List<MonitorProjectModel> data) {
                // This replaces the adapter's whole list with the response, so rows from an
                // earlier filter do not remain.
                mAdapter.setNewData(data);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

}
