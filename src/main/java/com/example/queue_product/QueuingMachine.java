/*
 * Runs an operator console for four numbered queues plus a free-form call line, together with a
 * broadcast text message. Each group's add button moves the shown ticket toward the printed-ticket
 * limit. Its refresh button announces the call and posts the ticket and counter number to the
 * queue server with the stored login token. A local broadcast replaces the printed numbers and the
 * per-queue prefix characters, which the add handlers and the reset tab then reuse. The
 * announcement suffix `voiceMessage` is fetched at startup and replaced after a successful message
 * update, and the language saved during creation picks the spoken form.
 */
package com.example.queue_product;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.queue_product.pojo.Meassage;
import com.example.queue_product.pojo.QueueModelAll;
import com.example.queue_product.pojo.QueueOne;
import com.example.queue_product.util.ArabicToEnglishConverter;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QueuingMachine extends AppCompatActivity{
    ImageButton group1Add;
    EditText queue1Number;
    TextView queue1Print;
    TextView queue1Show;
    Button queue1Refresh;

    ImageButton group2Add;
    EditText queue2Number;
    TextView queue2Print;
    TextView queue2Show;
    Button queue2Refresh;


    ImageButton group3Add;
    EditText queue3Number;
    TextView queue3Print;
    TextView queue3Show;
    Button queue3Refresh;


    ImageButton group4Add;
    EditText queue4Number;
    TextView queue4Print;
    TextView queue4Show;
    Button queue4Refresh;
    Button queue5Refresh;
    EditText queuePrint;
    EditText queueNumber;
    EditText meassge;
    Button meassgeButton;

    RadioButton recordTab;
    RadioButton contactTab;
    /**
     * Suffix appended to every spoken call. It is null until `findMeassage` parses the server
     * reply, and it is later replaced by `sendDataToMeassage` after a successful update; both
     * writes happen on worker threads.
     */
    String voiceMessage;
    String currentLanguage;
    String speechLanguage;
    String num1String;
    String num2String;
    String num3String;
    String num4String;

    /**
     * Leading character of each queue's ticket text. Each starts as a digit, is replaced by the
     * first character of the printed number on each broadcast, and is read by the add buttons, the
     * reset tab and the receiver itself.
     */
    String prefix1 = "1";
    String prefix2 = "2";
    String prefix3 = "3";
    String prefix4 = "4";
    /**
     * Token read once in `onCreate`; the message and refresh-all requests send this value, while
     * the per-group refresh handlers call `getToken()` again on each click.
     */
    String token;

    int printNum = 0;
    private Socket socket;
    String messageString = "";

    TextToSpeech textToSpeech;
    private MediaPlayer mediaPlayer;

    private int[] audioFiles = {R.raw.one, R.raw.two, R.raw.three};
    private int currentIndex = 0;

    /**
     * Main-looper handler the broadcast receiver uses to apply its text updates to the views.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queuing_machine);


        System.out.println("--------Queuing---------");
        // `getToken()` returns "" and wipes the stored token when it has expired, so this field
        // may be empty from the start.
        token = getToken();
        System.out.println(token);
        System.out.println("--------Queuing---------");

        // Fetches the announcement suffix on a background thread. voiceMessage stays unset
        // until the reply is parsed.
        findMeassage(token);

        // The action string must match what the sender broadcasts; as a not-exported registration,
        // other apps' broadcasts for this action are not delivered. `onDestroy` unregisters the
        // receiver.
        IntentFilter filter = new IntentFilter("com.example.ACTION_DATA_RECEIVED");
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The engine initializes asynchronously and the status is only printed. `stringToVoice`
        // calls `setLanguage` and `speak` later without checking whether initialization succeeded.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    System.out.println(status);
                } else {
                    System.out.println(status);
                }
            }
        });


        // The device language code (for example "zh", "ar", "my" or "en") is stored under
        // "my_language", and `stringToVoice` reads it back on every call to choose the
        // announcement form.
        Locale defaultLocale = getResources().getConfiguration().locale;
        currentLanguage = defaultLocale.getLanguage();
        String defaultCountry = defaultLocale.getCountry();

        SharedPreferences languagePreferences = getSharedPreferences("my_language", MODE_PRIVATE);
        SharedPreferences.Editor languageEditor = languagePreferences.edit();
        languageEditor.putString ("my_language", currentLanguage);
        languageEditor.apply();

        System.out.println("--------------------");
        System.out.println("1");
        System.out.println(currentLanguage);
        System.out.println(defaultCountry);
        System.out.println("2");
        System.out.println("--------------------");


        // Opens the `ControlStrip` screen on top of this one.
        ImageButton iconButton = findViewById(R.id.iconButton);
        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QueuingMachine.this, ControlStrip.class);
                startActivity(intent);
            }
        });

        //group1
        queue1Print = findViewById(R.id.queue1Print);
        queue1Show = findViewById(R.id.queue1Show);
        group1Add = findViewById(R.id.group1Add);
        queue1Number = findViewById(R.id.queue1Number);
        queue1Refresh = findViewById(R.id.queue1Refresh);
        // Advances the shown ticket by one, never past the printed-ticket count. Example: print
        // "1005" and show "1002" give 2+1=3, which is ≤5, so the text becomes "1003"; with show
        // "1005" the next value, 6, exceeds 5 and the click does nothing.
        group1Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numToPrint = queue1Print.getText().toString();
                String numShow = queue1Show.getText().toString();
                // Both texts drop their first character as the prefix; the remainder must parse as
                // an int, so a one-character or non-numeric text throws here.
                int numberToPrint = Integer.parseInt(numToPrint.substring(1));
                int number1= Integer.parseInt(numShow.substring(1));
                number1 = number1 + 1;
                if(number1 > numberToPrint) {
                    return;
                }else{
                    String result1 = String.valueOf(number1);
                    // Left-pads to three digits, for example 7 becomes "007" and 42 becomes "042".
                    if(result1.length() < 3) {
                        Integer zeroCount = 3 - result1.length();
                        String zeroString = "";
                        for(int i = 0; i < zeroCount; i++) {
                            zeroString = zeroString + "0";
                        }
                        result1 = zeroString + result1;
                    }
                    // The prefix is only added for values up to three digits, so 1000 is shown as
                    // "1000" with no prefix, and the next click then parses "000" as 0.
                    if(result1.length() <= 3) {
                        result1 = prefix1 + result1;
                    }
                    queue1Show.setText(result1);
                }
            }
        });
        // Announces the current ticket and counter and posts them to the queueOne endpoint. Speech
        // and the post are independent, so the post still goes out when `stringToVoice` rejects
        // the format.
        queue1Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number1 = queue1Show.getText().toString();
                String number2 = queue1Number.getText().toString();
                QueueOne queueOne = new QueueOne(number1, number2);
                // A fresh lookup per click means an expired token is cleared here and an empty
                // header is sent.
                String token = getToken();
                stringToVoice(number1, number2, voiceMessage);

                sendDataToServer(queueOne, "weChat/queueOne" , token);
            }
        });
        //group2
        queue2Print = findViewById(R.id.queue2Print);
        queue2Show = findViewById(R.id.queue2Show);
        group2Add = findViewById(R.id.group2Add);
        queue2Number = findViewById(R.id.queue2Number);
        queue2Refresh = findViewById(R.id.queue2Refresh);
        // Same stepping as group 1, bounded by `queue2Print` and prefixed with `prefix2`.
        group2Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numToPrint = queue2Print.getText().toString();
                String numShow = queue2Show.getText().toString();
                int numberToPrint = Integer.parseInt(numToPrint.substring(1));
                System.out.println(numberToPrint);
                int number1= Integer.parseInt(numShow.substring(1));
                number1 = number1 + 1;
                System.out.println(number1);
                if(number1 > numberToPrint) {
                    return;
                }else{
                    String result1 = String.valueOf(number1);
                    System.out.println(result1);
                    if(result1.length() < 3) {
                        Integer zeroCount = 3 - result1.length();
                        String zeroString = "";
                        for(int i = 0; i < zeroCount; i++) {
                            zeroString = zeroString + "0";
                        }
                        result1 = zeroString + result1;
                    }
                    if(result1.length() <= 3) {
                        result1 = prefix2 + result1;
                    }
                    queue2Show.setText(result1);
                }
            }
        });
        // Same announce-and-post as group 1, sent to the queueTwo endpoint.
        queue2Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number1 = queue2Show.getText().toString();
                String number2 = queue2Number.getText().toString();
                QueueOne queueOne = new QueueOne(number1, number2);
                String token = getToken();

                stringToVoice(number1, number2, voiceMessage);
                sendDataToServer(queueOne, "weChat/queueTwo" , token);
            }
        });
        //group3
        queue3Print = findViewById(R.id.queue3Print);
        queue3Show = findViewById(R.id.queue3Show);
        group3Add = findViewById(R.id.group3Add);
        queue3Number = findViewById(R.id.queue3Number);
        queue3Refresh = findViewById(R.id.queue3Refresh);
        // Same stepping as group 1, bounded by `queue3Print` and prefixed with `prefix3`.
        group3Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numToPrint = queue3Print.getText().toString();
                String numShow = queue3Show.getText().toString();
                int numberToPrint = Integer.parseInt(numToPrint.substring(1));
                System.out.println(numberToPrint);
                int number1= Integer.parseInt(numShow.substring(1));
                number1 = number1 + 1;
                System.out.println(number1);
                if(number1 > numberToPrint) {
                    return;
                }else{
                    String result1 = String.valueOf(number1);
                    System.out.println(result1);
                    if(result1.length() < 3) {
                        Integer zeroCount = 3 - result1.length();
                        String zeroString = "";
                        for(int i = 0; i < zeroCount; i++) {
                            zeroString = zeroString + "0";
                        }
                        result1 = zeroString + result1;
                    }
                    if(result1.length() <= 3) {
                        result1 = prefix3 + result1;
                    }

                    queue3Show.setText(result1);
                }
            }
        });
        // Same announce-and-post as group 1, sent to the queueThree endpoint.
        queue3Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number1 = queue3Show.getText().toString();
                String number2 = queue3Number.getText().toString();
                QueueOne queueOne = new QueueOne(number1, number2);
                String token = getToken();
                System.out.println("---------------------------");
                System.out.println(token);
                System.out.println("---------------------------");

                stringToVoice(number1, number2, voiceMessage);
                sendDataToServer(queueOne, "weChat/queueThree" , token);
            }
        });
        //group4
        queue4Print = findViewById(R.id.queue4Print);
        queue4Show = findViewById(R.id.queue4Show);
        group4Add = findViewById(R.id.group4Add);
        queue4Number = findViewById(R.id.queue4Number);
        queue4Refresh = findViewById(R.id.queue4Refresh);
        // Same stepping as group 1, bounded by `queue4Print` and prefixed with `prefix4`.
        group4Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numToPrint = queue4Print.getText().toString();
                String numShow = queue4Show.getText().toString();
                int numberToPrint = Integer.parseInt(numToPrint.substring(1));
                int number1= Integer.parseInt(numShow.substring(1));
                number1 = number1 + 1;
                if(number1 > numberToPrint) {
                    return;
                }else{
                    String result1 = String.valueOf(number1);
                    if(result1.length() < 3) {
                        Integer zeroCount = 3 - result1.length();
                        String zeroString = "";
                        for(int i = 0; i < zeroCount; i++) {
                            zeroString = zeroString + "0";
                        }
                        result1 = zeroString + result1;
                    }
                    if(result1.length() <= 3) {
                        result1 = prefix4 + result1;
                    }
                    queue4Show.setText(result1);
                }
            }
        });
        // Same announce-and-post as group 1, sent to the queueFour endpoint.
        queue4Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number1 = queue4Show.getText().toString();
                String number2 = queue4Number.getText().toString();
                QueueOne queueOne = new QueueOne(number1, number2);
                String token = getToken();

                stringToVoice(number1, number2, voiceMessage);
                sendDataToServer(queueOne, "weChat/queueFour" , token);
            }
        });


        //special group
        queuePrint = findViewById(R.id.queuePrint);
        queueNumber = findViewById(R.id.queueNumber);
        queue5Refresh = findViewById(R.id.queue5Refresh);

        // Free-form call: the typed ticket text is spoken and posted as typed, with no stepping or
        // padding. It goes to the same queueOne endpoint as group 1.
        queue5Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number1 = queuePrint.getText().toString();
                String number2 = queueNumber.getText().toString();
                QueueOne queueOne = new QueueOne(number1, number2);
                stringToVoice(number1, number2, voiceMessage);
                String token = getToken();
                sendDataToServer(queueOne, "weChat/queueOne" , token);
            }
        });

        //message
        meassge = findViewById(R.id.meassge);
        meassgeButton = findViewById(R.id.meassgeButton);
        // Sends the typed message text; `voiceMessage` changes only when the server's reply
        // carries a true "flag".
        meassgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String meassgeString = meassge.getText().toString();
                Meassage meassage = new Meassage(meassgeString);

                sendDataToMeassage(meassage, "weChat/queueMessage");
            }
        });

        // These fields already hold the same views from the special-group block.
        queuePrint = findViewById(R.id.queuePrint);
        queueNumber = findViewById(R.id.queueNumber);
        //控制顶部导航栏按钮
        recordTab = findViewById(R.id.record_tab);
        // Resets every shown counter to its prefix plus "000", so the next add yields, for
        // example, "1001", and it clears all typed fields. The printed-ticket views are left as
        // they are.
        recordTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queue1Show.setText(prefix1 + "000");
                queue2Show.setText(prefix2 + "000");
                queue3Show.setText(prefix3 + "000");
                queue4Show.setText(prefix4 + "000");

                queuePrint.setText("");
                queue1Number.setText("");
                queue2Number.setText("");
                queue3Number.setText("");
                queue4Number.setText("");

                queueNumber.setText("");
                meassge.setText("");
            }
        });
        contactTab = findViewById(R.id.contact_tab);
        // Sends a snapshot of all four shown tickets, their counter numbers and the message text
        // in one refresh-all request.
        contactTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueueModelAll queueModelAll = new QueueModelAll();
                queueModelAll.setQueueShow1(queue1Show.getText().toString());
                queueModelAll.setQueueShow2(queue2Show.getText().toString());
                queueModelAll.setQueueShow3(queue3Show.getText().toString());
                queueModelAll.setQueueShow4(queue4Show.getText().toString());
                queueModelAll.setQueueNumber1(queue1Number.getText().toString());
                queueModelAll.setQueueNumber2(queue2Number.getText().toString());
                queueModelAll.setQueueNumber3(queue3Number.getText().toString());
                queueModelAll.setQueueNumber4(queue4Number.getText().toString());
                queueModelAll.setMessage(meassge.getText().toString());
                sendDataToRefreshAll(queueModelAll, "weChat/refreshAll");
            }
        });
        ImageView signiv=findViewById(R.id.sign_iv);
        // Signs out by removing the stored token and then leaving for the login screen through
        // `onButtonClick`.
        signiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearToken();
                onButtonClick();
            }
        });
    }


    /**
     * Closes the socket field if one is held and starts `MainActivity`.
     */
    public void onButtonClick() {
        closeSocket();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    /**
     * Left empty so the back key does nothing here; the sign-out icon is the way out of this
     * screen.
     */
    @Override
    public void onBackPressed() {}

    // 创建一个 BroadcastReceiver 对象
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Takes the four printed numbers from the broadcast extras (keys "queueNShow"). Each one's
        // first character becomes the new prefix, and the digits already shown are kept under that
        // prefix. Example: shown "1004" and received "A010" set `prefix1` to "A", print to "A010"
        // and show to "A004".
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.example.ACTION_DATA_RECEIVED")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String getPrint1 = extras.getString("queue1Show");
                    String getPrint2 = extras.getString("queue2Show");
                    String getPrint3 = extras.getString("queue3Show");
                    String getPrint4 = extras.getString("queue4Show");
                    // `charAt(0)` needs each extra to be present and non-empty; otherwise this
                    // throws before any view changes.
                    prefix1 = String.valueOf(getPrint1.charAt(0));
                    prefix2 = String.valueOf(getPrint2.charAt(0));
                    prefix3 = String.valueOf(getPrint3.charAt(0));
                    prefix4 = String.valueOf(getPrint4.charAt(0));
                    // The shown digits are captured before posting, so the runnable applies the
                    // values from the time of receipt.
                    String executeString1 = queue1Show.getText().toString().substring(1);
                    String executeString2 = queue2Show.getText().toString().substring(1);
                    String executeString3 = queue3Show.getText().toString().substring(1);
                    String executeString4 = queue4Show.getText().toString().substring(1);
                    // 在 UI 线程中更新队列文本框
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            queue1Print.setText(getPrint1);
                            queue2Print.setText(getPrint2);
                            queue3Print.setText(getPrint3);
                            queue4Print.setText(getPrint4);
                            queue1Show.setText(prefix1 + executeString1);
                            queue2Show.setText(prefix2 + executeString2);
                            queue3Show.setText(prefix3 + executeString3);
                            queue4Show.setText(prefix4 + executeString4);
                        }
                    });
                }
            }
        }
    };


    /**
     * Shows a modal notice with a single confirm button that only dismisses it.
     */
    private void hintDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String buttonTitle = getString(R.string.queuing_confirm);
        AlertDialog alertDialog = builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss(); // 关闭提示框
                    }
                }).create();
        alertDialog.show();
    }


    /**
     * Builds and plays a call announcement for a ticket, a counter number and the message suffix.
     * For Burmese ("my") it joins recorded clips; for every other language it uses text-to-speech.
     */
    private void stringToVoice(String queueShow, String queueNumber, String message) {
        // Format check: for texts longer than one character, everything after the first character
        // must be digits, so "A012" passes and "AB12" opens the hint dialog with no speech. A
        // one-character text skips the check.
        if(queueShow.length() > 1) {
            if(!isNumeric(queueShow.substring(1))) {
                String title = getString(R.string.queuing_hint);
                String content = getString(R.string.queuing_correctFormat);
                hintDialog(title, content);
                return;
            }
        }
        // Re-read on every call; an unset value gives "", which takes the US-English path.
        SharedPreferences sharedPreferences = getSharedPreferences("my_language", MODE_PRIVATE);
        String my_language = sharedPreferences.getString("my_language", "");
        if(my_language.equals("zh")){
            textToSpeech.setLanguage(Locale.CHINESE);
        }else if(my_language.equals("ar")) {
            textToSpeech.setLanguage(new Locale("ar"));
        }
        else{
            textToSpeech.setLanguage(Locale.US);
        }
        // 设置音调
        float pitch = 1.0f;
        textToSpeech.setPitch(pitch);

        // 设置语速
        float speechRate = 0.8f;
        textToSpeech.setSpeechRate(speechRate);

        // Chinese example: show "1003", counter "5" and message "M" give "请1003到5号M". An empty
        // counter drops the "号" after it.
        String content1 = "";
        if(my_language.equals("zh")) {
            if (queueNumber.equals("")) {
                content1 = "请" + queueShow + "到" + queueNumber + message;
            }else{
                content1 = "请" + queueShow + "到" + queueNumber + "号" + message;
            }
        }else if(my_language.equals("ar")) {
            // The Arabic text is built in reverse order, with the counter and message first, then
            // the fixed words and the ticket.
            if (queueNumber.equals("")) {
                content1 = queueNumber + message + "إلى" + queueShow + "قم بدعوة";
            }else{
                content1 = queueNumber + "رقم" + message + "إلى" + queueShow + "قم بدعوة";
            }
        }
        else if(my_language.equals("my")) {
            // Clip list order: the "please" clip, the ticket digits, the counter digits, then the
            // table clip. Example: "1003" and "5" give please, one, zero, zero, three, five,
            // dinner_table; the prefix digit is spoken because `stringToFile` keeps it when it is
            // a digit.
            List<Integer> firstList = new ArrayList<>();
            firstList.add(R.raw.please);
            List<Integer> secondList = stringToFile(queueShow);
            List<Integer> thirdList = stringToFile(queueNumber);
            thirdList.add(R.raw.dinner_table);
            List<List<Integer>> rawList = new ArrayList<>();
            rawList.add(firstList);
            rawList.add(secondList);
            rawList.add(thirdList);
            List<Integer> resultList = rawList.stream()
                    .flatMap(List::stream)
                    .collect(Collectors.toList());
            // `combineRawMP3` takes a primitive array, so the boxed IDs are unboxed here.
            int[] resArray = resultList.stream().mapToInt(Integer::intValue).toArray();
            try {
                String combinedMP3Path = combineRawMP3(resArray);
                // 播放合成后的MP3文件
                playCombinedMP3(combinedMP3Path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns early so this branch never reaches `textToSpeech.speak`; a file error is
            // only printed and nothing plays.
            return;
        }else {
            try {
                // An empty counter counts as numeric, because `isNumeric("")` is true, so it is
                // also passed to the converter.
                if (isNumeric(queueNumber)) {
                    content1 = "Invite " + ArabicToEnglishConverter.convertArabicStringToEnglishWords(queueShow) + " at the " + ArabicToEnglishConverter.convertArabicStringToEnglishWords(queueNumber) + " " + message;
                } else {
                    content1 = "Invite " + ArabicToEnglishConverter.convertArabicStringToEnglishWords(queueShow) + " at the " + queueNumber + " " + message;
                }
            }catch (NumberFormatException e) {
                 // Fallback when either conversion throws `NumberFormatException`: the raw ticket
                 // and counter texts are spoken as they are.
                 content1 = "Invite " + queueShow + " at the " + queueNumber + " " + message;
            }

        }
        // `QUEUE_FLUSH` drops any announcement still playing or queued, so a new call cuts off the
        // previous one.
        textToSpeech.speak(content1, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Posts an empty body with the token header and stores `data.meassage` from the JSON reply
     * into `voiceMessage`. On a non-2xx status, a JSON error or an I/O error, the field keeps its
     * old value and the errors are only printed.
     */
    private void findMeassage(String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = RequestBody.create(null, new byte[0]);
                    Request request = new Request.Builder()
                            .url("https://www.queue-server.example/weChat/getMessage")
                            .post(requestBody)
                            .addHeader("token", token)
                            .build();

                    // `execute()` blocks, which is why this runs on its own thread rather than the
                    // UI thread.
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        String responseText = response.body().string();
                        System.out.println(responseText);
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            voiceMessage = jsonObject2.getString("meassage");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Serializes the payload with Gson on the caller's thread, then posts it as JSON from a new
     * worker thread with the given token header. The outcome is only logged; the operator gets no
     * feedback.
     */
    private void sendDataToServer(QueueOne queueOne, String urlPath, String token) {
        String url = "https://www.queue-server.example/" + urlPath;
        Gson gson = new Gson();// 将QueueOne对象转换为JSON字符串
        String data = gson.toJson(queueOne);
        // 在后台线程中发送数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is built for every request; nothing is shared between calls.
                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    RequestBody requestBody = RequestBody.create(mediaType, data);
                    System.out.println(requestBody);
                    System.out.println(url);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("token", token)
                            .build();
                    Response response = client.newCall(request).execute();
                    System.out.println(response);
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        Log.d("MainActivity", "Data sent successfully! Response: " + responseBody);
                    } else {
                        Log.e("MainActivity", "Failed to send data. Response code: " + response.code());
                    }
                    response.close(); // 关闭连接
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts the message text as JSON. Unlike `sendDataToServer`, the header uses the `token` field
     * read in `onCreate`, not a fresh lookup.
     */
    private void sendDataToMeassage(Meassage meassage, String urlPath) {
        String url = "https://www.queue-server.example/" + urlPath;
        Gson gson = new Gson();// 将Meassage对象转换为JSON字符串
        String data = gson.toJson(meassage);
        System.out.println(data);
        // 在后台线程中发送数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    RequestBody requestBody = RequestBody.create(mediaType, data);
                    System.out.println(requestBody);
                    System.out.println(url);
                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("token", token)
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    System.out.println(response);
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        System.out.println("设置-message-");
                        System.out.println(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody);
                            boolean success = jsonObject.getBoolean("flag");
                            System.out.println(success);
                            // Only a true "flag" in the reply updates voiceMessage, so later
                            // announcements end with the new text. Toasts are posted to the main
                            // looper because this runs on a worker thread. A reply without "flag"
                            // throws JSONException and shows no toast.
                            if(success) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message = getString(R.string.queuing_updateSuccessfully);
                                        Toast.makeText(QueuingMachine.this, message, Toast.LENGTH_LONG).show();
                                    }
                                });
                                voiceMessage = meassage.getMeassage();
                            }else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message = getString(R.string.queuing_updateFail);
                                        Toast.makeText(QueuingMachine.this, message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("MainActivity", "Failed to send data. Response code: " + response.code());
                    }
                    response.close(); // 关闭连接
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Posts the whole-screen snapshot as JSON using the `token` field from `onCreate`; the result
     * is only logged.
     */
    private void sendDataToRefreshAll(QueueModelAll queueModelAll, String urlPath) {
        String url = "https://www.queue-server.example/" + urlPath;
        Gson gson = new Gson();// 将QueueModelAll对象转换为JSON字符串
        String data = gson.toJson(queueModelAll);
        // 在后台线程中发送数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    RequestBody requestBody = RequestBody.create(mediaType, data);
                    System.out.println(requestBody);
                    System.out.println(url);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("token", token)
                            .build();
                    Response response = client.newCall(request).execute();
                    System.out.println(response);
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        Log.d("MainActivity", "Data sent successfully! Response: " + responseBody);
                    } else {
                        Log.e("MainActivity", "Failed to send data. Response code: " + response.code());
                    }
                    response.close(); // 关闭连接
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Closes the socket field when it is non-null; close errors are only printed.
     */
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The expiry is epoch milliseconds. A missing expiry defaults to 0, so any stored token
     * without one counts as expired: it is removed and "" is returned. A current time equal to the
     * expiry still returns the token.
     */
    public String getToken() {
        SharedPreferences sharedPreferences = getSharedPreferences("tokenShared", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        long tokenExpiration = sharedPreferences.getLong("token_expiration", 0);
        long currentTime = System.currentTimeMillis();

        if (currentTime > tokenExpiration) {
            clearToken();
            return "";
        } else {
            return token;
        }
    }

    /**
     * Appends the raw bytes of each clip in the given order, reading 1024-byte chunks, into one
     * buffer, then writes it to "combined.mp3" in the app's files directory. Each call replaces
     * the previous file, and an empty array produces an empty file.
     */
    private String combineRawMP3(int[] rawResources) throws IOException {
        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        for (int resourceId : rawResources) {
            InputStream inputStream = getResources().openRawResource(resourceId);
            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputBuffer.write(buffer, 0, bytesRead);
            }

            inputStream.close();
        }

        String combinedFilePath = getFilesDir().getAbsolutePath() + "/combined.mp3";
        FileOutputStream fileOutputStream = new FileOutputStream(combinedFilePath);
        fileOutputStream.write(outputBuffer.toByteArray());
        fileOutputStream.close();

        return combinedFilePath;
    }

    /**
     * Plays the file written by `combineRawMP3`. An `IOException` from `setDataSource` or
     * `prepare` is only printed, and the new player is left unstarted.
     */
    private void playCombinedMP3(String filePath) {
        // A new player is created per call, and prepare() blocks the calling thread. The previous
        // player is released first, which stops it; onDestroy releases the one held in this field.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes both token keys; `apply()` writes asynchronously, but later reads in this process
     * already see the removal.
     */
    public void clearToken() {
        SharedPreferences sharedPreferences = getSharedPreferences("tokenShared", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("token");
        editor.remove("token_expiration");
        editor.apply();
    }

    /**
     * Maps each digit of a ticket or counter text to its recorded clip. Characters that are not
     * '0' to '9' match no case and are skipped. The list is a new `ArrayList` because the caller
     * appends the table clip to it.
     */
    public List<Integer> stringToFile(String number) {
        List<Integer> list = new ArrayList<>();
        // Empty input gives an empty list, so an empty counter adds no digit clips.
        if (number.isEmpty()) {
            return list;
        }
        // A leading digit is spoken as part of the number; a leading non-digit is treated as a
        // prefix and skipped. Example: "1003" yields four clips, "A003" yields three.
        if(Character.isDigit(number.charAt(0))){
            for(char c : number.toCharArray()) {
                switch (c) {
                    case '0':
                        list.add(R.raw.zero);
                        break;
                    case '1':
                        list.add(R.raw.one);
                        break;
                    case '2':
                        list.add(R.raw.two);
                        break;
                    case '3':
                        list.add(R.raw.three);
                        break;
                    case '4':
                        list.add(R.raw.four);
                        break;
                    case '5':
                        list.add(R.raw.five);
                        break;
                    case '6':
                        list.add(R.raw.six);
                        break;
                    case '7':
                        list.add(R.raw.seven);
                        break;
                    case '8':
                        list.add(R.raw.eight);
                        break;
                    case '9':
                        list.add(R.raw.nine);
                        break;
                }
            }
        }else{
            String number1 = number.substring(1);
            // 跳过前缀，将每位数字转换为对应的音频文件
            for (char c : number1.toCharArray()) {
                switch (c) {
                    case '0':
                        list.add(R.raw.zero);
                        break;
                    case '1':
                        list.add(R.raw.one);
                        break;
                    case '2':
                        list.add(R.raw.two);
                        break;
                    case '3':
                        list.add(R.raw.three);
                        break;
                    case '4':
                        list.add(R.raw.four);
                        break;
                    case '5':
                        list.add(R.raw.five);
                        break;
                    case '6':
                        list.add(R.raw.six);
                        break;
                    case '7':
                        list.add(R.raw.seven);
                        break;
                    case '8':
                        list.add(R.raw.eight);
                        break;
                    case '9':
                        list.add(R.raw.nine);
                        break;
                }
            }
        }
        return list;
    }
    /**
     * True for the empty string. `Character.isDigit` also accepts non-ASCII Unicode digits, such
     * as Arabic-Indic ones.
     */
    public static boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Releases what `onCreate` and playback acquired: the media player, the speech engine and the
     * broadcast receiver registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeSocket();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        textToSpeech.shutdown();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Sets the JVM default locale and the resources configuration's locale. On API 24 and later it
     * builds a configuration context from it; earlier versions update the resources in place.
     */
    private void setAppLocale(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getApplicationContext().createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

}
