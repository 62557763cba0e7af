/*
 * Shows a results screen with three tabs, each drawn as a table from one ScoreModel result table.
 * On creation it reads the configured learn language from Conf and opens the raw resource
 * a_<language>. It then collects the distinct first fields of that file's comma-separated lines,
 * in first-seen order, into grname, with their line counts in grcount. The name values stored in
 * the result tables are indexes into grname. Tab buttons set vres and call Update, which rebuilds
 * the whole table; the clear button deletes the rows of the table matching the current tab and
 * redraws.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scores extends Activity {
    /**
     * Selected tab: 0 shows grouped Results2 totals, 1 shows Results1 per-row percent and time,
     * and 2 shows grouped Results3 totals.
     */
    int vres = 0;
    /**
     * Holds up to 1000 split lines; split replaces each row array, so a row may end up with more
     * or fewer than four fields.
     */
    String wordTable[][] = new String[1000][4];
    /**
     * Parallel lists filled in the same order, so a group's position is the number the name column
     * refers to.
     */
    ArrayList<String> grname = new ArrayList<String>();
    ArrayList<Integer> grcount = new ArrayList<Integer>();

    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.hscores);

        final LinearLayout menu1 = findViewById(R.id.imenu1);
        final LinearLayout menu2 = findViewById(R.id.imenu2);
        final LinearLayout menu3 = findViewById(R.id.imenu3);
        final TextView clear = findViewById(R.id.clear);

        try {
            ScoreModel model = new ScoreModel(this,null);
            Map<String,Integer> map = new LinkedHashMap <String,Integer>();
            // get res
            String res = model.getAllFormated4()[0];
            model.close();
            //get resourse num
            int resID = getResources().getIdentifier("raw/a_"+res , null, getPackageName());
            //open it
            InputStream is = getResources().openRawResource(resID);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            //read data cycle
            Integer i=0;
            while((line = br.readLine())!=null) {
                // Lines beyond capacity are still read and counted in i, but they are not stored
                // or grouped.
                if (i < wordTable.length) {
                    wordTable[i] = line.split(",");
                    // Counts lines per first field; LinkedHashMap keeps first-seen order, so lines
                    // starting A, A, B, A give A=3 and B=1, with A at index 0.
                    Integer counter = (map.get(wordTable[i][0]) == null) ? 1 : map.get(wordTable[i][0]) + 1;
                    map.put(wordTable[i][0], counter);
                }
                i++;
            }
            br.close();
            // Copying happens only after the whole file is read, so a failure during reading
            // leaves both lists empty.
            for (Map.Entry<String,Integer> pair : map.entrySet()) {
                grname.add(pair.getKey());
                grcount.add(pair.getValue());
            }
            // end of getting group names
        }
        catch (Exception e) {
            // The failure is only logged, and the screen continues to set up its buttons and draw.
            Log.i("MyError:", "can't read file. " + e.getMessage());
        }
        // end of importing data to wordTable

        menu1.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                vres=0;
                Update();
            }
        });

        menu2.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                vres=1;
                Update();
            }
        });

        menu3.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                vres=2;
                Update();
            }
        });

        clear.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Clears only the table the current tab shows: vres 0 maps to Results2, 1 to
                // Results1 and 2 to Results3; the redraw follows.
                ScoreModel model = new ScoreModel(clear.getContext(),null);
                if(vres==0)
                    model.remove2();
                if(vres==1)
                    model.remove1();
                if(vres==2)
                    model.remove3new();
                model.close();
                Update();
            }
        });
        // First draw uses the default tab, vres 0.
        Update();
    } // end of oncreate

    private void Update()
    {
        TextView tt = findViewById(R.id.type);
        TableRow innerTableRow;
        TableLayout tlResults = findViewById(R.id.tableVerbs);
        // Old rows are dropped before rebuilding, so switching tabs never mixes rows from two
        // tables.
        tlResults.removeAllViewsInLayout();
        tlResults.invalidate();
        // One model serves the whole redraw and is closed at its end.
        ScoreModel model = new ScoreModel(this,null);

        // t is the 1-based row number shown in the first cell, counted across whichever branch
        // runs.
        int t=0;
        if(vres==2)
        {
            tt.setText(getResources().getString(R.string.Button_play3));
            // Every getAllFormated3new call reruns the grouped query and returns a new array; the
            // loop bound and each cell are read from such a call.
            for(int i=0; i<model.getAllFormated3new().length; i++)
            {
                t++;
                innerTableRow = new TableRow(this);

                final TextView tvNumber = new TextView(this);
                tvNumber.setTextColor(Color.parseColor("#ececec"));
                tvNumber.setText(String.valueOf(t)+"  ");
                tvNumber.setGravity(Gravity.END);
                final TextView tvGroupName = new TextView(this);
                // The name cell holds an int used as an index into grname, e.g. "2" shows the
                // third group found in the word file.
                tvGroupName.setText(Html.fromHtml("<b>"+grname.get(Integer.parseInt(model.getAllFormated3new()[i][1]))+"</b>"));
                tvGroupName.setTag(i);
                tvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final TextView tvAllQty = new TextView(this);
                tvAllQty.setText(Html.fromHtml("<b>"+model.getAllFormated3new()[i][2]+"</b>"));
                tvAllQty.setGravity(Gravity.END);
                tvAllQty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final TextView tvErrors = new TextView(this);
                tvErrors.setText(Html.fromHtml("<b>"+model.getAllFormated3new()[i][3]+"</b>"));
                tvErrors.setTextColor(Color.parseColor("#FF0000"));
                tvErrors.setGravity(Gravity.END);
                tvErrors.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final TextView tvPercent = new TextView(this);
                // SUMPERC is shown in italics with a percent sign appended.
                tvPercent.setText(Html.fromHtml("<i>"+model.getAllFormated3new()[i][4]+"%  </i>"));
                tvPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvPercent.setGravity(Gravity.END);

                    tvGroupName.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                    tvAllQty.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                    }
                });
                    tvErrors.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                    }
                });
                    // This second listener replaces the earlier one on tvGroupName, since a view
                    // holds a single click listener.
                    tvGroupName.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {}
                });

                innerTableRow.addView(tvNumber);
                innerTableRow.addView(tvGroupName);
                innerTableRow.addView(tvAllQty);
                innerTableRow.addView(tvErrors);
                innerTableRow.addView(tvPercent);
                tlResults.addView(innerTableRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        if(vres==1)
        {
            tt.setText(getResources().getString(R.string.Button_play2));
            // Results1 rows: cell 2 is the percent computed in Java, and cell 4 is the time.
            for(int i=0; i<model.getAllFormated1().length; i++)
            {
                t++;
                innerTableRow = new TableRow(this);

                final TextView tvNumber = new TextView(this);
                tvNumber.setTextColor(Color.parseColor("#ececec"));
                tvNumber.setText(String.valueOf(t) + "  ");
                tvNumber.setGravity(Gravity.END);
                final TextView tvGroupName = new TextView(this);
                tvGroupName.setText(Html.fromHtml("<b>"+grname.get(Integer.parseInt(model.getAllFormated1()[i][1]))+"</b>"));
                tvGroupName.setTag(i);
                tvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final TextView tvAllQty = new TextView(this);
                // String.valueOf turns a null cell into "null", which replace shows as "-".
                tvAllQty.setText(Html.fromHtml("<b>"+String.valueOf(model.getAllFormated1()[i][2]).replace("null","-")+"%</b>"));
                tvAllQty.setGravity(Gravity.END);
                tvAllQty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // tvErrors gets no text in this tab and is added last, so the row still has five
                // cells.
                final TextView tvErrors = new TextView(this);
                tvErrors.setGravity(Gravity.END);
                tvErrors.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final TextView tvPercent = new TextView(this);
                // Rows seeded by add1i have no time, so String.valueOf yields "null", which shows
                // as "no test".
                tvPercent.setText(Html.fromHtml("<i>"+String.valueOf(model.getAllFormated1()[i][4]).replace("null","no test  ")+"</i>"));
                tvPercent.setGravity(Gravity.END);
                tvPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    tvGroupName.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                    tvAllQty.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                    tvErrors.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                    tvGroupName.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {}
                    });
                innerTableRow.addView(tvNumber);
                innerTableRow.addView(tvGroupName);
                innerTableRow.addView(tvAllQty);
                innerTableRow.addView(tvPercent);
                innerTableRow.addView(tvErrors);
                tlResults.addView(innerTableRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        if(vres==0)
        {
            tt.setText(getResources().getString(R.string.Button_play));
            // Results2 grouped by id and name, ordered weakest success rate first.
            for(int i=0; i<model.getAllFormated2().length; i++)
            {
                t++;
                innerTableRow = new TableRow(this);

                final TextView tvNumber = new TextView(this);
                tvNumber.setTextColor(Color.parseColor("#ececec"));
                tvNumber.setText(String.valueOf(t) + "  ");
                tvNumber.setGravity(Gravity.END);
                final TextView tvGroupName = new TextView(this);
                tvGroupName.setText(Html.fromHtml("<b>"+grname.get(Integer.parseInt(model.getAllFormated2()[i][1]))+"</b>"));
                tvGroupName.setTag(i);
                tvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final TextView tvAllQty = new TextView(this);
                // Cells show SUMALL, then SUMERR in red, then SUMPERC with a percent sign, in the
                // same order as the Results3 tab.
                tvAllQty.setText(Html.fromHtml("<b>"+model.getAllFormated2()[i][2]+"</b>"));
                tvAllQty.setGravity(Gravity.END);
                tvAllQty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final TextView tvErrors = new TextView(this);
                tvErrors.setText(Html.fromHtml("<b>"+model.getAllFormated2()[i][3]+"</b>"));
                tvErrors.setTextColor(Color.parseColor("#FF0000"));
                tvErrors.setGravity(Gravity.END);
                tvErrors.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                final TextView tvPercent = new TextView(this);
                tvPercent.setText(Html.fromHtml("<i>"+model.getAllFormated2()[i][4]+"%  </i>"));
                tvPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvPercent.setGravity(Gravity.END);

                    tvGroupName.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                    tvAllQty.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                    tvErrors.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                    tvGroupName.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {}
                    });

                innerTableRow.addView(tvNumber);
                innerTableRow.addView(tvGroupName);
                innerTableRow.addView(tvAllQty);
                innerTableRow.addView(tvErrors);
                innerTableRow.addView(tvPercent);
                tlResults.addView(innerTableRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        // Releases the database opened at the start of Update.
        model.close();
    }
}
