/*
 * Feeds hand-built OkHttp responses through GsonRespCallback and checks the BaseResp it hands to
 * onResp. The tests cover which of data and datalist survive, where serverTime comes from, and how
 * non-200 codes and unparseable bodies become results. Every test goes through parse(), which
 * wraps the body in a 200 response, optionally adds a Date header, and returns what onResp
 * received.
 */
package com.torrivel.yipai.biz.v2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.torrivel.yipai.biz.v2.resp.BaseResp;
import com.torrivel.yipai.biz.v2.resp.UserResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** How the ApiClient callback turns an answer into BaseResp. */
@RunWith(RobolectricTestRunner.class)
public class GsonRespCallbackTest {

    private BaseResp<UserResp> parse(String body, String date) throws IOException {
        // A one-element array lets the anonymous callback set the result that parse returns.
        final BaseResp<?>[] out = new BaseResp<?>[1];
        Response.Builder response = new Response.Builder()
                .request(new Request.Builder().url("http://api.service.example").build())
                .protocol(Protocol.HTTP_1_1).code(200)
                .body(ResponseBody.create(MediaType.parse("application/json"), body));
        // Without this header serverTime is expected to stay null, as the second half of the first
        // test checks.
        if (date != null) {
            response.header("Date", date);
        }
        new GsonRespCallback<UserResp>() {
            @Override
            public void onResp(BaseResp<UserResp> resp) {
                out[0] = resp;
            }

            @Override
            protected void onFail(Request request, IOException e) {
                // A transport failure would otherwise leave out[0] null; throwing fails the test
                // at its cause.
                throw new AssertionError(e);
            }
        }.onResponse(response.build());
        // Idling the main looper runs anything the callback posted there, so out[0] is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        BaseResp<UserResp> resp = (BaseResp<UserResp>) out[0];
        return resp;
    }

    @Test
    public void datalistArrayWinsOverDataAndServerTimeIsTheDateHeader() throws IOException {
        BaseResp<UserResp> resp = parse("{\"code\":200,\"message\":\"ok\",\"data\":{\"nickname\":\"c\"},"
                + "\"datalist\":[{\"nickname\":\"a\"},{\"nickname\":\"b\"}]}", "Fri, 18 Dec 2026 11:41:03 GMT");
        assertEquals(2, resp.datalist.size());
        assertEquals("b", resp.datalist.get(1).getNickname());
        // data is null even though the body has one, because a datalist array is present.
        assertNull(resp.data);
        // 1797594063000 is the Date header's time in epoch milliseconds.
        assertEquals(1797594063000L, resp.serverTime.getTime());

        // A datalist that is a string rather than an array gives null and leaves data in place.
        resp = parse("{\"code\":200,\"message\":\"ok\",\"data\":{\"nickname\":\"c\"},\"datalist\":\"\"}", null);
        assertEquals("c", resp.data.getNickname());
        assertNull(resp.datalist);
        assertNull(resp.serverTime);
    }

    @Test
    public void onlyCode200CarriesData() throws IOException {
        BaseResp<UserResp> resp = parse("{\"code\":229,\"message\":\"已出价\",\"data\":{\"nickname\":\"c\"}}", null);
        assertFalse(resp.isSuccess());
        assertEquals("已出价", resp.message);
        // A non-200 code keeps its message but drops data.
        assertNull(resp.data);
    }

    @Test
    public void unreadableAnswerBecomes500() throws IOException {
        BaseResp<UserResp> resp = parse("<html>502 Bad Gateway</html>", null);
        assertEquals(500, resp.code);
        // A body that is not JSON still reaches onResp, as code 500 with this fixed message.
        assertEquals("服务器内部错误!", resp.message);
    }

    @Test
    public void unreadableDataOfASuccessBecomes500() throws IOException {
        BaseResp<UserResp> resp = parse("{\"code\":200,\"message\":\"ok\",\"data\":\"c\"}", null);
        assertEquals(500, resp.code);
        // Data of the wrong JSON type turns even a 200 into a 500, with no data.
        assertNull(resp.data);
    }
}
