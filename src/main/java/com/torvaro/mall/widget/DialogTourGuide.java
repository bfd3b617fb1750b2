/*
 * A full-screen guide dialog whose tip block is pushed down by educationHeight pixels, with a
 * button that closes it and notifies a callback.
 */
package com.torvaro.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torvaro.mall.R;

/**
 * 新手引导: covers the screen and points at the view that lies educationHeight from the top;
 * 我知道了 closes it and hands on to the callback.
 */
public class DialogTourGuide extends Dialog {

	private OnkownClickCallBack onkownClickCallBack;

	public DialogTourGuide(Context context, int theme, int educationHeight) {
		super(context, theme);
		setContentView(R.layout.dialog_tour_guide);
		// Stretches the window over the whole screen, since the offset is measured from the
		// window's top.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// The tips view's parent in the layout must be a LinearLayout for the cast below. Its top
		// margin is changed in place before the first layout.
		View tips = findViewById(R.id.layout_guide_tips);
		((LinearLayout.LayoutParams) tips.getLayoutParams()).topMargin = educationHeight;
		findViewById(R.id.btn_known).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, then calls back; with no callback set it only closes.
				dismiss();
				if (onkownClickCallBack != null) {
					onkownClickCallBack.closeEduGuide();
				}
			}
		});
	}

	public void setOnkownClickCallBack(OnkownClickCallBack onkownClickCallBack) {
		this.onkownClickCallBack = onkownClickCallBack;
	}

	public interface OnkownClickCallBack {
		void closeEduGuide();
	}
}
