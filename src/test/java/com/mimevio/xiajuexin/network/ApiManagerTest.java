/*
 * Exercises ApiManager's token handling and RequestListener's handling of replies against the
 * in-process server, blocking on each observable with toBlocking().first(). The tests cover three
 * cases: an anonymous token is fetched when none is kept, an empty token argument is swapped for
 * the saved one while a given one is sent as is, and the listener chooses between success, the
 * server's message and error toasts. A last test makes the anonymous-token route fail and checks
 * that the failure surfaces as an IOException.
 */
package com.mimevio.xiajuexin.network;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The token interceptor of ApiManager and RequestListener's handling of a reply, against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
    }

    @Test
    public void missingTokenFetchesAnAnonymousOne() {
        // A freshly reset app keeps no anonymous token, so the request below must fetch one.
        assertNull(UserInfoKeeper.getInstance().getAnonymousToken());
        ResultModel<DataModel> reply = ApiManager.getInstance().getBalance(null).toBlocking().first();

        String anonymous = UserInfoKeeper.getInstance().getAnonymousToken();
        assertNotNull(anonymous);
        // The new token must be one the server's store issued.
        assertNotNull(AppTestSupport.SERVER.store().tokens.get(anonymous));
        // An anonymous token is known to the server but belongs to nobody.
        assertEquals("请先登录", reply.getMsg());
    }

    @Test
    public void emptyTokenIsReplacedAndPresentTokenKept() {
        String mine = signedUpToken("甲");
        String other = signedUpToken("乙");
        UserInfoKeeper.getInstance().saveAuthorizedToken(mine);

        // The empty string is replaced by the saved token, so the page belongs to the first user.
        // An explicit token is sent unchanged, giving the second user's page.
        assertEquals("甲", ApiManager.getInstance().getusermainpage("", null).toBlocking().first()
                .getData().getUser().getUsername());
        assertEquals("乙", ApiManager.getInstance().getusermainpage(other, null).toBlocking().first()
                .getData().getUser().getUsername());
    }

    @Test
    public void requestListenerPassesOnSuccessOrTheServersMessage() {
        final String[] seen = new String[1];
        RequestListener<DataModel> listener = new RequestListener<DataModel>() {
            @Override
            public void onSuccess(ResultModel<DataModel> resultModel) {
                seen[0] = "success";
            }
        };
        ResultModel<DataModel> failed = new ResultModel<>();
        // With status 2 the listener must not call onSuccess and must toast the server's message
        // instead.
        failed.setStatus(2);
        failed.setMsg("请先登录");
        listener.onNext(failed);
        assertNull(seen[0]);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // A timeout toasts the network message rather than a server message.
        listener.onError(new SocketTimeoutException());
        assertEquals("当前网络状况不好，请检查后重试", ShadowToast.getTextOfLatestToast());

        // A default ResultModel counts as success, so onSuccess runs.
        listener.onNext(new ResultModel<DataModel>());
        assertEquals("success", seen[0]);
    }

    @Test
    public void failedAnonymousLoginReachesTheListenerAsAnIoError() throws Exception {
        // The server fails while handing out the anonymous token (HTTP 500).
        String path = "api/tokens/temporary";
        // route() returns the handler it replaced, and the finally block puts that handler back.
        BackendServer.Handler login = AppTestSupport.route(path, req -> {
            throw new IllegalStateException("down");
        });
        final Throwable[] error = new Throwable[1];
        try {
            ApiManager.getInstance().getBalance(null).subscribe(new RequestListener<DataModel>() {
                @Override
                public void onSuccess(ResultModel<DataModel> resultModel) {
                }

                @Override
                public void onError(Throwable e) {
                    error[0] = e;
                    // Calls super so the listener's own error toast is still shown after the error
                    // is recorded.
                    super.onError(e);
                }
            });
        } finally {
            AppTestSupport.route(path, login);
        }
        // The server's failure reaches onError as an IOException, and the generic request-failed
        // toast is shown.
        assertTrue(String.valueOf(error[0]), error[0] instanceof IOException);
        assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    private static String signedUpToken(String name) {
        Store.User user = AppTestSupport.user(name);
        synchronized (AppTestSupport.STORE) {
            // Issues a token for the new user straight from the store, under its lock.
            return AppTestSupport.STORE.issueToken(user.id, null).token;
        }
    }
}
