/*
 * Requests the signed-in user's profile by posting the access token from params[0] to
 * KRAPI_GET_USER_PROFILE and parses the reply into a UserInfoBean. As in the other tasks, an empty
 * or ret 100 reply goes to the base handler and the result is null; analysis also returns null
 * when Gson cannot parse the text.
 */
package com.torvaro.mall.task;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvaro.mall.bean.UserInfoBean;
import com.torvaro.mall.constant.ApiDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUserProfileTask extends BaseTask<UserInfoBean> {

    public GetUserProfileTask(Callback<UserInfoBean> callback, Context context,
                              boolean isShowProgress) {
        super(callback, context, isShowProgress);
    }

    @Override
    protected UserInfoBean analysis(String string) {
        System.out.println("result = " + string);
        //解决json中有null值造成的解析失败的情况
        String string_new = string.replaceAll(":null", ":\"\"");
        // Logs the text after :null replacement, for comparison with the raw reply logged above.
        System.out.println("result_new = " + string_new);
        return stringToGson(string_new, new TypeToken<UserInfoBean>() {
        }.getType());
    }

    @Override
    protected UserInfoBean doInBackground(String... params) {

        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("access_token", params[0]));
        return getResult(values, ApiDefine.KRAPI_GET_USER_PROFILE);
    }

}
