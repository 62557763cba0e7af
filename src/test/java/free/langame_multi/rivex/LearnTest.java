/*
 * Checks the word-learning screen. It shows one word at a time with its transcription and native
 * translation, steps through a group with next and prior buttons that wrap around, and speaks the
 * learned word on a tap. On leaving, it shows the house ad only after more than six words were
 * seen. Group 1 is fruits, group 0 vegetables and -1 the alphabet.
 */
package free.langame_multi.rivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

public class LearnTest extends AppTest {

    static Learn learn(int groups) {
        saveLanguages("engb", "de");
        return Robolectric.buildActivity(Learn.class, new Intent().putExtra("groups", groups)).setup().get();
    }

    /**
     * Joins the learned word, its transcription and the native word with single spaces, so an
     * empty native word leaves a trailing space.
     */
    static String shown(Learn learn) {
        return ((TextView) learn.findViewById(R.id.textLearn)).getText() + " " + ((TextView) learn.findViewById(R.id.transLearn)).getText()
                + " " + ((TextView) learn.findViewById(R.id.nativeLearn)).getText();
    }

    /**
     * The first word shows on start, so six next taps make seven words seen before back.
     */
    static Dialog adAfterSevenWords(Learn learn) {
        for (int word = 1; word < 7; word++) learn.findViewById(R.id.lNext).performClick();
        learn.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void groupWordsOneByOneWrappingRoundAndSpoken() {
        Learn learn = learn(1);
        assertEquals("apple [ˈæpl] Apfel", shown(learn));
        // Prior from the first word wraps to the group's last word.
        learn.findViewById(R.id.lPrior).performClick();
        assertEquals("cherry [ˈtʃeri] Kirsche", shown(learn));
        learn.findViewById(R.id.lNext).performClick();
        assertEquals("apple [ˈæpl] Apfel", shown(learn));
        learn.findViewById(R.id.switcherl).performClick();
        // The learned word is spoken, not its native translation.
        assertEquals("apple", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void alphabetReadsAlphabetFile() {
        // Alphabet letters have no native word, hence the trailing space.
        assertEquals("A [eɪ] ", shown(learn(-1)));
    }

    @Test
    public void leavingShowsHouseAdOnlyAfterMoreThanSixWords() {
        Learn quick = learn(0);
        // With only one word seen, back closes at once.
        quick.onBackPressed();
        assertTrue(quick.isFinishing());

        Learn learn = learn(0);
        Dialog ad = adAfterSevenWords(learn);
        assertTrue(ad instanceof ads_show);
        assertFalse(learn.isFinishing());
    }

    @Test
    public void houseAdPictureOpensStorePageAndCloseIconClosesGame() {
        Learn learn = learn(0);
        adAfterSevenWords(learn).findViewById(R.id.imageView1).performClick();
        Intent store = nextStarted();
        // The ad picture opens a store page through ACTION_VIEW and also closes the game.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=free."));
        assertTrue(learn.isFinishing());

        Learn other = learn(0);
        adAfterSevenWords(other).findViewById(R.id.imageView2).performClick();
        // The close icon starts nothing but still finishes the game.
        assertNull(nextStarted());
        assertTrue(other.isFinishing());
    }
}
