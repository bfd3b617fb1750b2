/*
 * Pages one ShopListFragment per CategoryBean in a ViewPager. Each page is built from the
 * category's position, store-list URL and name, and its tab title is the category name. The page
 * count follows the list size, so every position indexes categoryBeans directly.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.bean.CategoryBean;
import com.torvaro.mall.fragment.ShopListFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShopListAdapter extends FragmentPagerAdapter {

	private WeakReference<Context> context;
	private List<CategoryBean> categoryBeans;
	
	public ShopListAdapter(FragmentManager fm, Context context, List<CategoryBean> categoryBeans) {
		super(fm);
		this.context = new WeakReference<Context>(context);
		this.categoryBeans = categoryBeans;
	}


	@Override
	public Fragment getItem(int position) {
		return ShopListFragment.getInstance(position, categoryBeans.get(position).getCategory_stores_url(),categoryBeans.get(position).getName());
	}
	
	
    @Override  
    public CharSequence getPageTitle(int position) {  
         return categoryBeans.get(position).getName();
    }

	@Override
	public int getCount() {
		return categoryBeans.size();
	}
	

}
