package com.iflytek.inputmethod.voicegame;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.depend.config.settings.RunConfig;
import com.iflytek.inputmethod.depend.config.settings.Settings;
import com.iflytek.inputmethod.depend.voicegame.VoiceGameListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceGameManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> calls = new ArrayList<>();
    private final VoiceGameListener listener = (VoiceGameListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{VoiceGameListener.class}, (p, m, a) -> calls.add(m.getName()));
    private View anchor;
    private VoiceGameManager manager;

    @Before
    public void setUp() {
        VoiceGameFiles.configFile = new File("pack/config.json").getAbsolutePath();
        VoiceGameUtils.saveProgress(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(activity);
        activity.setContentView(anchor);
        idle(0);
        manager = new VoiceGameManager(activity);
    }

    private boolean start(boolean dropDown) {
        boolean ready = manager.initGame(listener, anchor.getContext(), 300, 400, null, anchor, dropDown, 0, 0);
        manager.startGame();
        idle(0);
        return ready;
    }

    private VoiceGamePopup popup() {
        return (VoiceGamePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private <T extends View> T view(int id) {
        return popup().getContentView().findViewById(id);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String drawn(Drawable drawable) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        drawable.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void resReadyOnlyWithNonEmptyConfig() throws Exception {
        assertTrue(manager.isResReady());
        VoiceGameFiles.configFile = folder.newFile().getPath();
        assertFalse(manager.isResReady());
        VoiceGameFiles.configFile = "/none/config.json";
        assertFalse(manager.isResReady());
    }

    @Test
    public void initGameGrowsTintsAndShowsBackground() {
        Settings.setPortKeyboardHeight(80);
        assertTrue(start(true));
        Settings.setPortKeyboardHeight(100);
        assertEquals(500, popup().getHeight());
        assertEquals(0xFF1565C0, ((TextView) view(R.id.commit)).getCurrentTextColor());
        assertNotNull(popup().getContentView().getBackground());
    }

    @Test
    public void initGameFailsOnMissingEmptyOrBadConfigAndMissingArt() throws Exception {
        File config = new File(folder.getRoot(), "config.json");
        VoiceGameFiles.configFile = config.getPath();
        assertFalse(manager.initGame(listener, anchor.getContext(), 300, 400, null, anchor, true, 0, 0));
        for (String text : asList("", "{", "{\"stage\":\"stage.png\",\"ip\":\"ip\",\"wave\":\"wave.png\"}")) {
            Files.write(config.toPath(), text.getBytes());
            assertFalse(text, manager.initGame(listener, anchor.getContext(), 300, 400, null, anchor, true, 0, 0));
        }
    }

    @Test
    public void startGameShowsFullWidthAndStartsVoice() {
        start(false);
        assertTrue(manager.isInGame());
        assertEquals(anchor.getResources().getDisplayMetrics().widthPixels, popup().getWidth());
        assertEquals(asList("onStartVoice"), calls);
    }

    @Test
    public void waveFollowsVolume() {
        start(true);
        Drawable wave = ((ImageView) view(R.id.wave_img)).getDrawable();
        String quiet = drawn(wave);
        manager.setVolume(100);
        assertNotEquals(quiet, drawn(wave));
    }

    @Test
    public void progressNeverGoesBackAnchorsOnFinalAndNextGameGoesOn() {
        start(true);
        Drawable ip = ((ImageView) view(R.id.ip_img)).getDrawable();
        String before = drawn(ip);
        manager.setTextResult("abcde", false);
        assertNotEquals(before, drawn(ip));
        manager.setTextResult("abc", false);
        manager.setTextResult("abcd", true);
        manager.closeGameWindow();
        assertFalse(manager.isInGame());
        assertEquals(10, VoiceGameUtils.getMaxOffset());
        assertEquals(asList("onStartVoice", "onPopDismiss"), calls);
        start(true);
        manager.setTextResult("ab", false);
        manager.stopGame();
        assertEquals(12, VoiceGameUtils.getMaxOffset());
    }

    @Test
    public void progressIsCappedAtStageEndAndClearSavesNothing() {
        start(true);
        manager.setTextResult("x".repeat(60), true);
        manager.clear();
        assertEquals(0, VoiceGameUtils.getMaxOffset());
        start(true);
        manager.setTextResult("x".repeat(60), true);
        manager.stopGame();
        assertEquals(50, VoiceGameUtils.getMaxOffset());
        assertEquals(asList("onStartVoice", "onStartVoice", "onPopDismiss"), calls);
    }

    @Test
    public void closeCountsOnlyAfterHalfASecond() {
        start(true);
        view(R.id.close_window).performClick();
        assertFalse(manager.isInGame());
        start(true);
        idle(500);
        view(R.id.close_window).performClick();
        assertEquals(asList("onStartVoice", "onPopDismiss", "onStartVoice", "onClickClose", "onPopDismiss"), calls);
    }

    @Test
    public void cancelLogsScoreAndClearsTriggerCommitCommits() {
        RunConfig.setBoolean("voice_game_triggered", true);
        start(true);
        manager.setTextResult("abc", false);
        idle(500);
        view(R.id.cancel_game_mode).performClick();
        assertFalse(RunConfig.getBoolean("voice_game_triggered", true));
        String log = ShadowLog.getLogsForTag("LogAgent").get(0).msg;
        assertTrue(log, log.startsWith("oplog_settle") && log.contains("opcode=FT10609") && log.contains("d_number=3"));
        start(true);
        view(R.id.commit).performClick();
        assertFalse(manager.isInGame());
        assertEquals(asList("onStartVoice", "onClickClose", "onPopDismiss", "onStartVoice", "onCommitText", "onPopDismiss"), calls);
    }

    @Test
    public void stageDragScrollsAndReleaseRealigns() {
        start(true);
        StageDrawable stage = popup().stageDrawable;
        float x = stage.getX(0);
        View stageView = view(R.id.stage_img);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            stageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100 - action * 15, 10, 0));
        }
        assertEquals(x - 30, stage.getX(0), 0.01);
        stageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 70, 10, 0));
        assertEquals(x, stage.getX(0), 0.01);
    }
}
