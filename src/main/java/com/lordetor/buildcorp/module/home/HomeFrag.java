/*
 * Runs the home tab: a fragment showing the current enterprise name as a scrolling title, an image
 * banner fed by a project-picture request, a collapsible menu list built from a menu-tree request,
 * and an embedded H5 page in a Tencent WebView. It registers with EventBus in onCreate and
 * unregisters in onDestroy. A project change event re-fetches the banner, rebuilds the WebView and
 * redraws the title, while each time the tab becomes visible the title is redrawn and the menus
 * are reloaded. After the menus load, the first menu group decides whether stored shared-file rows
 * open the cloud disk screen or are deleted. Links in the H5 page that point back to the app host
 * are reloaded with the login token as a query parameter and an auth header.
 */
package com.lordetor.buildcorp.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ChangeProjectEvent;
import com.lordetor.buildcorp.event.ChooseMapProjectEvent;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.buildcorp.model.enterprise.EnterpriseItemModel;
import com.lordetor.buildcorp.model.enterprise.ProjectItemModel;
import com.lordetor.buildcorp.model.menu.MenuModel;
import com.lordetor.buildcorp.model.menu.MenuWrapModel;
import com.lordetor.buildcorp.model.monitor.MonitorBannerModel;
import com.lordetor.buildcorp.model.monitor.MonitorGroupItemModel;
import com.lordetor.buildcorp.model.pager.PageReqModel;
import com.lordetor.buildcorp.model.pager.PageReqQueryModel;
import com.lordetor.buildcorp.model.pager.PageResModel;
import com.lordetor.buildcorp.module.chanzhi.ChanzhiListActivity;
import com.lordetor.buildcorp.module.clouddisk.CloudDiskActivity;
import com.lordetor.buildcorp.module.enterprise.SwitchProjectActivity;
import com.lordetor.buildcorp.module.home.adapter.ModuleCollapseAdapter;
import com.lordetor.buildcorp.module.home.adapter.OnOpListener;
import com.lordetor.buildcorp.module.home.adapter.ProjectAdapter;
import com.lordetor.buildcorp.module.module.ModuleActivity;
import com.lordetor.buildcorp.module.module.ModuleManageActivity;
import com.lordetor.buildcorp.module.monitor.MonitorActivity;
import com.lordetor.buildcorp.module.monitor.MonitorsActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.ModuleOpenUtil;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.DeviceUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_work)
public class HomeFrag extends BaseFragment {
    @ViewInject(R.id.scroll_container)
    NestedScrollView scrollView;
    @ViewInject(R.id.container)
    LinearLayout container;

    @ViewInject(R.id.frag_home_img)
    Banner banner;
    @ViewInject(R.id.frag_home_title)
    TextView txtTitle;
    @ViewInject(R.id.frag_home_logo)
    ImageView imgLogo;

    /**
     * Holds the last successful banner response and stays null until then, so banner clicks do
     * nothing before the first load; showBanners and the click listener both read it.
     */
    private MonitorBannerModel mBannerModel;

    /**
     * viewSep and viewMonitor are always toggled in opposite directions by showBanners, according
     * to the banner type.
     */
    @ViewInject(R.id.frag_work_monitors_sep)
    View viewSep;
    @ViewInject(R.id.frag_work_monitors)
    View viewMonitor;

    /**
     * Recreated by each loadWeb call; the previous instance is removed from the container first,
     * so at most one WebView is attached.
     */
    private WebView webView;
    /**
     * Token snapshot taken in loadWeb and used by getUrl, dealUrl and retriveHeader, so a new
     * login token reaches the page only after loadWeb runs again.
     */
    private String h5Token;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBanner must run before getBanner because showBanners calls banner.update on the
        // configured banner; initMenuAdapter creates mMenus and mMenuAdapter, which the getMenus
        // callback fills.
        initBanner();
        getBanner();
        loadWeb();
        initMenuAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, paired with the unregister in onDestroy,
        // so project changes are received even while the tab is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because every step touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        getBanner();
        loadWeb();
        showTitle();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showTitle();
        getMenus();
    }

    /**
     * The title comes from the first enterprise in the stored login token; a switch icon is drawn
     * on the right only when there are at least two enterprises, and with no enterprises a fixed
     * prompt is shown in the primary color.
     */
    private void showTitle() {
        List<EnterpriseItemModel> models = SpUtil.getInstance().getToken().getEnterprise();
        if (models != null && models.size() != 0) {
            txtTitle.setText(models.get(0).getName());
            // A marquee scrolls only while the TextView is single-line, focusable and selected, so
            // these settings are applied together.
            txtTitle.setFocusableInTouchMode(true);
            this.txtTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE); //跑马灯
            this.txtTitle.setSingleLine(true);
            this.txtTitle.setSelected(true); //设置跑马灯效果
            this.txtTitle.setFocusable(true);
            if (models.size() <= 1) {
                txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_proswitch_white);
                txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        } else {
            txtTitle.setText("\u521B\u5EFA\u4F01\u4E1A");
            txtTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Event(R.id.frag_home_title)
    private void switchProject(View view) {
        // With a null or empty enterprise list there is nothing to switch to, so the tap is
        // ignored.
        List<EnterpriseItemModel> models = SpUtil.getInstance().getToken().getEnterprise();
        if (models == null || models.size() <= 0) {
            return;
        }
        Intent intent = new Intent(getContext(), SwitchProjectActivity.class);
        startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply the bottom-to-top slide
        // to that transition.
        getActivity().overridePendingTransition(R.anim.activity_bottom_top, R.anim.activity_stay);
    }

    @Event(R.id.frag_home_logo)
    private void scan(View view) {
        startActivity(new Intent(getActivity(), ModuleActivity.class));
    }


    //功能展开状态
    private final static int COLLAPSE_MODE = 0;
    /**
     * The adapter is built on this same list object, so getMenus clears and refills it in place
     * and then notifies the adapter instead of replacing the reference.
     */
    private ModuleCollapseAdapter mMenuAdapter;
    private List<MenuModel> mMenus;
    @ViewInject(R.id.frag_work_menus)
    RecyclerView viewMenus;

    /**
     * Taps on a menu entry go to moveToModule; taps on a child view of a group row either open
     * module management, for the common group, or toggle that group open or closed; onOp does
     * nothing here.
     */
    private void initMenuAdapter() {
        mMenus = new ArrayList<>();
        mMenuAdapter = new ModuleCollapseAdapter(mMenus, true, COLLAPSE_MODE, new OnOpListener() {
            @Override
            public void onClickMenu(MenuModel model) {
                moveToModule(model);
            }

            @Override
            public void onOp(MenuModel model) {

            }
        }, null, false);
        viewMenus.setAdapter(mMenuAdapter);
        viewMenus.setLayoutManager(new LinearLayoutManager(getContext()));

        mMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mMenus directly, the list the adapter was built on.
                MenuModel model = mMenus.get(position);
                if (model.isCommon()) {
                    startActivity(new Intent(getContext(), ModuleManageActivity.class));
                } else {
                    model.setOpen(!model.isOpen());
                    // Only the toggled row is redrawn, so the other groups keep their state.
                    mMenuAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void moveToModule(MenuModel model) {
        ModuleOpenUtil.open(getActivity(),model);
    }

    /**
     * Sends an empty parameter map; on success mMenus is rebuilt as one synthetic "common" group,
     * and a failure leaves the current list untouched.
     */
    private void getMenus() {
        HashMap<String, Object> paramsMap = new HashMap<>();

        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/MenuInfo/GetAppMenuTree",
                new TypeToken<ReponseModel<MenuWrapModel>>() {
                }.getType());
        caller.call(paramsMap, new ApiCallback<MenuWrapModel>() {
            @Override
            public void onSuccess(MenuWrapModel model) {
                mMenus.clear();
                // A null model leaves mMenus empty, and checkSharedFile then deletes all stored
                // shared-file rows.
                if (model != null) {
                    MenuModel menuModel = new MenuModel();
                    menuModel.setName("\u6211\u5E38\u7528\u7684");
                    menuModel.setCommon(true);
                    List<MenuModel> childs = new ArrayList<>();
                    if (model.getColumnDataList() != null) {
                        // Flattens the leaves of every column group in order: columns with 3 and 2
                        // children give 5 leaves.
                        for (MenuModel moduleModel : model.getColumnDataList()) {
                            for (MenuModel item : moduleModel.getChildren()) {
                                childs.add(item);
                            }
                        }
                    }
                    int childNum = childs.size();
                    // A non-empty common-used list from the server takes priority; otherwise the
                    // first leaves are used, so 5 leaves become subList(0, 4), indices 0 to 3,
                    // while 3 leaves are all kept.
                    if (model.getCommUsedPermission() != null && model.getCommUsedPermission().size() > 0) {
                        menuModel.setChildren(model.getCommUsedPermission());
                    } else {
                        if (childNum <= 4) {
                            menuModel.setChildren(childs);
                        } else {
                            menuModel.setChildren(childs.subList(0, 4));
                        }
                    }
                    mMenus.add(menuModel);
                }
                mMenuAdapter.notifyDataSetChanged();

                // Runs only after the list is rebuilt, because it reads mMenus.get(0).
                checkSharedFile();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    /**
     * 检查是否有共享文件，有则进入共享文件页面，没有则不跳
     */
    private void checkSharedFile() {
        // Three outcomes: no menus deletes all SharedFileModel rows; a project-disk entry in the
        // first group with stored rows opens CloudDiskActivity and keeps the rows; no such entry
        // deletes the rows. Any exception from the database ends the method without any effect on
        // the screen.
        DbManager db = JqtApplication.getApplication().getDB();
        try {
            if (mMenus == null || mMenus.size() <= 0) {
                db.delete(SharedFileModel.class);
                return;
            }

            boolean isHas = false;
            if (mMenus.get(0).getChildren() != null && mMenus.get(0).getChildren().size() > 0) {
                for (MenuModel item : mMenus.get(0).getChildren()) {
                    // The loop keeps scanning after a match; the flag only records that at least
                    // one child has this code.
                    if (TextUtils.equals("BuildCorp_FileManage_ProjectDisk", item.getCode())) {
                        isHas = true;
                    }
                }
            }
            if (isHas) {
                // Rows are only read here, not removed, so the cloud disk screen sees them when it
                // opens.
                List<SharedFileModel> models = db.selector(SharedFileModel.class).findAll();
                if (models != null && models.size() > 0) {
                    startActivity(new Intent(getActivity(), CloudDiskActivity.class));
                }
            } else {
                db.delete(SharedFileModel.class);
            }
        } catch (Exception ex) {
        }
    }

    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        // Auto-play advances one image every 5000 ms.
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        // The URL list cached by showBanners is decoded first, so the last banner appears before
        // the network answers; if nothing is stored the list is empty.
        Gson gson = new Gson();
        //noinspection unchecked
        List<String> beans = gson.fromJson(SpUtil.getInstance().getString(Constants.KEY_BANNER), new TypeToken<List<String>>() {
        }.getType());
        if (beans == null) {
            beans = new ArrayList<>();
        }
        banner.setImages(beans);
        banner.setImageLoader(new GlideImageLoader());
        // A tap opens the monitor viewer at the tapped position only when the loaded model has
        // type 2.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (mBannerModel != null && mBannerModel.getType() == 2) {
                    MonitorActivity.open(getActivity(), mBannerModel.getPics(), position);
                }
            }
        });
        //开始轮播
        banner.start();
    }

    /**
     * Sends an empty parameter map; success stores the model and redraws the banner, and a failure
     * keeps the cached images.
     */
    private void getBanner() {
        HashMap<String, Object> paramsMap = new HashMap<>();

        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/Schedule/MonitorMobile/GetProjectPic",
                new TypeToken<ReponseModel<MonitorBannerModel>>() {
                }.getType());
        caller.call(paramsMap, new ApiCallback<MonitorBannerModel>() {
            @Override
            public void onSuccess(MonitorBannerModel model) {
                mBannerModel = model;
                showBanners();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    /**
     * URLs starting with "http", including https, load as given; any other path is joined to the
     * app host with the token as a query parameter and also sent with an auth header. Both cases
     * center-crop and round the corners with a radius of 6 px.
     */
    class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The token is read on every image load, so the current login is used even after the
            // token changes.
            LoginToken token = SpUtil.getInstance().getToken();
            if (path.toString().startsWith("http")) {
                GlideUrl url = new GlideUrl(path.toString());
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(6));
                Glide.with(HomeFrag.this.getContext()).load(url).apply(options).into(imageView);
                return;
            }
            GlideUrl url = new GlideUrl("http://app.example/" + path + "&token=" + token.getToken(), new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("auth", token.getToken());
                    return headers;
                }
            });
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(6));
            Glide.with(Objects.requireNonNull(HomeFrag.this.getContext())).load(url).apply(options).into(imageView);
        }
    }

    /**
     * Collects the non-empty thumbnail paths; type 1 shows the separator and hides the monitor
     * entry, and every other type does the reverse.
     */
    private void showBanners() {
        List<String> imgs = new ArrayList<>();
        // With null pics the banner is emptied and the cached list becomes "[]", while both views
        // keep their previous visibility.
        if (mBannerModel.getPics() != null) {
            if (mBannerModel.getType() == 1) {
                for (MonitorGroupItemModel imgItem : mBannerModel.getPics()) {
                    if (!TextUtils.isEmpty(imgItem.getThumbnailPath())) {
                        imgs.add(imgItem.getThumbnailPath());
                    }
                }
                viewSep.setVisibility(View.VISIBLE);
                viewMonitor.setVisibility(View.GONE);
            } else {
                for (MonitorGroupItemModel imgItem : mBannerModel.getPics()) {
                    if (!TextUtils.isEmpty(imgItem.getThumbnailPath())) {
                        imgs.add(imgItem.getThumbnailPath());
                    }
                }
                viewSep.setVisibility(View.GONE);
                viewMonitor.setVisibility(View.VISIBLE);
            }
        }
        banner.update(imgs);
        // Persists exactly the list shown, which initBanner reads on the next start.
        SpUtil.getInstance().saveString(Constants.KEY_BANNER, new Gson().toJson(imgs));
    }

    /**
     * 加载h5页面
     */
    private void loadWeb() {
        // Removing the old view first keeps a project change from stacking a second page below the
        // first.
        if (webView != null) {
            container.removeView(webView);
        }
        webView = new WebView(getActivity());
        // The token is captured before getUrl is called, because the URL embeds it.
        h5Token = SpUtil.getInstance().getToken().getToken();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS弹窗
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        WebView.setWebContentsDebuggingEnabled(false);

        //辅助WebView设置处理关于页面跳转，页面请求等操作。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return dealUrl(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return dealUrl(view, request.getUrl().toString());
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Page scripts reach the methods marked @JavascriptInterface below through the name
        // "android".
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(getUrl());
        // Added after loadUrl with full width and wrap-content height, so the page sits below the
        // other home sections in the container.
        container.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private String getUrl() {
        // The token is appended without URL encoding as the "t" parameter.
        return "http://app.example/link/appNewIndex/index.html" + "?t=" + h5Token;
    }

    /**
     * 处理二次请求header丢失问题，自定义需要处理的header在retriveHeader中配置
     */
    private boolean dealUrl(WebView view, String url) {
        // Pages on other hosts load unchanged, without the token or headers.
        if (!isAppHost(url)) {
            view.loadUrl(url);
            return true;
        }
        // Picks the separator by whether a query already exists: "index.html?id=5" becomes
        // "index.html?id=5&t=<token>", and "index.html" becomes "index.html?t=<token>".
        view.loadUrl(url.contains("?") ? url + "&t=" + h5Token : url + "?t=" + h5Token, retriveHeader());
        return true;
    }

    private boolean isAppHost(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(getUrl());
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * 存储需要传递的头部信息
     */
    private Map retriveHeader() {
        // Returns an empty map when the token is empty, so the load then carries no auth header.
        Map headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(h5Token)) {
            headerMap.put("auth", h5Token);
        }
        return headerMap;
    }

    @JavascriptInterface
    public void openOutputValueProgress() {
        // Lets the H5 page open the output-value list screen with a fixed title.
        ChanzhiListActivity.open(getActivity(), "\u4EA7\u503C\u8FDB\u5EA6");
    }

    @Event(R.id.frag_work_monitors)
    private void startMonitors(View view) {
        MonitorsActivity.open(getActivity(), "", "", 0, true);
    }

    @JavascriptInterface
    public void showProjects(String address) {
        EventBus.getDefault().post(new ChooseMapProjectEvent(address));
    }

    /**
     * Dialog state shared by doLoadProjects, loadProjectsData, getEmptyView and refresh; it is
     * replaced each time doLoadProjects runs.
     */
    private ProjectAdapter mAdapter;
    private PageReqModel pageModel;
    private RecyclerView recyclerView;
    private TextView btnClose, txtTitle1, txtTitle2;

    /**
     * Builds a page-1 request filtered by address with an empty key, shows a dialog that ignores
     * outside taps, and wires paging before the first load.
     */
    private void doLoadProjects(String address) {
        pageModel = new PageReqModel();
        pageModel.setKey("");
        pageModel.setAddress(address);
        PageReqQueryModel queryModel = new PageReqQueryModel();
        queryModel.setCurrentPage(1);
        queryModel.setPageSize(Constants.PAGE_MAX_SIZE);
        pageModel.setQuery(queryModel);

        View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_projects, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dlgView).show();
        dialog.setCanceledOnTouchOutside(false);
        btnClose = dlgView.findViewById(R.id.dlg_projects_close);
        txtTitle1 = dlgView.findViewById(R.id.dlg_projects_title1);
        txtTitle2 = dlgView.findViewById(R.id.dlg_projects_title2);
        recyclerView = dlgView.findViewById(R.id.dlg_projects_list);
        recyclerView.setMinimumHeight(DeviceUtils.dipToPX(getContext(), 220));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps at most one divider on the list.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        recyclerView.addItemDecoration(divider);
        mAdapter = new ProjectAdapter(new ArrayList<ProjectItemModel>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before loading, so loadProjectsData requests the next
                // page.
                pageModel.getQuery().setCurrentPage(pageModel.getQuery().getCurrentPage() + 1);
                loadProjectsData(address);
            }
        }, recyclerView);

        recyclerView.setAdapter(mAdapter);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        loadProjectsData(address);
    }

    /**
     * Page 1 replaces the adapter data and turns load-more off when the rows do not fill the list;
     * later pages are appended.
     */
    private void loadProjectsData(String address) {
        pageModel.setKey("");
        BuildCorpApiCaller caller = new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectInfoMobile/GetProjectPageList",
                new TypeToken<ReponseModel<PageResModel<ProjectItemModel>>>() {
                }.getType());
        caller.call(new Gson().toJson(pageModel), new ApiCallback<PageResModel<ProjectItemModel>>() {
            @Override
            public void onSuccess(PageResModel<ProjectItemModel> model) {
                if (pageModel.getQuery().getCurrentPage() == 1) {
                    mAdapter.setNewData(model.getRows());
                    mAdapter.disableLoadMoreIfNotFullPage(recyclerView);
                } else {
                    mAdapter.addData(model.getRows());
                }

                // Ten or more rows in a response count as a possibly full page, so 10 rows allow
                // another load-more and 7 rows end paging.
                if (model.getRows() != null && model.getRows().size() >= 10) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
                txtTitle1.setText(address + "\u9879\u76EE\u7EDF\u8BA1");
                // The count shown in parentheses is the adapter's item count after this page was
                // applied.
                txtTitle2.setText("(" + mAdapter.getItemCount() + "\u4E2A)");
                // The empty view is rebuilt on every response so that its tap reloads the current
                // address.
                mAdapter.setEmptyView(getEmptyView(address));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    private View getEmptyView(final String address) {
        // Inflated against the list's parent only for layout parameters, without attaching it
        // there.
        View view = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) recyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(address);
            }
        });
        return view;
    }

    private void refresh(String address) {
        // Resetting to page 1 makes onSuccess take the replace branch instead of appending.
        pageModel.getQuery().setCurrentPage(1);
        loadProjectsData(address);
    }
}
