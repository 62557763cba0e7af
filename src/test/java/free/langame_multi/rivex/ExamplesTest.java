/*
 * Drives the multiple-choice quiz and its group-test subclass under Robolectric. Each test builds
 * the activity with a "groups" extra, taps answers through the answer helper and advances the main
 * looper a second so the next word appears. It then checks the counters on screen, the result
 * dialog and the totals in ScoreModel. Group 0 holds four words, so four answers end a run, while
 * -2 is the all-words mode, which keeps drawing. ScoreModel rows written before the game starts
 * are what the result dialog compares against.
 */
package free.langame_multi.rivex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ExamplesTest extends AppTest {

    /**
     * The language pair is saved first, since the game reads the saved languages when it starts;
     * setup() brings the activity to its resumed state.
     */
    static <T extends Examples> T start(Class<T> game, int groups) {
        saveLanguages("engb", "de");
        return Robolectric.buildActivity(game, new Intent().putExtra("groups", groups)).setup().get();
    }

    // taps the right answer, or a wrong one; returns the tapped answer while it is shown
    static TextView answer(Examples game, boolean right) {
        // The right word is the entry of answers at currentIndex; a wrong pick is any shown text
        // that differs from it, and the first match in view order is tapped.
        String word = game.answers.get(game.currentIndex);
        for (int id : new int[]{R.id.Number1, R.id.Number2, R.id.Number3}) {
            TextView shown = game.findViewById(id);
            if (shown.getText().toString().equals(word) == right) {
                ((View) shown.getParent()).performClick();
                return shown;
            }
        }
        // Reached when a right answer is asked for and the right word is not among the three, or a
        // wrong one is asked for and all three equal it.
        throw new AssertionError("no such answer");
    }

    static String text(Object screen, int id) {
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Examples) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Each call opens a fresh ScoreModel, so it reads rows the game wrote since.
     */
    static ScoreModel scores() {
        return new ScoreModel(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void chooseTheWordInGroupRecordsEveryAnswerAndEndsWithResult() {
        // Two earlier runs on group 0, one answer each with one and zero errors, give a prior 50%
        // that the result dialog compares against.
        ScoreModel before = scores();
        before.add2(0, 0, 1, 1);
        before.add2(0, 0, 1, 0);
        Examples game = start(Examples.class, 0);
        TextView right = answer(game, true);
        assertEquals(game.getColor(R.color.yescolor), right.getCurrentTextColor());
        // The next word comes after a delay, so the looper is advanced a second before the next
        // tap.
        idle(1000);
        answer(game, false);
        idle(1000);
        // Scr counts every answer given, Err only the wrong ones.
        assertEquals("2", text(game, R.id.Scr));
        assertEquals("1", text(game, R.id.Err));
        answer(game, true);
        idle(1000);
        answer(game, true);
        idle(1000);
        // Totals add the earlier runs: 1 + 1 + 4 = 6 answers, 1 + 0 + 1 = 2 errors, and (6 − 2) /
        // 6 = 66.7, shown as 67.
        assertArrayEquals(new String[]{"6", "2", "67"}, scores().getRes2(0));

        Dialog result = ShadowDialog.getLatestDialog();
        // A run that ends by itself hides the continue button.
        assertEquals(View.GONE, result.findViewById(R.id.cont).getVisibility());
        assertEquals("4     ", text(result, R.id.textyes));
        assertEquals("1", text(result, R.id.textno));
        assertEquals("67%", text(result, R.id.sp1));
        // The gain is 67% against the earlier 50% of 2 answers with 1 error, so +17.
        assertEquals("+17%", text(result, R.id.sp2));
        result.findViewById(R.id.ok).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void backStopsEarlyAndContinueGoesBackToGame() {
        Examples game = start(Examples.class, 0);
        answer(game, true);
        idle(1000);
        // Back mid-run opens the same result dialog with continue shown; continue dismisses it and
        // the run goes on with its counters kept, so one more answer makes Scr 2.
        game.onBackPressed();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        result.findViewById(R.id.cont).performClick();
        assertFalse(result.isShowing());
        assertFalse(game.isFinishing());
        answer(game, true);
        idle(1000);
        assertEquals("2", text(game, R.id.Scr));
    }

    @Test
    public void allWordsNeverEndsAndOkAfterTenAnswersShowsHouseAd() {
        Examples game = start(Examples.class, -2);
        for (int word = 0; word < 10; word++) {
            answer(game, word % 2 == 0);
            idle(1000);
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof ResDialog);
        assertEquals("10", text(game, R.id.Scr));
        game.onBackPressed();
        // After ten answers, ok shows the house ad and leaves the game open.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ads_show);
        assertFalse(game.isFinishing());
    }

    @Test
    public void allWordsNeverDrawsGroupTooSmallForThreeAnswers() throws Exception {
        Examples game = start(Examples.class, -2);
        game.groupCounts.set(0, 3); // vegetables counted as three words: too few for three answers
        game.groupNames.add("fruits"); // a third group, so that the draw changes from one millisecond to the next
        game.groupCounts.add(4);
        for (int picture = 0; picture < 50; picture++) {
            game.groupIndex = 0; // as at the start, before any group is drawn
            // Each of the fifty draws must move off group 0, whose three words cannot fill the
            // three answer slots.
            game.Update();
            assertNotEquals(0, game.groupIndex);
            Thread.sleep(2);
        }
    }

    @Test
    public void groupTestKeepsItsRunInResults1() {
        Examplesgr test = start(Examplesgr.class, 1);
        answer(test, true);
        idle(1000);
        answer(test, false);
        idle(1000);
        // Back alone stores the run, because the subclass records before the shared finishing step
        // whenever score is above zero.
        test.onBackPressed();
        String[] run = scores().getAllFormated1()[0];
        // Group 1 is fruits; 2 answers with 1 error give (2 − 1) / 2 = 50.
        assertArrayEquals(new String[]{"1", "1", "50", "1"}, new String[]{run[0], run[1], run[2], run[3]});
        assertTrue(run[4].length() > 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResDialog);
    }
}
