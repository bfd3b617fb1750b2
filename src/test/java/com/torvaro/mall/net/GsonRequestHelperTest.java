package com.torvaro.mall.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.android.volley.VolleyError;
import com.torvaro.mall.MallApp;
import com.torvaro.mall.TestSupport;
import com.torvaro.mall.server.MallServer;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Replies reach a listener set after the send: parsed into the named class, or as an error. */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestHelperTest {

    public static class EchoBean {
        int ret;
        Data data;

        static class Data {
            String name;
        }
    }

    private final Object[] result = new Object[1];

    private GsonRequestHelper.OnResponseListener listener() {
        return new GsonRequestHelper.OnResponseListener() {
            public void onSuccess(Object data) { result[0] = data; }
            public void onError(VolleyError error) { result[0] = error; }
        };
    }

    @Test
    public void postedFormIsParsedIntoTheBean() {
        MallServer server = TestSupport.server();
        server.route("/test/base/echo", req -> {
            Map<String, Object> data = new HashMap<>();
            data.put("name", req.param("name") + "!");
            return MallServer.ok(data);
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GsonRequestHelper helper = new GsonRequestHelper(activity);
        Map<String, String> params = new HashMap<>();
        params.put("name", "小明");
        helper.sendPOSTRequest(base() + "/test/base/echo", EchoBean.class, params, true, null);
        helper.setOnResponseListener(listener());
        TestSupport.waitUntil(() -> result[0] != null);
        EchoBean bean = (EchoBean) result[0];
        assertEquals(0, bean.ret);
        assertEquals("小明!", bean.data.name);
    }

    @Test
    public void missingEndpointGivesError() {
        TestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GsonRequestHelper helper = new GsonRequestHelper(activity);
        helper.sendGETRequest(base() + "/test/base/none", EchoBean.class, false, null);
        helper.setOnResponseListener(listener());
        TestSupport.waitUntil(() -> result[0] != null);
        VolleyError error = (VolleyError) result[0];
        assertEquals(404, error.networkResponse.statusCode);
    }

    private static String base() {
        return MallApp.getInstance().API_URL_BASE;
    }
}
