/*
 * Checks the main menu and the group list it leads to. The tests cover which activity each entry
 * starts and with which extras, and when the alphabet and All words entries appear. They also
 * cover how a group entry shows its name, native name and word count.
 */
package free.langame_multi.rivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuTest extends AppTest {

    /**
     * Joins the short class name, the choice extra and the groups extra, each 9 when absent; Learn
     * started with only groups -1 gives ".Learn9-1".
     */
    static String describe(Intent intent) {
        return intent.getComponent().getShortClassName() + intent.getIntExtra("choice", 9) + intent.getIntExtra("groups", 9);
    }

    @Test
    public void menuOpensEveryPart() {
        saveLanguages("engb", "de");
        LangameActivity menu = Robolectric.buildActivity(LangameActivity.class).setup().get();
        int[] entries = {R.id.menu_learn, R.id.menu_group, R.id.menu_write, R.id.menu_choose, R.id.menu_alphabet, R.id.menu_results, R.id.menu_noads};
        // The first four entries open the group list with choice 0 to 3 and no groups extra;
        // alphabet opens Learn directly with groups -1.
        String[] opened = {".Choice09", ".Choice19", ".Choice29", ".Choice39", ".Learn9-1", ".Scores99", ".ads_paid99"};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertEquals(opened[i], describe(nextStarted()));
        }
    }

    @Test
    public void alphabetHiddenWithoutAlphabetFile() {
        saveLanguages("enus", "de");
        LangameActivity menu = Robolectric.buildActivity(LangameActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.menu_alphabet).getVisibility());
    }

    /**
     * Entries are the direct children of mainlayout, in list order.
     */
    static LinearLayout entry(Choice choice, int index) {
        return (LinearLayout) ((LinearLayout) choice.findViewById(R.id.mainlayout)).getChildAt(index);
    }

    static String text(LinearLayout entry, int line) {
        return ((TextView) ((LinearLayout) entry.getChildAt(1)).getChildAt(line)).getText().toString();
    }

    @Test
    public void choiceListsGroupsWithCountAndNativeName() {
        saveLanguages("engb", "de");
        Choice choice = Robolectric.buildActivity(Choice.class, new Intent().putExtra("choice", 3)).setup().get();
        assertEquals("All words", text(entry(choice, 0), 0));
        assertEquals("fruits", text(entry(choice, 2), 0));
        assertEquals("Obst (4)", text(entry(choice, 2), 1));
        entry(choice, 2).performClick();
        // With All words first, entry 2 is group 1, so the tap starts Examples with groups 1 and
        // no choice extra.
        assertEquals(".Examples91", describe(nextStarted()));
    }

    @Test
    public void allWordsOnlyForWriteAndChoose() {
        saveLanguages("engb", "engb");
        // Learn and group test (choice 0 and 1) list the two groups; write and choose (2 and 3)
        // add All words in front.
        int[] entries = {2, 2, 3, 3};
        for (int kind = 0; kind < 4; kind++) {
            Choice choice = Robolectric.buildActivity(Choice.class, new Intent().putExtra("choice", kind)).setup().get();
            assertEquals(entries[kind], ((LinearLayout) choice.findViewById(R.id.mainlayout)).getChildCount());
        }
        // Without a choice extra the list starts with a group, whose second line here holds only
        // the count.
        assertEquals(" (4)", text(entry(Robolectric.buildActivity(Choice.class).setup().get(), 0), 1));
    }

    @Test
    public void noAdsOpensPaidVersionPage() {
        ads_paid paid = Robolectric.buildActivity(ads_paid.class).setup().get();
        paid.findViewById(R.id.adsimage).performClick();
        assertEquals("http://www.publisher.example", nextStarted().getDataString());
        // The no-ads page opens its link and closes itself.
        assertTrue(paid.isFinishing());
    }
}
