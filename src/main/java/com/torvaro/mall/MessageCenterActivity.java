/*
 * A four-tab pager. The adapter creates the fragment for each position, and the tab strip is bound
 * after the adapter is set, so its labels come from getPageTitle.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.torvaro.mall.fragment.AcitvityMsgFragment;
import com.torvaro.mall.fragment.AllMsgFragment;
import com.torvaro.mall.fragment.BonusMsgFragment;
import com.torvaro.mall.fragment.NoticeMsgFragment;

/**
 * 消息中心：全部、通知、奖励、活动
 */
public class MessageCenterActivity extends BaseAppCompatActivity {

	/**
	 * Order must match the switch in getItem, and the array length sets the page count.
	 */
	private static final String[] TITLES = { "全部", "通知", "奖励", "活动" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		ViewPager pager = (ViewPager) findViewById(R.id.message_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new AllMsgFragment();
				case 1:
					return new NoticeMsgFragment();
				case 2:
					return new BonusMsgFragment();
				// Position 3, and any position past it, gets the activity-message fragment.
				default:
					return new AcitvityMsgFragment();
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		((PagerSlidingTabStrip) findViewById(R.id.message_tabs)).setViewPager(pager);
	}
}
