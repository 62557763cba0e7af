/*
 * Builds the group-selection menu: reads a comma-separated word file from the raw resources,
 * counts how many lines belong to each group (first column) and shows one button per group with
 * that count. A second file, when present and different, supplies subtitle names matched to the
 * groups by position. The "choice" intent extra decides whether an extra "all words" entry (index
 * -2) is added and which activity a button opens; that activity receives the group's position as
 * the "groups" extra. All state lives in the fields filled once in onCreate and then read by
 * addMenu calls.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Choice window


public class Choice extends Activity {
    /**
     * Each row holds one line split on commas, column 0 being the group name; at most 1000 rows
     * are kept, and rows never filled stay as the initial four-null arrays.
     */
    String[][] wordTable = new String[1000][4]; // Read Table
    String[][] translationTable = new String[1000][4]; // Read Table For Translate Group Names
    /**
     * Parallel lists: entry i of groupNames and groupCounts describe the same group, and i is the
     * index later passed on as the "groups" extra.
     */
    ArrayList<String> groupNames = new ArrayList<String> ();  // Group Names
    ArrayList<Integer> groupCounts = new ArrayList<Integer> (); // Group Counts
    /**
     * Same layout as groupNames/groupCounts but taken from the second file; both stay empty when
     * that file is missing or equals the first.
     */
    ArrayList<String> translatedGroupNames = new ArrayList<String> ();  // Group Names For Translate
    ArrayList<Integer> translatedGroupCounts = new ArrayList<Integer> (); // Group Counts For Translate

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice);
        try{
            // Entry 0 of getAllFormated4() selects the word file and entry 1 the file used for
            // subtitles; the db is only closed on the success path below.
            ScoreModel db = new ScoreModel(this, null);
            Map<String, Integer> counts;
            counts = new LinkedHashMap<String, Integer>(); // Only first instanse.
            Map<String, Integer> countsTranslation;
            countsTranslation = new LinkedHashMap<String, Integer>(); // Only first instanse. For Translate
            // getIdentifier returns 0 when no raw resource "a_<value>" exists; openRawResource(0)
            // then throws, the catch below logs it, and groupNames stays empty so only the
            // optional all-words button is shown.
            int resID=getResources().getIdentifier("raw/a_"+db.getAllFormated4()[0],
                    null, this.getPackageName());
            InputStream is = this.getResources().openRawResource(resID);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            Integer inc; // Use Collection, if you have String with this name,
            // you can increase for every, or not exist in collection - put 1.

            int fileIndex=0;

            // Every line advances fileIndex, but only the first 1000 are stored and counted; later
            // lines are read and ignored.
            while((line = reader.readLine()) != null){
                if(fileIndex<wordTable.length){ // Max lines = wordCount
                    wordTable[fileIndex]=line.split(",");
                    // Counts lines per group, e.g. lines "A,..", "A,..", "B,.." give {A=2, B=1};
                    // the LinkedHashMap keeps the order of first appearance, so group indices
                    // follow the file order.
                    if(counts.get(wordTable[fileIndex][0])==null){
                        inc = 1;
                    }else{
                        inc = counts.get(wordTable[fileIndex][0])+1;
                    }
                    counts.put(wordTable[fileIndex][0], inc); // All groups.
                } // Get all pairs
                fileIndex++; // Lines
            }
            reader.close();
            // Copies the map into the two parallel lists in insertion order, fixing the index each
            // group gets.
            Iterator<Map.Entry<String, Integer>> iterator = counts.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                groupNames.add(entry.getKey());
                groupCounts.add(entry.getValue());
            }
            int resID2=getResources().getIdentifier("raw/a_"+(db.getAllFormated4()[1]),
                    null, this.getPackageName());
            // The second file is read only if it exists (resID2 > 0) and is not the same file as
            // the first; the single & still evaluates both sides.
            if((resID2>0) & (!db.getAllFormated4()[0].equals(db.getAllFormated4()[1]))) {
                InputStream is2 = this.getResources().openRawResource(resID2);
                InputStreamReader isr2 = new InputStreamReader(is2);
                BufferedReader reader2 = new BufferedReader(isr2);
                String line2;
                Integer inc2; // Use collection for Translate
                int fileIndex2 = 0;
                while ((line2 = reader2.readLine()) != null) {
                    // Same 1000-row cap and counting as for the main file, but the counts are only
                    // collected and the names are what the menu uses.
                    if (fileIndex2 < translationTable.length) { // Max lines = wordCount
                        translationTable[fileIndex2] = line2.split(",");
                        if (countsTranslation.get(translationTable[fileIndex2][0]) == null) {
                            inc2 = 1;
                        } else {
                            inc2 = countsTranslation.get(translationTable[fileIndex2][0]) + 1;
                        }
                        countsTranslation.put(translationTable[fileIndex2][0], inc2); // All groups.
                    } // Get all pairs
                    fileIndex2++; // Lines
                }
                reader2.close();
                Iterator<Map.Entry<String, Integer>> iterator2 = countsTranslation.entrySet().iterator();
                while (iterator2.hasNext()) {
                    Map.Entry<String, Integer> entry2 = iterator2.next();
                    translatedGroupNames.add(entry2.getKey());
                    translatedGroupCounts.add(entry2.getValue());
                }
            }
            // Reached only when both reads succeed; on an exception the db stays open.
            db.close();
        }catch(Exception e){
            // Any failure (missing resource, read error) is only logged; the menu below is still
            // built from whatever the lists hold at that point.
            Log.i("MyError:", "can't read file. "+ e.getMessage());
        }

        // Group Menu
        LinearLayout myMainLayout= findViewById(R.id.mainlayout);
        // For choice values above 1 an extra first button with index -2 is added; Examples treats
        // -2 as random mode across all groups.
        if(getIntent().getIntExtra("choice", 0)>1) addMenu(-2,getString(R.string.allwords),getString(R.string.random),myMainLayout);
        for(int i=0;i<groupNames.size(); i++){
            // Subtitle is the count in brackets, optionally prefixed by the translated name at the
            // same position i, e.g. count 12 and translated name "X" give "X (12)"; matching is by
            // position, not by group key.
            String x=" ("+String.valueOf(groupCounts.get(i))+")";
            if(translatedGroupNames.size()>0){
                x=translatedGroupNames.get(i)+x;
            }
            addMenu(i,groupNames.get(i),x,myMainLayout);
        }

    }

    //
    // Group Menu Code
    //
    public void addMenu(final int groupIndex2, String grName, String grXName, LinearLayout Xlayout)
    {
        // Builds one menu entry: a horizontal row holding an icon and a vertical pair of texts,
        // tagged with groupIndex2 and appended to Xlayout, so entries appear in call order.
        LinearLayout btnTag = new LinearLayout(this);
        ImageView imgTag = new ImageView(this);
        LinearLayout texTag = new LinearLayout(this);
        TextView mainTextTag = new TextView(this);
        TextView subTextTag = new TextView(this);

        // Calculate ImageButton size.
        float scale = this.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding, e.g. density 2.0 gives 5*2+0.5 = 10.5, truncated to
        // 10 px; density 1.5 gives 7.5+0.5 = 8 px.
        int dpAsPixels = (int) (5*scale + 0.5f);
        int textImageMarginLeft = (int) (10*scale + 0.5f);
        int textImageMarginTop = (int) (10*scale + 0.5f);
        int textImageMarginRight = (int) (10*scale + 0.5f);
        int textImageMarginBottom = (int) (10*scale + 0.5f);
        int textImageMarginL = (int) (2*scale + 0.5f);
        int textImageMarginT = (int) (2*scale + 0.5f);
        int textImageMarginR = (int) (2*scale + 0.5f);
        int textImageMarginB = (int) (2*scale + 0.5f);

        // ImageButton LinearLayout Params to Set
        LinearLayout.LayoutParams layoutParamsWrapContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsWrapContent.setMargins(textImageMarginLeft, textImageMarginTop, textImageMarginRight,textImageMarginBottom); // Use it for text with image.
        layoutParamsWrapContent.gravity = Gravity.CENTER; // For Text Layout.

        // Image view for image button to Set
        btnTag.setLayoutParams(layoutParamsWrapContent);
        btnTag.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
        btnTag.setBackgroundResource(R.drawable.mainbtn);
        // The tag carries the group index to the click handler, which parses it back and sends it
        // as "groups".
        btnTag.setTag(groupIndex2);

        // ImageView Params to Set
        LinearLayout.LayoutParams layoutParamsMatchParentWhrapContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParamsMatchParentWhrapContent.setMargins(textImageMarginL, textImageMarginT, textImageMarginR,textImageMarginB); //use it for imageview, last index = 0
        layoutParamsMatchParentWhrapContent.gravity = Gravity.CENTER; // For Text Layout.
        imgTag.setLayoutParams(layoutParamsMatchParentWhrapContent);

        // The icon is picked by position only: indices 0 to 37 get their own drawable, while -2
        // (all words) and any index above 37 keep this default.
        imgTag.setImageResource(R.drawable.ch_all); // Default Image
        
        // Set Image for Your categories
        switch (groupIndex2){
            case 0: imgTag.setImageResource(R.drawable.ch_veg); break;
            case 1: imgTag.setImageResource(R.drawable.ch_fru); break;
            case 2: imgTag.setImageResource(R.drawable.ch_foo); break;
            case 3: imgTag.setImageResource(R.drawable.ch_dis); break;
            case 4: imgTag.setImageResource(R.drawable.ch_col); break;
            case 5: imgTag.setImageResource(R.drawable.ch_part1); break;
            case 6: imgTag.setImageResource(R.drawable.ch_wan); break;
            case 7: imgTag.setImageResource(R.drawable.ch_dan); break;
            case 8: imgTag.setImageResource(R.drawable.ch_part2); break;
            case 9: imgTag.setImageResource(R.drawable.ch_brd); break;
            case 10: imgTag.setImageResource(R.drawable.ch_ins); break;
            case 11: imgTag.setImageResource(R.drawable.ch_sea); break;
            case 12: imgTag.setImageResource(R.drawable.ch_nat); break;
            case 13: imgTag.setImageResource(R.drawable.ch_nph); break;
            case 14: imgTag.setImageResource(R.drawable.ch_fur); break;
            case 15: imgTag.setImageResource(R.drawable.ch_bat); break;
            case 16: imgTag.setImageResource(R.drawable.ch_hap); break;
            case 17: imgTag.setImageResource(R.drawable.ch_too); break;
            case 18: imgTag.setImageResource(R.drawable.ch_toy); break;
            case 19: imgTag.setImageResource(R.drawable.ch_mus); break;
            case 20: imgTag.setImageResource(R.drawable.ch_sch); break;
            case 21: imgTag.setImageResource(R.drawable.ch_geo); break;
            case 22: imgTag.setImageResource(R.drawable.ch_num); break;
            case 23: imgTag.setImageResource(R.drawable.ch_off); break;
            case 24: imgTag.setImageResource(R.drawable.ch_inf); break;
            case 25: imgTag.setImageResource(R.drawable.ch_shop); break;
            case 26: imgTag.setImageResource(R.drawable.ch_clo); break;
            case 27: imgTag.setImageResource(R.drawable.ch_tra); break;
            case 28: imgTag.setImageResource(R.drawable.ch_trv); break;
            case 29: imgTag.setImageResource(R.drawable.ch_ent); break;
            case 30: imgTag.setImageResource(R.drawable.ch_hum); break;
            case 31: imgTag.setImageResource(R.drawable.ch_pro); break;
            case 32: imgTag.setImageResource(R.drawable.ch_soc); break;
            case 33: imgTag.setImageResource(R.drawable.ch_spo); break;
            case 34: imgTag.setImageResource(R.drawable.ch_sam); break;
            case 35: imgTag.setImageResource(R.drawable.ch_win); break;
            case 36: imgTag.setImageResource(R.drawable.ch_it); break;
            case 37: imgTag.setImageResource(R.drawable.ch_pre); break;
            default: break; // Default (All words) Image stays
        }

        // Main Text Tag Settings
        LinearLayout.LayoutParams layoutParamsWr2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Text Linear Layout.
        texTag.setLayoutParams(layoutParamsWr2);
        // Main text above subtitle; the same layoutParamsWr2 instance is shared by this layout and
        // both text views.
        texTag.setOrientation(LinearLayout.VERTICAL);
        // X means "extra"
        mainTextTag.setLayoutParams(layoutParamsWr2);
        // A 300 dp minimum width keeps the buttons the same width regardless of name length.
        mainTextTag.setMinWidth((int) (300 * scale + 0.5f));
        mainTextTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26); // Text Size in SP
        mainTextTag.setTextColor(ContextCompat.getColor(this, R.color.myb_states)); // Text color
        // secondary text view.
        subTextTag.setLayoutParams(layoutParamsWr2);
        subTextTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); // Text Size in SP
        subTextTag.setTextColor(ContextCompat.getColor(this, R.color.myb_states)); // Text color (Secondary, Translation)
        mainTextTag.setText(grName); // Main text
        subTextTag.setText(grXName); // Secondary text


        btnTag.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Target depends on this activity's "choice" extra read at click time: 1 opens
                // Examplesgr, 2 Words, 3 Examples, anything else Learn.
                Intent i = new Intent(Choice.this, Learn.class); // As default
                if (getIntent().getIntExtra("choice",0) == 1) i = new Intent(Choice.this, Examplesgr.class);
                if (getIntent().getIntExtra("choice",0) == 2) i = new Intent(Choice.this, Words.class);
                if (getIntent().getIntExtra("choice",0) == 3) i = new Intent(Choice.this, Examples.class);
                // Sends the tagged index, e.g. the third group sends 2 and the all-words entry
                // sends -2.
                i.putExtra("groups", Integer.parseInt(btnTag.getTag().toString()));
                startActivity(i);
            }
        });

        texTag.addView(mainTextTag); // Text
        texTag.addView(subTextTag); // Translated part of text, secondary text
        btnTag.addView(imgTag); // Image View
        btnTag.addView(texTag); // Linear Child Layout.
        // Attaching the row last means each menu entry is complete before it becomes part of the
        // main layout.
        Xlayout.addView(btnTag); // Main Layout

    }
}
