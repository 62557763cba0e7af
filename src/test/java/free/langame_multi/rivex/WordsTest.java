/*
 * Checks the typing game. Each typed word is compared with the expected one, ignoring case, spaces
 * and hyphens. A wrong word is replaced by the right answer for a second while the next button is
 * disabled. The run's totals are stored per group and shown in the result dialog, and group 0
 * expects carrot, potato, tomato and cucumber in that order.
 */
package free.langame_multi.rivex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WordsTest extends AppTest {

    /**
     * Typing and then tapping next makes one answer.
     */
    static void write(Words game, String word) {
        ((EditText) game.findViewById(R.id.editText)).setText(word);
        game.findViewById(R.id.wNext).performClick();
    }

    static String text(Words game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void typedWordCheckedWithoutCaseSpacesOrHyphensAndWrongWordShowsAnswer() {
        saveLanguages("engb", "de");
        Words game = Robolectric.buildActivity(Words.class, new Intent().putExtra("groups", 0)).setup().get();
        // A leading space, a hyphen and mixed case still match carrot, so Scrw counts 1.
        write(game, " Car-ROT");
        assertEquals("1", text(game, R.id.Scrw));

        write(game, "tomato");
        EditText input = game.findViewById(R.id.editText);
        // The expected word replaces the typed one and is drawn in yescolor.
        assertEquals("potato", input.getText().toString());
        assertEquals(game.getColor(R.color.yescolor), input.getCurrentTextColor());
        assertFalse(game.findViewById(R.id.wNext).isEnabled());
        idle(1000);
        // After a second the field clears; Scrw counts both answers, Errw the one wrong.
        assertEquals("", input.getText().toString());
        assertEquals("2", text(game, R.id.Scrw));
        assertEquals("1", text(game, R.id.Errw));

        // An inner space is dropped too, so this matches tomato.
        write(game, "to mato");
        write(game, "cucumber");
        ScoreModel scores = new ScoreModel(RuntimeEnvironment.getApplication(), null);
        // Four answers with one wrong: (4 − 1) / 4 = 75.
        assertArrayEquals(new String[]{"4", "1", "75"}, scores.getRes3(0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResDialog);
        assertEquals("75%", ExamplesTest.text(ShadowDialog.getLatestDialog(), R.id.sp1));
    }

    @Test
    public void allWordsWithNoSavedLanguageClosesTheGame() {
        // With no saved languages, All words closes either game at once.
        Words words = Robolectric.buildActivity(Words.class, new Intent().putExtra("groups", -2)).setup().get();
        assertTrue(words.isFinishing());
        Examples examples = Robolectric.buildActivity(Examples.class, new Intent().putExtra("groups", -2)).setup().get();
        assertTrue(examples.isFinishing());
    }
}
