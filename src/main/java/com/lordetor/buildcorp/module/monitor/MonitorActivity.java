/*
 * Shows a swipeable pager of monitor pages, one MonitorFrag per MonitorGroupItemModel handed in by
 * the caller. open() serializes the list to JSON with Gson, and onCreate turns it back into a
 * typed list with a TypeToken. onCreate then builds the adapter and jumps to initPosition. A
 * fragment's data is loaded only when its page is selected, plus once for the starting page after
 * layout. In both cases the fragment is looked up in the adapter's SparseArray of live fragments.
 * Every touch is also broadcast over EventBus as a PointEvent carrying the last finger-down screen
 * position.
 */
package com.lordetor.buildcorp.module.monitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.PointEvent;
import com.lordetor.buildcorp.model.monitor.MonitorGroupItemModel;
import com.lordetor.common.base.BaseActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_video)
public class MonitorActivity extends BaseActivity {

    /**
     * Passes the list as a JSON string under "items" rather than as objects, so the model needs no
     * Parcelable support. onCreate reads it back with the same key and Gson type.
     */
    public static void open(Activity activity, List<MonitorGroupItemModel> arr, int initPosition) {
        Intent intent = new Intent(activity, MonitorActivity.class);
        intent.putExtra("items", new Gson().toJson(arr));
        intent.putExtra("initPosition", initPosition);
        activity.startActivity(intent);
    }

    @ViewInject(R.id.act_images_pager)
    ViewPager viewPager;

    private int initPosition;
    private List<MonitorGroupItemModel> items;
    private SamplePagerAdapter adapter;
    private Point mPoint = new Point();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The TypeToken keeps the generic element type. Without it, Gson would not know to build
        // MonitorGroupItemModel objects inside the list.
        Type type = new TypeToken<List<MonitorGroupItemModel>>(){}.getType();
        items = new Gson().fromJson(getIntent().getStringExtra("items"), type);
        initPosition = getIntent().getIntExtra("initPosition", 0);

        adapter = new SamplePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initPosition);
        // The listener is added after setCurrentItem, so the jump to initPosition does not reach
        // onPageSelected. The posted runnable below loads that first page instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MonitorFrag frag = (MonitorFrag) adapter.getFragments().get(position);
                frag.loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Posting defers the lookup until the pager has laid out and instantiateItem has put the
        // starting fragment into the SparseArray. Calling get(initPosition) directly in onCreate
        // could return null.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                MonitorFrag frag = (MonitorFrag) adapter.getFragments().get(initPosition);
                frag.loadData();
            }
        });
    }

    /**
     * mPoint changes only on ACTION_DOWN, yet an event is posted for every action. Move and up
     * events therefore report the coordinates where the gesture began, and the same mPoint object
     * is passed each time.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int) ev.getRawX();
            mPoint.y = (int) ev.getRawY();
        }
        EventBus.getDefault().post(new PointEvent(mPoint));
        return super.dispatchTouchEvent(ev);
    }

    class SamplePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds only the fragments the pager currently keeps alive. instantiateItem adds an entry
         * and destroyItem removes it, so get() returns null for pages outside that window.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>(getCount());

        SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public SparseArray<Fragment> getFragments() {
            return fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment item = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }

        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return MonitorFrag.getInstance(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as gone after
         * notifyDataSetChanged, so all pages are recreated from items.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
