/*
 * Checks the results screen, which has one table per game kind and three tabs to switch between
 * them. Scores written through ScoreModel for choose, write and group test must appear only under
 * their own tab. Clearing must empty only the tab on screen.
 */
package free.langame_multi.rivex;

import static org.junit.Assert.assertEquals;

import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScoresTest extends AppTest {

    static String shown(Scores scores) {
        // Starts with the tab's title, then appends each row's cells after the first, trimmed and
        // joined by '|'; an empty table yields the title alone.
        StringBuilder rows = new StringBuilder(((TextView) scores.findViewById(R.id.type)).getText());
        TableLayout table = scores.findViewById(R.id.tableVerbs);
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 1; j < row.getChildCount(); j++) rows.append("|").append(((TextView) row.getChildAt(j)).getText().toString().trim());
        }
        return rows.toString();
    }

    @Test
    public void threeTabsPerGroupAndClearEmptiesOnlyShownTab() {
        saveLanguages("engb", "de");
        ScoreModel model = new ScoreModel(RuntimeEnvironment.getApplication(), null);
        // Two choose runs on group 0 total 2 answers and 1 error, shown as 50%; the group-test run
        // of 4 answers with 1 error shows 75%.
        model.add2(0, 0, 1, 1);
        model.add2(0, 0, 1, 0);
        model.add1(1, 1, 4, 1);
        model.add3new(1, 1, 1, 0);
        Scores scores = Robolectric.buildActivity(Scores.class).setup().get();
        assertEquals("Choose the word|vegetables|2|1|50%", shown(scores));
        scores.findViewById(R.id.imenu3).performClick();
        assertEquals("Write the word|fruits|1|0|100%", shown(scores));
        scores.findViewById(R.id.imenu2).performClick();
        // The time cell differs from run to run, so it is read from the fourth cell of the first
        // row and matched as found; the last cell is empty.
        String time = ((TextView) ((TableRow) ((TableLayout) scores.findViewById(R.id.tableVerbs)).getChildAt(0)).getChildAt(3)).getText().toString().trim();
        assertEquals("Group test|fruits|75%|" + time + "|", shown(scores));

        scores.findViewById(R.id.clear).performClick();
        assertEquals("Group test", shown(scores));
        // The choose rows survive clearing the group-test tab.
        scores.findViewById(R.id.imenu1).performClick();
        assertEquals("Choose the word|vegetables|2|1|50%", shown(scores));
    }
}
