/*
 * Runs the login screen and the token storage that ControlStrip also reads and clears. Each time
 * the activity starts, an unexpired token in "tokenShared" skips login and opens QueuingMachine.
 * Otherwise non-empty trimmed credentials go to LoginManager. On success the returned token is
 * saved with an expiry seven days ahead, and a dialog leads on to QueuingMachine. Failure or empty
 * fields show error dialogs.
 */
package com.example.queue_product;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.queue_product.response.UserResponse;
import com.example.queue_product.service.LoginManager;

public class MainActivity extends AppCompatActivity {

    private EditText usernameEditText, passwordEditText;
    private Button loginButton;
    /**
     * Created in onCreate and used for every login attempt from this screen.
     */
    private LoginManager loginManager;


    /**
     * onStart runs whenever the activity becomes visible again, including after Back. A token
     * saved earlier therefore sends the user on to QueuingMachine right away.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 已有有效Token时直接进入排队页面
        if (!getToken().equals("")) {
            goToNewQueuingMachine();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide(); // 隐藏 ActionBar
        usernameEditText = findViewById(R.id.editTextUsername);
        passwordEditText = findViewById(R.id.editTextPassword);
        loginButton = findViewById(R.id.buttonLogin);
        loginManager = new LoginManager();


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                loginUser(username, password);

            }
        });
    }



    /**
     * Empty fields are rejected here, before LoginManager is called.
     */
    private void loginUser(String username, String password) {
        if ( !username.equals("") && !password.equals("")) {
        loginManager.loginUser(username, password, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserResponse data) {

                // The payload is cast to String. A payload of any other non-null type would throw
                // ClassCastException here.
                String token = (String) data.getData();
                // 1000*60*60*24*7 = 604,800,000 ms. It is computed in int arithmetic but stays
                // below Integer.MAX_VALUE, then is added to the long current time.
                long expirationTime = System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 7); // 设置Token过期时间为7天后
// 保存Token和过期时间
                saveToken(token, expirationTime);

                // The token is saved before the dialog appears, so it is stored even if the user
                // leaves without confirming.
                showSuccessDialog();

            }

            @Override
            public void onLoginFailure(String errorMessage) {
                System.out.println(errorMessage);
                System.out.println("失败");
                showErrorDialog();
            }


        });
    }else {
            passwordDialog();
}
    }

    public void goToNewRegister(View view) {
        Intent intent = new Intent(this, Register.class);
        startActivity(intent);
    }

    /**
     * Started without flags, so this login screen remains on the back stack. Coming back to it
     * runs onStart's token check again.
     */
    public void goToNewQueuingMachine() {
        Intent intent = new Intent(this, QueuingMachine.class);
        startActivity(intent);
    }


    private void showSuccessDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String title = getString(R.string.register_loginSuccess);
        String msg2 = getString(R.string.register_welcome_back);
        String confirm_msg = getString(R.string.queuing_confirm);
        alertDialogBuilder.setTitle(title)
                .setMessage(msg2)
                .setPositiveButton(confirm_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // 关闭对话框
                        goToNewQueuingMachine();

                    }
                });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

    }

    /**
     * Shown when LoginManager reports failure; the entered fields are kept.
     */
    private void showErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String title = getString(R.string.register_login_failure);
        String msg = getString(R.string.register_username_password);
        String confirm_msg = getString(R.string.register_confirm);
        alertDialogBuilder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(confirm_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // 关闭对话框
                    }
                });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

    }

    /**
     * Shown when either trimmed field is empty.
     */
    private void passwordDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String title = getString(R.string.register_login_failure);
        String msg = getString(R.string.register_enter_account);
        String confirm_msg = getString(R.string.register_confirm);
        alertDialogBuilder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(confirm_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // 关闭对话框
                    }
                });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();

    }









    // 保存Token
    public void saveToken(String token, long expirationTime) {
        // apply() updates the in-memory values at once and writes to disk asynchronously. getToken
        // in this process sees the new token immediately.
        SharedPreferences sharedPreferences = getSharedPreferences("tokenShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        System.out.println("------saveToken------");
        System.out.println(expirationTime);
        editor.putString("token", token);
        editor.putLong("token_expiration", expirationTime);
        editor.apply();
    }

    // 获取Token
    public String getToken() {
        // The comparison is strict, so a token is still valid at the exact expiry millisecond.
        // With no stored expiry the default 0 makes every current time greater, so "" is returned.
        SharedPreferences sharedPreferences = getSharedPreferences("tokenShared", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        long tokenExpiration = sharedPreferences.getLong("token_expiration", 0);

        long currentTime = System.currentTimeMillis();
        if (currentTime > tokenExpiration) {
            // Token 已过期
            clearToken(); // 清除过期的Token
            return ""; // 返回空字符串表示Token无效
        } else {
            return token; // 返回有效的Token
        }
    }

    // 清除Token
    public void clearToken() {
        // Removes the token and its expiry together, so a later getToken finds neither and returns
        // "".
        SharedPreferences sharedPreferences = getSharedPreferences("tokenShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("token");
        editor.remove("token_expiration");
        editor.apply();
    }




}
