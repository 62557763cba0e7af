/*
 * Runs a flashcard screen for one word group: onCreate reads a comma-separated raw word list, and
 * optionally a second list in another language, chosen through ScoreModel. It keeps only the rows
 * of the group passed in the intent, splitting them into parallel lists of image names, words,
 * transcriptions and native words that share currentIndex as their position. Update shows the
 * entry at that index and speaks the word half a second later. The prior and next arrows move the
 * index with wrap-around. Back either finishes at once or, after enough cards have been shown,
 * goes through the ad path in finishing.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.window.OnBackInvokedDispatcher;

import androidx.core.os.BuildCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Learn extends Activity {

    /**
     * Group index taken from the intent; -1 selects the alphabet file and is then reset to 0.
     */
    int groups;
    /**
     * One row per file line, capped at 1000 rows; rows never filled stay as four nulls, so they
     * never match a group name.
     */
    String[][] wordTable = new String[1000][4];
    String[][] translations = new String[1000][4];
    int currentIndex = 0;
    /**
     * These four lists stay parallel: the same index gives one card's image, word, bracketed
     * transcription and native word.
     */
    ArrayList<String> imageNames = new ArrayList<>();
    ArrayList<String> answers = new ArrayList<>();
    ArrayList<String> transcriptions = new ArrayList<>();
    ArrayList<String> nativeWords = new ArrayList<>();
    ArrayList<String> groupNames = new ArrayList<>();
    ArrayList<Integer> groupCounts = new ArrayList<>();
    ArrayList<String> translationGroupNames = new ArrayList<>();
    ArrayList<Integer> translationGroupCounts = new ArrayList<>();
    /**
     * Counts calls to Update, including the first one made in onCreate, and is checked when the
     * user presses back.
     */
    int score=0;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // From Android 13, back gestures go through the dispatcher, so the callback sends them to
        // onBackPressed and the same ad logic applies.
        if (BuildCompat.isAtLeastT()){
            OnBackInvokedDispatcher dispatcher = getOnBackInvokedDispatcher();
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, this::onBackPressed);
        }

        // An ad-loading failure is only printed, so the screen still opens.
        try{
            LangameActivity.adsLoad(this);

        }catch (Exception e){
            e.printStackTrace();
        }

        groups = getIntent().getIntExtra("groups",0);

        try {
            ScoreModel data = new ScoreModel(Learn.this,null);
            Map<String, Integer> counts = new LinkedHashMap<>();
            Map<String, Integer> countsTranslation = new LinkedHashMap<>();
            String el = "raw/a_";
            // A group value of -1 switches to the files with the "raw/abc_" prefix and uses their
            // first group.
            if (groups == -1) {
                el = "raw/abc_";
                groups = 0;
            }
            int resId;
            // Builds a resource name from the prefix and the first value from ScoreModel, then
            // looks up its raw resource id.
            resId = getResources().getIdentifier(el + data.getAllFormated4()[0], null, getPackageName());
            BufferedReader br;
            InputStream instream = getResources().openRawResource(resId);
            InputStreamReader inputreader = new InputStreamReader(instream);
            br = new BufferedReader(inputreader);
            {
                String inputline;
                int i = 0;

                while ((inputline = br.readLine()) != null ) {
                    // Lines past the 1000th are still read but not stored, because i keeps
                    // counting.
                    if (i<wordTable.length){
                        wordTable[i] = inputline.split(",");
                        // Counts rows per group name in column 0. LinkedHashMap keeps
                        // first-appearance order, so groupNames.get(groups) is the groups-th
                        // distinct group in the file. For example, lines starting "animals,
                        // animals, food" give animals=2, food=1.
                        counts.put(wordTable[i][0], (counts.get(wordTable[i][0]) == null ? 1 : counts.get(wordTable[i][0]) + 1));
                    }
                    i++;
                }
                br.close();
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    groupNames.add(entry.getKey());
                    groupCounts.add(entry.getValue());
                }
            }
            resId = getResources().getIdentifier(el + data.getAllFormated4()[1], null, getPackageName());
            // The second list is read only if its resource exists, it differs from the first, and
            // the alphabet files are not in use. Otherwise translations stays null-filled and
            // every native word becomes empty.
            if (resId > 0 & !data.getAllFormated4()[0].equals(data.getAllFormated4()[1]) & !el.equals("raw/abc_")) {
                BufferedReader brt;
                InputStream instreamt = getResources().openRawResource(resId);
                InputStreamReader inputreadert = new InputStreamReader(instreamt);
                brt = new BufferedReader(inputreadert);
                {
                    String inputline;
                    int i = 0;
                    while ((inputline = brt.readLine()) != null) {
                        if (i < translations.length) {
                            translations[i] = inputline.split(",");
                            // Counts rows per group in the second list in the same way as for the
                            // word file.
                            countsTranslation.put(translations[i][0], (countsTranslation.get(translations[i][0]) == null ? 1 : countsTranslation.get(translations[i][0]) + 1));
                        }
                        i++;
                    }
                    brt.close();
                    for (Map.Entry<String, Integer> entry : countsTranslation.entrySet()) {
                        translationGroupNames.add(entry.getKey());
                        translationGroupCounts.add(entry.getValue());
                    }
                }
            }
            // Closed only on the success path; after an exception the handler below just logs it.
            data.close();
        } catch (Exception e) {
            Log.i("MyError:", "can't read file. " + e.getMessage());
        }

        // Scans every slot, not just the lines read. Rows whose column 0 equals the chosen group
        // name are copied in file order.
        for (int i = 0; i < wordTable.length; i++) {

            if (groupNames.get(groups).equals(wordTable[i][0])) {
                imageNames.add(wordTable[i][1]);
                answers.add(wordTable[i][2]);

                // A fourth column is treated as a transcription and shown in square brackets;
                // shorter rows get an empty string.
                if (wordTable[i].length > 3)
                    transcriptions.add("[" + wordTable[i][3] + "]");

                else {
                    transcriptions.add("");

                }

                // The two files are matched by line number, so row i of the second file is taken
                // as the translation of row i of the first.
                String translatedword = translations[i][2];
                if (translatedword!=null)
                    nativeWords.add(translatedword);
                else
                    nativeWords.add("");
            }

        }

        ImageView prior = findViewById(R.id.lPrior);
        ImageView next = findViewById(R.id.lNext);
        final ImageSwitcher switcher = findViewById(R.id.switcherl);
        final Animation in_right = AnimationUtils.loadAnimation(this, R.anim.left_to_center);
        final Animation out_right = AnimationUtils.loadAnimation(this, R.anim.center_to_right);
        final Animation in_left = AnimationUtils.loadAnimation(this, R.anim.right_to_center);
        final Animation out_left = AnimationUtils.loadAnimation(this, R.anim.center_to_left);
        switcher.setVisibility(View.VISIBLE);

        // Creates the two ImageViews that the switcher alternates between, each centred inside and
        // filling the frame.
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                ImageView imageView = new ImageView(Learn.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(new
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return imageView;
            }
        });
        Update();
        // Tapping the picture says the current word again.
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaySound(answers.get(currentIndex));
            }
        });
        prior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switcher.setInAnimation(in_right);
                switcher.setOutAnimation(out_right);
                // Wraps backwards. With 5 cards, index 0 becomes 5 and then 4 after the decrement;
                // index 3 simply becomes 2.
                currentIndex = currentIndex > 0 ? currentIndex : imageNames.size();
                currentIndex--;
                Update();
            }

        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switcher.setInAnimation(in_left);
                switcher.setOutAnimation(out_left);
                // Wraps forwards. With 5 cards, index 4 goes to 0 and any other index goes up by
                // one.
                currentIndex = (currentIndex < (imageNames.size() - 1)) ? (currentIndex + 1) : 0;
                Update();
            }
        });
    }

    public void Update(){
        // Every displayed card adds one, so a score of 7 means the first card plus six moves.
        score++;
        ImageSwitcher switcher = findViewById(R.id.switcherl);
        // The image name from column 1 is looked up as a drawable resource by name.
        int d = getResources().getIdentifier(imageNames.get(currentIndex), "drawable", getPackageName());
        switcher.setImageResource(d);
        TextView textview1 = findViewById(R.id.textLearn);
        TextView textview2 = findViewById(R.id.transLearn);
        TextView nativeTextView = findViewById(R.id.nativeLearn);
        nativeTextView.setText(nativeWords.get(currentIndex));

        textview1.setText(answers.get(currentIndex));
        // The font from the app assets is applied only to the transcription view.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/DejaVuSans.ttf");

        textview2.setTypeface(tf);
        textview2.setText(transcriptions.get(currentIndex));

        // Speaks after 500 ms on the handler's thread. currentIndex is read when the runnable
        // runs, so quick taps make it speak the card showing at that moment.
        new Handler().postDelayed(

                new Runnable() {
                    public void run() {

                        PlaySound(answers.get(currentIndex));
                    }
                },
                500);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Makes a new TTSmodule for each word; any speech error is printed and ignored.
     */
    public void PlaySound(String word) {
        try{
            TTSmodule tts = new TTSmodule();
            tts.say(word, Learn.this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // More than six displayed cards sends the user through the ad path; otherwise the screen
        // closes at once.
        if (score>6)
            finishing();

        else
            finish();
    }

    public void finishing(){
        // If the shared interstitial is loaded, it is shown and the activity finishes. Otherwise a
        // dialog that can't be cancelled is shown, and the activity is not finished here.
        if (LangameActivity.interstitialAd != null && LangameActivity.interstitialAd.isReady()){
            LangameActivity.interstitialAd.showAd();
            finish();
        }else {
            ads_show ad = new ads_show(this);
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ad.setCancelable(false);
            ad.show();
        }
    }


}
