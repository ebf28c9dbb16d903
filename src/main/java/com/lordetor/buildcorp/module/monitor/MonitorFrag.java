/*
 * Plays one monitor's live stream and lets the user steer the camera through a remote API.
 * getInstance packs the monitor item as JSON into the arguments, and onCreate parses it back into
 * mItem, which every request reads. loadData asks for the app menu tree to decide whether the
 * control panel shows, and at once starts playback. Type 2 monitors get one FLV URL plus a
 * 15-second keep-alive timer; other types get a list of streams that a 20-minute timer refreshes.
 * Zoom-button touches and PieView direction events become PTZ commands, and onHidden, onStop and
 * onDestroy cancel both timers.
 */
package com.lordetor.buildcorp.module.monitor;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.PointEvent;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.MonitorALInfoModel;
import com.lordetor.buildcorp.model.MonitorInfoModel;
import com.lordetor.buildcorp.model.menu.MenuModel;
import com.lordetor.buildcorp.model.menu.MenuWrapModel;
import com.lordetor.buildcorp.model.monitor.MonitorGroupItemModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.view.floatmenu.FloatMenu;
import com.lordetor.buildcorp.view.floatmenu.MenuItem;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.common.view.PieView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_video)
public class MonitorFrag extends BaseFragment implements View.OnTouchListener {
    @ViewInject(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    /**
     * Created in init(), so it stays null until the view exists; onDestroy checks for null for
     * that reason.
     */
    OrientationUtils orientationUtils;
    @ViewInject(R.id.video_name)
    TextView txtName;
    /**
     * Set once in onCreate. Its id, device id, online flag and monitor type pick which endpoint
     * and parameters each request uses.
     */
    private MonitorGroupItemModel mItem;

    @ViewInject(R.id.add_btn)
    Button addBtn;
    @ViewInject(R.id.less_btn)
    Button lessBtn;
    @ViewInject(R.id.clarity_btn)
    Button clarityBtn;
    @ViewInject(R.id.control_ll)
    LinearLayout controlLl;
    @ViewInject(R.id.pie_view)
    PieView pieView;
    @ViewInject(R.id.pie_fl)
    FrameLayout pieFl;
    /**
     * Keep-alive timer for type 2 monitors. Null means not running, and initTimer checks that so
     * only one schedule exists until stopTimer clears it.
     */
    private Timer timer;
    /**
     * Stream-refresh timer for other monitor types, with the same null-means-stopped rule as
     * timer.
     */
    private Timer timerAl;
    /**
     * Holds the streams from the latest StartPlay list response. The clarity menu reads it by
     * index, so it stays empty for type 2 monitors.
     */
    private List<MonitorALInfoModel> monitorALInfoModelList = new ArrayList<>();

    /**
     * The item goes through the Bundle as a Gson string, and onCreate turns it back into a
     * MonitorGroupItemModel. A fragment rebuilt from its arguments therefore gets the same item.
     */
    public static MonitorFrag getInstance(MonitorGroupItemModel model) {
        MonitorFrag fragment = new MonitorFrag();
        Bundle bundle = new Bundle();
        bundle.putString("item", new Gson().toJson(model));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Needs the "item" argument that getInstance puts in.
        mItem = new Gson().fromJson(getArguments().getString("item"), MonitorGroupItemModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init() wires the listeners and the title before the shared video manager is configured;
        // playback itself waits for loadData.
        init();
        initVideoManager();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
        // Only the timers stop here; the player keeps its state, and pausing happens in onPause.
        stopTimer();
    }

    /**
     * Entry point for the hosting code. Both the permission lookup and playback start from
     * getMenus, and playback does not wait for the menu answer.
     */
    public void loadData() {
        getMenus();
    }

    private void startALPlay() {
        // An offline monitor (isOnline 0) gets a toast and no request, so the player keeps
        // whatever it had.
        if (mItem.getIsOnline() == 0) {
            ToastUtil.info("当前监控不在线");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Id", mItem.getId());
        // Asks the server for FLV output, the same format startGBSPlay reads with getFLV.
        params.put("VideoOutProtocol", "flv");
        Type type = new TypeToken<ReponseModel<List<MonitorALInfoModel>>>() {
        }.getType();
        new BuildCorpApiCaller("/Api/Schedule/MonitorRestructure/StartPlay", type).call(params, new ApiCallback<List<MonitorALInfoModel>>() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.info(msg);
            }

            @Override
            public void onSuccess(List<MonitorALInfoModel> model) {
                // A null or empty answer leaves the old list and the current stream untouched.
                if (model != null && model.size() > 0) {
                    monitorALInfoModelList.clear();
                    monitorALInfoModelList.addAll(model);
                    // Index 1 is what the clarity menu calls "流畅", so playback starts at that
                    // level, or at the only stream when there is one. Each refresh replaces the
                    // list, so indices 0 to 2 always refer to the latest response.
                    initPlay(model.get(model.size() > 1 ? 1 : 0).getUrl());
                }
            }
        });
    }

    /**
     * Same endpoint as startALPlay, but the answer is parsed as a single MonitorInfoModel and not
     * as a list.
     */
    private void startGBSPlay() {
        if (mItem.getIsOnline() == 0) {
            ToastUtil.info("当前监控不在线");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Id", mItem.getId());
        Type type = new TypeToken<ReponseModel<MonitorInfoModel>>() {
        }.getType();
        new BuildCorpApiCaller("/Api/Schedule/MonitorRestructure/StartPlay", type).call(params, new ApiCallback<MonitorInfoModel>() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.info(msg);
            }

            @Override
            public void onSuccess(MonitorInfoModel model) {
                if (model != null) {
                    // The keep-alive starts only after a successful answer. Because initTimer
                    // returns early when it is already running, repeated calls do not stack
                    // schedules.
                    initTimer();
                    initPlay(model.getFLV());
                }
            }
        });
    }

    /**
     * A null or empty URL is ignored, so the current stream keeps playing. Otherwise the player is
     * set up without caching, with the project name as title, and playback starts.
     */
    private void initPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoPlayer.setUp(url, false, mItem.getProjectName());
        videoPlayer.startPlayLogic();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns false in every case, so the button's own touch handling still runs after the
        // command is sent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按住事件发生后执行代码的区域
                // isReleased pairs each press with its release. Only the first ACTION_DOWN sends a
                // start command, and only an ACTION_UP after such a down sends the stop. This
                // keeps repeated down events from queuing extra moves.
                if (isReleased) {
                    isReleased = false;
                    // Type 2 monitors take named commands through control(). Others take a signed
                    // speed on the Zoom axis: +0.5 for the add button, -0.5 for the less button.
                    if (v.getId() == R.id.add_btn) {
                        if (mItem.getMonitorType() == 2) {
                            control("zoomin");
                        } else {
                            continuousMove("Zoom", "0.5");
                        }
                    } else if (v.getId() == R.id.less_btn) {
                        if (mItem.getMonitorType() == 2) {
                            control("zoomout");
                        } else {
                            continuousMove("Zoom", "-0.5");
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:// 松开事件发生后执行代码的区域
                if (!isReleased) {
                    isReleased = true;
                    // The stop does not depend on which button was released, because only one
                    // press can be active at a time.
                    if (mItem.getMonitorType() == 2) {
                        control("stop");
                    } else {
                        stopMove();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Sends a named PTZ command by monitor Id. Commands come from the zoom buttons, the PieView
     * direction strings, or "stop". The answer is ignored, and failures go to the base callback.
     */
    private void control(String command) {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", mItem.getId());
        params.put("Command", command);
        Type type = new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType();
        new BuildCorpApiCaller("/Api/Schedule/MonitorRestructure/GBSPTZControl", type).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onSuccess(EmptyModel model) {

            }
        });
    }

    /**
     * Ends a continuous move. Unlike control(), it addresses the camera by DeviceId and not by Id.
     */
    private void stopMove() {
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceId", mItem.getDeviceId());
        params.put("Command", "stop");
        Type type = new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType();
        new BuildCorpApiCaller("/Api/Schedule/MonitorRestructure/StopMove", type).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onSuccess(EmptyModel model) {

            }
        });
    }

    /**
     * Starts a continuous move on one axis. key is Zoom, Tilt or Pan, and value is a signed speed
     * sent as a string, such as "-0.5".
     */
    private void continuousMove(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("DeviceId", mItem.getDeviceId());
        params.put(key, value);
        Type type = new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType();
        new BuildCorpApiCaller("/Api/Schedule/MonitorRestructure/ContinuousMove", type).call(params, new ApiCallback<EmptyModel>() {

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onSuccess(EmptyModel model) {

            }
        });
    }


    /**
     * The list always has three entries, so the size check always passes and the menu opens at
     * mPoint, the last position received by onPointEvent.
     */
    @Event(R.id.clarity_btn)
    private void clarity(View view) {
        FloatMenu floatMenu = new FloatMenu(getActivity());
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem().setId(0).setItem("流畅"));
        list.add(new MenuItem().setId(1).setItem("高清"));
        list.add(new MenuItem().setId(2).setItem("原画"));
        floatMenu.items(list);
        if (list.size() > 0) {
            floatMenu.show(mPoint);
        }

        // The listener is attached after show(), which is fine because a click can only come later
        // on the main thread.
        floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(MenuItem item) {
                // A level the stream list lacks (none loaded yet, or fewer than three) is ignored.
                if ((item.getId() == 0 ? 1 : item.getId() == 1 ? 2 : 0) >= monitorALInfoModelList.size()) {
                    return;
                }
                clarityBtn.setText(item.getItem());
                // Menu ids do not match list indices: id 0 plays entry 1, id 1 plays entry 2, and
                // any other id plays entry 0.
                if (item.getId() == 0) {
                    initPlay(monitorALInfoModelList.get(1).getUrl());
                } else if (item.getId() == 1) {
                    initPlay(monitorALInfoModelList.get(2).getUrl());
                } else {
                    initPlay(monitorALInfoModelList.get(0).getUrl());
                }
            }
        });
    }

    /**
     * Changes the shared GSYVideoManager and the static player and cache factories. These settings
     * therefore apply to every player in the process, not just this fragment's.
     */
    private void initVideoManager() {
        GSYVideoManager.instance().initContext(getContext());
        GSYVideoManager.instance().clearAllDefaultCache(getContext());
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
        // Only the models added to list reach the manager, and setOptionModelList passes them to
        // the Ijk player for playback started afterwards.
        List<VideoOptionModel> list = new ArrayList<>();
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(1, "buffer_size", 1316);
        list.add(new VideoOptionModel(4, "packet-buffering", 0));
        list.add(new VideoOptionModel(1, "analyzemaxduration", 100));
        list.add(new VideoOptionModel(1, "analyzeduration", 1));
        list.add(new VideoOptionModel(4, "reconnect", 5));
        GSYVideoManager.instance().setOptionModelList(list);
    }

    private void init() {
        addBtn.setOnTouchListener(this);
        lessBtn.setOnTouchListener(this);
        // state 0 starts a move toward value, and any other state stops it. Type 2 monitors get
        // the direction string as the command itself. For others, up and down map to Tilt +0.5 and
        // -0.5, and right and left map to Pan -0.5 and +0.5; unknown values send nothing.
        pieView.setListener(new PieView.OnListener() {
            @Override
            public void value(String value, int state) {
                if (state == 0) {
                    if (mItem.getMonitorType() == 2) {
                        control(value);
                    } else {
                        switch (value) {
                            case "up":
                                continuousMove("Tilt", "0.5");
                                break;
                            case "down":
                                continuousMove("Tilt", "-0.5");
                                break;
                            case "right":
                                continuousMove("Pan", "-0.5");
                                break;
                            case "left":
                                continuousMove("Pan", "0.5");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    if (mItem.getMonitorType() == 2) {
                        control("stop");
                        control("stop");
                    } else {
                        stopMove();
                        stopMove();
                    }
                }
            }
        });
        txtName.setText(mItem.getMonitorName());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.image_ic_delete);

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                // The control panel shows only when canControl is true and the screen is back in
                // portrait (getIsLand() == 0), so it stays hidden in landscape.
                controlLl.setVisibility(canControl && orientationUtils.getIsLand() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In portrait, back closes the hosting activity. In landscape it only rotates back
                // to portrait and restores the panel by the same rule as the fullscreen button.
                if (orientationUtils.getIsLand() == 0) {
                    getActivity().finish();
                } else {
                    orientationUtils.resolveByClick();
                    controlLl.setVisibility(canControl && orientationUtils.getIsLand() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Fires at once and then every 15 000 ms (1000 * 15). Each run sends gbsTouch only while the
     * player is playing, so a paused or failed stream sends no keep-alive.
     */
    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
        } else {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            public void run() {
                // 2: playing
                if (videoPlayer.getCurrentState() == 2) {
                    gbsTouch();
                }
            }
        };
        // The task runs on the Timer's own thread, not the main thread.
        timer.schedule(timerTask, 0, 1000 * 15);
    }

    /**
     * Calls startALPlay at once and then every 1 200 000 ms (1000 * 60 * 20, which is 20 minutes),
     * so each run fetches a fresh stream list. Each run checks the monitor type again before
     * requesting.
     */
    private void initTimerAl() {
        if (timerAl == null) {
            timerAl = new Timer();
        } else {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            public void run() {
                if (mItem.getMonitorType() != 2) {
                    startALPlay();
                }
            }
        };
        timerAl.schedule(timerTask, 0, 1000 * 60 * 20);
    }

    /**
     * Keep-alive request for a playing type 2 stream. The returned string is ignored; failures and
     * offline monitors show a toast.
     */
    private void gbsTouch() {
        if (mItem.getIsOnline() == 0) {
            ToastUtil.info("当前监控不在线");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Id", mItem.getId());
        Type type = new TypeToken<ReponseModel<String>>() {
        }.getType();
        new BuildCorpApiCaller("/Api/Schedule/MonitorRestructure/GBSTouch", type).call(params, new ApiCallback<String>() {
            @Override
            public void onFailure(String msg) {
                ToastUtil.info(msg);
            }

            @Override
            public void onSuccess(String model) {

            }
        });
    }

    /**
     * Both timers are nulled after cancel, because a cancelled Timer cannot be scheduled again.
     * This lets initTimer and initTimerAl create new ones later.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerAl != null) {
            timerAl.cancel();
            timerAl = null;
        }

    }

    /**
     * Counts checkPlay runs; nothing in this file resets it.
     */
    int counts = 0;

    /**
     * Each call adds one to counts. Calls 1 to 4 reconfigure the manager and, if the player is not
     * playing, restart it and check again 3 s later. From call 5 on it returns, so at most four
     * restarts happen.
     */
    private void checkPlay() {
        counts++;
        if (counts >= 5) {
            return;
        }
        initVideoManager();

        Log.e("CurrentState", String.valueOf(videoPlayer.getCurrentState()));
        if (!videoPlayer.isInPlayingState()) {
            videoPlayer.startPlayLogic();
            // new Handler() binds to the calling thread's Looper, so the retry runs on the same
            // thread as the first call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPlay();
                }
            }, 3000);
        }
    }

    @Override
    public void onStop() {
        // Timers stop before the base class handles onStop, so no request goes out while the
        // fragment is stopping.
        stopTimer();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the player follow the fragment lifecycle; the timers are not
        // restarted on resume.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        // Releases every GSY video, not only this one. It also drops the rotation listener,
        // unregisters from EventBus as onCreate registered, and sends a stop that matches the
        // monitor type, so a move whose release was never seen is ended.
        super.onDestroy();
        stopTimer();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        EventBus.getDefault().unregister(this);
        if (mItem.getMonitorType() == 2) {
            control("stop");
        } else {
            stopMove();
        }
    }

    //绘制菜单的位置
    private Point mPoint = new Point();

    //接收菜单的位置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointEvent(PointEvent event) {
        // Delivered on the main thread, the same thread that opens the clarity menu, so the menu
        // reads the latest point.
        mPoint = event.getmPoint();
    }


    /**
     * Sends the menu-tree request with no parameters. It calls setMonitor for each child coded
     * BuildCorp_MonitorCenter_CloudView under any top-level menu, and then starts playback right
     * away without waiting for the answer.
     */
    private void getMenus() {
        HashMap<String, Object> params = new HashMap<>();
        Type type = new TypeToken<ReponseModel<MenuWrapModel>>() {
        }.getType();
        new BuildCorpApiCaller("/Api/BaseInfo/MenuInfo/GetAppMenuTree", type).call(params, new ApiCallback<MenuWrapModel>() {
            @Override
            public void onSuccess(MenuWrapModel model) {
                if (model.getColumnDataList() != null) {
                    for (MenuModel menu : model.getColumnDataList()) {
                        for (MenuModel child : menu.getChildren()) {
                            if (child.getCode().equals("BuildCorp_MonitorCenter_CloudView")) {
                                setMonitor(child);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
        // Type 2 uses the single-URL flow with keep-alive; every other type uses the stream-list
        // flow.
        if (mItem.getMonitorType() == 2) {
            startGBSPlay();
        } else {
            // The first StartPlay comes from this direct call. initTimerAl also fires at once with
            // delay 0, so two StartPlay requests go out together, and each answer replaces
            // monitorALInfoModelList.
            startALPlay();
            initTimerAl();
        }
    }

    /**
     * Starts false, so the control panel stays as laid out until setMonitor runs, and the rotation
     * handlers hide it.
     */
    private boolean canControl;
    /**
     * Starts true so the first ACTION_DOWN can send a command.
     */
    private boolean isReleased = true;

    private void setMonitor(MenuModel model) {
        // canControl is only set true inside the loop. When permissions are non-empty but have no
        // matching code, the flag keeps whatever value it had before.
        if (model != null && model.getPermissions().size() > 0) {
            for (MenuModel permission : model.getPermissions()) {
                if (permission.getCode().equals("BuildCorp_MonitorCenter_CloudView_Control")) {
                    canControl = true;
                    break;
                }
            }
        } else {
            canControl = false;
        }
        // Type 3 is the only type that shows the clarity button; for every other type it is hidden
        // even when control is allowed.
        if (canControl) {
            controlLl.setVisibility(View.VISIBLE);
            clarityBtn.setVisibility(mItem.getMonitorType()== 3? View.VISIBLE:View.GONE);
        } else {
            controlLl.setVisibility(View.GONE);
        }
    }

}
