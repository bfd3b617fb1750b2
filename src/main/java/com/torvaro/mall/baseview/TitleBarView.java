/*
 * Declares only the callback for the left and right title buttons.
 */
package com.torvaro.mall.baseview;

/**
 * The title bar; its callers use only its click interface.
 */
public class TitleBarView {

	public interface OnClickTitleListener {
		void onRightButtonClick();

		void onLeftButtonClick();
	}
}
