/*
 * Checks the language screen that opens the app. Two spinners pick the language to learn and the
 * native one, and a speech check reports whether the learned language can be spoken. Save stores
 * both languages in ScoreModel and opens the menu. Once languages are saved, a countdown opens the
 * menu by itself unless the screen is touched. The speech engine is Robolectric's shadow, so each
 * test decides when it reports ready and which locales it supports.
 */
package free.langame_multi.rivex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

public class SplashScreenTest extends AppTest {

    static final int GERMAN = 2; // spinner order: ENGLISH United Kingdom, ENGLISH United States, GERMAN

    static SplashScreen chooseGerman() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ((Spinner) splash.findViewById(R.id.spin)).setSelection(GERMAN);
        // The selection is handled through the main looper, so it is idled before the last created
        // engine is reported ready.
        idle(100);
        // Reporting SUCCESS by hand starts the speech check; its result depends on the locales
        // added to the shadow beforehand.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return splash;
    }

    static String[] savedLanguages() {
        ScoreModel model = new ScoreModel(RuntimeEnvironment.getApplication(), null);
        // Entry 0 of getAllFormated4 is the learned language, entry 1 the native one.
        String[] saved = {model.getAllFormated4()[0], model.getAllFormated4()[1]};
        model.close();
        return saved;
    }

    @Test
    public void firstStartTestsSpeechAndSaveStoresBothLanguages() {
        // Marking German available makes the check pass, so save stays visible.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de"));
        SplashScreen splash = chooseGerman();
        Spinner learn = splash.findViewById(R.id.spin);
        assertEquals(3, learn.getCount());
        assertEquals("ENGLISH United States", ((Spinner) splash.findViewById(R.id.spin_t)).getSelectedItem());
        assertEquals("Speech available for this country.", ((TextView) splash.findViewById(R.id.textLang)).getText().toString());
        ImageView flag = splash.findViewById(R.id.image_l);
        assertEquals(R.drawable.icon, shadowOf(flag.getDrawable()).getCreatedFromResId());

        splash.findViewById(R.id.save).performClick();
        // German, chosen to learn, and the untouched native default are stored as de and enus.
        assertArrayEquals(new String[]{"de", "enus"}, savedLanguages());
        assertEquals(LangameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void languageThatCannotBeSpokenHidesSave() {
        // Without an added locale the shadow reports German unavailable, so tts_m_2 shows and save
        // becomes INVISIBLE.
        SplashScreen splash = chooseGerman();
        assertEquals(splash.getString(R.string.tts_m_2), ((TextView) splash.findViewById(R.id.textLang2)).getText().toString());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void laterStartPreselectsSavedLanguagesAndCountsDownToMenu() throws Exception {
        // A saved pair marks a later start: the spinners follow the saved codes and the countdown
        // begins.
        saveLanguages("de", "engb");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("GERMAN ", ((Spinner) splash.findViewById(R.id.spin)).getSelectedItem());
        assertEquals("ENGLISH United Kingdom", ((Spinner) splash.findViewById(R.id.spin_t)).getSelectedItem());
        idle(10);
        // The save button reads as a change button counting down the seconds left, 3 at start.
        assertEquals("Change [3]", ((TextView) splash.findViewById(R.id.save_text)).getText().toString());
        // The countdown follows real time, so the test sleeps in 100 ms steps for up to six
        // seconds instead of idling the looper, then idles once to run what is queued.
        for (int waited = 0; waited < 6000 && !splash.isFinishing(); waited += 100) Thread.sleep(100);
        idle(10);
        assertTrue(splash.isFinishing());
        assertEquals(LangameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void touchStopsCountdown() throws Exception {
        saveLanguages("engb", "de");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN anywhere on the screen is enough to stop the countdown.
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Four real seconds outlast the three-second countdown, yet nothing starts and the button
        // reads Save again.
        Thread.sleep(4000);
        idle(10);
        assertFalse(splash.isFinishing());
        assertNull(nextStarted());
        assertEquals("Save", ((TextView) splash.findViewById(R.id.save_text)).getText().toString());
    }

    @Test
    public void singleLanguageLinkAndShare() {
        SplashScreen splash = chooseGerman();
        View alt = splash.findViewById(R.id.alt);
        // After German is chosen the alt view is shown; tapping it opens a web page.
        assertEquals(View.VISIBLE, alt.getVisibility());
        alt.performClick();
        assertEquals("http://www.appmaker.example", nextStarted().getDataString());

        splash.findViewById(R.id.imageShare).performClick();
        // Share goes through a chooser, so the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("I recommend LanGame"));
    }

    @Test
    public void wordsAfterSplashAreSpokenByLiveEngineInLearningLanguage() {
        saveLanguages("engb", "de");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The touch stops the countdown, so the save tap is the only menu start.
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        splash.findViewById(R.id.save).performClick();

        Learn learn = Robolectric.buildActivity(Learn.class, new Intent().putExtra("groups", 0)).setup().get();
        ((ImageSwitcher) learn.findViewById(R.id.switcherl)).performClick();
        // The engine read here is the last one created, once the tap has asked for speech.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(100);
        assertFalse(shadowOf(engine).isShutdown());
        // engb maps to the United Kingdom English locale, and the engine stays open after speaking
        // the vegetable word.
        assertEquals(new Locale("en", "GB"), shadowOf(engine).getCurrentLanguage());
        assertTrue(shadowOf(engine).getSpokenTextList().contains("carrot"));
    }

    @Test
    public void sayWithNoSavedLanguageSpeaksNothing() {
        // No language is saved in this test, so say creates no engine at all.
        new TTSmodule().say("carrot", RuntimeEnvironment.getApplication());
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }
}
