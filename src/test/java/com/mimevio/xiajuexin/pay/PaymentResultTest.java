/*
 * Drives the payment screen with three pay answers and checks, through toasts, whether the screen
 * finishes and a counted close event, that of the three only the 9000 answer ends the screen.
 * Setup gives the decision keeper an amount of 100 before the screen opens. The Closes subscriber
 * is registered on the default EventBus, so each CloseActivityEvent posted during the test raises
 * its count.
 */
package com.mimevio.xiajuexin.pay;

import com.mimevio.xiajuexin.AppTestSupport;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.makedecision.CloseActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The payment screen's reading of a pay answer: 9000 paid, 8000 waiting, anything else failed. */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {
    @Rule
    public final TestRule answered = AppTestSupport.answeredAtEnd();

    /**
     * Counts CloseActivityEvent posts; count starts at 0 for each new instance, so a fresh one per
     * test sees only that test's posts.
     */
    public static class Closes {
        int count;

        @Subscribe
        public void on(CloseActivityEvent event) {
            count++;
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        // Releasing before getInstance keeps values set by an earlier test out of the keeper the
        // screen reads.
        MakeDecisionInfoKeeper.releaseInstance();
        MakeDecisionInfoKeeper.getInstance().setMoney("100");
    }

    @Test
    public void resultCodes() {
        Closes closes = new Closes();
        EventBus.getDefault().register(closes);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                PaymentActivity.instance(RuntimeEnvironment.getApplication(), PaymentActivity.TYPE_DECISION)).setup().get();

        // 8000 and 4000 each only raise a toast; the asserts below confirm neither finishes the
        // screen nor posts a close event.
        pay.setPayResult(new PayResult("resultStatus={8000};memo={处理中};result={}"));
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        pay.setPayResult(new PayResult("resultStatus={4000};memo={订单支付失败};result={}"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(0, closes.count);

        // 9000 with success "true" finishes the screen and posts exactly one close event.
        pay.setPayResult(new PayResult("resultStatus={9000};memo={};result={out_trade_no=1&success=\"true\"}"));
        assertTrue(pay.isFinishing());
        assertEquals(1, closes.count);
    }
}
