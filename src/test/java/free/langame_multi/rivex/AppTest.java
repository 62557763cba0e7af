package free.langame_multi.rivex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// What every test of the app shares: the languages saved as the splash saves them, the main looper, started activities.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs before every test, so speech state from an earlier test does not carry over.
     */
    @Before
    public void forgetSpeech() {
        new TTSmodule().stopTTS();
    }

    /**
     * Saves the learning and the spoken language in row 0, as the splash does.
     */
    static void saveLanguages(String learn, String speak) {
        ScoreModel model = new ScoreModel(RuntimeEnvironment.getApplication(), null);
        model.add4lang(0, learn, speak);
        model.close();
    }

    /**
     * Runs main-looper tasks due within the given time, so posted delays pass without real
     * waiting.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
