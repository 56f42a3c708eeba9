/*
 * Pages a list of support fragments, adding each fragment to the FragmentManager on demand and
 * moving its view into the pager container. instantiateItem commits and executes the add
 * transaction at once, so the fragment's view exists before it is attached. destroyItem only
 * detaches the view and leaves the fragment added. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged after setFragmentList rebuilds every page. When built with a ViewPager, the
 * adapter also pauses the previous fragment and resumes the new one on page selection, then calls
 * the overridable pageSelected hook.
 */
package com.obbetia.mesh.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{
	public List<Fragment> fragmentList = null;
	private FragmentManager fragmentManager = null;
	private int currentPageIndex = 0;
	/**
	 * Last container seen by instantiateItem or destroyItem; it stays null until the pager has
	 * created or destroyed a page, so setFragmentList can only clear views after that.
	 */
	private ViewGroup mContainer;  

	public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
		this.fragmentManager = fm;
	}
	
	/**
	 * Only this constructor registers for page-change callbacks; with the two-argument one,
	 * onPageSelected runs only if a caller registers the adapter itself.
	 */
	public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList,ViewPager mPager) {
		this.fragmentList = fragmentList;
		this.fragmentManager = fm;
		mPager.addOnPageChangeListener(this);
	}
	
	@Override
	public int getCount() {
		return fragmentList.size();
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}
	
	public Fragment getItem(int index) {
		return fragmentList.get(index);
	}
	
	public void setFragmentList(List<Fragment> fragmentList){
		if(this.fragmentList != null){
			//先销毁所有界面，清空缓存
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for(Fragment f : this.fragmentList){
				ft.remove(f);
			}
			ft.commitAllowingStateLoss();
		    // Executing at once lets the new list re-add fragments in the same pass without
		    // clashing with pending removals.
		    fragmentManager.executePendingTransactions();
		}
		if(this.mContainer != null){
			this.mContainer.removeAllViews();
		}
		this.fragmentList = fragmentList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        // Guards positions from before a shorter list was set, e.g. destroying page 3 after
        // switching to a two-fragment list.
        if(fragmentList.size() <= position){
        	return;
        }
		container.removeView(fragmentList.get(position).getView());
		mContainer = container;  
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	   Fragment f = fragmentList.get(position); 
	   // A fragment is added only once; later calls for the same page reuse its existing view.
	   if(!f.isAdded()){
		    FragmentTransaction ft = fragmentManager.beginTransaction();
		    ft.add(f, f.getClass().getSimpleName());
		    ft.commitAllowingStateLoss();
		    fragmentManager.executePendingTransactions();
	   }

	   // A view that is already attached elsewhere is moved from there into this container.
	   if (f.getView().getParent() == null) {  
	       container.addView(f.getView());
	   }  else {
		   ((ViewGroup) f.getView().getParent()).removeView(f.getView());
		   container.addView(f.getView());
	   }
	   mContainer = container;  
	   return f.getView();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	 
	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// Calls the lifecycle methods directly to mark which page is visible; the old index is
		// paused before the new one is resumed, unless setFragmentList left it out of a shorter list.
		if (currentPageIndex < fragmentList.size()) {
			fragmentList.get(currentPageIndex).onPause();
		}
		if(fragmentList.get(index).isAdded()){
			fragmentList.get(index).onResume();
		}
		currentPageIndex=index;
		
		pageSelected(index);
	}
	
	/**
	 * Empty hook for subclasses, called after the pause and resume bookkeeping with the newly
	 * selected index.
	 */
	public void pageSelected(int index){
	}
	
}
