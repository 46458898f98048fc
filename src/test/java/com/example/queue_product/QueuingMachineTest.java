package com.example.queue_product;

import static com.example.queue_product.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubs.QueueServer;

@RunWith(RobolectricTestRunner.class)
public class QueuingMachineTest {

    private static void voice(QueuingMachine queue, String language) {
        queue.getSharedPreferences("my_language", Context.MODE_PRIVATE).edit().putString("my_language", language).commit();
    }

    private static String spoken(QueuingMachine queue) {
        return shadowOf(queue.textToSpeech).getLastSpokenText();
    }

    @Test
    public void nextNumberIsCappedByPrintedNumberAndPadded() throws Exception {
        QueuingMachine queue = openQueueScreen();
        type(queue, R.id.queue1Print, "1012");
        type(queue, R.id.queue1Show, "1007");
        queue.findViewById(R.id.group1Add).performClick();
        assertEquals("1008", text(queue, R.id.queue1Show));

        type(queue, R.id.queue4Show, "4000");
        queue.findViewById(R.id.group4Add).performClick();
        assertEquals("4000", text(queue, R.id.queue4Show));
    }

    @Test
    public void callSpeaksByVoiceLanguageAndSendsToDisplay() throws Exception {
        QueuingMachine queue = openQueueScreen();
        type(queue, R.id.queue2Show, "2008");
        type(queue, R.id.queue2Number, "3");

        voice(queue, "en");
        queue.findViewById(R.id.queue2Refresh).performClick();
        assertEquals("Invite two zero zero eight at the three " + queue.voiceMessage, spoken(queue));
        waitUntil(() -> QueueServer.display(2).equals("2008 3"));

        voice(queue, "zh");
        queue.findViewById(R.id.queue2Refresh).performClick();
        assertEquals("请2008到3号" + queue.voiceMessage, spoken(queue));

        voice(queue, "ar");
        type(queue, R.id.queue2Number, "");
        queue.findViewById(R.id.queue2Refresh).performClick();
        assertEquals(queue.voiceMessage + "إلى2008قم بدعوة", spoken(queue));

        voice(queue, "en");
        type(queue, R.id.queuePrint, "A17");
        type(queue, R.id.queueNumber, "5");
        queue.findViewById(R.id.queue5Refresh).performClick();
        assertEquals("Invite A17 at the 5 " + queue.voiceMessage, spoken(queue));
        waitUntil(() -> QueueServer.display(1).equals("A17 5"));

        type(queue, R.id.queue3Show, "30x8");
        queue.findViewById(R.id.queue3Refresh).performClick();
        awaitDialog(queue, R.string.queuing_correctFormat);
        assertEquals("Invite A17 at the 5 " + queue.voiceMessage, spoken(queue));
    }

    @Test
    public void myanmarVoicePlaysJoinedClips() throws Exception {
        QueuingMachine queue = openQueueScreen();
        File combined = new File(queue.getFilesDir(), "combined.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(combined.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        voice(queue, "my");
        type(queue, R.id.queue1Show, "A042");
        type(queue, R.id.queue1Number, "7");
        String before = spoken(queue);
        queue.findViewById(R.id.queue1Refresh).performClick();

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int clip : new int[]{R.raw.please, R.raw.zero, R.raw.four, R.raw.two, R.raw.seven, R.raw.dinner_table}) {
            try (InputStream in = queue.getResources().openRawResource(clip)) {
                expected.write(in.readAllBytes());
            }
        }
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(combined.toPath()));
        MediaPlayer player = (MediaPlayer) getField(queue, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(before, spoken(queue));
        queue.findViewById(R.id.queue1Refresh).performClick(); // the next call releases this player
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static Object getField(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void announcementIsSetAndReadAtStart() throws Exception {
        QueuingMachine queue = openQueueScreen();
        type(queue, R.id.meassge, "please bring your card");
        queue.findViewById(R.id.meassgeButton).performClick();
        String updated = queue.getString(R.string.queuing_updateSuccessfully);
        waitUntil(() -> updated.equals(ShadowToast.getTextOfLatestToast()));

        voice(queue, "en");
        type(queue, R.id.queue1Show, "1001");
        queue.findViewById(R.id.queue1Refresh).performClick();
        assertEquals("Invite one zero zero one at the  please bring your card", spoken(queue));

        QueuingMachine reopened = openQueueScreen();
        waitUntil(() -> "please bring your card".equals(reopened.voiceMessage));
    }

    @Test
    public void resetClearsAndSendAllUpdatesDisplays() throws Exception {
        QueuingMachine queue = openQueueScreen();
        type(queue, R.id.queue3Show, "3005");
        type(queue, R.id.queue3Number, "9");
        type(queue, R.id.meassge, "welcome");
        queue.findViewById(R.id.contact_tab).performClick();
        waitUntil(() -> QueueServer.display(3).equals("3005 9"));

        queue.findViewById(R.id.record_tab).performClick();
        assertEquals("1000", text(queue, R.id.queue1Show));
        assertEquals("3000", text(queue, R.id.queue3Show));
        assertEquals("", text(queue, R.id.queue3Number));
        assertEquals("", text(queue, R.id.meassge));
    }

    @Test
    public void signOutClearsTokenAndOpensLogin() throws Exception {
        QueuingMachine queue = openQueueScreen();
        queue.findViewById(R.id.sign_iv).performClick();
        assertEquals("", queue.getSharedPreferences("tokenShared", Context.MODE_PRIVATE).getString("token", ""));
        MainActivity login = next(queue, MainActivity.class);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
