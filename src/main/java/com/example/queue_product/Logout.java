/*
 * Runs the account logout screen that works from credentials rather than a stored token. Non-empty
 * username and password, after trimming, are sent as JSON to the server's logout path on a worker
 * thread. The JSON "flag" in the reply chooses the success or failure dialog, shown on the UI
 * thread. Confirming success opens Register, and empty fields show a prompt dialog instead.
 */
package com.example.queue_product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.queue_product.pojo.User;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Logout extends AppCompatActivity {

    private EditText usernameEditText, passwordEditText;
    /**
     * Written on the network thread and read inside the runOnUiThread block that follows.
     */
    private boolean sendStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);

        // 获取 ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 启用 Up 按钮
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // getSupportActionBar() is called again here without the null check used above, so it
        // relies on the theme providing an action bar.
        getSupportActionBar().setTitle(getResources().getString(R.string.login_register));

        Button buttonRegister = findViewById(R.id.buttonRegister);
        usernameEditText = findViewById(R.id.editTextUsername);
        passwordEditText = findViewById(R.id.editTextPassword);


        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed first, so whitespace-only input such as "   " counts as
                // empty and opens passwordDialog instead of sending.
                String username = usernameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                if (!username.equals("") && !password.equals("")) {
                    LogoutUser("app/logout",username, password);
                }else {
                    passwordDialog();
                }


            }
        });








    }
    /**
     * Unlike ControlStrip, no token is sent and no minimum password length is checked here. The
     * server decides solely from the username and password in the User JSON.
     */
    private void LogoutUser(String path, String username, String password) {
        String startUrl = "https://www.queue-server.example/"+ path;
        User user = new User();
        user.setUsername(username);
        user.setPassword(password);

        String jsonData = new Gson().toJson(user);
        // 调试输出
        System.out.println("---------------------");
        System.out.println("---------------------");
        // execute() blocks, and Android forbids network calls on the main thread, so the request
        // runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
                    Request request = new Request.Builder()
                            .url(startUrl)
                            .addHeader("Content-Type", "application/json")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    // Responses outside 2xx are only logged; the user sees no dialog for them.
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            System.out.println(jsonObject);
                            // A missing "flag" or "message" throws JSONException, which the catch
                            // below handles by setting sendStatus to false with no dialog shown.
                            sendStatus = jsonObject.getBoolean("flag");
                            String message = jsonObject.getString("message");
                            // Dialogs need the UI thread, so the outcome is posted back with
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (sendStatus) {
                                        logoutSuccessDialog(getString(R.string.register_hint),getString(R.string.register_logoutSuccessful));
                                    } else {
                                        logoutFailureDialog(getString(R.string.register_hint),getString(R.string.register_enter_account));
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            sendStatus = false;
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("MainActivity", "Failed to send data. Response code: " + response.code());
                    }
                    response.close();
                } catch (IOException e) {
                    sendStatus= false;
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * After the user confirms, goToNewRegister opens Register; this screen stays on the back stack
     * beneath it.
     */
    private void logoutSuccessDialog(String title,String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String confirm_msg = getString(R.string.queuing_confirm);
        alertDialogBuilder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // 关闭对话框
                        goToNewRegister();
                    }
                });


        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();


    }

    /**
     * Only closes the dialog, so the entered fields remain for another try.
     */
    private void logoutFailureDialog(String title,String message){
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    String confirm_msg = getString(R.string.queuing_confirm);
    alertDialogBuilder.setTitle(title)
            .setMessage(message)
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
     * Shown when either trimmed field is empty; no request is made in that case.
     */
    private void passwordDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String title = getString(R.string.register_LogoutFailure);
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
    /**
     * The Up button finishes this activity instead of calling onBackPressed, returning to the
     * screen below it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理 ActionBar 上的按钮点击事件
        if (item.getItemId() == android.R.id.home) {
            // 返回到上一个页面
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts Register with no intent flags.
     */
    public void goToNewRegister() {
        Intent intent = new Intent(this, Register.class);
        startActivity(intent);
    }
}
