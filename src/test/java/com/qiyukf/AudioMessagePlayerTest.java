/*
 * Robolectric test of the auto-play chain of AudioMessagePlayer. audio() builds an audio message,
 * registers its file with ShadowMediaPlayer as a 100 ms clip, and saves it, and stored() reads the
 * saved status column back. The test plays the first clip, then steps the main-looper clock. It
 * expects the player to mark the next unread incoming audio as read and play it, skipping the text
 * message and the outgoing audio, and then to stop and report completion. A final case checks that
 * unmounted storage blocks playback with a toast and leaves the message unread.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.uikit.common.adapter.BaseListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class AudioMessagePlayerTest {

    private static IMMessage audio(String uuid, MsgDirectionEnum direct) {
        AudioAttachment attachment = new AudioAttachment();
        attachment.setPath("/sdcard/" + uuid + ".aac");
        // Without registered media info the shadow player cannot prepare the file. MediaInfo(100,
        // 0) gives a 100 ms duration and no preparation delay, which sets the idle steps below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(attachment.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        MessageImpl message = new MessageImpl(uuid, MsgTypeEnum.audio, direct, attachment);
        // A transferred attachment with unread status makes the message playable and a candidate
        // for auto-play.
        message.setAttachStatus(AttachStatusEnum.transferred);
        message.setStatus(MsgStatusEnum.unread);
        NIMClient.getService(YsfService.class).saveMessageToLocal(message, false);
        return message;
    }

    private static String stored(String uuid) {
        try (Cursor cursor = MsgDBHelper.getDatabase().rawQuery("SELECT status FROM msghistory WHERE uuid = ?", new String[]{uuid})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void playingMarksReadAndGoesOnToTheNextUnreadAudio() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IMMessage first = audio("a1", MsgDirectionEnum.In);
        // The text message is never saved. It sits between the audios only to show that auto-play
        // skips non-audio items.
        MessageImpl text = new MessageImpl("t1", MsgTypeEnum.text, MsgDirectionEnum.In, null);
        IMMessage next = audio("a2", MsgDirectionEnum.In);
        IMMessage sent = audio("a3", MsgDirectionEnum.Out);
        List<IMMessage> items = Arrays.asList(first, text, next, sent);
        BaseListAdapter<IMMessage> adapter = new BaseListAdapter<>(ContextHolder.getContext(), items, null);
        BlockingQueue<Object> completed = new LinkedBlockingQueue<>();
        // The observer collects the message whose play completed, so the end of the chain can be
        // checked.
        ObserverDispatcher.Observer observer = completed::add;
        ObserverDispatcher.observe("AudioPlayer/observePlayCompleted", observer, true);

        AudioMessagePlayer player = AudioMessagePlayer.getInstance();
        // Auto-play walks the adapter's list starting after the first message.
        player.setAutoPlay(true, adapter, first);
        player.play(first, AudioManager.STREAM_MUSIC);
        assertEquals("read", stored("a1"));
        // After 550 ms the first clip is still reported as playing and a2 is still unread, so the
        // move to the next message happens later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        assertEquals(first, player.getPlayingMessage());
        assertEquals("unread", stored("a2"));

        // At 650 ms the next audio is marked read both in memory and in the table.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MsgStatusEnum.read, next.getStatus());
        assertEquals("read", stored("a2"));
        // Idling runs the posted step that starts the next clip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, player.getPlayingMessage());

        // nothing unread after it: the play ends there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(next, completed.poll());
        assertNull(player.getPlayingMessage());
        assertEquals("unread", stored("a3"));
        // Unregistering keeps later tests from feeding this queue.
        ObserverDispatcher.observe("AudioPlayer/observePlayCompleted", observer, false);

        // With storage unmounted, play is refused: the message stays unread and the sdcard error
        // toast is shown.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        IMMessage unplayable = audio("a4", MsgDirectionEnum.In);
        player.play(unplayable, AudioManager.STREAM_MUSIC);
        assertEquals("unread", stored("a4"));
        assertEquals(ContextHolder.getContext().getString(com.qiyukf.unicorn.R.string.ysf_audio_record_sdcard_not_exist_error),
                ShadowToast.getTextOfLatestToast());
    }
}
