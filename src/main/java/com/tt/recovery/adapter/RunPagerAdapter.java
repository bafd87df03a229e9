/*
 * Feeds a tab pager from three parallel lists, where the fragment, title and id at the same index
 * make one page. The page count comes from the title list, so the fragment and id lists must hold
 * at least as many entries, or getItem throws IndexOutOfBoundsException.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragement适配器
 */
public class RunPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> list_Title;
    private List<String> list_Id;
    private Context context;


    public RunPagerAdapter(FragmentManager fm,Context context, List<Fragment> fragmentList, List<String> list_Title,List<String> list_Id) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.list_Title = list_Title;
        this.list_Id = list_Id;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = fragmentList.get(position);

        //传递type_id
        Bundle bundle = new Bundle();
        bundle.putString("type_id",list_Id.get(position));
        System.out.println("--res--urlpath--适配器getItem方法--所传cat_id为："+list_Id.get(position));
        // Each page receives its id under the key type_id; FragmentPagerAdapter calls getItem only
        // when it has no fragment for that position yet.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return list_Title.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_Title.get(position);
    }


}
