/*
 * Tests the printer path against PrinterStandIn, started with prefixes ABCD and counts 12, 5, 130
 * and 7. It covers the printer search list, manual addresses, the numbers the queue screen shows
 * once linked, and the bytes a ticket template sends. The Wi-Fi gateway is set so the search scans
 * loopback. connectTo types an address into the manual dialog and runs by hand the SocketService
 * that the list asked for, since Robolectric only records started services. awaitReceived waits
 * until a byte sequence appears after a mark in what the printer has received, and each step's
 * result becomes the next mark so an older copy of the same bytes is never matched.
 */
package com.example.queue_product;

import static com.example.queue_product.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.example.queue_product.service.SocketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.PrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    @Before
    public void setUp() throws Exception {
        PrinterStandIn.start("ABCD", 12, 5, 130, 7);
        // the search scans the gateway's subnet: loopback here, never the code's 192.168.3.x
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007F;
        // Set on the application's WifiManager, which NetworkUtils.getGatewayAddress reaches
        // through the application context.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcpInfo);
    }

    private static ActivityIpList openPrinterList(QueuingMachine queue) {
        queue.findViewById(R.id.iconButton).performClick();
        ControlStrip settings = next(queue, ControlStrip.class);
        settings.findViewById(R.id.textView1).performClick();
        return next(settings, ActivityIpList.class);
    }

    private static AlertDialog manualDialog(ActivityIpList list) {
        list.findViewById(R.id.manualConnectButton).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the printer's address and runs the service the screen starts. */
    private static SocketService connectTo(QueuingMachine queue, String address) {
        ActivityIpList list = openPrinterList(queue);
        AlertDialog dialog = manualDialog(list);
        ((EditText) shadowOf(dialog).getView()).setText(address);
        confirm(dialog);
        Intent started = shadowOf(list).getNextStartedService();
        // Robolectric only records startService, so the service is built here from that intent and
        // its onStartCommand runs with start id 1.
        return Robolectric.buildService(SocketService.class, started).create().startCommand(0, 1).get();
    }

    /** Connects the printer by its typed address and waits for its numbers. */
    private static SocketService linkPrinter(QueuingMachine queue) throws InterruptedException {
        SocketService service = connectTo(queue, "127.0.0.1");
        // A012 is prefix A with number 12 padded to three digits, so its arrival shows the link is
        // up and the numbers have come through.
        waitUntil(() -> "A012".equals(text(queue, R.id.queue1Print)));
        return service;
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        // Plain scan from the given offset; it returns the first match at or after from, or -1,
        // including when from is past the end.
        for (int i = from; i <= bytes.length - part.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(bytes, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until the printer has received the bytes after the given mark and returns where. */
    private static int awaitReceived(byte[] part, int mark) throws InterruptedException {
        // The search starts at mark, so bytes received before this step never count.
        waitUntil(() -> indexOf(PrinterStandIn.received(), part, mark) >= 0);
        // Searched once more to return the position of the first match at or after mark.
        return indexOf(PrinterStandIn.received(), part, mark);
    }

    @Test
    public void searchListsPrinterAndManualAddressIsKept() throws Exception {
        QueuingMachine queue = openQueueScreen();
        // Counts this process's open file descriptors before the search, to bound how many the
        // probes leave open.
        int open = new File("/proc/self/fd").list().length;
        ActivityIpList list = openPrinterList(queue);
        RecyclerView hosts = list.findViewById(R.id.recyclerView);
        // The search is done when the first row reads Search complete; any addresses found follow
        // it.
        waitUntil(() -> hosts.getAdapter().getItemCount() > 0 && "Search complete".equals(
                ((com.example.queue_product.util.HostAdapter) hosts.getAdapter()).getHostList().get(0)));
        // 127.0.0.2 and up are reachable and silent: each probe's socket is still closed
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
        List<String> found = ((com.example.queue_product.util.HostAdapter) hosts.getAdapter()).getHostList();
        assertEquals(Arrays.asList("Search complete", "127.0.0.1"), found);
        // Measuring and laying out the RecyclerView creates its view holders; without them
        // findViewHolderForAdapterPosition returns null.
        hosts.measure(0, 0);
        hosts.layout(0, 0, 720, 1280);
        // Tapping row 1 sends its text, the address, to SocketService as the finalUserInput extra.
        hosts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("127.0.0.1", shadowOf(list).getNextStartedService().getStringExtra("finalUserInput"));

        AlertDialog dialog = manualDialog(list);
        // The manual dialog starts empty before any address has been typed.
        assertEquals("", ((EditText) shadowOf(dialog).getView()).getText().toString());
        ((EditText) shadowOf(dialog).getView()).setText("127.0.0.1");
        confirm(dialog);
        assertEquals("127.0.0.1", shadowOf(list).getNextStartedService().getStringExtra("finalUserInput"));
        // A confirmed manual address is kept and shown again the next time the dialog opens.
        assertEquals("127.0.0.1", ((EditText) shadowOf(manualDialog(list)).getView()).getText().toString());
    }

    @Test
    public void printerNumbersAndPrefixesReachQueueScreen() throws Exception {
        QueuingMachine queue = openQueueScreen();
        // These numbers are typed before connecting, to show which fields the failed link resets
        // and which it keeps.
        type(queue, R.id.queue2Show, "2003");
        type(queue, R.id.queue1Print, "1012");
        // nothing listens on 127.0.0.2: the refused link resets the printed numbers, prefixes kept
        connectTo(queue, "127.0.0.2");
        // Each reset value is the group's digit followed by 000: 1000 for group 1, 4000 for group
        // 4.
        waitUntil(() -> "1000".equals(text(queue, R.id.queue1Print)));
        assertEquals("4000", text(queue, R.id.queue4Print));
        // The shown number 2003 survives the failed link.
        assertEquals("2003", text(queue, R.id.queue2Show));
        linkPrinter(queue);
        assertEquals("B005", text(queue, R.id.queue2Print));
        assertEquals("C130", text(queue, R.id.queue3Print));
        assertEquals("D007", text(queue, R.id.queue4Print));
        // Once linked, the shown numbers take the printer's prefixes: 2003 becomes B003.
        assertEquals("A000", text(queue, R.id.queue1Show));
        assertEquals("B003", text(queue, R.id.queue2Show));
        // group2Add moves group 2's shown number on by one, from B003 to B004.
        queue.findViewById(R.id.group2Add).performClick();
        assertEquals("B004", text(queue, R.id.queue2Show));
    }

    @Test
    public void ticketTemplateIsSentToPrinter() throws Exception {
        QueuingMachine queue = openQueueScreen();
        SocketService service = linkPrinter(queue);
        // Binding then returns this running service, so the label screen works through the same
        // SocketService and printer link.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(queue, SocketService.class), service.onBind(null));
        queue.findViewById(R.id.iconButton).performClick();
        ControlStrip settings = next(queue, ControlStrip.class);
        settings.findViewById(R.id.textView2).performClick();
        TagEditing tag = next(settings, TagEditing.class);
        // Runs posted work so the label screen's bind completes and its QR image is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView code = tag.findViewById(R.id.codeImageView);
        Bitmap before = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Confirming the dialog empty must leave the image unchanged, compared by bitmap content.
        code.performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog()); // empty content keeps the old code
        assertTrue(before.sameAs(((BitmapDrawable) code.getDrawable()).getBitmap()));
        code.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter the QR code content:", shadowOf(dialog).getMessage().toString());
        ((EditText) shadowOf(dialog).getView()).setText("https://queue.example/t/42");
        confirm(dialog);
        // New content must produce a different bitmap.
        assertFalse(before.sameAs(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // Everything received so far is skipped; only bytes after this point count.
        int mark = PrinterStandIn.received().length;
        ((Spinner) tag.findViewById(R.id.language)).setSelection(16);
        // Choosing language item 16 must send this sequence to the printer, and its position
        // becomes the next mark.
        mark = awaitReceived(new byte[]{0x1F, 0x1B, 0x1F, (byte) 0xFF, 0x33, 0x0A, 0x00}, mark);

        ((CheckBox) tag.findViewById(R.id.bottom8)).setChecked(true);
        // The Cyrillic text in the tips field is checked below as CP1251 bytes.
        type(tag, R.id.tips3Content, "СПАСИБО");
        // lineButton sends the ticket built from the current template.
        tag.findViewById(R.id.lineButton).performClick();
        byte[] lCenter = {0x1f, 0x1b, 0x1f, (byte) 0x84, (byte) 0x02, 0x1b, 0x40, 0x1b, 0x61, 0x01, 0x0a};
        // The ticket starts at this sequence; the 2048 bytes from there are searched for the
        // footer text, the QR content and the Cyrillic line.
        int start = awaitReceived(lCenter, mark);
        // Waits for the full 2048 bytes so every checked text has arrived; each check needs a
        // match past index 0.
        waitUntil(() -> PrinterStandIn.received().length >= start + 2048);
        byte[] ticket = Arrays.copyOfRange(PrinterStandIn.received(), start, start + 2048);
        assertTrue(indexOf(ticket, "PLEASE WAIT FOR YOUR SERVICE SOON\n".getBytes(), 0) > 0);
        assertTrue(indexOf(ticket, "https://queue.example/t/42".getBytes(), 0) > 0);
        assertTrue(indexOf(ticket, "СПАСИБО\n".getBytes(Charset.forName("CP1251")), 0) > 0);

        byte[] header = {0x1f, 0x1b, 0x1f, (byte) 0x84, 0x10, 0x0c, 'A', 'B', 'C', 'D'};
        // Moves the main looper clock on three seconds, so work posted with a delay of up to that
        // long runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The header, carrying the prefixes ABCD, first arrives after the ticket.
        int first = awaitReceived(header, start + 2048);
        tag.findViewById(R.id.myButton).performClick();
        // myButton sends the header again, and it must appear after the first copy.
        int sent = awaitReceived(header, first + header.length);

        // CP897 has no charset here: the text goes in the default one instead
        ((Spinner) tag.findViewById(R.id.language)).setSelection(14);
        // Language item 14 sends its own sequence, searched for only after the second header.
        mark = awaitReceived(new byte[]{0x1F, 0x1B, 0x1F, (byte) 0xFF, 0x01, 0x0A, 0x00}, sent + header.length);
        tag.findViewById(R.id.lineButton).performClick();
        // The second ticket starts after that sequence, and the same 2048-byte window must still
        // carry the footer and the QR content.
        int again = awaitReceived(lCenter, mark);
        waitUntil(() -> PrinterStandIn.received().length >= again + 2048);
        ticket = Arrays.copyOfRange(PrinterStandIn.received(), again, again + 2048);
        assertTrue(indexOf(ticket, "PLEASE WAIT FOR YOUR SERVICE SOON\n".getBytes(), 0) > 0);
        assertTrue(indexOf(ticket, "https://queue.example/t/42".getBytes(), 0) > 0);
    }
}
