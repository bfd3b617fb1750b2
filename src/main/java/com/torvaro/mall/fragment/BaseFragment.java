package com.torvaro.mall.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the lazily loaded fragments: a pager tells each page whether it is shown through
 * setUserVisibleHint; a page that becomes visible loads its data through lazyLoad.
 */
public abstract class BaseFragment extends Fragment {

	/** whether the page is the one shown to the user */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}

	/** loads the page's data; subclasses check isVisible and their own state */
	protected abstract void lazyLoad();

	/** the page address that incident records and jumps from this page carry */
	public String getPageUrl() {
		return "";
	}
}
