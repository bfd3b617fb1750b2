/*
 * Shows one page of the login background carousel. The position argument picks a background image,
 * a frame image and a caption from three parallel arrays. While the page is visible, the
 * background slowly zooms in, and it snaps back when the page is hidden.
 */
package com.torvaro.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.R;
import com.torvaro.mall.utils.LogUtils;

public class LoginMainFragment extends BaseFragment {

	private View fragmentView;
	
	private ImageView loginBg, loginFrameBg;
	private TextView infoView;
	
	/**
	 * Index into the three arrays. It must be 0, 1 or 2 or the lookups throw, and it stays 0 when
	 * there are no arguments.
	 */
	private int position;
	
	private int[] bgRes = {R.drawable.login_bg0,R.drawable.login_bg1,R.drawable.login_bg2};
	private int[] frameBgRes = {R.drawable.login_fram_bg0,R.drawable.login_fram_bg1,R.drawable.login_fram_bg2};
	
	private int[] infoRes = {R.string.str_login_info0,R.string.str_login_info1,R.string.str_login_info2};
	
	private ScaleAnimation scaleAnimation,scaleAnimation2;

	/**
	 * Stores the position in the arguments, which onCreateView reads on first inflation.
	 */
	public static LoginMainFragment createInstance(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		LoginMainFragment fragment = new LoginMainFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (null == fragmentView) {
			fragmentView = inflater.inflate(R.layout.login_main_fragment,container, false);
			Bundle bundle = getArguments();
			if(null!=bundle) {
				position = bundle.getInt("position");
			}
			// Scales to 1.5 times about the view's centre over 3000 ms; fillAfter keeps the image
			// enlarged afterward.
			scaleAnimation = new ScaleAnimation(
					(float)1.0, (float)1.5,  
			        (float)1.0, (float) 1.5, Animation.RELATIVE_TO_SELF,
			        (float) 0.5 , Animation.RELATIVE_TO_SELF, (float) 0.5); //整个背景变大
			scaleAnimation.setDuration(3000);
			scaleAnimation.setFillAfter(true);
			
			// The reverse animation lasts 1 ms, which in effect resets the scale so the next zoom
			// starts from normal size.
			scaleAnimation2 = new ScaleAnimation((float)1.5, (float)1.0,  (float)1.5,  
			        (float)1.0, Animation.RELATIVE_TO_SELF,
			        (float) 0.5 , Animation.RELATIVE_TO_SELF, (float) 0.5); //恢复
			scaleAnimation2.setFillAfter(true);
			scaleAnimation2.setDuration(1);
			
			loginBg = (ImageView) fragmentView.findViewById(R.id.loginBg);
			loginBg.setImageResource(bgRes[position]);
			
			
			loginFrameBg = (ImageView) fragmentView.findViewById(R.id.loginFrameBg);
			loginFrameBg.setImageResource(frameBgRes[position]);
			
			infoView = (TextView) fragmentView.findViewById(R.id.infoView);
			infoView.setText(infoRes[position]);
		}
		// Detaches the reused view from any previous container before returning it.
		ViewGroup fragmentParent = (ViewGroup) fragmentView.getParent();
		if (null != fragmentParent) {
			fragmentParent.removeView(fragmentView);
		}
		LogUtils.e("TAG", "onCreateView------------");
		return fragmentView;
	}

	@Override
	protected void lazyLoad() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On resume, the zoom restarts only when BaseFragment marks the page visible.
		if(isVisible) {
			loginBg.startAnimation(scaleAnimation);
		}
	}
	
	@Override
	protected void onVisible() {
		super.onVisible();
		// The fragmentView check guards calls that arrive before the view exists, when loginBg is
		// still null.
		if(null!=fragmentView && isVisible) {
			loginBg.startAnimation(scaleAnimation);
		}
	}
	
	@Override
	protected void onInvisible() {
		super.onInvisible();
		if(null!=fragmentView) {
			loginBg.startAnimation(scaleAnimation2);
		}
	}

	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.e("TAG", "onActivityCreated------------");
	}
}
