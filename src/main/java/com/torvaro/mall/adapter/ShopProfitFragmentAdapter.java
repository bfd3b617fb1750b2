/*
 * Pages two ShopProfitFragment instances in a ViewPager, one per entry of TITLE. The page count
 * and the tab titles both come from that array, and each fragment is created from its position.
 */
package com.torvaro.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvaro.mall.fragment.ShopProfitFragment;

public class ShopProfitFragmentAdapter extends FragmentPagerAdapter{
	
	private static final String[] TITLE = new String[] {"客户端","微信端"};
	
	
	/**
	 * A callback contract that reports a page index.
	 */
	public interface OnShopProfitPageListener {
		public void pageChanged(int position);
	}
	
	
	public ShopProfitFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	
    @Override  
    public Fragment getItem(int position) { 
         return ShopProfitFragment.getInstance(position);
    }  
      
    
    @Override  
    public int getCount() {  
        return TITLE.length;
    } 
    
    
    @Override  
    public CharSequence getPageTitle(int position) {  
        return TITLE[position];
    }


}
