/*
 * Checks the push path. Each recorded start of the push receiver service is run by hand, and the
 * test then looks at what reached STORE or which activity the app opened. One test follows the
 * push client id from a signed-out device to a signed-in user, then delivers two pass-through
 * payloads that open a goal's detail screen and the guide, then a notification that makes the main
 * badge show the new unread message. Tokens that existed before the test are copied first, so the
 * anonymous upload can be told apart from them.
 */
package com.mimevio.xiajuexin.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.main.MainActivity;
import com.mimevio.xiajuexin.makedecision.MakeDecisionGuideActivity;
import com.mimevio.xiajuexin.pushservice.GeTuiPushIntentService;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import backend.Store;

import static com.mimevio.xiajuexin.AppTestSupport.STORE;
import static com.mimevio.xiajuexin.AppTestSupport.paidGoal;
import static com.mimevio.xiajuexin.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        AppTestSupport.grantDevice();
    }

    /**
     * The client id reaches the server for a signed-out device and again for the user who signs
     * in; pass-through payloads open a goal or the guide; an arrived message refreshes the badge.
     */
    @Test
    public void clientIdPayloadsAndArrivals() throws Exception {
        final Set<String> earlierTokens;
        synchronized (STORE) {
            // Copies the token keys present before the app starts, so anonymousDeviceToken can
            // ignore them.
            earlierTokens = new HashSet<>(STORE.tokens.keySet());
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main screen holds an anonymous token before running the push service for
        // the first time.
        AppTestSupport.waitFor(() -> UserInfoKeeper.getInstance().getAnonymousToken() != null);
        runPushService();
        // The first requests of a start may each fetch an anonymous token; the upload carries one of them.
        AppTestSupport.waitFor(() -> anonymousDeviceToken(earlierTokens) != null);
        // Kept so the upload made after sign-in can be compared with it.
        String clientId = anonymousDeviceToken(earlierTokens);

        final Store.User hong = MessageTestData.user("小红", "13800000002");
        signIn(hong);
        // The login event leads to a second upload, which is stored under the user's id and must
        // carry the same client id.
        EventBus.getDefault().post(new UserLoginEvent(true));
        runPushService();
        AppTestSupport.waitFor(() -> deviceToken(hong.id) != null);
        assertEquals(clientId, deviceToken(hong.id));

        Store.Decision run = paidGoal(hong, "跑步", 0, 30, 3000);
        // The payload's host and its decisionID query select the screen. The id must arrive as the
        // decision_id extra.
        PushManager.deliverTransmission(("xiajuexin://deciasiondetail?decisionID=" + run.id).getBytes(StandardCharsets.UTF_8));
        runPushService();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DecisionDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(run.id, opened.getStringExtra("decision_id"));

        PushManager.deliverTransmission("xiajuexin://adddecision".getBytes(StandardCharsets.UTF_8));
        runPushService();
        assertEquals(MakeDecisionGuideActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A pending supervise request gives the signed-in user exactly one unread message, and the
        // badge shows 1 after the notification arrives.
        MessageTestData.askToSupervise(paidGoal(MessageTestData.user("阿明", ""), "读书", 0, 30, 3000), hong);
        PushManager.deliverNotification("新消息", "阿明请您监督他的决心");
        runPushService();
        final TextView badge = (TextView) main.findViewById(R.id.activity_main_unread_dot);
        AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
    }

    /** Runs every start of the push receiver the app and the stand-in asked for. */
    private static void runPushService() throws Exception {
        AppTestSupport.waitFor(() -> true);
        Intent intent;
        // Drains every recorded service start; starts of any other service are dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(GeTuiPushIntentService.class.getName())) {
                Robolectric.buildService(GeTuiPushIntentService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static String anonymousDeviceToken(Set<String> earlierTokens) {
        synchronized (STORE) {
            for (Store.Token token : STORE.tokens.values()) {
                // A token counts only if it is new since the snapshot, belongs to no user, and has
                // a device token stored under it. The first such token in map order wins.
                if (token.userId == null && !earlierTokens.contains(token.token) && STORE.deviceTokens.containsKey(token.token)) {
                    return STORE.deviceTokens.get(token.token);
                }
            }
            return null;
        }
    }

    private static String deviceToken(String owner) {
        synchronized (STORE) {
            // Device tokens are looked up by token string for a signed-out device (see above) and
            // by user id here.
            return owner == null ? null : STORE.deviceTokens.get(owner);
        }
    }
}
