/*
 * Robolectric tests of the account screens against QueueServer, which is started before each test.
 * They cover logging in, registering from the login screen and deleting the account from the
 * Register screen. Each test makes a fresh random username through AppTestSupport, so accounts
 * from earlier tests never collide. Screens are driven by clicks and typed text, each server reply
 * is awaited as an alert dialog by its message, and next builds the activity a screen started so
 * the flow can continue on it.
 */
package com.example.queue_product;

import static com.example.queue_product.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void logInKeepsTokenForSevenDaysAndOpensQueueScreen() throws Exception {
        String username = newUsername();
        register(username, "secret1");

        // A password of one space must count as empty and give the enter-account hint.
        MainActivity login = attemptLogin(username, " ");
        awaitDialog(login, R.string.register_enter_account);

        attemptLogin(username, "wrong-password");
        awaitDialog(login, R.string.register_username_password);

        long before = System.currentTimeMillis();
        // Spaces around the username must be trimmed, or the login would not match the registered
        // name.
        login = attemptLogin(" " + username + " ", "secret1");
        AlertDialog success = awaitDialog(login, R.string.register_welcome_back);
        SharedPreferences tokens = login.getSharedPreferences("tokenShared", Context.MODE_PRIVATE);
        assertTrue(tokens.getString("token", "").length() > 0);
        // The expiry is stored as an absolute time; subtracting the time taken before the click
        // leaves the lifetime, which must be seven days (604,800,000 ms) plus at most one minute
        // of test run time.
        long expiry = tokens.getLong("token_expiration", 0) - before;
        assertTrue(expiry >= 7L * 24 * 3600 * 1000 && expiry < 7L * 24 * 3600 * 1000 + 60_000);
        confirm(success);
        assertEquals(QueuingMachine.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerFromLoginScreenThenLogIn() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The register link is reached as the form's fourth child (index 3), not by id.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(3).performClick();
        Register register = next(login, Register.class);

        // Pressing register with both fields empty must give the hint before any account exists.
        register.findViewById(R.id.buttonRegister).performClick();
        awaitDialog(register, R.string.register_enter_account);

        String username = newUsername();
        type(register, R.id.editTextUsername, username);
        type(register, R.id.editTextPassword, "secret1");
        register.findViewById(R.id.buttonRegister).performClick();
        confirm(awaitDialog(register, R.string.register_success));
        next(register, MainActivity.class);

        // Clears the recorded dialogs so the wait below cannot match a dialog left over from the
        // first registration.
        ShadowAlertDialog.reset();
        // Pressing register again sends the same name, which the server must now refuse.
        register.findViewById(R.id.buttonRegister).performClick();
        awaitDialog(register, R.string.register_registered_fail);

        logIn(username, "secret1");
    }

    @Test
    public void deleteAccountFromRegisterScreen() throws Exception {
        String username = newUsername();
        register(username, "secret1");
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // The Logout link opens the account deletion screen, whose submit button reuses the
        // buttonRegister id.
        register.findViewById(R.id.logout).performClick();
        Logout logout = next(register, Logout.class);

        logout.findViewById(R.id.buttonRegister).performClick();
        awaitDialog(logout, R.string.register_enter_account);

        type(logout, R.id.editTextUsername, username);
        type(logout, R.id.editTextPassword, "wrong-password");
        logout.findViewById(R.id.buttonRegister).performClick();
        // With a wrong password only the hint title is checked, because this test does not fix the
        // failure message.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && logout.getString(R.string.register_hint).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        type(logout, R.id.editTextPassword, "secret1");
        logout.findViewById(R.id.buttonRegister).performClick();
        confirm(awaitDialog(logout, R.string.register_logoutSuccessful));
        next(logout, Register.class);

        // After deletion, the same credentials must fail to log in.
        awaitDialog(attemptLogin(username, "secret1"), R.string.register_username_password);
    }
}
