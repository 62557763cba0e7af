/*
 * Runs a picture-naming exercise: it loads a comma-separated word list for the stored learning
 * language, groups the rows by their first column, and shows a picture whose name the user types.
 * With a "groups" intent extra it walks that group's words in order and ends once each has been
 * answered; without it, each Update picks a random group and word, with no end. Next compares the
 * typed text with the expected answer, speaks the word or a failure sound, saves the attempt
 * through ScoreModel and calls Update. Finishing a group or pressing back shows a ResDialog
 * comparing the stored percentage from before and after the session.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.window.OnBackInvokedDispatcher;

import androidx.core.content.ContextCompat;
import androidx.core.os.BuildCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Words extends Activity {
     /**
      * Up to 1000 rows of the word list; column 0 is the group name, 1 a drawable name and 2 the
      * expected answer. Rows not filled from the file keep four null cells, so they never match a
      * group name.
      */
     String[][] wordTable = new String[1000][4];
    /**
     * Stored result for the chosen group, read at startup so finishing can compare its third entry
     * with the result saved during the session.
     */
    String[] oldRes = {null,null,null};
    Locale lang = new Locale("en", "US");
    ArrayList<String> imageNames = new ArrayList<>();
    ArrayList<String> answers = new ArrayList<>();
    /**
     * Group names in order of first appearance; grcount holds each group's row count at the same
     * index.
     */
    ArrayList<String> grname = new ArrayList<>();
    ArrayList<Integer> grcount = new ArrayList<>();
    int groupIndex;
    /**
     * score counts answered words, right or wrong, and is also the position in group mode;
     * errorCount counts wrong answers; wrongAnswer is 1 after a wrong answer, else 0.
     */
    int score = 0,  currentIndex,  errorCount = 0, wrongAnswer=0;

      @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word);
          setVolumeControlStream(AudioManager.STREAM_MUSIC);

          // On newer platforms back gestures are routed to onBackPressed, so they also go through
          // finishing.
          if(BuildCompat.isAtLeastT()){getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, this::onBackPressed);
          }

          try {  LangameActivity.adsLoad(this); }   catch (Exception e) { e.printStackTrace(); }

          final int yesColor = ContextCompat.getColor(this, R.color.yescolor);
          final int textColor = ContextCompat.getColor(this, R.color.myb_states);

          final ImageView Next = findViewById(R.id.wNext);


        final ImageSwitcher iSwitcher = findViewById(R.id.switcherw);
        Animation animationLeftIn = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
        Animation animationLeftOut = AnimationUtils.loadAnimation(this, R.anim.center_to_left);

          ScoreModel sb=new ScoreModel(this, null);

        // Without a stored language no list is read and grname stays empty.
        if (sb.getAllFormated4()[0]!=null)   {
            if(sb.getAllFormated4()[0].length()>2) {
                lang = new Locale(sb.getAllFormated4()[0].substring(0,2),sb.getAllFormated4()[0].substring(2, sb.getAllFormated4()[0].length()));
            }else{lang = new Locale(sb.getAllFormated4()[0].substring(0,2));}
           try {
               int counter = 0; String dataRow;
               Map<String, Integer> map = new LinkedHashMap<>();

               // The raw resource is looked up by the name "a_" followed by the stored language
               // code.
               InputStream inputStream = getResources().openRawResource(getResources().getIdentifier("raw/a_" + sb.getAllFormated4()[0], null, getPackageName()));
               InputStreamReader inputreader = new InputStreamReader(inputStream);
               BufferedReader buffreader = new BufferedReader(inputreader);
               while ((dataRow = buffreader.readLine()) != null) {
                   // Lines past 1000 are still read and counted but not stored.
                   if(counter<wordTable.length) {
                           wordTable[counter] = dataRow.split(",");

                       // Counts rows per group; LinkedHashMap keeps first-seen order, so a group
                       // index from the intent matches positions in grname. Rows in groups A, A, B
                       // give grname [A, B] and grcount [2, 1].
                       Integer c=1;
                       if(map.get(wordTable[counter][0])!=null) { c = map.get(wordTable[counter][0])+1;}
                       map.put(wordTable[counter][0], c);
                   }counter++;
               }
               buffreader.close();
               for (Map.Entry<String, Integer> entry : map.entrySet()) {
                   grname.add(entry.getKey());
                   grcount.add(entry.getValue());
               }
           } catch (Exception e) {Log.i("MyError:","can't read file. "+e.getMessage());}
        }else{Log.i("ExamplesError:","Learning lang is NULL");}

        // Read before any answer is saved, so it holds the result from before this session.
        oldRes=sb.getRes3(getIntent().getIntExtra("groups", -2));

        // -2 means no extra was given, which selects random mode in Update; any other value
        // selects that group, whose words are copied here once in file order.
        if(getIntent().getIntExtra("groups", -2)>-2) {
            groupIndex = getIntent().getIntExtra("groups", 1);
            for(int i=0; i<wordTable.length;i++){
                if(grname.get(groupIndex).equals(wordTable[i][0])){
                    imageNames.add(wordTable[i][1]);
                    answers.add(wordTable[i][2]);
                }
            }
        }

          iSwitcher.setVisibility(View.VISIBLE);
          iSwitcher.setInAnimation(animationLeftIn);
          iSwitcher.setOutAnimation(animationLeftOut);
          iSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
              @Override
              public View makeView() {
                  ImageView myView = new ImageView(Words.this);
                  myView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                  myView.setLayoutParams(new ImageSwitcher.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                  return myView;
              }
          });
         sb.close();
 // Shows the first picture before any input.
 Update();

             Next.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(final View v) {

                     final EditText input = findViewById(R.id.editText);
                     // Hyphens, spaces and case in the learning locale are ignored, so "Ice-Cream"
                     // matches "ice cream".
                     if (input.getText().toString().replace("-", "").replace(" ", "").toLowerCase(lang).equals(answers.get(currentIndex).replace("-", "").replace(" ", "").toLowerCase(lang))) {

                         PlaySound(answers.get(currentIndex));
                         input.setText("");
                         score++;
                         wrongAnswer=0;
                     } else {wrongAnswer=1;
                         // On a wrong answer the expected word is shown in yesColor and Next is
                         // disabled for one second; the delayed task then clears it, counts the
                         // error, advances score and calls Update, so the word is not retried.
                         PlaySound("no");
                         input.setTextColor(yesColor);
                         input.setText(answers.get(currentIndex));
                         Next.setEnabled(false);

                         (new Handler()).postDelayed(new Runnable() {
                                 public void run() {
                                     input.setTextColor(textColor);
                                     input.setText("");
                                     Next.setEnabled(true);
                                     errorCount++;
                                     score++;
                                     Update();
                                 }
                             }, 1000);

                     }
                     Log.d("SQL!", "Saved: ");
                  // The attempt is stored at once with the current flag, before the delayed task
                  // of a wrong answer runs.
                  try {
                       ScoreModel sb = new ScoreModel(v.getContext(), null);
                       sb.add3new( groupIndex, groupIndex,  1, wrongAnswer);
                      sb.close();
                  } catch (Exception e) {
                      Log.d("SQL!", "Error: " + e.getMessage());
                  }
                  // After a wrong answer Update is left to the delayed task, so it runs exactly
                  // once per answer.
                  if (wrongAnswer==0) Update();
                 }});
    }
    /**
     * Chooses the next word and refreshes the counters and picture. In group mode the position is
     * score, so words come in file order; after a five-word group with one wrong answer, score is
     * 5, errorCount 1, and this call ends with finishing("end").
     */
    public void Update() {

         currentIndex = score;

          if(getIntent().getIntExtra("groups", -2)==-2) {
             // Random mode with no groups loaded has nothing to show, so the activity closes.
             if (grname.isEmpty()) { finish(); return; }
             Random rand = new Random(new Date().getTime());
             int oldIndex=groupIndex;
             // The draw repeats only while the drawn group has three rows or fewer and differs
             // from the previous one; it stops on a group with more than three rows or on drawing
             // the previous group again.
             do {
                 groupIndex = rand.nextInt(grname.size());
             }while(grcount.get(groupIndex)<=3 & oldIndex!=groupIndex);
              answers.clear();
              imageNames.clear();
             for(int i=0; i<wordTable.length;i++){
                 if(grname.get(groupIndex).equals(wordTable[i][0])){
                     imageNames.add(wordTable[i][1]);
                     answers.add(wordTable[i][2]);
                 }
             }

            // Random mode ignores score for the position and picks any word of the chosen group.
            currentIndex = rand.nextInt(answers.size());
         }

         // In random mode the extra is -2, so this test is false and the session ends only through
         // back.
         if (score == answers.size()&getIntent().getIntExtra("groups", -2)>-2) {
           finishing("end");  return;
         } else {
             TextView tv1 = findViewById(R.id.Scrw); tv1.setText( "" + score);
             TextView tv2 = findViewById(R.id.Errw); tv2.setText( "" + errorCount);

             ImageSwitcher iSwitcher = findViewById(R.id.switcherw);
               // The picture is found by the drawable name from column 1 of the row.
               iSwitcher.setImageResource(getResources().getIdentifier(imageNames.get(currentIndex).toString(), "drawable", getPackageName()));
         }
     }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void PlaySound(String message) {
          // A new TTSmodule is made for each call, but its engine field is static, so all calls
          // share one engine.
          TTSmodule tgr = new TTSmodule();

          try{tgr.say(message, this);}catch(Exception e){e.printStackTrace();}

    }
    @Override
    public void onBackPressed() {
        finishing("stop");
    }
    public void finishing(String reason) {
        // With nothing answered no dialog is shown and the activity just closes.
        if (score>0) {

            ScoreModel sb=new ScoreModel(this, null);
            String[] res=sb.getRes3(getIntent().getIntExtra("groups", -2));
            int oldPercent = 0;
            int newPercent = 0;
            try {
                // The third entry of the stored result is read as a whole number; a null or
                // non-numeric value leaves 0.
                oldPercent = Integer.parseInt(oldRes[2]); // Попробуем преобразовать строку в число
            } catch (NumberFormatException nfe) {

            }
            try {
                newPercent = Integer.parseInt(res[2]); // Попробуем преобразовать строку в число
            } catch (NumberFormatException nfe) {

            }
            // Not cancelable, so the dialog must be closed through its own controls.
            ResDialog rd = new ResDialog(this, reason, score, errorCount, newPercent, oldPercent);
            rd.setCancelable(false);

            sb.close();
            rd.show();
        }else{
            this.finish();
        }
    }
 }
