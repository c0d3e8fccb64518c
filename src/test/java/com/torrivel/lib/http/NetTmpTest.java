package com.torrivel.lib.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class NetTmpTest {
    @Test
    public void login() throws Exception {
        StubServer.start();
        HttpClient.getInst().setDebug(false);
        RequestEntity e = new RequestEntity();
        e.setUrl("https://service.mall.example");
        Map<String, String> data = new HashMap<>();
        data.put("act", "user_login");
        data.put("phone", "13800000001");
        data.put("pwd", "123456");
        e.setData(data);
        final AtomicReference<Object> out = new AtomicReference<>();
        HttpClient.getInst().post(e, new GsonRespCallback<DataResp<Map<String, String>>>() {
            public void onResp(DataResp<Map<String, String>> resp) { out.set(resp); }
            protected void onFail(Request request, Exception ex) { out.set(ex); }
        });
        for (int i = 0; i < 1000 && out.get() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        System.out.println("OUT=" + out.get());
        DataResp<Map<String, String>> r = (DataResp<Map<String, String>>) out.get();
        System.out.println("DATA=" + r.data + " time=" + r.serverTime);
        assertEquals(200, r.code);
    }
}
