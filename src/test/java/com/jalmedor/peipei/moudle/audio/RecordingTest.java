/*
 * Exercises the audio recorder screen on Robolectric against the server replacement. It signs in,
 * reaches the recorder from the dubbing tab, records a fake take, plays it back over the
 * material's video and uploads it as a work. setUp keeps storage where the app's paths already
 * point and empties the download folder before each test. The helpers keep the recorder and its
 * video view in fields, so openRecorder or showRecorder must run before tap, recordATake or
 * playBack. Playback is simulated: prepared callbacks are fired by hand, and ShadowMediaPlayer is
 * told the take's length.
 */
package com.jalmedor.peipei.moudle.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalmedor.peipei.R;
import com.jalmedor.peipei.TestSupport;
import com.jalmedor.peipei.config.SystemConfig;
import com.jalmedor.peipei.moudle.MainActivity;
import com.jalmedor.peipei.moudle.audio.dao.AudioNetPlayer;
import com.jalmedor.peipei.moudle.audio.dao.AudioRecorder;
import com.jalmedor.peipei.moudle.audio.ui.AudioRecorderActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingDetailActivity;
import com.jalmedor.peipei.moudle.dubbing.ui.DubbingUploadActivity;
import com.jalmedor.peipei.moudle.hot.ui.HotPlayActivity;
import com.jalmedor.peipei.utils.FileUtils;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * These bytes play the microphone's output; the upload test reads the same bytes back from the
     * server to show the file arrived unchanged.
     */
    private static final byte[] VOICE = "a take from the microphone".getBytes(StandardCharsets.UTF_8);
    private MainActivity main;
    private AudioRecorderActivity recorder;
    private VideoView video;

    @Before
    public void setUp() {
        // Starts the server replacement and sets net.server before any screen asks for data; later
        // calls reuse the running one.
        TestSupport.server();
        // the app fixes its storage paths when first read: the storage stays where they are
        File storage = new File(AudioRecorder.sdcardTempFilePath).getParentFile();
        // The take's folder must exist before speak writes into it.
        storage.mkdirs();
        // nothing downloaded yet
        FileUtils.deleteAllFilesOfDir(new File(SystemConfig.DOWNLOAD_PATH), false);
        // The material download writes under this folder, so it has to exist again after being
        // emptied.
        new File(SystemConfig.DOWNLOAD_PATH).mkdirs();
        // What the app reads as external storage becomes that same folder.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    /** Signs in user 3, opens the newest material from the dubbing tab and taps its dubbing button. */
    private void openRecorder() {
        // User 3 signs in first; a fresh main screen is then built so it sees the signed-in
        // account.
        TestSupport.signIn("13800000003");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_dubbing).performClick();
        // The list loads after a short delay, so settle idles 100 ms between checks until more
        // than two rows exist and position 1 can be clicked.
        TestSupport.settle(() -> main.findViewById(R.id.dubbing_listview) != null
                && ((ListView) main.findViewById(R.id.dubbing_listview)).getCount() > 2);
        ((ListView) main.findViewById(R.id.dubbing_listview)).performItemClick(null, 1, 0);
        // The detail screen is built from the intent the main screen started for that row.
        DubbingDetailActivity detail = TestSupport.next(main, DubbingDetailActivity.class);
        detail.findViewById(R.id.dubbingdetail_tab_dubbing).performClick();
        // The recorder's intent carries the material id that the tests later read back with
        // getStringExtra("id").
        showRecorder(TestSupport.next(detail, AudioRecorderActivity.class));
    }

    /** Waits until the recorder has its material and lets its video get ready. */
    private void showRecorder(AudioRecorderActivity screen) {
        recorder = screen;
        video = (VideoView) recorder.findViewById(R.id.myvideoview);
        // Waits, idling 100 ms at a time, until the screen has handed the video view a path;
        // settle fails after ten seconds.
        TestSupport.settle(() -> shadowOf(video).getVideoPath() != null);
        // Robolectric does not prepare the video by itself, so the prepared callback is fired by
        // hand with a null player.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
    }

    /** Opens the recorder on the material given, as the dubbing button does. */
    private static ActivityController<AudioRecorderActivity> recorderOn(String mid) {
        // Sets only the id extra and returns the controller unbuilt, so each test chooses which
        // lifecycle steps to run.
        return Robolectric.buildActivity(AudioRecorderActivity.class, new Intent().putExtra("id", mid));
    }

    private void tap(int id) {
        recorder.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records a take. Nothing runs on the looper meanwhile: Robolectric would run the progress
     * animation to its end at once, and so end the take.
     */
    private void recordATake() {
        // The first click starts the take without idling afterwards, unlike tap.
        recorder.findViewById(R.id.audio_record).performClick();
        speak();
        tap(R.id.audio_record);
    }

    /** What the microphone gives: a file the recorder leaves at its path, 3 s long. */
    private static void speak() {
        File take = new File(AudioRecorder.sdcardTempFilePath);
        try {
            // The bytes go to the path where the recorder's output is expected, so the screen
            // finds a take there.
            Files.write(take.toPath(), VOICE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Registers the file with the media player shadow as 3000 ms long with no preparation
        // delay; getAudioDuration later reports that value.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private void playBack() {
        tap(R.id.audio_play);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Runs 1.5 s of looper time, less than the 3 s take, so the preview is still running when
        // this returns. Callers add 2 s more to reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void theDubbingButtonOpensTheRecorderWithTheMaterialsVideoAndLyrics() {
        openRecorder();
        // The material id comes from the intent the dubbing button built.
        String mid = recorder.getIntent().getStringExtra("id");
        // The video is the mp4 named after the id, inside a folder of that name under the download
        // path. For example, id 1 gives DOWNLOAD_PATH + "1/1.mp4".
        assertEquals(SystemConfig.DOWNLOAD_PATH + mid + "/" + mid + ".mp4", shadowOf(video).getVideoPath());
        assertTrue(new File(shadowOf(video).getVideoPath()).length() > 0);
        // No zip named after the id is left directly in the download folder.
        assertFalse(new File(SystemConfig.DOWNLOAD_PATH + mid + ".zip").exists());

        View lyrics = recorder.findViewById(R.id.mylrc);
        // The lyrics view is drawn onto a bitmap of its own size so the canvas shadow records
        // every text draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(lyrics.getWidth(), lyrics.getHeight(), Bitmap.Config.ARGB_8888));
        lyrics.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Three text draws are expected, one for each lyric line; the first and third are checked
        // by their text.
        assertEquals(3, drawn.getTextHistoryCount());
        assertEquals("我是一个演员", drawn.getDrawnTextEvent(0).text);
        assertEquals("努力！奋斗！", drawn.getDrawnTextEvent(2).text);
    }

    @Test
    public void aTakeIsRecordedThenPlayedBackOverTheVideo() {
        openRecorder();
        View submit = recorder.findViewById(R.id.audio_record_comp_btn);
        // Starting a take plays the video and disables submit until the take ends.
        recorder.findViewById(R.id.audio_record).performClick();
        assertTrue(video.isPlaying());
        assertFalse(submit.isEnabled());
        speak();
        // Ending the take stops the video and enables submit.
        tap(R.id.audio_record);
        assertFalse(video.isPlaying());
        assertTrue(submit.isEnabled());
        // A fresh AudioRecorder reports the 3000 ms registered in speak.
        assertEquals(3000, new AudioRecorder().getAudioDuration());

        playBack();
        assertTrue(video.isPlaying());
        assertEquals("2''", ((TextView) recorder.findViewById(R.id.audio_length)).getText().toString());
        AudioManager audio = (AudioManager) recorder.getSystemService(Context.AUDIO_SERVICE);
        // The audio mode is in-call while the preview plays and goes back to normal once the
        // preview ends.
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        // Two more seconds bring the total to 3.5 s, past the 3 s take, which ends the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(video.isPlaying());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        // The end of the preview must also end the lyric-scrolling thread; settle fails after ten
        // seconds if the thread stays alive.
        TestSupport.settle(() -> !lyricsScrolling());
    }

    @Test
    public void aTakeEndedByTheProgressBarLetsTheNextOneReloadTheVideo() {
        // Opens the recorder directly on material 1, with no sign-in and no tabs.
        showRecorder(recorderOn("1").setup().get());
        View submit = recorder.findViewById(R.id.audio_record_comp_btn);
        recorder.findViewById(R.id.audio_record).performClick();
        speak();
        // the progress bar runs out at once here, and ends the take
        shadowOf(Looper.getMainLooper()).idle();
        // Submit is enabled, which shows the take ended without a second click.
        assertTrue(submit.isEnabled());
        // the next take starts once the video is loaded again from its start
        recorder.findViewById(R.id.audio_record).performClick();
        // Right after the click the take has not started yet, so submit stays enabled until the
        // video reports it is prepared.
        assertTrue(submit.isEnabled());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertFalse(submit.isEnabled());
        // Stops this second take.
        tap(R.id.audio_record);
    }

    @Test
    public void leavingBeforeTheMaterialArrivesStillGetsIt() {
        // The whole lifecycle down to stop runs before any looper idling, so the download finishes
        // while the screen is stopped; showRecorder then waits for the video path.
        showRecorder(recorderOn("1").create().start().resume().pause().stop().get());
        assertTrue(new File(shadowOf(video).getVideoPath()).exists());
    }

    @Test
    public void failedDownloadsAreTriedAgainTheNextTime() throws Exception {
        // the material's zip cannot be written
        File zip = new File(SystemConfig.DOWNLOAD_PATH + "1.zip");
        // A directory under the zip's name is what keeps the zip from being written.
        zip.mkdirs();
        recorderOn("1").setup();
        // Waits for the unpack-failure toast, which shows the failure reached the screen.
        TestSupport.settle(() -> "解压失败,请清除缓存后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Once the blocking directory is gone, a second recorder on the same material must
        // download again and show the video.
        zip.delete();
        showRecorder(recorderOn("1").setup().get());
        assertTrue(new File(shadowOf(video).getVideoPath()).exists());

        // The URL points at port 1 on this machine, where this download is expected to fail.
        AudioNetPlayer voice = AudioNetPlayer.getInstance(recorder, "http://127.0.0.1:1/voice.amr");
        // The player's loadState field is read by reflection until its string form is LOAD_FAILED.
        TestSupport.waitUntil(() -> "LOAD_FAILED".equals(String.valueOf(TestSupport.<Object>field(voice, "loadState"))));
        // A failed download leaves no file at the local message-audio path.
        assertFalse(new File(SystemConfig.MSG_ADUIO_LOCALPATH + "voice.amr").exists());
    }

    /** Whether a lyric-scrolling thread of a recorder is still alive. */
    private static boolean lyricsScrolling() {
        // Scans the stack of every live thread for a frame of the recorder's LyricScroller inner
        // class; one match is enough to return true.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("AudioRecorderActivity$LyricScroller")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Records a take, submits it and publishes it with the title and privacy given. */
    private DubbingUploadActivity publish(String title, boolean privately) {
        openRecorder();
        recordATake();
        // Submitting the recorded take starts the upload screen.
        tap(R.id.audio_record_comp_btn);
        DubbingUploadActivity upload = TestSupport.next(recorder, DubbingUploadActivity.class);
        ((EditText) upload.findViewById(R.id.dubbing_title)).setText(title);
        ((CheckBox) upload.findViewById(R.id.privacy_checkbox)).setChecked(privately);
        upload.findViewById(R.id.dubbingupload_btn).performClick();
        // Waits for the publish-success toast before returning the upload screen.
        TestSupport.settle(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        return upload;
    }

    @Test
    public void theTakeIsUploadedAndTheNewWorkPlaysAndIsHot() throws Exception {
        // After publishing, the upload screen goes on to the new work's play screen, which must
        // show the title.
        HotPlayActivity play = TestSupport.next(publish("我的演员", false), HotPlayActivity.class);
        TestSupport.settle(() -> TestSupport.shown(play, "我的演员"));
        String id = play.getIntent().getStringExtra("id");
        // The info reply names the voice file by a URL. The part from /files/ on is requested from
        // the server replacement and must equal the recorded bytes.
        String voice = JsonParser.parseString(TestSupport.get("/api/dubbing/info?id=" + id)).getAsJsonObject()
                .getAsJsonObject("results").get("filename").getAsString();
        assertEquals(new String(VOICE, StandardCharsets.UTF_8), TestSupport.get(voice.substring(voice.indexOf("/files/"))));
        // The work id is searched for as a JSON did field in the hot list and in user 3's own
        // list.
        String did = "\"did\":\"" + id + "\"";
        assertTrue(TestSupport.get("/api/dubbing/hotlist?offset=0&size=100").contains(did));
        assertTrue(TestSupport.get("/api/dubbing/selflist?uid=3&selfuid=3").contains(did));
        // the app's main screen heard of the new work and went back to the hot tab
        assertEquals(R.id.main_tab_hot, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    @Test
    public void aPrivateWorkIsOnlyInItsAuthorsList() throws Exception {
        // The play screen's intent carries the new work's id.
        String did = "\"did\":\"" + shadowOf(publish("只给自己", true)).getNextStartedActivity().getStringExtra("id") + "\"";
        assertFalse(TestSupport.get("/api/dubbing/hotlist?offset=0&size=100").contains(did));
        // With selfuid 3 the private work appears in user 3's list.
        assertTrue(TestSupport.get("/api/dubbing/selflist?uid=3&selfuid=3").contains(did));
        // With selfuid 1, user 3's list leaves the private work out.
        assertFalse(TestSupport.get("/api/dubbing/selflist?uid=3&selfuid=1").contains(did));
    }

    @Test
    public void aPreviewStoppedByHandPlaysToItsEndTheNextTime() {
        openRecorder();
        recordATake();
        playBack();
        // Tapping play again in the middle of the preview stops it.
        tap(R.id.audio_play);
        assertFalse(video.isPlaying());
        // The next preview is still running after 1.5 s and has stopped after 2 s more, so it
        // plays to its end.
        playBack();
        assertTrue(video.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(video.isPlaying());
    }

    @Test
    public void theMusicIsMutedWhileRecordingUnlessEarphonesAreIn() {
        openRecorder();
        AudioManager audio = (AudioManager) recorder.getSystemService(Context.AUDIO_SERVICE);
        recorder.findViewById(R.id.audio_record).performClick();
        // Without earphones, music volume is 0 while recording.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        speak();
        tap(R.id.audio_record);
        // A headset-plug broadcast with state 1 reports earphones as plugged in.
        recorder.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        recorder.findViewById(R.id.audio_record).performClick();
        // With earphones in, music plays at 8/10 of its maximum, rounded down by integer division;
        // a maximum of 15 would give 12.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 8 / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(R.id.audio_record);
    }

    @Test
    public void backOnTheUploadScreenReturnsToTheRecorder() {
        openRecorder();
        recordATake();
        tap(R.id.audio_record_comp_btn);
        DubbingUploadActivity upload = TestSupport.next(recorder, DubbingUploadActivity.class);
        // Back asks for confirmation in a dialog, and its negative button leaves for the recorder.
        upload.findViewById(R.id.back_btn1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upload.isFinishing());
        showRecorder(TestSupport.next(upload, AudioRecorderActivity.class));
        // The recorder reopened from the upload screen keeps the same material id.
        assertEquals(recorder.getIntent().getStringExtra("id"), upload.getIntent().getStringExtra("id"));
    }
}
