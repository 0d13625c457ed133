/*
 * Runs the game the way a host would, under Robolectric. It copies the art from a local pack
 * folder into the folder of VoiceGameFiles.configFile and makes an activity whose content view
 * plays the keyboard. It then creates a VoiceGameManager, initialises and starts it, and feeds it
 * the sentence as growing partial results with a changing volume. Last it sends the final result
 * and closes the window. Every step prints its outcome, and a dynamic proxy prints each listener
 * callback as it arrives, so the console shows the order of calls between host and game.
 */
import android.app.Activity;
import android.view.View;

import com.iflytek.inputmethod.depend.voicegame.VoiceGameListener;
import com.iflytek.inputmethod.voicegame.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Proxy;
import java.nio.file.*;

/** Plays the host's part: puts the pack in place and runs a game on a sentence (-Dsentence). */
@RunWith(RobolectricTestRunner.class)
public class VoiceGameExample {
    @Test
    public void run() throws Exception {
        // The art goes into the config's own folder because VoiceGameConfig resolves every name in
        // config.json against that folder.
        Path pack = Paths.get(VoiceGameFiles.configFile).getParent();
        // Files.copy does not create parent folders, so ip must exist before ip/0.png is copied
        // into it.
        Files.createDirectories(pack.resolve("ip"));
        for (String name : "config.json background.png stage.png wave.png ip/0.png ip/1.png".split(" ")) {
            // Sources are relative to the working directory. Without REPLACE_EXISTING, Files.copy
            // throws FileAlreadyExistsException when the target is already there.
            Files.copy(Paths.get("pack", name), pack.resolve(name));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View keyboard = new View(activity);
        activity.setContentView(keyboard);
        VoiceGameManager manager = new VoiceGameManager(activity);
        System.out.println("isResReady: " + manager.isResReady());
        // The proxy handles every VoiceGameListener method by printing its name. Returning null is
        // accepted because those methods are void.
        System.out.println("initGame: " + manager.initGame((VoiceGameListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{VoiceGameListener.class},
                (proxy, method, args) -> print(method.getName())), activity, 600, 400, null, keyboard, true, 0, 0));
        manager.startGame();
        System.out.println("startGame: isInGame " + manager.isInGame());
        String sentence = System.getProperty("sentence", "hello voice game");
        for (int i = 1; i <= sentence.length(); i++) {
            // Volume runs 10, 20 and so on to 90, then 0 at the tenth character, then 10 again, so
            // the level rises and drops while the text grows.
            manager.setVolume(i * 10 % 100);
            // Each partial result is one character longer than the last: "h", "he", "hel" for the
            // default sentence.
            manager.setTextResult(sentence.substring(0, i), false);
        }
        manager.setTextResult(sentence, true);
        System.out.println("setTextResult: partial and final results of \"" + sentence + "\"");
        manager.closeGameWindow();
        // Prints what VoiceGameUtils stored as the step for the next game to start from.
        System.out.println("closeGameWindow: isInGame " + manager.isInGame() + ", saved progress " + VoiceGameUtils.getMaxOffset());
    }

    /**
     * Body of the listener proxy's handler: prints the callback's name and gives null as the
     * result of the call.
     */
    private static Object print(String callback) {
        System.out.println("listener: " + callback);
        return null;
    }
}
