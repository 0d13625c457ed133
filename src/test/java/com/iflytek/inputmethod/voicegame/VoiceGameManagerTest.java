/*
 * Drives VoiceGameManager through its public calls under Robolectric, using the pack folder under
 * the working directory. The listener proxy records each callback name in calls. The popup is
 * taken as the latest popup window the application shadow saw, and its drawables are compared
 * through the text a shadow canvas records for their draw calls. setUp resets the config path and
 * the saved progress, since both are static and would otherwise carry from one test into the next.
 * idle advances the main looper's clock and runs what is due.
 */
package com.iflytek.inputmethod.voicegame;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.iflytek.inputmethod.depend.config.settings.*;
import com.iflytek.inputmethod.depend.voicegame.VoiceGameListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class VoiceGameManagerTest {
    /**
     * Names are kept in call order. The proxy's return value is discarded because every listener
     * method is void.
     */
    private final List<String> calls = new ArrayList<>();
    private final VoiceGameListener listener = (VoiceGameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{VoiceGameListener.class}, (proxy, method, args) -> calls.add(method.getName()));
    private View anchor;
    private VoiceGameManager manager;

    @Before
    public void setUp() {
        // Relative to the working directory, so the tests find the pack only when run from the
        // folder that holds it.
        VoiceGameFiles.configFile = new File("pack/config.json").getAbsolutePath();
        // Saved progress would otherwise carry over from an earlier test and change where this one
        // starts.
        VoiceGameUtils.saveProgress(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(activity);
        activity.setContentView(anchor);
        idle(0);
        manager = new VoiceGameManager(activity);
    }

    private boolean init(boolean dropDown) {
        return manager.initGame(listener, anchor.getContext(), 300, 400, null, anchor, dropDown, 0, 0);
    }

    private VoiceGamePopup start(boolean dropDown) {
        assertTrue(init(dropDown));
        manager.startGame();
        idle(0);
        // Expects the most recent popup window shown to be the game's VoiceGamePopup.
        return (VoiceGamePopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void idle(int millis) {
        // Advances the main looper by millis and runs everything due by then; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String drawn(VoiceGamePopup popup, int id) {
        // The shadow canvas's description lists the draw calls, so two descriptions differ when
        // the drawable drew other rects or bitmaps. The tests compare descriptions, not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        ((ImageView) popup.getContentView().findViewById(id)).getDrawable().draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    private static void click(VoiceGamePopup popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void resourceCheckAndSetupFailOnMissingEmptyOrBadConfigAndMissingArt() throws Exception {
        assertTrue(manager.isResReady());
        File config = File.createTempFile("config", ".json");
        // Deleted so that the first case, null, finds no file at all.
        config.delete();
        VoiceGameFiles.configFile = config.getPath();
        // Expected: no file and an empty file are not ready. "{" and a stage naming a missing
        // image both count as ready, yet init still fails, on bad JSON and on absent art.
        for (String text : asList(null, "", "{", "{\"stage\":\"none.png\"}")) {
            if (text != null) {
                Files.write(config.toPath(), text.getBytes());
            }
            assertEquals(text != null && !text.isEmpty(), manager.isResReady());
            // The case's text is the assertion message, which is null for the first case.
            assertFalse(text, init(true));
        }
    }

    @Test
    public void setupGrowsWindowTintsButtonsAndShowsBackground() {
        // The expected height of 500 is 400 / 0.8, the ratio DataUtils gives for 80. Setting 100
        // after start must leave the open window unchanged.
        Settings.setPortKeyboardHeight(80);
        VoiceGamePopup popup = start(true);
        Settings.setPortKeyboardHeight(100);
        assertEquals(500, popup.getHeight());
        assertEquals(0xFF1565C0, ((TextView) popup.getContentView().findViewById(R.id.commit)).getCurrentTextColor());
        assertNotNull(popup.getContentView().getBackground());
    }

    @Test
    public void startShowsFullWidthAtBottomAndStartsVoice() {
        // Without drop-down, the window is expected to span the screen width, not the 300 passed
        // to initGame.
        VoiceGamePopup popup = start(false);
        assertTrue(manager.isInGame());
        assertEquals(anchor.getResources().getDisplayMetrics().widthPixels, popup.getWidth());
        // Starting calls onStartVoice and nothing else.
        assertEquals(asList("onStartVoice"), calls);
    }

    @Test
    public void waveFollowsVolume() {
        VoiceGamePopup popup = start(true);
        // Drawn before any setVolume, then again at level 100; the test requires only that the two
        // differ.
        String quiet = drawn(popup, R.id.wave_img);
        manager.setVolume(100);
        assertNotEquals(quiet, drawn(popup, R.id.wave_img));
    }

    @Test
    public void progressWalksNeverBackAnchorsOnFinalAndNextGameGoesOn() {
        VoiceGamePopup popup = start(true);
        String before = drawn(popup, R.id.ip_img);
        // A longer partial result is expected to move the figure.
        manager.setTextResult("abcde", false);
        assertNotEquals(before, drawn(popup, R.id.ip_img));
        manager.setTextResult("abc", false);
        manager.setTextResult("abcd", true);
        // Closing is expected to end the game, save progress and call onPopDismiss once.
        manager.closeGameWindow();
        assertFalse(manager.isInGame());
        assertEquals(10, VoiceGameUtils.getMaxOffset());
        assertEquals(asList("onStartVoice", "onPopDismiss"), calls);
        // The second game starts from the saved step, and stopGame is expected to save as well: 10
        // becomes 12.
        start(true);
        manager.setTextResult("ab", false);
        manager.stopGame();
        assertEquals(12, VoiceGameUtils.getMaxOffset());
    }

    @Test
    public void progressIsCappedAtStageEndAndClearSavesNothing() {
        start(true);
        // Sixty characters walk past the end of the stage.
        manager.setTextResult("x".repeat(60), true);
        // clear ends the game without saving and, going by the expected calls, without
        // onPopDismiss.
        manager.clear();
        assertEquals(0, VoiceGameUtils.getMaxOffset());
        start(true);
        manager.setTextResult("x".repeat(60), true);
        manager.stopGame();
        // 50 is where the pack's stage ends, so progress is capped there.
        assertEquals(50, VoiceGameUtils.getMaxOffset());
        assertEquals(asList("onStartVoice", "onStartVoice", "onPopDismiss"), calls);
    }

    @Test
    public void buttonsCloseOnlyAfterHalfASecondCancelLogsCommitCommits() {
        // Set to true so the test can see the cancel button clear it.
        RunConfig.setBoolean("voice_game_triggered", true);
        // Clicked right after start. The expected calls show no onClickClose for this click, and
        // the onPopDismiss that follows comes before the second onStartVoice.
        click(start(true), R.id.close_window);
        VoiceGamePopup popup = start(true);
        manager.setTextResult("abc", false);
        // Lets the half second pass after which the buttons are expected to respond.
        idle(500);
        click(popup, R.id.cancel_game_mode);
        assertFalse(RunConfig.getBoolean("voice_game_triggered", true));
        String log = ShadowLog.getLogsForTag("LogAgent").get(0).msg;
        // The cancel click is expected to log one op record, with d_number 3 after the
        // three-character result.
        assertTrue(log, log.startsWith("oplog_settle") && log.contains("opcode=FT10609") && log.contains("d_number=3"));
        // Commit is clicked without waiting and still ends the game, with onCommitText and then
        // onPopDismiss.
        click(start(true), R.id.commit);
        assertFalse(manager.isInGame());
        assertEquals(asList("onStartVoice", "onPopDismiss", "onStartVoice", "onClickClose", "onPopDismiss",
                "onStartVoice", "onCommitText", "onPopDismiss"), calls);
    }

    @Test
    public void stageDragScrollsAndReleaseRealigns() {
        VoiceGamePopup popup = start(true);
        float x = popup.stageDrawable.getX(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN, MOVE and UP are 0, 2 and 1, so the events land at x 100, 70 and 85. The
            // move scrolls 30 px, and the release realigns to where the stage began.
            popup.getContentView().findViewById(R.id.stage_img)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100 - action * 15, 10, 0));
            assertEquals(action == MotionEvent.ACTION_MOVE ? x - 30 : x, popup.stageDrawable.getX(0), 0.01);
        }
    }
}
