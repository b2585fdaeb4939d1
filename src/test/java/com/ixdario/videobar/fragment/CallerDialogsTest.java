/*
 * Robolectric tests for the app's dialog fragments, each shown on a plain Activity host. show and
 * clickDismisses idle the main looper so that fragment transactions commit before the assertions
 * run. The tests check that the confirm dialog shows its texts or falls back to the layout's
 * default labels, and that every button tested closes its dialog. Only the confirm button fires
 * the listener, and pausing the host closes every dialog except the confirm one.
 */
package com.ixdario.videobar.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.ixdario.videobar.AppTestCase;
import com.ixdario.videobar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallerDialogsTest extends AppTestCase {

    /**
     * JUnit creates a new test object for each test, so each test gets its own freshly set up
     * host.
     */
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    /**
     * Counts how many times a confirm listener has fired.
     */
    private int confirmed;

    private <T extends DialogFragment> T show(T dialog) {
        dialog.show(host.get().getFragmentManager(), null);
        // Runs the queued fragment transaction so the dialog is actually showing before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private void clickDismisses(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Idling commits the dismissal, after which the fragment is no longer added.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    private String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private ConfirmDialogFragment confirm(ConfirmDialogFragment dialog) {
        dialog.setOnConfirmListener(() -> confirmed++);
        return show(dialog);
    }

    @Test
    public void dialogsOpenWithTheirLayoutAndEveryButtonDismisses() {
        ConfirmDialogFragment remove = confirm(ConfirmDialogFragment.newInstance("Remove?", "It goes.", "Yes", "No"));
        assertEquals("Remove?", text(remove, R.id.fragment_confirm_dialog_title_text_view));
        assertEquals("It goes.", text(remove, R.id.fragment_confirm_dialog_describe_text_view));
        assertEquals("Yes", text(remove, R.id.fragment_confirm_dialog_confirm_text_view));
        assertEquals("No", text(remove, R.id.fragment_confirm_dialog_cancel_text_view));
        clickDismisses(remove, R.id.fragment_confirm_dialog_confirm_text_view);
        assertEquals(1, confirmed);

        // The cancel button dismisses the dialog without firing the confirm listener, so the count
        // stays at 1.
        clickDismisses(confirm(ConfirmDialogFragment.newInstance("t", "m")), R.id.fragment_confirm_dialog_cancel_text_view);
        assertEquals(1, confirmed);

        GiftDialogFragment gift = show(GiftDialogFragment.newInstance("18.80"));
        // The gift amount is set into a sentence with a yen sign.
        assertEquals("A gift of ¥18.80 is yours", text(gift, R.id.fragment_gift_dialog_id_text_view));
        clickDismisses(gift, R.id.fragment_gift_dialog_close_button);
        // A fresh share dialog is needed for each button, because a dismissed fragment is gone
        // from the manager.
        clickDismisses(show(ShareDialogFragment.newInstance("t", "i", "d", "p")), R.id.share_wechat);
        clickDismisses(show(ShareDialogFragment.newInstance("t", "i", "d", "p")), R.id.share_wechat_circle);
        clickDismisses(show(ShareTipsDialogFragment.newInstance()), R.id.cancel);
        clickDismisses(show(ShareTipsDialogFragment.newInstance()), R.id.confirm);
    }

    @Test
    public void confirmKeepsLayoutButtonTextsWithoutLabels() {
        // With no button labels given, the layout's default confirm and cancel strings remain. An
        // empty message shows as empty text.
        ConfirmDialogFragment dialog = confirm(ConfirmDialogFragment.newInstance("t", ""));
        assertEquals(app.getString(R.string.dialog_confirm), text(dialog, R.id.fragment_confirm_dialog_confirm_text_view));
        assertEquals(app.getString(R.string.dialog_cancel), text(dialog, R.id.fragment_confirm_dialog_cancel_text_view));
        assertEquals("", text(dialog, R.id.fragment_confirm_dialog_describe_text_view));
    }

    @Test
    public void pausingTheHostClosesGiftShareAndTipsButNotConfirm() {
        DialogFragment[] closing = {show(GiftDialogFragment.newInstance("1")),
                show(ShareDialogFragment.newInstance("t", "i", "d", "p")), show(ShareTipsDialogFragment.newInstance())};
        ConfirmDialogFragment confirm = confirm(ConfirmDialogFragment.newInstance("t", "m"));
        // After the pause and an idle, the gift, share and tips dialogs have removed themselves,
        // while the confirm dialog is still added.
        host.pause();
        shadowOf(Looper.getMainLooper()).idle();
        for (DialogFragment dialog : closing) {
            assertFalse(dialog.isAdded());
        }
        assertTrue(confirm.isAdded());
    }
}
