/*
 * Acts as the settings screen: five labels open the IP list, tag editing, an interface-language
 * picker, a voice-language picker and a password-confirmed logout. The interface language is saved
 * under "language" in the default preferences and applied to the app locale, then the task is
 * restarted at QueuingMachine. The voice language is only stored, under "my_language" in its own
 * preference file. Logout sends the token read at creation plus the typed password to the server
 * on a worker thread, then shows a result dialog on the UI thread. A confirmed success clears the
 * stored token and opens MainActivity.
 */
package com.example.queue_product;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.queue_product.request.LogoutRequest;
import com.example.queue_product.util.LocaleHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.Socket;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class ControlStrip extends AppCompatActivity {
    private TextView textView ;
    private Socket socket;
    private String num2String;
    private String num3String;
    private String num4String;
    private String num1String;
    private String prefix1;
    private String prefix2;
    private String prefix3;
    private String prefix4;
    private TextToSpeech textToSpeech;
    /**
     * Set once in onCreate; the two picker dialogs use it to choose a Chinese title when it is
     * "zh" and an English title otherwise.
     */
    private String currentLanguage; // 当前语言变量
    /**
     * Written by the logout worker thread and then read inside the runOnUiThread block that picks
     * which result dialog to show.
     */
    private boolean sendStatus;
    private String voiceMessage;
    /**
     * Holds whatever getToken returned in onCreate: the stored token, or an empty string if none
     * is stored or it has expired.
     */
    String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_strip);
        getSupportActionBar().setTitle(getResources().getString(R.string.login_index));
        // 初始化语言设置
        LocaleHelper.updateLocale(this,LocaleHelper.getLanguage(this));
        // 获取 ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // 启用 Up 按钮
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        // Read after the LocaleHelper call, so this reflects whatever configuration that call left
        // on the resources.
        Locale currentLocale = getResources().getConfiguration().locale;
        currentLanguage = currentLocale.getLanguage(); // 当前系统语言
        System.out.println("当前设置页面系统语言" + currentLanguage);
        // Read only once here, so a logout sent later uses this value even if the stored token has
        // since expired or been cleared.
        token = getToken();
        TextView textViewTabPrinter = findViewById(R.id.textView1);
        TextView textViewTabLabel = findViewById(R.id.textView2);
        TextView textViewTabLanguage = findViewById(R.id.textView3);
        TextView textViewTabLogout = findViewById(R.id.textView4);
        TextView textViewTabVoice = findViewById(R.id.textView5);
        textViewTabPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至 ActivityIpList 页面
                Intent intent = new Intent(ControlStrip.this, ActivityIpList.class);
                startActivity(intent);
            }
        });
        textViewTabLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至 TagEditing 页面
                Intent intent = new Intent(ControlStrip.this, TagEditing.class);
                startActivity(intent);
            }
        });
        textViewTabLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择界面语言
                showLanguageSelectionDialog();

            }
        });

        textViewTabLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 注销账号
                showLogoutDialog();

            }
        });


        textViewTabVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceLanguageSelectionDialog();
            }
        });


    }

    /**
     * The password is checked only for length before anything is sent. For example, "abc12" (5
     * characters) shows the incorrect-password toast and no request, while "abc123" is sent to the
     * server for the real check.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.confirm_logout));
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint(getResources().getString(R.string.control_hint));
        builder.setView(input);
        builder.setPositiveButton(getResources().getString(R.string.confirm_String), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = input.getText().toString();
                if (isValidPassword(password)) {
                   // Only the path is passed; logoutAccount adds it to the fixed server base URL.
                   logoutAccount("app/logout2",password);
                } else {
                    Toast.makeText(ControlStrip.this, getResources().getString(R.string.incorrect_password), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.confirm_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The JSON is built with Gson before the thread starts, so the token and password are fixed at
     * call time. The token travels twice: inside the body and in a "token" request header.
     */
    private void logoutAccount( String path,String password) {
        String startUrl = "https://www.queue-server.example/" + path;
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setToken(token);
        logoutRequest.setPassword(password);
        String jsonData = new Gson().toJson(logoutRequest);
        // 调试输出
        System.out.println("---------------------");
        System.out.println("---------------------");
        // OkHttp's execute() blocks, and Android throws NetworkOnMainThreadException for network
        // calls on the main thread, so the request runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
                    Request request = new Request.Builder()
                            .url(startUrl)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("token", token)
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    // Only 2xx responses are parsed. Any other status code is just logged, and the
                    // user sees no dialog.
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            System.out.println(jsonObject);
                            // getBoolean and getString throw JSONException if "flag" or "message"
                            // is missing. Control then jumps to the catch below, leaving
                            // sendStatus false, and no dialog is shown.
                            sendStatus = jsonObject.getBoolean("flag");
                            String message = jsonObject.getString("message");
                            // Dialogs must be created on the UI thread, so the result is handed
                            // back with runOnUiThread.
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
     * Only length is tested. The value comes from getText().toString(), so it is never null;
     * "123456" passes and "12345" does not.
     */
    private boolean isValidPassword(String password) {
        // 密码长度至少为 6 位
        return password.length() >= 6;
    }

    /**
     * The position of each label in the array must match the switch cases below. Index 2 maps to
     * "ar" and 3 to "my", so reordering the array without the switch would store the wrong code.
     */
    private void showVoiceLanguageSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (currentLanguage.equals("zh")) {
            builder.setTitle("请选择语音");
        } else {
            builder.setTitle("Select Voice");
        }

        String[] languages = {"English", "中文", getResources().getString(R.string.connect_airbic),getResources().getString(R.string.connect_myanmar)};
        builder.setItems(languages, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        setVoiceLanguage("en");
                        break;
                    case 1:
                        setVoiceLanguage("zh");
                        break;
                    case 2:
                        setVoiceLanguage("ar");
                        break;
                    case 3:
                        setVoiceLanguage("my");
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only persists the code. Nothing here changes speech output; other screens must read
     * "my_language" from this file for it to take effect.
     */
    private void setVoiceLanguage(String language) {
        // 打印到控制台
        System.out.println(language);

        SharedPreferences sharedPreferences = getSharedPreferences("my_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("my_language", language);
        editor.apply();
    }




    /**
     * Offers two choices, where index 0 is "en" and 1 is "zh". Dismissing the dialog without
     * picking leaves the language unchanged.
     */
    private void showLanguageSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (currentLanguage.equals("zh")) {
            builder.setTitle("请选择语言");
        } else {
            builder.setTitle("Select Language");
        }
        String[] languages = {"English", "中文"};
        builder.setItems(languages, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        setLanguage("en");
                        break;
                    case 1:
                        setLanguage("zh");
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible in memory at once. It is
     * saved before applyLanguage restarts the task.
     */
    private void setLanguage(String language) {
        // 保存用户选择的语言
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString("language", language)
                .apply();


        applyLanguage(language);
    }

    /**
     * Both the JVM default locale and the resources configuration are updated. Then NEW_TASK plus
     * CLEAR_TASK removes every activity in the task, including this one, so QueuingMachine starts
     * as the new root and is drawn with the new locale.
     */
    private void applyLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        // 重新启动并跳转到 QueuingMachine 页面
        Intent intent = new Intent(this, QueuingMachine.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The token is cleared before MainActivity starts. Otherwise MainActivity.onStart would find a
     * valid token and jump straight back to QueuingMachine.
     */
    public void goToNewLogin() {
        clearToken();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }






    /**
     * Uses the same file and keys as MainActivity. The expiry defaults to 0, so with nothing
     * stored any current time is greater; the keys are cleared and "" is returned.
     */
    public String getToken() {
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

    /**
     * Removes both keys together, so a token is never left without its expiry or the reverse.
     */
    public void clearToken() {
        SharedPreferences sharedPreferences = getSharedPreferences("tokenShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("token");
        editor.remove("token_expiration");
        editor.apply();
    }

    /**
     * The Up button behaves like Back and returns to whichever activity opened this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理 ActionBar 上的按钮点击事件
        if (item.getItemId() == android.R.id.home) {
            // 返回到上一个页面
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Closes the dialog and nothing else, so the user stays on this screen and can try again.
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
     * Navigation waits for the user to confirm. Dismissing first closes the dialog before
     * goToNewLogin clears the token and opens MainActivity.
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
                        goToNewLogin();

                    }
                });


        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();


    }



}
