/*
 * Full-screen pager over the icon list held in BaseApplication.list, opened at the intent's
 * position. One ImageView per icon is built up front and handed to a PagerAdapter. The title
 * follows the current page, and tapping any image closes the screen.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.model.Icon;

import java.util.ArrayList;
import java.util.List;

public class BigIconActivity extends BaseActivity{

    private ViewPagerAdapter adapter;
    private ViewPager viewpager;
    private TextView title;//标题
    private List<ImageView> images = new ArrayList<>();
    private List<Icon> iconList = new ArrayList<>();
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_icon);
        // Takes the same list object held by BaseApplication, so whatever fills it must do so
        // before this screen opens.
        iconList = BaseApplication.list;
        position = getIntent().getIntExtra("position",0);
        initView();
    }

    private void initView(){

        // Views are created and loaded eagerly, one per icon, so images and iconList share the
        // same indices for the title lookup.
        for (int i =0; i < iconList.size(); i++){
            ImageView view = new ImageView(this);
            Glide.with(context).load("" + iconList.get(i).img)
                    .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                    .placeholder(R.mipmap.zwt_hz)
                    .transform()
                    .into(view);
            images.add(view);
        }
        Log.e("图片集合",""+iconList.size());
        Log.e("ImageView数",""+images.size());
        title = findViewById(R.id.title);
        viewpager = findViewById(R.id.viewpager);

        adapter = new ViewPagerAdapter();
        viewpager.setAdapter(adapter);
        // The position is applied before the title is read, so the title matches the opening page;
        // the size check avoids reading from an empty list.
        viewpager.setCurrentItem(position);
        if (iconList.size() > 0) {
            title.setText(iconList.get(viewpager.getCurrentItem()).title);
        }
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                title.setText(iconList.get(position).title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Pages are the prebuilt ImageViews themselves: instantiateItem returns the view as the page
     * key, isViewFromObject compares by identity, and destroyItem detaches the view so it can be
     * added again later.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A click listener is set each time the page is instantiated; tapping the image closes
            // the viewer.
            images.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(images.get(position));
            return images.get(position);
        }

    }
}
