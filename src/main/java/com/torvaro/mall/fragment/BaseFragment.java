/*
 * Tracks page visibility from setUserVisibleHint and turns each switch to visible into an
 * onVisible call, which runs lazyLoad by default. A visible hint that arrives before the fragment
 * has an activity is held back and replayed from onActivityCreated.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the lazily loaded fragments: a pager tells each page whether it is shown through
 * setUserVisibleHint; a page that becomes visible loads its data through lazyLoad.
 */
public abstract class BaseFragment extends Fragment {

	/** whether the page is the one shown to the user */
	protected boolean isVisible;

	/** shown before it was attached (a pager's first page): it becomes visible once its view is made */
	private boolean visibleOnceCreated;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the fragment is attached getActivity is null, so the show is deferred instead of
		// letting lazyLoad run without a context.
		if (getUserVisibleHint() && getActivity() == null) {
			visibleOnceCreated = true;
		} else if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			// Hiding also cancels a deferred show, so a page hidden before its activity exists
			// does not load once it is created.
			visibleOnceCreated = false;
			isVisible = false;
			onInvisible();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replays a show that arrived too early; the flag is cleared first so the replay can
		// happen only once.
		if (visibleOnceCreated) {
			visibleOnceCreated = false;
			isVisible = true;
			onVisible();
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
		// Empty by default; pages that have an address override this.
		return "";
	}
}
