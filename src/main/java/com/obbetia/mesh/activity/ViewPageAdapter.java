/*
 * Pages through a fixed list of prebuilt views handed to the constructor, adding a view to the
 * pager's container when its page is needed and removing it when discarded.
 */
package com.obbetia.mesh.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
    // 界面列表
    private List<View> Views;
    
    public ViewPageAdapter (List<View> views) {
        Views = views;
    }
    
    @Override
    public int getCount() {
        return Views.size();
    }
    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(Views.get(position));
    }
    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the view itself as the page key, so isViewFromObject can match by identity.
        container.addView(Views.get(position));
        return Views.get(position);
    }
    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
