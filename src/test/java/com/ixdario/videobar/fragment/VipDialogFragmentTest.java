/*
 * Shows VipDialogFragment over a bare Activity once per case, waits for its three price plans,
 * taps a payment button, then checks the last AnalyticsUtil log line and that the dialog has gone
 * away. Each case pairs a source code and a button with the event name expected, so source 1000 is
 * tracked as a nav event and 1001 and 1002 as try-play events.
 */
package com.ixdario.videobar.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VipDialogFragmentTest extends AppTestCase {

    @Test
    public void listsThePlansAndEachOptionTracksBySourceThenDismisses() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] cases = {{1000, R.id.pay_alipay, "From_nav_to_alipay"},
                {1000, R.id.pay_wechat, "From_nav_to_wechat_pay"},
                {1002, R.id.pay_alipay, "From_try_play_to_alipay"},
                {1001, R.id.pay_wechat, "From_try_play_to_wechat_pay"}};
        for (Object[] c : cases) {
            VipDialogFragment dialog = VipDialogFragment.newInstance((Integer) c[0]);
            dialog.show(host.getFragmentManager(), "vip");
            waitFor(dialog::isResumed);
            RecyclerView plans = dialog.getView().findViewById(R.id.vip_price);
            waitFor(() -> plans.getAdapter().getItemCount() == 3);

            // The log is cleared before the tap, so the last line under the tag comes from this
            // click.
            ShadowLog.clear();
            dialog.getView().findViewById((Integer) c[1]).performClick();
            waitFor(() -> !dialog.isAdded());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AnalyticsUtil");
            assertEquals("trackEvent--->" + c[2], logs.get(logs.size() - 1).msg);
            assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        }
    }
}
