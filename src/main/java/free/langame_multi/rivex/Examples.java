/*
 * Runs a picture quiz: a word file is read into a table and grouped by its first column, then each
 * round shows one picture and three candidate words, one of which is correct. With a "groups"
 * extra of -2 every round picks a random group with at least four words; otherwise the rounds step
 * through the chosen group in file order and end when all its words have been asked. Each answer
 * is spoken, highlighted, stored in ScoreModel after a one-second pause, and followed by the next
 * round via Update. Leaving or finishing shows a result dialog comparing the stored percentage
 * before and after the session.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class Examples extends Activity {
	/**
	 * Index into answers and imageNames of the word whose picture is shown in the current round.
	 */
	int currentIndex;
	/**
	 * Index into groupNames; in random mode it changes every round and is what StandartSelect
	 * records.
	 */
	int groupIndex;
	
	/**
	 * Holds the split lines of the word file: column 0 group, column 1 drawable name, column 2
	 * answer text; capped at 1000 rows.
	 */
	String[][] wordTable = new String[1000][4]; // Read Table
	/**
	 * imageNames and answers are parallel: entry k of each belongs to the same word of the current
	 * group.
	 */
	ArrayList<String> imageNames = new ArrayList<String> ();
	ArrayList<String> answers = new ArrayList<String> ();
	ArrayList<String> groupNames = new ArrayList<String> ();
	ArrayList<Integer> groupCounts = new ArrayList<Integer> (); // Group Counts
    /**
     * Result read before any answer is stored, used as the "old" value in finishing; its nulls
     * make parseInt throw NumberFormatException, which finishing maps to 0.
     */
    String[] oldRes = new String[]{null, null, null};
    /**
     * Number of answered rounds, right or wrong; also the next question index in group mode.
     */
    int score=0;
    int errorCount=0;
    /**
     * 1 once the current round was answered wrongly, reset to 0 by Update; passed to add2.
     */
    int wrongFlag=0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // On Android 13+ the system back gesture is routed to onBackPressed, so leaving always
        // goes through finishing("stop").
        if (BuildCompat.isAtLeastT()) { // Add Back Press
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    this::onBackPressed);
        }

        try {
            // Ad loading failures are printed and ignored so the quiz still starts.
            LangameActivity.adsLoad(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ScoreModel db = new ScoreModel(this, null);
        // Without an entry the word table stays empty; random mode then finishes at once in
        // Update.
        if(db.getAllFormated4().length>0){
            try{
                Map<String, Integer> counts;
                counts = new LinkedHashMap<String, Integer>(); // Only first instanse.
                int resID=getResources().getIdentifier("raw/a_"+db.getAllFormated4()[0],
                        null, this.getPackageName());
                InputStream is = this.getResources().openRawResource(resID);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                String line;
                Integer inc; // Use Collection, if you have String with this name,
                // you can increase for every, or not exist in collection - put 1.
                int fileIndex=0;
                while((line = reader.readLine()) != null){
                    if(fileIndex<wordTable.length){ // Max lines = wordCount
                        wordTable[fileIndex]=line.split(",");
                        // Counts lines per group as in Choice, so group indices here match the
                        // ones Choice passed in.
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
                Iterator<Map.Entry<String, Integer>> iterator = counts.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    groupNames.add(entry.getKey());
                    groupCounts.add(entry.getValue());
                }
            }catch(Exception e){
                Log.i("MyError:", "can't read file. "+ e.getMessage());
            }
        }else{
            Log.i("ExamplesError:", "Learning lang is NULL");
        }

        // Read now, before any add2 call, so it reflects the stored result from before this
        // session.
        oldRes=db.getRes2(getIntent().getIntExtra("groups", -2));
        // Any value above -2 selects one group; its words are gathered once here in file order.
        if(getIntent().getIntExtra("groups", -2)>-2){
            groupIndex=getIntent().getIntExtra("groups", 1);
            // Scans all 1000 rows; unfilled rows have null in column 0, so equals returns false
            // and they are skipped.
            for (int ii = 0; ii < wordTable.length; ii++) {
                if (groupNames.get(groupIndex).equals(wordTable[ii][0])) {
                    imageNames.add(wordTable[ii][1]);
                    answers.add(wordTable[ii][2]);
                }
            }
        }
        db.close();

        final LinearLayout btnNumber1=findViewById(R.id.N1);
        final LinearLayout btnNumber2=findViewById(R.id.N2);
        final LinearLayout btnNumber3=findViewById(R.id.N3);
        final ImageSwitcher switchere = findViewById(R.id.switchere);
        Animation fi = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation fo = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        switchere.setVisibility(View.VISIBLE);
        switchere.setInAnimation(fi);
        switchere.setOutAnimation(fo);
        // The factory must be set before Update, whose setImageResource needs the views it
        // creates.
        switchere.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                ImageView myimageView = new ImageView(Examples.this);
                myimageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                myimageView.setLayoutParams(params);
                return myimageView;
            }
        });
        Update();
        
        btnNumber1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	TextView t1 = findViewById(R.id.Number1);
				// Counts the answer before checking it; currentIndex still refers to the current
				// round until Update runs.
				score++;
				if (t1.getText().toString().equals(answers.get(currentIndex).toString())) {
					PlaySound(answers.get(currentIndex).toString());
				}
				else PlaySound("no");
				// A wrong pick raises the error count and marks the round so StandartSelect stores
				// it as wrong.
				if (!t1.getText().toString().equals(answers.get(currentIndex).toString())) {
					errorCount++;
					wrongFlag=1;
				}
				RightSelect();
            	// Disabling all three buttons during the pause keeps a second tap from scoring the
            	// same round twice.
            	btnNumber1.setEnabled(false);
            	btnNumber2.setEnabled(false);
            	btnNumber3.setEnabled(false);
		        Handler h = new Handler();
		        // After 1000 ms StandartSelect must run before Update, because Update resets
		        // wrongFlag and in random mode changes groupIndex.
		        h.postDelayed(new Runnable() {
		        	public void run() {
        				StandartSelect();
        				btnNumber1.setEnabled(true);
        				btnNumber2.setEnabled(true);
        				btnNumber3.setEnabled(true);
		        		Update();
		            }
		        }, 1000);
            }
        });

        btnNumber2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	TextView t2 = findViewById(R.id.Number2);
				score++;
				if (t2.getText().toString().equals(answers.get(currentIndex).toString())) {
					PlaySound(answers.get(currentIndex).toString());
				}
				else PlaySound("no");
				if (!t2.getText().toString().equals(answers.get(currentIndex).toString())) {
					errorCount++;
					wrongFlag=1;
				}
				RightSelect();
            	btnNumber1.setEnabled(false);
            	btnNumber2.setEnabled(false);
            	btnNumber3.setEnabled(false);
		        Handler h = new Handler();
		        h.postDelayed(new Runnable() {
		        	public void run() {
        				StandartSelect();
        				btnNumber1.setEnabled(true);
        				btnNumber2.setEnabled(true);
        				btnNumber3.setEnabled(true);
		        	Update();	
		            }
		        }, 1000);
            }
        });

        btnNumber3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	TextView t3 = findViewById(R.id.Number3);
				score++;
				if (t3.getText().toString().equals(answers.get(currentIndex).toString())) {
					PlaySound(answers.get(currentIndex).toString());
				}
				else PlaySound("no");
				if (!t3.getText().toString().equals(answers.get(currentIndex).toString())) {
					errorCount++;
					wrongFlag=1;
				}
				RightSelect();
            	btnNumber1.setEnabled(false);
            	btnNumber2.setEnabled(false);
            	btnNumber3.setEnabled(false);
		        Handler h = new Handler();
		        h.postDelayed(new Runnable() {
		        	public void run() {
        				StandartSelect();
        				btnNumber1.setEnabled(true);
        				btnNumber2.setEnabled(true);
        				btnNumber3.setEnabled(true);
		        		Update();
		        	}
		        }, 1000);
            }
        });

    }

    /**
     * Colours every button whose text equals the correct answer, so the right word is shown even
     * after a wrong pick.
     */
    public void RightSelect(){
    	TextView t1 = findViewById(R.id.Number1);
    	TextView t2 = findViewById(R.id.Number2);
    	TextView t3 = findViewById(R.id.Number3);
		if (t1.getText().toString().equals(answers.get(currentIndex).toString())) t1.setTextColor(ContextCompat.getColor(this, R.color.yescolor));
		if (t2.getText().toString().equals(answers.get(currentIndex).toString())) t2.setTextColor(ContextCompat.getColor(this, R.color.yescolor));
		if (t3.getText().toString().equals(answers.get(currentIndex).toString())) t3.setTextColor(ContextCompat.getColor(this, R.color.yescolor));
    }
    
    /**
     * Restores the normal colours and stores one answer for groupIndex with the round's wrongFlag;
     * database errors are only logged.
     */
    public void StandartSelect(){
    	TextView t1 = findViewById(R.id.Number1);
    	TextView t2 = findViewById(R.id.Number2);
    	TextView t3 = findViewById(R.id.Number3);
		t1.setTextColor(ContextCompat.getColor(this, R.color.myb_states));
		t2.setTextColor(ContextCompat.getColor(this, R.color.myb_states));
		t3.setTextColor(ContextCompat.getColor(this, R.color.myb_states));
		try{
		
    		ScoreModel db = new ScoreModel(this, null);
			db.add2(groupIndex, groupIndex, 1, wrongFlag);
			db.close();
		}catch(Exception e){
			Log.d("SQL!", "Error: "+e.getMessage());
		}
    }
    
    /**
     * Prepares the next round: picks the word, checks for the end of a group session, refreshes
     * the counters and fills the picture and the three buttons.
     */
    public void Update(){
		wrongFlag=0;
    	Random currentRandom = new Random(new Date().getTime());
    	// In group mode rounds go through the words in order, e.g. after 3 answers the fourth word
    	// (index 3) is asked.
    	currentIndex=score;
    	if(getIntent().getIntExtra("groups", -2)==-2){
    		// Random mode needs at least one group; with none the activity closes.
    		if(groupNames.isEmpty()){ finish(); return; }
    		// Only groups with four or more words are chosen, since a round needs the correct word
    		// plus three other distinct indices.
    		do{
    			groupIndex = currentRandom.nextInt(groupNames.size());
    		} while(groupCounts.get(groupIndex)<4);
			answers.clear();
			imageNames.clear();
        	for (int i=0; i<wordTable.length; i++){
                if(groupNames.get(groupIndex).equals(wordTable[i][0])){
                	imageNames.add(wordTable[i][1]);
                	answers.add(wordTable[i][2]);
                }
        	}
        	// In random mode the asked word is any word of the freshly chosen group.
        	currentIndex=currentRandom.nextInt(answers.size());
    	}
		// Only group mode ends here, once every word has been answered; random mode runs until
		// back is pressed.
		if(score==answers.size() & getIntent().getIntExtra("groups", -2)>-2){
    		finishing("end");
    	}else {
            TextView tr2=findViewById(R.id.Scr);
    		tr2.setText(""+score);
            TextView tr3=findViewById(R.id.Err);
    		tr3.setText(""+errorCount);
    		ImageSwitcher switcher=findViewById(R.id.switchere);
    		
        	// Three distinct indices, all different from currentIndex; the loops only end when
        	// answers has at least four entries.
        	int rnd1, rnd2, rnd3;
        	do{
        		rnd1=currentRandom.nextInt(answers.size());
        	}while(rnd1==currentIndex);
    		do{
        		rnd2=currentRandom.nextInt(answers.size());
        	}while(rnd2==currentIndex | rnd2==rnd1);
    		do{
        		rnd3=currentRandom.nextInt(answers.size());
        	}while(rnd3==currentIndex | rnd3==rnd1 | rnd3==rnd2);

    		// AKtuális kép beállítása
        	switcher.setImageResource(this.getResources().getIdentifier(imageNames.get(currentIndex).toString(), "drawable", this.getPackageName()));
    		
    		// 3 Gombra kitöltés
        	TextView t1 = findViewById(R.id.Number1);
        	t1.setText(answers.get(rnd1).toString());
        	TextView t2 = findViewById(R.id.Number2);
        	t2.setText(answers.get(rnd2).toString());
        	TextView t3 = findViewById(R.id.Number3);
        	t3.setText(answers.get(rnd3).toString());

        	// Jó választás beállítása
        	if (currentIndex!=rnd3 & currentIndex!=rnd2 & currentIndex!=rnd1){
        		// The loops above exclude currentIndex, so the correct answer overwrites one
        		// button at random, e.g. nextInt(3) = 1 gives the id name "Number2".
        		String uid="Number"+(currentRandom.nextInt(3)+1);
		        int resID = getResources().getIdentifier(uid , "id", this.getPackageName());
	    		TextView tr=findViewById(resID);
	        	tr.setText(answers.get(currentIndex).toString());
			}
    	}
    }
    public void onDestroy() {
        super.onDestroy();
    }
    public void PlaySound(String x) {
        try {
            // A new TTSmodule is made for each call; speech errors are printed and the quiz goes
            // on.
            final TTSmodule tts=new TTSmodule();
            tts.say(x,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onBackPressed() {
    	finishing("stop");
    }

    /**
     * With at least one answer, shows a non-cancelable ResDialog with the status ("end" or
     * "stop"), score, errors and the stored percentage after and before the session; with no
     * answers the activity just closes.
     */
    public void finishing(String status){
        if(score>0) {
            ScoreModel db = new ScoreModel(this, null);
            int oldPercent, newPercent;
            String[] newRes = db.getRes2(getIntent().getIntExtra("groups", -2));
            try {
                // Column 2 of the result holds the percentage; anything that is not a number,
                // including null, counts as 0.
                oldPercent = Integer.parseInt(oldRes[2]);
            } catch (NumberFormatException e) {
                oldPercent = 0;
            }
            try {
                newPercent = Integer.parseInt(newRes[2]);
            } catch (NumberFormatException e) {
                newPercent = 0;
            }
            ResDialog dialog=new ResDialog(Examples.this, status, score, errorCount, newPercent, oldPercent);
            dialog.setCancelable(false);
            db.close();
            dialog.show();
        }else{
            finish();
        }
    }
}
