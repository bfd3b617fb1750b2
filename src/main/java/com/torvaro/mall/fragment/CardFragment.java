/*
 * Shows one shop card on the home pager: the title, intro and banner image from the
 * BusinessInfoBean in its arguments, plus a button that saves the shop's site id and restarts
 * MainActivity in a new task. The root view is inflated once and cached, then detached from any
 * old parent before each return so the pager can attach it again.
 */
package com.torvaro.mall.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.mall.MainActivity;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.BusinessInfoBean;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 主页店铺展示
 */
public class CardFragment extends Fragment {

    private View fragmentView;
    
    /**
     * The card goes into the arguments Bundle under "card" so it survives fragment re-creation;
     * putSerializable requires BusinessInfoBean to be Serializable.
     */
    public static CardFragment getInstance(BusinessInfoBean card) {
        CardFragment fragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built only on the first call; later calls reuse the cached view and its bound data.
        if(fragmentView == null){
        	fragmentView = inflater.inflate(R.layout.fragment_card, null);
        	Bundle bundle = getArguments();
            // May be null when no card was stored; both the click handler and the binding below
            // check for it.
            final BusinessInfoBean bean = (BusinessInfoBean) bundle.get("card");
            TextView title = (TextView) fragmentView.findViewById(R.id.tv_shop_title);
            TextView intro = (TextView) fragmentView.findViewById(R.id.tv_shop_intro);
            ImageView shopBg = (ImageView) fragmentView.findViewById(R.id.iv_shop_bg);
            UIResize.setRelativeResizeUINew3(shopBg, 610, 305);
            Button shop = (Button) fragmentView.findViewById(R.id.bt_shop);
            UIResize.setRelativeResizeUINew3(shop, 212, 66);
            shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Without a card there is no shop to switch to.
                	if (bean == null) {
                		return;
                	}
                	//店铺存储
                	SPHelper.setSite_id(String.valueOf(bean.getSite_id()));
                	
                	// NEW_TASK with CLEAR_TASK drops every activity in the current task, so
                	// MainActivity becomes the only activity in the new task.
                	Intent exitIntent = new Intent(getActivity(), MainActivity.class);
        			exitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        			startActivity(exitIntent);
        			// The slide animation is set right after startActivity, which is when
        			// overridePendingTransition takes effect.
        			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            // With no card, the text views and banner keep their layout defaults.
            if (bean != null) {
                title.setText(bean.getName());
                intro.setText(bean.getIntro());
                DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.image_loading_bg)
                        .showImageOnFail(R.drawable.image_loading_bg)
                        .cacheInMemory(false)
                        .build();
                ImageLoader.getInstance().displayImage(bean.getBanner(), shopBg, defaultDisplayImageOptions);
            }
        }
    
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
        	parent.removeView(fragmentView);
        }
        
        return fragmentView;
    }
}
