/*
 * Tests the settings screen reached from the queue screen's icon button: its printer and label
 * tabs, the UI language and voice choices, and account deletion. choose clicks a tab and picks an
 * item by index in the list dialog that the tab opens. Most tests start from openQueueScreen,
 * which registers, logs in and waits for the queue screen's voice message.
 */
package com.example.queue_product;

import static com.example.queue_product.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlStripTest {

    /**
     * Settings opens from the queue screen's icon button; next builds it from the intent that was
     * started.
     */
    private static ControlStrip openSettings(QueuingMachine queue) {
        queue.findViewById(R.id.iconButton).performClick();
        return next(queue, ControlStrip.class);
    }

    private static void choose(ControlStrip settings, int tab, int item) {
        settings.findViewById(tab).performClick();
        // Picks by position in the dialog list, so the indexes used below depend on the order of
        // the items.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void printerAndLabelTabsOpenTheirScreens() throws Exception {
        ControlStrip settings = openSettings(openQueueScreen());
        settings.findViewById(R.id.textView1).performClick();
        // Only the started intent is checked; the printer list itself is not built here.
        assertEquals(ActivityIpList.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.textView2).performClick();
        assertEquals(TagEditing.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chineseIsSavedAndRestartsQueueScreenInIt() throws Exception {
        ControlStrip settings = openSettings(openQueueScreen());
        // Item 1 of the language list is Chinese, saved under "language" in the default
        // preferences, the key that LocaleHelper.getLanguage reads.
        choose(settings, R.id.textView3, 1);
        assertEquals("zh", PreferenceManager.getDefaultSharedPreferences(settings).getString("language", ""));
        Intent restart = shadowOf(settings).peekNextStartedActivity();
        // Together the two flags start the queue screen in a new task and drop the old one, so no
        // screen in the old language stays on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        QueuingMachine queue = next(settings, QueuingMachine.class);
        // The call button's text shows that the restarted screen loaded the Chinese resources.
        assertEquals("呼叫", text(queue, R.id.queue1Refresh));

        settings = openSettings(queue);
        assertEquals("设置", settings.getSupportActionBar().getTitle().toString());
        // Item 0 switches back to English.
        choose(settings, R.id.textView3, 0);
        queue = next(settings, QueuingMachine.class);
        assertEquals("Call", text(queue, R.id.queue1Refresh));
    }

    @Test
    public void voiceChoiceIsUsedByNextCall() throws Exception {
        QueuingMachine queue = openQueueScreen();
        ControlStrip settings = openSettings(queue);
        // The voice choice is stored separately, in the my_language file under a key of the same
        // name, and the queue screen uses it on the next call.
        choose(settings, R.id.textView5, 1);
        assertEquals("zh", queue.getSharedPreferences("my_language", Context.MODE_PRIVATE).getString("my_language", ""));
        type(queue, R.id.queue1Show, "1003");
        queue.findViewById(R.id.queue1Refresh).performClick();
        // The Chinese phrase is built from the typed number and the queue screen's voiceMessage,
        // and is spoken through its TextToSpeech.
        assertEquals("请1003到" + queue.voiceMessage, shadowOf(queue.textToSpeech).getLastSpokenText());
    }

    @Test
    public void deleteAccountNeedsSixCharacterPassword() throws Exception {
        String username = newUsername();
        startServer();
        register(username, "secret1");
        ControlStrip settings = openSettings(logIn(username, "secret1"));

        settings.findViewById(R.id.textView4).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("12345");
        // The password dialog's view is the EditText itself; five characters are refused with a
        // toast.
        confirm(dialog);
        assertEquals(settings.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.textView4).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("secret1");
        confirm(dialog);
        // After deletion the stored token is emptied, and confirming returns to the login screen.
        confirm(awaitDialog(settings, R.string.register_logoutSuccessful));
        assertEquals("", settings.getSharedPreferences("tokenShared", Context.MODE_PRIVATE).getString("token", ""));
        next(settings, MainActivity.class);

        // The deleted account can no longer log in.
        awaitDialog(attemptLogin(username, "secret1"), R.string.register_username_password);
    }
}
