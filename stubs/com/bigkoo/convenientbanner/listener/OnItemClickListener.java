// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.listener.OnItemClickListener (not served by
// any registry): told which data position was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
