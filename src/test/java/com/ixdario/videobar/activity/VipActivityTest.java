/*
 * Robolectric tests for VipActivity, the screen that lists paid plans and pays for one through
 * Alipay or WeChat. The helpers open the screen, wait for the three plan rows and tap a row and a
 * pay button as a user would. Alipay results come from PayTask, whose next answer a test can set
 * to paid. WeChat results come from starting WXPayEntryActivity with a PayResp bundle. Each test
 * then checks the order count on `server` and the VIP flag and expiry stored in ConfigPrefs.
 */
package com.ixdario.videobar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.github.kevinsawicki.http.HttpRequest;
import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;
import com.ixdario.videobar.data.ConfigPrefs;
import com.ixdario.videobar.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class VipActivityTest extends AppTestCase {

    private ActivityController<VipActivity> openVip() {
        // The plans load asynchronously, so the helper waits until the list holds all three rows
        // before handing the screen out.
        ActivityController<VipActivity> controller =
                Robolectric.buildActivity(VipActivity.class, VipActivity.getIntent(app, 1000)).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.vip_price);
        waitFor(() -> list.getChildCount() == 3);
        return controller;
    }

    private static CheckedTextView price(VipActivity a, int row) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.vip_price);
        // The row index is a child index, which matches the plan position only while all three
        // rows are laid out.
        return list.getChildAt(row).findViewById(R.id.price_checked_text_view);
    }

    /** Taps a plan and a pay button as a user would. */
    private static void pay(VipActivity a, int row, int button) {
        ((RecyclerView) a.findViewById(R.id.vip_price)).getChildAt(row).performClick();
        // Waits for the check to move to the tapped row before paying, so the order is for that
        // plan.
        waitFor(() -> price(a, row).isChecked());
        a.findViewById(button).performClick();
    }

    private static void assertVipFor(long seconds) {
        // The expected expiry is now plus the plan's length. A 60000 ms window, one minute, allows
        // for the time the payment flow takes.
        long expected = System.currentTimeMillis() + seconds * 1000;
        assertTrue(ConfigPrefs.getUserInfo().vip);
        assertTrue(Math.abs(ConfigPrefs.getUserInfo().vip_at - expected) < 60000);
    }

    @Test
    public void plansListedWithFirstCheckedAndTapMovesCheck() {
        login();
        VipActivity vip = openVip().get();

        assertEquals("\uffe519.90 \uffe549.90 \uffe5158.00", price(vip, 0).getText() + " "
                + price(vip, 1).getText() + " " + price(vip, 2).getText());
        assertTrue(price(vip, 0).isChecked());
        assertTrue(vip.findViewById(R.id.pay_alipay).isEnabled());
        assertTrue(vip.findViewById(R.id.pay_wechat).isEnabled());

        ((RecyclerView) vip.findViewById(R.id.vip_price)).getChildAt(2).performClick();
        waitFor(() -> price(vip, 2).isChecked());
        assertFalse(price(vip, 0).isChecked());
    }

    @Test
    public void serverErrorShowsMessageAndStatusMinus999HidesWechatPay() {
        login();
        ConfigPrefs.saveAppStatus(-999);
        // Every HTTP request is sent to the server's "missing" path, so loading the plans fails
        // with a server error. create(url, proxy) delegates to create(url), which drops the proxy.
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            public HttpURLConnection create(URL url) throws IOException {
                return (HttpURLConnection) new URL(server.baseUrl() + "missing").openConnection(Proxy.NO_PROXY);
            }

            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                return create(url);
            }
        });
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, VipActivity.getIntent(app, 1000)).setup().get();
        View fail = vip.findViewById(R.id.loading_fail_view);
        waitFor(() -> fail.getVisibility() == View.VISIBLE);

        assertEquals(vip.getString(R.string.http_server_error),
                ((TextView) vip.findViewById(R.id.loading_fail_textView)).getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.loading_view).getVisibility());
        // With no plans loaded, Alipay is disabled. App status -999 removes the WeChat button
        // entirely.
        assertFalse(vip.findViewById(R.id.pay_alipay).isEnabled());
        assertEquals(View.GONE, vip.findViewById(R.id.pay_wechat).getVisibility());
    }

    @Test
    public void alipaySetsVipOnlyWhenPaidAndDrawerShowsExpiry() {
        login();
        // Before any payment, the expiry line in the navigation drawer is hidden.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView expire = (TextView) main.get().findViewById(R.id.nav_expire);
        assertEquals(View.GONE, expire.getVisibility());

        // The main screen is paused while the VIP screen is in front. Resuming it later must show
        // the new expiry.
        main.pause();
        VipActivity unpaid = openVip().get();
        pay(unpaid, 1, R.id.pay_alipay);
        waitFor(unpaid::isFinishing);
        // An unpaid Alipay attempt still creates an order on the server but leaves the user
        // without VIP.
        assertEquals(1, server.orderCount());
        assertFalse(ConfigPrefs.getUserInfo().vip);

        // The next PayTask reports paid. Plan row 1 then grants 7776000 seconds, which is 90 days.
        PayTask.answerPaidOnce();
        VipActivity paid = openVip().get();
        pay(paid, 1, R.id.pay_alipay);
        waitFor(paid::isFinishing);
        assertEquals(2, server.orderCount());
        assertVipFor(7776000);

        main.resume();
        assertEquals(View.VISIBLE, expire.getVisibility());
        // The drawer shows the expiry as "expires " followed by vip_at in yyyy.MM.dd format.
        assertEquals("expires " + new SimpleDateFormat("yyyy.MM.dd").format(ConfigPrefs.getUserInfo().vip_at),
                expire.getText().toString());
    }

    /** Pays the first plan by WeChat; WeChat answers errCode to WXPayEntryActivity; VipActivity resumes. */
    private VipActivity payByWechat(int errCode) {
        ActivityController<VipActivity> controller = openVip();
        BaseReq before = WXAPIFactory.lastRequest();
        pay(controller.get(), 0, R.id.pay_wechat);
        // Compares identity with the earlier request, so the wait ends only when a new PayReq has
        // been sent.
        waitFor(() -> WXAPIFactory.lastRequest() != before);
        controller.pause();

        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // The entry screen finishes at once after passing the result on.
        assertTrue(entry.isFinishing());
        controller.resume();
        // Whatever the errCode, VipActivity closes once it resumes.
        assertTrue(controller.get().isFinishing());
        return controller.get();
    }

    @Test
    public void wechatPaySendsOrderAndSetsVipWhenPaid() {
        login();
        // -2 is WeChat's user-cancel code, so no VIP follows. errCode 0 on plan row 0 grants
        // 2592000 seconds, which is 30 days.
        payByWechat(-2);
        assertFalse(ConfigPrefs.getUserInfo().vip);

        payByWechat(0);
        assertVipFor(2592000);
        assertEquals(2, server.orderCount());
        PayReq req = (PayReq) WXAPIFactory.lastRequest();
        // Checks that the fixed fields of the WeChat pay request have their expected values. The
        // prepay id comes from the server's order reply.
        assertEquals("YOUR_WX_APP_ID 1900000109 Sign=WXPay",
                req.appId + " " + req.partnerId + " " + req.packageValue);
        assertTrue(req.prepayId.startsWith("wx"));
        // The nonce, timestamp and signature must each be present and non-empty.
        for (String field : new String[]{req.nonceStr, req.timeStamp, req.sign}) {
            assertFalse(field == null || field.isEmpty());
        }
    }
}
