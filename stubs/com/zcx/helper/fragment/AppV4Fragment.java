// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.bound.BoundViews;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/** Fragment base: inflates layoutId(), scales it to the screen and binds @BoundView fields. */
public abstract class AppV4Fragment extends Fragment {

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        if (view instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        }
        BoundViews.inject(this, view);
        return view;
    }

    public void startVerifyActivity(Class<?> cls) {
        if (getActivity() instanceof AppV4Activity) {
            ((AppV4Activity) getActivity()).startVerifyActivity(cls, new Intent());
        } else {
            startActivity(new Intent(getActivity(), cls));
        }
    }
}
