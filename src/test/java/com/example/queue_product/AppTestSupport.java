package com.example.queue_product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.QueueServer;

/** Shared steps of the screen tests: the server stand-in, waiting, dialogs, logging in. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static void startServer() throws Exception {
        QueueServer.start();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for an alert dialog with this message and returns it. */
    static AlertDialog awaitDialog(Activity activity, int message) throws InterruptedException {
        String expected = activity.getString(message);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && expected.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    static String text(Activity activity, int field) {
        return ((TextView) activity.findViewById(field)).getText().toString();
    }

    /** Builds the activity that the given one started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String newUsername() {
        return "user-" + UUID.randomUUID();
    }

    /** Registers the account from the Register screen, as a person would. */
    static void register(String username, String password) throws InterruptedException {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.editTextUsername, username);
        type(register, R.id.editTextPassword, password);
        register.findViewById(R.id.buttonRegister).performClick();
        awaitDialog(register, R.string.register_success);
    }

    /** Types the account into a new login screen and presses log in. */
    static MainActivity attemptLogin(String username, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(login, R.id.editTextUsername, username);
        type(login, R.id.editTextPassword, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    /** Logs in from the login screen and opens the queue screen through the success dialog. */
    static QueuingMachine logIn(String username, String password) throws InterruptedException {
        MainActivity login = attemptLogin(username, password);
        confirm(awaitDialog(login, R.string.register_welcome_back));
        return next(login, QueuingMachine.class);
    }

    static QueuingMachine openQueueScreen() throws Exception {
        startServer();
        String username = newUsername();
        register(username, "secret1");
        QueuingMachine queue = logIn(username, "secret1");
        waitUntil(() -> queue.voiceMessage != null);
        return queue;
    }
}
