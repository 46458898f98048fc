/*
 * Checks what the login screen does at start when a token is stored under tokenShared: an expired
 * token is removed and the screen stays, while a current one forwards straight to QueuingMachine.
 * Both cases run in one test and share the application's preferences.
 */
package com.example.queue_product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences tokens() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tokenShared", Context.MODE_PRIVATE);
    }

    @Test
    public void storedTokenForwardsAndExpiredOneIsCleared() {
        // Expiry one millisecond in the past; commit writes at once, so the activity sees the
        // value in onCreate.
        tokens().edit().putString("token", "t1").putLong("token_expiration", System.currentTimeMillis() - 1).commit();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(tokens().contains("token"));

        // One minute ahead is still valid, so the login screen forwards without any click.
        tokens().edit().putString("token", "t2").putLong("token_expiration", System.currentTimeMillis() + 60_000).commit();
        login = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(QueuingMachine.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
