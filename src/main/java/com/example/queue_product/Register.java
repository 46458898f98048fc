/*
 * Registration screen that sends a username and password to RegisterManager and reports the answer
 * in a dialog. onCreate wires the up arrow, both text fields, the register button and the link to
 * Logout. registerUser chooses the dialog text from the callback, and registerDialog shows it;
 * only when told to, it moves on to MainActivity once the user confirms. A blank field never
 * reaches the manager.
 */
package com.example.queue_product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.queue_product.request.RegisterRequest;
import com.example.queue_product.response.UserResponse;
import com.example.queue_product.service.RegisterManager;

/**
 * Registration screen: username and password, sent by RegisterManager. Its link opens Logout.
 */
public class Register extends AppCompatActivity {

    /**
     * Kept as fields so the click listener reads their text when it is pressed, not when the
     * screen is created.
     */
    private EditText usernameEditText, passwordEditText;
    /**
     * Created once in onCreate; each press of register sends a new request through this same
     * manager.
     */
    private RegisterManager registerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // getSupportActionBar returns null when the theme has no action bar, so the up arrow and
        // title are set only when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.login_register));
        }

        usernameEditText = findViewById(R.id.editTextUsername);
        passwordEditText = findViewById(R.id.editTextPassword);
        Button buttonRegister = findViewById(R.id.buttonRegister);
        TextView logout = findViewById(R.id.logout);
        registerManager = new RegisterManager();

        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so "  " counts as empty and " bob " is sent as "bob".
                String username = usernameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                // A field that is empty after trimming shows the enter-account hint with toLogin
                // false, so confirming only closes the dialog.
                if (!username.equals("") && !password.equals("")) {
                    registerUser(username, password);
                } else {
                    registerDialog(getString(R.string.register_hint), getString(R.string.register_enter_account), false);
                }
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开注销账号页面
                startActivity(new Intent(Register.this, Logout.class));
            }
        });
    }

    private void registerUser(String username, String password) {
        // Success passes toLogin true so confirming opens the login screen; any failure, whatever
        // its message, shows the same registered-fail text.
        registerManager.registerUser(new RegisterRequest(username, password), new RegisterManager.RegisterCallback() {
            @Override
            public void onRegisterSuccess(UserResponse response) {
                registerDialog(getString(R.string.register_hint), getString(R.string.register_success), true);
            }

            @Override
            public void onRegisterFailure(String errorMessage) {
                // The error text from the manager goes only to standard output; the user sees the
                // fixed failure string.
                System.out.println(errorMessage);
                registerDialog(getString(R.string.register_hint), getString(R.string.register_registered_fail), false);
            }
        });
    }

    /**
     * Confirming closes the dialog; after a successful registration it also opens the login
     * screen.
     */
    private void registerDialog(String title, String msg, boolean toLogin) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.queuing_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // 关闭对话框
                        if (toLogin) {
                            // The login screen is started on top; this screen is not finished, so
                            // back returns to it.
                            startActivity(new Intent(Register.this, MainActivity.class));
                        }
                    }
                })
                .create()
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it closes this screen instead of
        // starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
