/*
 * Builds a byte ticket for a socket-connected printer and sends it, with a QR preview of the same
 * content. onCreate binds SocketService, and the socket arrives later in onServiceConnected. Every
 * send goes through SocketSendTask with that socket. The language spinner sets languageString and
 * sends a code-page command; every later text and QR encoding uses that charset. lineButton fills
 * SendBuf through appendTipData and appendQrcodeData, which share sendIndex as the write position,
 * so blocks land in call order. Tapping the preview image opens a dialog that replaces codeString,
 * the content of both the preview and the printed QR block.
 */
package com.example.queue_product;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.example.queue_product.adapter.CustomSpinnerAdapter;
import com.example.queue_product.service.SocketService;
import com.example.queue_product.util.SocketSendTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Holds the socket taken from the bound service plus the ticket buffer and write cursor. Those are
 * shared by the click handlers and the append helpers on the UI thread.
 */
public class TagEditing extends AppCompatActivity {
    private ImageView codeImageView;
    private EditText tips1Content, tips2Content, tips3Content;
    private Spinner spinner;
    /**
     * QR content for both the on-screen preview and the printed QR block. It changes only through
     * the dialog in showAlertDialog.
     */
    private String codeString = "Website";
    /**
     * Null until onServiceConnected runs. setCodePage checks it, but the button handlers pass it
     * to SocketSendTask as it is.
     */
    private Socket socket;
    private boolean isBound = false;
    private String currentLanguage;
    private SocketService socketService;
    /**
     * Ticket under construction. lineButton zeroes it and rebuilds it from index 0 on each click,
     * then hands the whole array to SocketSendTask.
     */
    private byte[] SendBuf = new byte[2048];
    /**
     * Next free index in SendBuf. Each append helper writes here and advances it, so it equals the
     * ticket length so far.
     */
    private int sendIndex = 0;
    /**
     * Charset name passed to strTobytes for tip text and QR content. Only the language spinner
     * listener assigns it.
     */
    private String languageString;

    /**
     * Receives the service binder after bindService in onCreate and copies the service's socket
     * into the field used by every send.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            SocketService.LocalBinder binder = (SocketService.LocalBinder) iBinder;
            socketService = binder.getService();
            isBound = true;
            socket = socketService.getSocket();
            // A missing or closed socket only produces a toast. The field keeps that value and
            // later sends still use it.
            if (socket == null || socket.isClosed()) {
                // The toast is posted to the main looper so it is shown from the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String connectionFailedMessage = getString(R.string.queuing_connectionFail);
                        Toast.makeText(TagEditing.this, connectionFailedMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isBound = false;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_editing);
        // 绑定服务
    Intent intent = new Intent(this, SocketService.class);
    // BIND_AUTO_CREATE starts SocketService if needed. onDestroy calls unbindService with the same
    // connection.
    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    // 获取 Toolbar 对象
    Toolbar toolbar = findViewById(R.id.toolbar);
    // 将 Toolbar 设置为应用栏
    setSupportActionBar(toolbar);
    // 获取资源中的图片
    Drawable originalDrawable = ContextCompat.getDrawable(this, R.drawable.baseline_arrow_back_white_36dp);
    // 检查图片是否存在
    if (originalDrawable != null) {
        // 设置图片颜色为白色
        originalDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // 调整图片大小
        Matrix matrix = new Matrix();
        // A scale of 0.35 in both axes turns, for example, a 100-pixel icon into a 35-pixel one.
        matrix.setScale(0.35f, 0.35f);
        // The cast requires the arrow resource to be a bitmap drawable. Any other drawable type
        // would throw ClassCastException here.
        Bitmap originalBitmap = ((BitmapDrawable) originalDrawable).getBitmap();
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        BitmapDrawable scaledDrawable = new BitmapDrawable(getResources(), scaledBitmap);
        toolbar.setNavigationIcon(scaledDrawable);
    }
    ConstraintLayout constraintLayout = findViewById(R.id.constraint);
    constraintLayout.setBackgroundColor(Color.parseColor("#52ADFF"));
    // 获取数字数组资源
    Spinner spinner = findViewById(R.id.spinner);
    // This local spinner shadows the field of the same name, and the lineButton handler reads its
    // position as the logo choice.
    spinner.setAdapter(new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.numbers)))));
    spinner.setSelection(0);
    // 获取复选框实例
    CheckBox cbCheckBox = findViewById(R.id.cb_ds);
    CheckBox baseCheckBox= findViewById(R.id.bottom);
    CheckBox tips1BoldCheckBox = findViewById(R.id.bottom3);
    CheckBox tips2BoldCheckBox = findViewById(R.id.bottom7);
    CheckBox enableCheckBox = findViewById(R.id.bottom8);
    CheckBox TOPCheckBox = findViewById(R.id.bottom9);
    CheckBox boldCheckBox = findViewById(R.id.bottom10);
    tips1Content = findViewById(R.id.tips1Content);
    tips1Content.setText("PLEASE WAIT FOR YOUR SERVICE SOON");
    tips2Content = findViewById(R.id.tips2Content);
    tips2Content.setText("PLS SCAN AND OPDER");
    tips3Content = findViewById(R.id.tips3Content);
    tips3Content.setText("THANK YOU");
    Spinner align = findViewById(R.id.align);
    align.setAdapter(new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.align)))));
    Spinner format = findViewById(R.id.format);
    format.setAdapter(new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.format)))));
    Spinner language = findViewById(R.id.language);
    language.setAdapter(new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.language)))));
    Spinner align2 = findViewById(R.id.align2);
    align2.setAdapter(new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.align)))));
    Spinner format2 = findViewById(R.id.format2);
    format2.setAdapter(new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.format)))));
    Spinner align3 = findViewById(R.id.align3);
    align3.setAdapter(new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.align)))));
    Spinner format3 = findViewById(R.id.format3);
    format3.setAdapter(new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.format)))));
    Button myButton = findViewById(R.id.myButton);
    Button lineButton = findViewById(R.id.lineButton);
    Spinner header1 = findViewById(R.id.header1);
    Spinner header2 = findViewById(R.id.header2);
    Spinner header3 = findViewById(R.id.header3);
    Spinner header4 = findViewById(R.id.header4);
    // All four header spinners share one adapter. R.array.header must have at least 14 entries for
    // the selections 10 to 13 below.
    CustomSpinnerAdapter headerAdapter = new CustomSpinnerAdapter(TagEditing.this, R.layout.spinner_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.header))));
    header1.setAdapter(headerAdapter);
    header2.setAdapter(headerAdapter);
    header3.setAdapter(headerAdapter);
    header4.setAdapter(headerAdapter);
    header1.setSelection(10);
    header2.setSelection(11);
    header3.setSelection(12);
    header4.setSelection(13);
    codeImageView = findViewById(R.id.codeImageView);
    // The default "Website" is non-empty, so the first preview encodes. Only WriterException is
    // handled here.
    try {
        codeImageView.setImageBitmap(generateQRCode(codeString,400));
    } catch (WriterException e) {
        e.printStackTrace();
    }
    myButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String header1Str = header1.getSelectedItem().toString();
            String header2Str = header2.getSelectedItem().toString();
            String header3Str = header3.getSelectedItem().toString();
            String header4Str = header4.getSelectedItem().toString();
            System.out.println(header1Str);
            // Only the first byte of each selected item, in the platform default charset, goes
            // into the command. An empty item would throw ArrayIndexOutOfBoundsException.
            byte[] header1Byte = header1Str.getBytes();
            byte[] header2Byte = header2Str.getBytes();
            byte[] header3Byte = header3Str.getBytes();
            byte[] header4Byte = header4Str.getBytes();
            // Six fixed bytes followed by one byte per header spinner, 10 bytes in all. lineButton
            // sends the same layout 3 seconds after each ticket.
            byte[] sendBuf = new byte[]{0x1f, 0x1b, 0x1f, (byte) 0x84, 0x10, 0x0c, header1Byte[0], header2Byte[0], header3Byte[0], header4Byte[0]};
            new SocketSendTask(socket).execute(sendBuf);
        }
    });
    codeImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAlertDialog(); // 显示弹出框
        }
    });
    // Each position sets the charset for later text encoding and sends a code-page number. If this
    // runs before onServiceConnected, socket is null, so only languageString changes. Positions 13
    // and 15 both select GBK with code page 0.
    language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    languageString = "CP437";
                    setCodePage(0);
                    break;
                case 1:
                    languageString = "CP737";
                    setCodePage(0x2A);
                    break;
                case 2:
                    languageString = "CP852";
                    setCodePage(0x20);
                    break;
                case 3:
                    languageString = "CP855";
                    setCodePage(0x26);
                    break;
                case 4:
                    languageString = "CP862";
                    setCodePage(0x28);
                    break;
                case 5:
                    languageString = "CP857";
                    setCodePage(0x27);
                    break;
                case 6:
                    languageString = "CP860";
                    setCodePage(0x03);
                    break;
                case 7:
                    languageString = "CP861";
                    setCodePage(0x22);
                    break;
                case 8:
                    languageString = "CP863";
                    setCodePage(0x23);
                    break;
                case 9:
                    languageString = "CP864";
                    setCodePage(0x11);
                    break;
                case 10:
                    languageString = "CP865";
                    setCodePage(0x24);
                    break;
                case 11:
                    languageString = "CP866";
                    setCodePage(0x0C);
                    break;
                case 12:
                    languageString = "CP874";
                    setCodePage(0x15);
                    break;
                case 13:
                    languageString = "GBK";
                    setCodePage(0);
                    break;
                case 14:
                    languageString = "CP897";
                    setCodePage(1);
                    break;
                case 15:
                    languageString = "GBK";
                    setCodePage(0);
                    break;
                case 16:
                    languageString = "CP1251";
                    setCodePage(0x33);
                    break;
                case 17:
                    languageString = "CP1255";
                    setCodePage(0x1B);
                    break;
                case 18:
                    languageString = "CP1257";
                    setCodePage(0x14);
                    break;
                case 19:
                    languageString = "CP1258";
                    setCodePage(0x16);
                    break;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    });
    lineButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // lCenter or logo opens the ticket, time is copied after a centered alignment, and
            // number precedes the closing bytes. All four are copied unchanged except logo byte 6.
            byte[] lCenter = {0x1f, 0x1b, 0x1f, (byte) 0x84, 0x02, 0x1b, 0x40, 0x1b, 0x61, 0x01, 0x0a};
            byte[] logo = {0x1f, 0x1b, 0x1f, (byte) 0x84, 0x10, 0x02, 0x00, 0x1b, 0x40, 0x1b, 0x61, 0x01, 0x0a,};
            byte[] time = {0x1d, 0x21,0x66, 0x40, 0x63, 0x6e, 0x74, 0x1b, 0x4a, (byte) 0xff, 0x0a};
            byte[] number = {0x1d, 0x21, 0x00, 0x1b, 0x21, 0x20, 0x40, 0x64, 0x61, 0x74, 0x65, 0x1b, 0x4a, (byte) 0xff, 0x0a};
            String header1Str = header1.getSelectedItem().toString();
            String header2Str = header2.getSelectedItem().toString();
            String header3Str = header3.getSelectedItem().toString();
            String header4Str = header4.getSelectedItem().toString();
            byte[] header1Byte = header1Str.getBytes();
            byte[] header2Byte = header2Str.getBytes();
            byte[] header3Byte = header3Str.getBytes();
            byte[] header4Byte = header4Str.getBytes();
            // Same header command as myButton. It is captured by the delayed runnable below and
            // sent 3 seconds after the ticket.
            byte[] sendBuf = new byte[]{0x1f, 0x1b, 0x1f, (byte) 0x84, 0x10, 0x0c
                    , header1Byte[0], header2Byte[0], header3Byte[0], header4Byte[0]};
            // SendBuf is reused and sendIndex starts over at 0, so it is zeroed first. Otherwise bytes
            // from a longer earlier ticket would stay past the new end.
            for (int i = 0; i < SendBuf.length; i++) {
                SendBuf[i] = 0x00;
            }
            int blockLength = 0;
            byte logoId;
            // Spinner position 0 selects the lCenter opening; any other position selects logo with
            // that position minus one patched in.
            logoId = (byte) spinner.getSelectedItemPosition();
            sendIndex = 0;

            // Every block after this one is written at sendIndex. The whole ticket must fit in 2048
            // bytes, or System.arraycopy and the indexed writes throw.
            if (logoId == 0) {
                System.arraycopy(lCenter, 0, SendBuf, sendIndex, lCenter.length);
                blockLength = lCenter.length;
            } else {
                System.arraycopy(logo, 0, SendBuf, sendIndex, logo.length);
                // sendIndex is 0 here, so index 6 of SendBuf is index 6 of logo. For example,
                // position 3 writes 2.
                SendBuf[6] = (byte) (logoId - 1);
                blockLength = logo.length;
            }
            sendIndex += blockLength;
            // Together with the later check, enableCheckBox gates one QR block, placed here after
            // the opening when TOPCheckBox is checked. Otherwise it goes after the second tip.
            if(TOPCheckBox.isChecked() && enableCheckBox.isChecked()){
                appendQrcodeData(3,2,codeString);
            }
            // The same four bytes are written here at the top when cbCheckBox is checked, and
            // again near the end when baseCheckBox is checked.
            if(cbCheckBox.isChecked()){
                SendBuf[sendIndex++] = 0x1c;
                SendBuf[sendIndex++] = 0x70;
                SendBuf[sendIndex++] = 0x01;
                SendBuf[sendIndex++] = 0x30;
            }
            // An empty tip writes nothing, not even its style and alignment bytes. Fixed bytes
            // total at most 62, plus 7 per tip and 34 for the QR block. That leaves 1931 of the
            // 2048 bytes for tip text and QR content.
            if(!tips1Content.getText().toString().equals("")){
                try {
                    appendTipData(tips1BoldCheckBox.isChecked(),format.getSelectedItemPosition(),align.getSelectedItemPosition(),tips1Content.getText().toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Same alignment prefix appendTipData writes, with value 0x01 as it uses for fontAlign
            // 1. The time block is always aligned this way.
            SendBuf[sendIndex++] = 0x1b;
            SendBuf[sendIndex++] = 0x61;
            SendBuf[sendIndex++] = 0x01;
            System.arraycopy(time, 0, SendBuf, sendIndex, time.length);
            sendIndex += time.length;
            if(!tips2Content.getText().toString().equals("")){
                try {
                    appendTipData(tips2BoldCheckBox.isChecked(),format2.getSelectedItemPosition(),align2.getSelectedItemPosition(),tips2Content.getText().toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Complement of the earlier condition, so at most one QR block is written per ticket.
            if(!TOPCheckBox.isChecked() && enableCheckBox.isChecked()){
                appendQrcodeData(3,2,codeString);
            }
            if(!tips3Content.getText().toString().equals("")){
                try {
                    appendTipData(boldCheckBox.isChecked(),format3.getSelectedItemPosition(),align3.getSelectedItemPosition(),tips3Content.getText().toString());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if(baseCheckBox.isChecked()){
                SendBuf[sendIndex++] = 0x1c;
                SendBuf[sendIndex++] = 0x70;
                SendBuf[sendIndex++] = 0x01;
                SendBuf[sendIndex++] = 0x30;
            }
            // number and the closing bytes after it are always written last, whatever checkboxes
            // or tips are set.
            System.arraycopy(number, 0, SendBuf, sendIndex, number.length);
            sendIndex += number.length;
            // Fixed closing sequence, ending in four zero bytes. The zeroing loop already cleared
            // the rest of the buffer.
            SendBuf[sendIndex++] = 0x1d;
            SendBuf[sendIndex++] = 0x56;
            SendBuf[sendIndex++] = 0x00;
            SendBuf[sendIndex++] = 0x0a;
            SendBuf[sendIndex++] = 0x40;
            SendBuf[sendIndex++] = 0x65;
            SendBuf[sendIndex++] = 0x6e;
            SendBuf[sendIndex++] = 0x64;
            SendBuf[sendIndex++] = 0x00;
            SendBuf[sendIndex++] = 0x00;
            SendBuf[sendIndex++] = 0x00;
            SendBuf[sendIndex++] = 0x00;

            // Sends SendBuf as built, not just the first sendIndex bytes. How much goes out
            // depends on SocketSendTask.
            new SocketSendTask(socket).execute(SendBuf);
            // This no-argument Handler binds to the looper of the current thread, the UI thread
            // inside onClick. The header command follows 3000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // 在3秒后执行的代码
                    new SocketSendTask(socket).execute(sendBuf);
                }
            }, 3000);
        }
    });
    }
    /**
     * Appends one text line at sendIndex and moves sendIndex past it: a style byte, an alignment byte, the
     * encoded text, then 0x0A. Blocks print in the order they are appended, so calls must follow
     * the ticket layout.
     */
    private void appendTipData(boolean fontEnable , int fontFormat , int fontAlign , String tipData) throws UnsupportedEncodingException {
        // Style byte built by adding flags. For example, bold with format 3 gives 0x08 + 0x30 =
        // 0x38, and plain format 1 gives 0x20.
        byte strHigh = 0;
        if (fontEnable) {
            strHigh += 0x08;
        }
        switch (fontFormat) {
            case 0:
                strHigh += 0x00;
                break;
            case 1:
                strHigh += 0x20;
                break;
            case 2:
                strHigh += 0x10;
                break;
            case 3:
                // Case 3 falls through to default, which only breaks, so the result is the same as
                // an explicit break. Unknown formats add nothing.
                strHigh += 0x30;
            default:
                break;
        }
        SendBuf[sendIndex++] = 0x1b;
        SendBuf[sendIndex++] = 0x21;
        SendBuf[sendIndex++] = strHigh;
        SendBuf[sendIndex++] = 0x1b;
        SendBuf[sendIndex++] = 0x61;
        // Spinner position 1 maps to 0x01 and 2 to 0x02. Every other value, including 0, writes
        // 0x00.
        if (fontAlign == 1)
            SendBuf[sendIndex++] = 0x01;
        else if (fontAlign == 2)
            SendBuf[sendIndex++] = 0x02;
        else SendBuf[sendIndex++] = 0x00;
        // Text is encoded in the charset from the language spinner. A multibyte charset such as
        // GBK can make the byte count larger than the character count.
        byte[] tipByte = strTobytes(tipData, languageString);
        System.arraycopy(tipByte, 0, SendBuf, sendIndex, tipByte.length);
        sendIndex += tipByte.length;
        SendBuf[sendIndex++] = 0x0a;
    }

    /**
     * Sends a 7-byte command with s as its fifth byte. It is sent only if the socket exists and
     * reports connected, so calls made before binding send nothing.
     */
    public void setCodePage(int s){
        if (socket != null && socket.isConnected()) {
            // 发送命令
            byte[] sendBuf = new byte[]{0x1F, 0x1B,0x1F,(byte) 0xFF,(byte) s,0x0A,0x00};
            System.out.println("sendData");
            new SocketSendTask(socket).execute(sendBuf);
        }
    }
    /**
     * Writes four fixed 8-byte blocks with patched values, the content bytes after the third one,
     * and two 0x0a bytes. That is 34 bytes plus the content, starting at sendIndex.
     */
    private void appendQrcodeData(int moduleSize,int errorCorrectionLevel ,String qrcodeStr) {
        byte[] m={0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43,0x01};
        byte[] n={0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45,0x31};
        byte[] l={0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x50,0x30};
        byte[] p={0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51,0x30};
        // The last byte of m is moduleSize plus one. The only calls pass 3, giving 4.
        m[m.length-1]= (byte) (moduleSize+1);
        System.arraycopy(m, 0, SendBuf, sendIndex, m.length);
        sendIndex += m.length;
        // Levels 0 to 3 set the last byte of n to 0x30 to 0x33; other values keep the preset 0x31.
        // The calls pass 2, giving 0x32.
        switch (errorCorrectionLevel) {
            case 0:
                n[n.length-1]=0x30;
                break;
            case 1:
                n[n.length-1]=0x31;
                break;
            case 2:
                n[n.length-1]=0x32;
                break;
            case 3:
                n[n.length-1]=0x33;
                break;

            default:
                break;
        }
        System.arraycopy(n, 0, SendBuf, sendIndex, n.length);
        sendIndex += n.length;
        // Encoded with languageString like the tips, so the printed QR bytes depend on the
        // selected charset. The preview instead encodes the Java string directly.
        byte[] datesBytes = strTobytes(qrcodeStr, languageString);
        // The length written into l is the content length plus 3, stored as low byte then high
        // byte. For example, "Website" is 7 bytes, so l[3]=10 and l[4]=0, and 300 bytes give 303,
        // so l[3]=47 and l[4]=1.
        int data = datesBytes.length+3;
        int longH=data/256;
        int longl=data%256;
        l[3]= (byte) longl;
        l[4]= (byte) longH;
        System.arraycopy(l, 0, SendBuf, sendIndex, l.length);
        sendIndex += l.length;
        System.arraycopy(datesBytes, 0, SendBuf, sendIndex, datesBytes.length);
        sendIndex += datesBytes.length;
        System.arraycopy(p, 0, SendBuf, sendIndex, p.length);
        sendIndex += p.length;
        SendBuf[sendIndex++] = 0x0a;
        SendBuf[sendIndex++] = 0x0a;
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the language code is compared, so any "zh" locale, whatever its region, gets the
        // Chinese prompt.
        Locale currentLocale = getResources().getConfiguration().locale;
        // 获取当前语言
        currentLanguage = currentLocale.getLanguage();
        if (currentLanguage.equals("zh")) {
            // 中文
            builder.setMessage("请输入二维码内容:");
        } else {
            // 英语或其他语言
            builder.setMessage("Please enter the QR code content:");
        }
        final EditText input = new EditText(this);
        input.setText("");
        builder.setView(input);

        builder.setPositiveButton(getString(R.string.queuing_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newCodeString = input.getText().toString();
                // Looks up the same view that onCreate stored in the codeImageView field.
                ImageView codeImageView = findViewById(R.id.codeImageView);
                try {
                    codeImageView.setImageBitmap(generateQRCode(newCodeString,400)); // 更新二维码图片
                    // codeString changes only after the new preview encodes. A WriterException, or
                    // empty content, keeps both the old image and the old printed QR content.
                    codeString = newCodeString; // 更新codeString
                } catch (WriterException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.queuing_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }
    /**
     * Encodes the string as a QR matrix of the requested size and copies it pixel by pixel, black
     * where a module is set. Empty content throws IllegalArgumentException instead of
     * WriterException.
     */
    private Bitmap generateQRCode(String qrcodeStr, int size) throws WriterException {
        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix bitMatrix = writer.encode(qrcodeStr, BarcodeFormat.QR_CODE, size, size);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // RGB_565 has no alpha channel, which is enough for pure black and white pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
    /**
     * The UTF-8 round trip gives back the same string, so the result is just str in charsetName.
     * When charsetName is not supported, str is encoded in the default charset instead.
     */
    public static byte[] strTobytes(String str, String charsetName) {
        byte[] data = null;
        try {
            byte[] data0 = str.getBytes("utf-8");
            String utf8Str = new String(data0, "utf-8");
            data = utf8Str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data = str.getBytes();
        }
        return data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate. The connection is unbound as the activity is
        // destroyed.
        unbindService(serviceConnection);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow is handled here. Every other item goes to the superclass.
        int id = item.getItemId();

        // 检查是否是 Toolbar 的返回按钮被点击
        if (id == android.R.id.home) {
            // 返回到上一个Activity
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish is called after the superclass back handling, so the activity also closes when
        // the toolbar arrow routes here.
        super.onBackPressed();
        // 返回到上一个Activity
        finish();
    }
}
