/*
 * Guide screen activity whose onCreate sets the layout, registers with DataCache and creates an
 * empty view list. ViewPageAdapter pages a fixed list of plain views: instantiate adds the view at
 * index 0 of the pager and returns that view as the page key, and destroy removes it again.
 * onDestroy nulls the references and swaps in an empty layout before asking for garbage
 * collection.
 */
package com.obbetia.mesh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.mesh.R;
import com.obbetia.mesh.common.DataCache;

import java.util.ArrayList;
import java.util.List;

public class FirstPageGuide extends Activity{

	// 定义ViewPager对象
	private ViewPager viewPager;
	// 定义ViewPager适配器
	private ViewPageAdapter pagerAdapter; 
	// 分页显示的view的数组
	private List<View> listViews;
	// 第2,3,4张图片
	private ImageView pageTwo, pageThree, pageFour;
	private ImageView pageOne;
	private TextView startApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.first_guide_page);
		DataCache.getInstance().addActivity(this);

		listViews = new ArrayList<View>();
		
	}
	
	
	@Override
	protected void onDestroy() {
		viewPager = null;
		pagerAdapter = null;
		listViews = null;
		startApp = null;
		setContentView(R.layout.view_null);
		System.gc();
		super.onDestroy();
	}
	
	
	/**
	 * 指引页面Adapter
	 * 
	 */
	public class ViewPageAdapter extends PagerAdapter {

		// 界面列表
		private List<View> views;

		/**
		 * The list is kept by reference, so changes to it are seen by getCount and
		 * instantiateItem.
		 */
		public ViewPageAdapter(List<View> views) {
			this.views = views;
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		// 获得当前界面数
		@Override
		public int getCount() {
			// A null list counts as zero pages instead of throwing.
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// The view itself is the page key, which isViewFromObject compares by identity.
			return views.get(position);
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state, matching the empty restoreState.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	
	public void pageCircleChange(int index) {
	}

}
