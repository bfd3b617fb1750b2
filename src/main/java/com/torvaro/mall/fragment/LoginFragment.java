/*
 * Handles login by phone number or by a third-party account. On the phone path, typing enables the
 * send button once the input holds 11 characters after spaces are removed. Clicking it asks the
 * server whether the phone is registered, then opens the dynamic-password screen or swaps in the
 * registration fragment. On the third-party paths (WeChat and Weibo through the host activity's
 * Umeng controller, QQ through the Tencent SDK), the user's profile is fetched and posted to a
 * server endpoint, and every reply comes back to this fragment's onSuccess, which stores the
 * session, reports the push client id and asks the gift endpoint before the activity finishes with
 * result 2000. A global layout listener resizes a spacer view as the soft keyboard opens and
 * closes.
 */
package com.torvaro.mall.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.torvaro.mall.BindPhoneActivity;
import com.torvaro.mall.GetDynamicPasswordActivity;
import com.torvaro.mall.LoginDialogActivity;
import com.torvaro.mall.MallApp;
import com.torvaro.mall.R;
import com.torvaro.mall.bean.BaseBean;
import com.torvaro.mall.bean.CheckPhoneBean;
import com.torvaro.mall.bean.HomeDialogBean;
import com.torvaro.mall.bean.RegisterBean;
import com.torvaro.mall.constant.ApiDefine;
import com.torvaro.mall.net.GsonIncidentRequestHelper;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.task.Callback;
import com.torvaro.mall.task.GetWeiboUserInfoTask;
import com.torvaro.mall.utils.IncidentRecordUtils;
import com.torvaro.mall.utils.LogUtils;
import com.torvaro.mall.utils.SPHelper;
import com.torvaro.mall.utils.ToastUtils;
import com.torvaro.mall.utils.UrlJumpUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 第三方登录的结果返回：
 * ret 		0 成功
 * 			41003 绑定手机
 * 			其他 直接toast提示返回的msg
 * data
 * 			access_token 访问令牌
 * 			user_id      登录成功的用户ID
 * 			msg		     返回的提示信息
 * 			auth_type	 是否是资金托管用户
 * 			bind_type    绑定类型
 * 			bind_id      绑定Id
 * 			bind_hash    绑定令牌
 */
public class LoginFragment extends BaseFragment implements TextWatcher,View.OnClickListener,IUiListener,GsonRequestHelper.OnResponseListener,ViewTreeObserver.OnGlobalLayoutListener {

	
	/**
	 * Inflated once and kept across onCreateView calls, so its child views and listeners survive
	 * when the fragment's view is recreated.
	 */
	private View fragmentView;

	private Button sendButton,passwordLoginView;
	
	private EditText phoneView;
	
	private UMSocialService mController;//友盟
	private Tencent mTencent;//qq登录
	private FrameLayout wxLoginView,qqLoginView,wbLoginView;
	
	/**
	 * Spacer whose height onGlobalLayout sets while the keyboard is open and resets to zero when
	 * it closes.
	 */
	private View emptyView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Views and listeners are wired only on the first call; later calls reuse fragmentView, so
		// no listener is added twice.
		if(null==fragmentView) {
			fragmentView = inflater.inflate(R.layout.login_fragment, container,false);
			
			phoneView = (EditText) fragmentView.findViewById(R.id.phoneView);
			phoneView.addTextChangedListener(this);
			
			sendButton = (Button) fragmentView.findViewById(R.id.sendButton);
			sendButton.setOnClickListener(this);
			passwordLoginView = (Button) fragmentView.findViewById(R.id.passwordLoginView);
			
			emptyView = fragmentView.findViewById(R.id.emptyView);
			
			
			// Opens the password login fragment and hands it the phone text exactly as typed,
			// spaces included.
			passwordLoginView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "1.1.2");
					
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit,R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
		        	fragmentTransaction.replace(R.id.login_content, LoginWithPasswordFragment.newInstance(phoneView.getText().toString()));
					fragmentTransaction.commit();
				}
			});
			
			// The cast requires the host to be LoginDialogActivity, or it throws
			// ClassCastException; the controller it returns is the one doOauthVerify uses for
			// WeChat and Weibo.
			mController = ((LoginDialogActivity)getActivity()).getmController();
			wxLoginView = (FrameLayout) fragmentView.findViewById(R.id.wxLoginView);
			wxLoginView.setOnClickListener(this);
			
			
			qqLoginView = (FrameLayout) fragmentView.findViewById(R.id.qqLoginView);
			qqLoginView.setOnClickListener(this);

			wbLoginView = (FrameLayout) fragmentView.findViewById(R.id.wbLoginView);
			wbLoginView.setOnClickListener(this);
			
			
			// Paired with the removal in onDestroyView.
			phoneView.getViewTreeObserver().addOnGlobalLayoutListener(this);
			
			//添加微信
			
			UMWXHandler wxHandler = new UMWXHandler(getActivity(),"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
			wxHandler.addToSocialSDK();
			wxHandler.setRefreshTokenAvailable(false);
				
					
		}
		// A reused view can still be attached to its previous container, and adding a view that
		// has a parent throws IllegalStateException, so it is detached before being returned.
		ViewGroup fragmentParent = (ViewGroup)fragmentView.getParent();
		if(null!=fragmentParent) {
			fragmentParent.removeView(fragmentView);
		}
		return fragmentView;
	}
	
	@Override
	protected void lazyLoad() {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Spaces are removed before counting, so "123 4567 8901" (13 characters) counts as 11 and
		// enables the button, while 10 or 12 digits disable it.
		String phone = s.toString();
		phone = phone.replace(" ", "");
		if(11==phone.length()) {
			sendButton.setEnabled(true);
		} else {
			sendButton.setEnabled(false);
		}
	}

	/**
	 * QQ登录并不需要在xml中设置点击事件
	 * 点击事件直接在继承的接口上实现
	 */
	@Override
	public void onClick(View v) {
		// Each branch first records an analytics incident. The send button starts the phone check,
		// and the three frame views start their own third-party logins.
		switch(v.getId()){
		case R.id.sendButton:
			//新用户登录确定按钮
			IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "1.1.1");
			String phone = phoneView.getText().toString().replace(" ", "");
			checkPhone(phone);
			break;
		case R.id.wxLoginView:
			IncidentRecordUtils.recordIncidentNew(getActivity(), "11", "1.3.1");
			doOauthVerify(SHARE_MEDIA.WEIXIN,"weixin");
			break;
		case R.id.qqLoginView:
			IncidentRecordUtils.recordIncidentNew(getActivity(), "11", "1.3.2");
			qqLogin(v);
			break;
		case R.id.wbLoginView:
			IncidentRecordUtils.recordIncidentNew(getActivity(), "11", "1.3.3");
			doOauthVerify(SHARE_MEDIA.SINA, "weibo");
			break;
		}
	}
	
	
	//检查用户是否注册过？
	private void checkPhone(final String phone) {
		GsonRequestHelper helper = new GsonRequestHelper(getActivity());
		// The phone, spaces removed, is appended to the URL.
		helper.sendGETRequest(ApiDefine.KRAPI_USER_PHONE + phone, CheckPhoneBean.class, true, null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			
			@Override
			public void onSuccess(Object back) {
				// Replies of another type, or with a nonzero ret, are dropped silently, so the
				// user gets no feedback in that case.
				if(null==back||!(back instanceof CheckPhoneBean))return;
				CheckPhoneBean bean = (CheckPhoneBean)back;
				if(0!=bean.getRet())return;
				// A user value of 1 opens the dynamic-password screen with the space-stripped
				// phone under "mobile"; any other value opens registration with the raw text,
				// spaces included.
				if(1==bean.getData().getUser()) {//已注册过
					startActivity(new Intent(getActivity(), GetDynamicPasswordActivity.class).putExtra("mobile", phone));
				} else {
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit,R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
		        	fragmentTransaction.replace(R.id.login_content, RegisterFragment.newInstance(phoneView.getText().toString()));
					fragmentTransaction.commit();
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				
			}
		});
	}

	
	//授权
	private void doOauthVerify(SHARE_MEDIA platform,final String type){
		// Every stage of authorization is reported with a short toast; only onComplete carries on
		// toward the server login.
		mController.doOauthVerify(getActivity(), platform, new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权开始", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权错误", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权完成", Toast.LENGTH_SHORT).show();
				
				// For Weibo, the token may come under "access_key" instead of "access_token", so
				// that key is read only when the first one is empty.
				if (platform == SHARE_MEDIA.SINA) {
					
					String uid = value.getString("uid");
					String access_token = value.getString("access_token");
					if(TextUtils.isEmpty(access_token)){
						access_token = value.getString("access_key");
					}
					getSinaUserinfo(uid, access_token);
				
				} else if (platform == SHARE_MEDIA.WEIXIN) {
				
					//获取微信用户信息
					mController.getPlatformInfo(getActivity(), platform, new SocializeListeners.UMDataListener() {
						
						@Override
						public void onStart() {
							Toast.makeText(getActivity(), "获取平台数据开始...", Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// Processing continues only when status is 200 and the map is
							// non-null. The map is logged key by key and turned by Gson into a
							// JSON string, which becomes the "data" field of the WeChat login
							// post.
							if(status == 200 && info != null){
								StringBuilder sb = new StringBuilder();
								Set<String> keys = info.keySet();
								for(String key : keys){
									sb.append(key+"="+info.get(key).toString()+"\r\n");
								}
								LogUtils.d("TestData",sb.toString());
								Gson gson = new Gson();
								String data = gson.toJson(info);
								weixinOAuth(data);
							}else{
								LogUtils.d("TestData","发生错误："+status);
							}
						}
					});
				}
				
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//微信授权登录
	private void weixinOAuth(String data) {
		// The form holds the profile JSON, device info, the promotion code (only when it is
		// non-empty) and the stored access token. The RegisterBean reply goes to this fragment's
		// onSuccess.
		Map<String,String> weixinMap = new HashMap<>();
		weixinMap.put("data", data);
		weixinMap.put("user_device",IncidentRecordUtils.getUserDevice(MallApp.getInstance()));
        if(!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
        	weixinMap.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        }
        weixinMap.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_WEIXIN_OAUTH, RegisterBean.class, weixinMap, true, null);
        helper.setOnResponseListener(this);
	}
	
	//QQ授权登录
	private void qqOAuth(String data,String openid) {
		//data = QQ用户信息
		//openid = 授权中的openid
		Map<String,String> qqMap = new HashMap<>();
		// Same form as the WeChat post, plus the openid taken from the QQ login reply.
		qqMap.put("data", data);
		qqMap.put("openid", openid);
		
		qqMap.put("user_device", IncidentRecordUtils.getUserDevice(getActivity()));
		if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
			qqMap.put("tuiguangma",IncidentRecordUtils.getTuiguangma());
		}
	
		qqMap.put("access_token", SPHelper.getAccess_token());
		
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_QQ_OAUTH, RegisterBean.class, qqMap, true, null);
        helper.setOnResponseListener(this);
	}
	
	//微博授权登录
	private void weiboOAuth(String data) {
		//data = 微博用户信息
		Map<String,String> weiboMap = new HashMap<>();
		LogUtils.e("TAG", "weibo data - "+data);
		// Same form as the WeChat post; data is the string the Weibo user-info task returned.
		weiboMap.put("data", data);
		weiboMap.put("user_device", IncidentRecordUtils.getUserDevice(getActivity()));
		if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
			weiboMap.put("tuiguangma",IncidentRecordUtils.getTuiguangma());
		}
		
		weiboMap.put("access_token", SPHelper.getAccess_token());
		
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_WEIBO_OAUTH, RegisterBean.class, weiboMap, true, null);
        helper.setOnResponseListener(this);
	}
	
	//QQ登录授权
	public void qqLogin(View v) {
		// The Tencent instance is created on the first click and reused afterward.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
		}
		// Login starts, with scope "all" and this fragment as listener, only when there is no
		// valid session. With a valid session the click just logs out, so a second click is needed
		// to log in again.
		if (!mTencent.isSessionValid()) {
			Toast.makeText(getActivity(), "授权开始", Toast.LENGTH_SHORT).show();
			mTencent.login(getActivity(), "all",this);
		} else {
			mTencent.logout(getActivity());
		}
	}
	/**
	 * QQ授权成功
	 */
	@Override
	public void onComplete(Object o) {
		// A null reply shows a failure toast. A JSONObject reply leads on to the profile fetch
		// using its openid; getString throws when the key is missing, which is caught and printed.
		if (o == null) {
			ToastUtils.makeText(getActivity(), "登录失败").show();
		}else {
			
			if (o instanceof JSONObject) {
				JSONObject jo = (JSONObject) o;
				try {
					String openid = jo.getString("openid");
					if (openid != null) {
						getQQUserInfo(openid);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * QQ授权失败
	 */
	@Override
	public void onError(UiError uiError) {
		
	}

	/**
	 * QQ授权取消
	 */
	@Override
	public void onCancel() {
		
	}

	//获取QQ用户信息
	private void getQQUserInfo(final String openid) {
	   // Uses the token mTencent holds after a successful login, so this must run after onComplete
	   // has received the openid.
	   QQToken qqToken = mTencent.getQQToken();
	   UserInfo info = new UserInfo(getActivity(), qqToken);
	   info.getUserInfo(new IUiListener() {
		@Override
		public void onError(UiError uiError) {
			
		}
		@Override
		public void onComplete(Object response) {
			System.out.println("openid = "+ openid+"  "+"userinfo_valuse= "+response);
			JSONObject json = (JSONObject) response;
			// The profile response in string form becomes the "data" field, sent together with the
			// openid.
			qqOAuth(response.toString(), openid);
		}
		@Override
		public void onCancel() {
			
		}
	})
	   ;
	}
	
	//获取微博用户信息
	private void getSinaUserinfo(String uid,String access_token) {
		
		// The task receives uid and token as execute arguments, and its string result is passed on
		// as the Weibo "data".
		new GetWeiboUserInfoTask(new Callback<String>() {
			
			@Override
			public void onFinish(String result) {
				weiboOAuth(result);
			}
		},getActivity(),true).execute(uid,access_token);
	}

	
	/**
	 * Network errors from the three third-party posts are ignored here.
	 */
	@Override
	public void onError(VolleyError error) {
		
	}
	
	/**
	 * 客户端是否需要跳转登录成功page
	 */
	private void isJump() {
		// Posts the current access token to the gift endpoint. Whatever the outcome (empty reply,
		// success or network error), the activity finishes with result 2000, and a non-empty
		// jump_url is opened first.
		Map<String,String> params = new HashMap<>();
		params.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper helper = new GsonRequestHelper(getActivity());
		helper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, params, true, null);
		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object back) {
				 HomeDialogBean bean = (HomeDialogBean)back;
				 if(null==bean || null==bean.getData())  {
					 getActivity().setResult(2000);
						getActivity().finish();
					 return;
				 }
				 if(!TextUtils.isEmpty(bean.getData().jump_url)) {
					 UrlJumpUtils.urlJump(getActivity(), bean.getData().jump_url);
				 }
				 getActivity().setResult(2000);
					getActivity().finish();
				
			}
			
			@Override
			public void onError(VolleyError error) {
				getActivity().setResult(2000);
				getActivity().finish();
			}
		});
	}
	
	/**
	 * 微信登录、QQ登录、微博登录
	 */
	@Override
	public void onSuccess(Object back) {
		// One handler serves the WeChat, QQ and Weibo posts, since all three register this
		// fragment as their listener.
		if (null == back || !(back instanceof RegisterBean))
			return;
		RegisterBean bean = (RegisterBean) back;
		if (0 == bean.getRet()) {
			// The session is stored before anything else runs, because updateClientId and isJump
			// read the uid and token back from SPHelper.
			SPHelper.setAccess_token(bean.getData().getAccess_token());
			SPHelper.setUid(bean.getData().getUser_id());
			SPHelper.setUserTag(bean.getData().getUser_tag());
			SPHelper.setIntValue("auth_type", bean.getData().auth_type);
			
			// The push client id is reported only when the push SDK already has one.
			if(PushManager.getInstance().getClientid(getActivity())!=null){
				updateClientId(PushManager.getInstance().getClientid(getActivity()));
			}
			
			// 登录成功进行的toast提示
			if (!TextUtils.isEmpty(bean.getData().getMsg())) {
				Toast.makeText(getActivity(), bean.getData().getMsg(),Toast.LENGTH_SHORT).show();
			}
			isJump();
		} else if (41003 == bean.getRet()) {
			// The bind type, id and hash from the reply let BindPhoneActivity link the third-party
			// account to the phone that is entered.
			startActivity(new Intent(getActivity(), BindPhoneActivity.class).putExtra("bind_type", bean.getData().getBind_type())
					.putExtra("bind_id", bean.getData().getBind_id()).putExtra("bind_hash", bean.getData().getBind_hash()));
		} else {
			// Any ret other than 0 or 41003 shows the server's message as a toast.
			ToastUtils.makeText(getActivity(), bean.getData().getMsg()).show();
		}
		
	}
	
	/**
	 * Links the push client id to the stored uid. GsonIncidentRequestHelper is given no response
	 * listener, so the reply is not handled here.
	 */
	private void updateClientId(String clientId){
		Map<String,String> params = new HashMap<>();
		// device   2 代表安卓
		params.put("uid", SPHelper.getUid());
		params.put("token", clientId);
		params.put("device", "2");
		GsonIncidentRequestHelper helper = new GsonIncidentRequestHelper(getActivity());
		helper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, params, null);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();

		//r will be populated with the coordinates of your view that area still visible.
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

		// Root height minus the bottom of the visible frame gives the space the keyboard covers.
		// For example, a root of 1920 and a visible bottom of 1200 give 720.
		int heightDiff = getActivity().getWindow().getDecorView().getRootView().getHeight() - r.bottom;
		
		// With a fragment 900 tall and r.top 60, the spacer becomes 1920 - (900 + 720 + 60) = 240.
		// It is set only while it is still zero high, so later layout passes do not recompute it,
		// and when there is no keyboard it is reset to zero just once.
		if (heightDiff > 0) {
			if (0>=emptyView.getHeight()) {
				int emptyHeight = getActivity().getWindow().getDecorView().getRootView().getHeight() - (fragmentView.getHeight() + heightDiff + r.top);
				emptyView.getLayoutParams().height = emptyHeight;
				emptyView.requestLayout();
			}
		} else {
			if (0<emptyView.getHeight()) {
				emptyView.getLayoutParams().height = 0;
				emptyView.requestLayout();
			}
		}
		LogUtils.e("Keyboard Size", "Size: " + heightDiff + " bottom = "+r.bottom);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the layout callbacks from reaching this fragment after its view is torn down.
		if(null!=phoneView)phoneView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
