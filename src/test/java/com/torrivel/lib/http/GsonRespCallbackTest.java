/*
 * Feeds made-up HTTP answers directly to a GsonRespCallback's onResponse, with no network
 * involved. It then checks whether the result reached onResp as a parsed DataResp or reached
 * onFail as an exception.
 */
package com.torrivel.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonSyntaxException;
import com.torrivel.address.data.AddressModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** How the HttpClient callback turns an answer into DataResp. */
@RunWith(RobolectricTestRunner.class)
public class GsonRespCallbackTest {

    /**
     * Holds whatever the callback received last: the DataResp on success, or the exception on
     * failure.
     */
    private final Object[] out = new Object[1];

    private void deliver(String body, GsonRespCallback<?> cb) throws IOException {
        // The request is only there because a Response must carry one; the callback is called
        // directly, so nothing is sent.
        Request request = new Request.Builder().url("https://service.mall.example").build();
        cb.onResponse(new OkHttpClient().newCall(request), new Response.Builder()
                .request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("Date", "Fri, 18 Dec 2026 11:41:03 GMT")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build());
        // Runs work the callback posts to the main looper, so out[0] is set before the asserts
        // read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GsonRespCallback<DataResp<List<AddressModel>>> callback() {
        return new GsonRespCallback<DataResp<List<AddressModel>>>() {
            @Override
            public void onResp(DataResp<List<AddressModel>> resp) {
                out[0] = resp;
            }

            @Override
            protected void onFail(Request request, Exception e) {
                out[0] = e;
            }
        };
    }

    @Test
    public void code229IsSuccessAndListsComeAsDatalist() throws IOException {
        // A code of 229 counts as success, and a list answer arrives in datalist, not data.
        deliver("{\"code\":229,\"message\":\"ok\",\"datalist\":[{\"id\":\"3\",\"receiver\":\"a\"}]}", callback());
        @SuppressWarnings("unchecked")
        DataResp<List<AddressModel>> resp = (DataResp<List<AddressModel>>) out[0];
        assertTrue(resp.isSuccess());
        // The JSON id "3", given as a string, is read as the number 3.
        assertEquals(3, resp.datalist.get(0).id);
        assertNull(resp.data);
        // The fixed Date header makes the answer's time reproducible, so serverTime is checked
        // against one exact millisecond value.
        assertEquals(1797594063000L, resp.serverTime.getTime());
    }

    @Test
    public void malformedAnswerCallsOnFail() throws IOException {
        // Here datalist is an object where a list is expected, so Gson's JsonSyntaxException goes
        // to onFail instead of a half-built answer.
        deliver("{\"code\":200,\"message\":\"ok\",\"datalist\":{\"id\":3}}", callback());
        assertTrue(out[0] instanceof JsonSyntaxException);
    }

    @Test
    public void emptyAnswerCallsOnFail() throws IOException {
        // An empty body reaches onFail as an IOException.
        deliver("", callback());
        assertTrue(out[0] instanceof IOException);
    }
}
