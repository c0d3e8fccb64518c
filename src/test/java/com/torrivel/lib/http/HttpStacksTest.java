/*
 * Runs both HTTP stacks against StubServer: ApiClient, built on com.squareup.okhttp with the v2
 * callbacks, and AddressApis, built on okhttp3 with this package's callbacks. The first test signs
 * in through ApiClient, then uses that user with AddressApis to add and list addresses. The second
 * test sends a rejected token on each stack. ApiClient signs the user out and posts
 * ForceLogoutEvent, while AddressApis only reports the error. setUp starts the server and
 * registers the event listener, and tearDown undoes both so no user carries into the next test.
 */
package com.torrivel.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrivel.address.AddressApis;
import com.torrivel.address.data.AddressModel;
import com.torrivel.yipai.App;
import com.torrivel.yipai.biz.entity.Address;
import com.torrivel.yipai.biz.v2.api.ApiClient;
import com.torrivel.yipai.biz.v2.resp.UserResp;
import com.torrivel.yipai.event.ForceLogoutEvent;
import com.torrivel.yipai.utils.UserKeeper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import okhttp3.Request;
import stubs.server.StubServer;

/** Both HTTP stacks against the server stand-in: encrypted by the app, decrypted and answered there. */
@RunWith(RobolectricTestRunner.class)
public class HttpStacksTest {

    /**
     * Public, with a public method named onEvent, so greenrobot EventBus can find and call it once
     * registered; it keeps the last ForceLogoutEvent it received.
     */
    public static class LogoutListener {
        ForceLogoutEvent event;

        public void onEvent(ForceLogoutEvent e) {
            event = e;
        }
    }

    private final LogoutListener listener = new LogoutListener();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        App.setCurrentUser(null);
    }

    /**
     * Polls up to 1000 times, running the main looper and sleeping 10 ms each time, which is at
     * least about 10 s in all. It returns null if nothing arrived, and the caller's next use then
     * fails the test.
     */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void loginOnApiClientThenAddressesOnHttpClientWithItsToken() throws Exception {
        final AtomicReference<com.torrivel.yipai.biz.v2.resp.BaseResp<UserResp>> login = new AtomicReference<>();
        ApiClient.getInst().login("13800000001", "123456", new com.torrivel.yipai.biz.v2.api.GsonRespCallback<UserResp>() {
            @Override
            public void onResp(com.torrivel.yipai.biz.v2.resp.BaseResp<UserResp> resp) {
                login.set(resp);
            }

            @Override
            protected void onFail(com.squareup.okhttp.Request request, IOException e) {
                throw new AssertionError(e);
            }
        });
        // StubServer answers the sign-in with code 200 and that account's nickname.
        assertEquals(200, await(login).code);
        assertEquals("藏友甲", login.get().data.getNickname());
        assertNotNull(login.get().serverTime);
        // Making this the current user is what gives the AddressApis calls below the token from
        // the ApiClient sign-in.
        App.setCurrentUser(login.get().data);

        AddressModel home = new AddressModel();
        home.receiver = "王五";
        home.phone = "13900000000";
        home.city = "宁波市";
        // Adding the new address as the default.
        home.primary = 1;
        final AtomicReference<BaseResp> added = new AtomicReference<>();
        AddressApis.add(home, new GsonRespCallback<BaseResp>() {
            @Override
            public void onResp(BaseResp resp) {
                added.set(resp);
            }

            @Override
            protected void onFail(Request request, Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(await(added).isSuccess());

        final AtomicReference<DataResp<List<AddressModel>>> list = new AtomicReference<>();
        AddressApis.addressList(new GsonRespCallback<DataResp<List<AddressModel>>>() {
            @Override
            public void onResp(DataResp<List<AddressModel>> resp) {
                list.set(resp);
            }

            @Override
            protected void onFail(Request request, Exception e) {
                throw new AssertionError(e);
            }
        });
        // The server's earlier address comes first and has lost its default mark to the new one,
        // so there is one default at a time.
        List<AddressModel> mine = await(list).datalist;
        assertEquals(2, mine.size());
        assertEquals("张三", mine.get(0).receiver);
        assertEquals(0, mine.get(0).primary);
        assertEquals("王五", mine.get(1).receiver);
        assertTrue(mine.get(1).isPrimary());
    }

    @Test
    public void invalidTokenLogsOutOnApiClientAndFailsOnHttpClient() throws Exception {
        // A user whose token the server rejects, written to storage and set as current, so the
        // test can see that both get cleared.
        UserResp stale = new UserResp();
        stale.setId(1);
        stale.setToken("stale");
        UserKeeper.write(App.getContext(), stale);
        App.setCurrentUser(stale);
        final AtomicReference<String> failed = new AtomicReference<>();
        ApiClient.getInst().addresses(new com.torrivel.yipai.biz.v2.api.GsonRespCallback<Address>() {
            @Override
            public void onResp(com.torrivel.yipai.biz.v2.resp.BaseResp<Address> resp) {
                failed.set("onResp " + resp.code);
            }

            @Override
            protected void onFail(com.squareup.okhttp.Request request, IOException e) {
                failed.set("onFail " + request + " " + e);
            }
        });
        // ApiClient calls onFail with a null request and a null exception when the token is
        // rejected.
        assertEquals("onFail null null", await(failed));
        // The rejected token posts ForceLogoutEvent and clears the user from memory and from
        // UserKeeper.
        assertNotNull(listener.event);
        assertNull(App.getCurrentUser());
        assertNull(UserKeeper.read(App.getContext()));

        // Sets the user again, because ApiClient has just cleared it.
        App.setCurrentUser(stale);
        final AtomicReference<Exception> error = new AtomicReference<>();
        AddressApis.addressList(new GsonRespCallback<DataResp<List<AddressModel>>>() {
            @Override
            public void onResp(DataResp<List<AddressModel>> resp) {
                throw new AssertionError("answered " + resp.code);
            }

            @Override
            protected void onFail(Request request, Exception e) {
                error.set(e);
            }
        });
        // The okhttp3 stack reports the rejection as an exception carrying the server's message
        // and leaves the same user object current.
        assertEquals("token失效", await(error).getMessage());
        assertTrue(App.getCurrentUser() == stale);
    }
}
