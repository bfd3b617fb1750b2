/*
 * Subclasses must call setContentView(int) after super.onCreate, because the toolbar field stays
 * null until then. Every later setTitle or action-bar call goes to whichever toolbar that method
 * picked. findToolbar searches the screen's inflated layout depth-first, so the first Toolbar it
 * meets wins. Both paths call setSupportActionBar, so the action bar is always one of these two
 * toolbars.
 */
package com.torvaro.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base of most screens: registers with MyActivityManager while alive, keeps the page_url extra,
 * and gives each screen a toolbar (the action bar) once setContentView has run. A layout that
 * holds its own Toolbar keeps it and the shared one is hidden; so is it where the screen's theme
 * (AppTheme.OwnHeader in the manifest) says that its layout has a header of its own.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

	protected Toolbar toolbar;

	/** the page address this screen was opened from (extra "page_url") */
	protected String page_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().pushOneActivity(this);
		page_url = getIntent().getStringExtra("page_url");
	}

	@Override
	public void setContentView(int layoutResID) {
		// The given layoutResID is never set directly. The base layout is set first, and the
		// screen's layout is inflated into its id_container, so the content sits under the shared
		// toolbar.
		super.setContentView(R.layout.base);
		LinearLayout container = (LinearLayout) findViewById(R.id.id_container);
		getLayoutInflater().inflate(layoutResID, container, true);
		Toolbar baseToolbar = (Toolbar) findViewById(R.id.id_toolbar);
		// The search starts at the container, so the base layout's own id_toolbar is never
		// returned here.
		Toolbar own = findToolbar(container);
		if (own != null) {
			baseToolbar.setVisibility(View.GONE);
			toolbar = own;
		} else {
			toolbar = baseToolbar;
			TypedValue ownHeader = new TypedValue();
			// The attribute counts only when the theme defines it with non-zero data. A theme
			// without ownHeader keeps the shared toolbar visible, and a hidden one still gets the
			// back arrow below.
			if (getTheme().resolveAttribute(R.attr.ownHeader, ownHeader, true) && ownHeader.data != 0) {
				toolbar.setVisibility(View.GONE);
			}
			toolbar.setNavigationIcon(R.drawable.img_back);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		setSupportActionBar(toolbar);
	}

	/**
	 * Returns the view itself if it is a Toolbar. Otherwise it visits the children in order,
	 * recursing into nested groups, and returns null when no Toolbar exists anywhere below.
	 */
	private static Toolbar findToolbar(View view) {
		if (view instanceof Toolbar) {
			return (Toolbar) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Toolbar found = findToolbar(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		// Paired with the push in onCreate, so the manager never keeps this activity after it is
		// destroyed.
		MyActivityManager.getInstance().popOneActivity(this);
		super.onDestroy();
	}
}
