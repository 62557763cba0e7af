/*
 * Runs the start screen: it plays a frame animation, builds a map from display names to language
 * codes out of the raw resources named with an "a_" prefix, and fills two spinners with those
 * names, one for the language to learn and one for the native language. A background countdown
 * thread and the UI thread share the volatile _active flag. When the countdown runs out, the
 * activity finishes and opens LangameActivity. A touch, the back action, the text watcher or the
 * absence of a saved language pair clears _active and stops the countdown. The save button stores
 * the chosen pair through ScoreModel before moving on, and onCreate also reads every language's
 * raw data files and logs malformed lines and differing line counts.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import androidx.core.os.BuildCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class SplashScreen extends Activity {

    ScoreModel model;
    AnimationDrawable mAnim;
    /**
     * Maps a display name such as "ENGLISH United Kingdom" to the code taken from the resource
     * name, such as "engb". Because it is a TreeMap, the spinner entries come out sorted by
     * display name. If two codes give the same display name, the later field replaces the earlier
     * one.
     */
    Map<String, String> grmap = new TreeMap<>();
    TextView txtLang;
    TextView txtLang2;
    final TTSmodule ttsmod = new TTSmodule();

    /**
     * Volatile because the countdown thread reads it while UI callbacks clear it. Once false, the
     * countdown stops and never moves on by itself.
     */
    protected volatile boolean _active = true;
    protected int _splashTime = 3500; // time to display the splash screen in ms

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        if(BuildCompat.isAtLeastT()) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    this::onBackPressed
            );
        }

        ImageView splash = findViewById(R.id.splashView);
        splash.setImageResource(R.drawable.android_anim);

        ImageView img_share = findViewById(R.id.imageShare);
        ImageView alt_icon = findViewById(R.id.alt_icon);
        LinearLayout alt = findViewById(R.id.alt);
        LinearLayout btn = findViewById(R.id.save);
        TextView btn_text = findViewById(R.id.save_text);
        txtLang = findViewById(R.id.textLang);
        txtLang2 = findViewById(R.id.textLang2);

        model = new ScoreModel(SplashScreen.this, null);

        //Fill Map grmap
        Locale thisl = new Locale("en", "US");
        // Reflection over the generated R.raw class lists every raw resource, and each one named
        // "a_<code>" becomes a language. For example, "a_engb" gives the code "engb" and
        // Locale("en", "gb"), and "a_de" gives the code "de" and Locale("de"), whose empty country
        // leaves a trailing space in the key.
        Field[] fields = R.raw.class.getFields();

        for (int count = 0; count < fields.length; count++) {
            if (fields[count].getName().startsWith("a_")) {
                String mapF = fields[count].getName().replace("a_", "");
                if (mapF.length() > 2)
                    thisl = new Locale(mapF.substring(0, 2), mapF.substring(2, mapF.length()));
                else thisl = new Locale(mapF.substring(0, 2));

                // Locales whose ISO3 country is MNE get the suffix " (latin)" in place of the
                // country name.
                if (thisl.getISO3Country().equals("MNE"))
                    grmap.put(thisl.getDisplayLanguage().toUpperCase(Locale.getDefault()) + " (latin)", mapF);
                else
                    grmap.put(thisl.getDisplayLanguage().toUpperCase(Locale.getDefault()) + " " + thisl.getDisplayCountry(), mapF);
            }
        }

        Spinner spin = findViewById(R.id.spin);
        Spinner spin_t = findViewById(R.id.spin_t);
        MyCustomAdapter adapter = new MyCustomAdapter(SplashScreen.this, R.layout.spinner_normal, new ArrayList<>(grmap.keySet()));
        spin.setAdapter(adapter);
        spin_t.setAdapter(adapter);
        // The cast holds only while the drawable set on the splash view is an animation-list
        // resource.
        mAnim = (AnimationDrawable) splash.getDrawable();

        //Init Spinner selections
        if (model.getAllFormated4()[0] != null) {
            // A saved pair exists, so both spinners are positioned on the stored codes by a
            // reverse lookup from code to display name. The countdown stays active.
            spin.setSelection(adapter.getPosition(getKeyFromValue(grmap, model.getAllFormated4()[0]).toString()));
            spin_t.setSelection(adapter.getPosition(getKeyFromValue(grmap, model.getAllFormated4()[1]).toString()));
        } else {
            // No saved pair exists yet. The learn spinner defaults to "engb", and the native
            // spinner defaults to the device language. Clearing _active below keeps the screen
            // open until the user saves.
            spin.setSelection(adapter.getPosition(getKeyFromValue(grmap, "engb").toString()));
            spin_t.setSelection(adapter.getPosition(getKeyFromValue(grmap, Locale.getDefault().getLanguage()).toString()));
            // The device language is a bare code such as "de" or "en". Codes stored with a
            // country, such as "engb" and "enus", never match it, so getKeyFromValue returns 0 and
            // getPosition("0") gives -1, which selects "enus" instead.
            if (adapter.getPosition(getKeyFromValue(grmap, Locale.getDefault().getLanguage()).toString()) < 0) {
                spin_t.setSelection(adapter.getPosition(getKeyFromValue(grmap, "enus").toString()));
            }

            _active = false;
        }

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long ID) {
                ImageView img_l = findViewById(R.id.image_l);
                // getIdentifier returns 0 when no drawable named "flag_<code>" exists, and in that
                // case the generic icon is shown.
                int id = getResources().getIdentifier("flag_" + grmap.get(spin.getItemAtPosition(position).toString()), "drawable", getPackageName());
                img_l.setImageResource(id > 0 ? id : R.drawable.icon);
                // A drawable named "lnp_<code>" decides whether the link to a related app is
                // shown. The tag holds that app's package id and defaults to "free.langame.rivex"
                // for codes not listed below.
                int id_a = getResources().getIdentifier("lnp_" + grmap.get(spin.getItemAtPosition(position).toString()), "drawable", getPackageName());
                if (id_a > 0) {
                    alt_icon.setImageResource(id_a);
                    alt.setVisibility(View.VISIBLE);
                    alt.setTag("free.langame.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("engb"))
                        alt.setTag("free.langame.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("enus"))
                        alt.setTag("free.langame_us.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("de"))
                        alt.setTag("free.langame_de.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("fr"))
                        alt.setTag("free.langame_fr.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("it"))
                        alt.setTag("free.langame_it.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("es"))
                        alt.setTag("free.langame_es.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("ptbr"))
                        alt.setTag("free.langame_pt.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("pl"))
                        alt.setTag("free.langame_pl.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("ru"))
                        alt.setTag("free.langame_ru.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("uk"))
                        alt.setTag("free.langame_ua.rivex");
                    if (grmap.get(spin.getItemAtPosition(position).toString()).equals("ko"))
                        alt.setTag("free.langame_ko.rivex");
                } else {
                    alt.setVisibility(View.INVISIBLE);
                }

                // Each selection hands the learn code and both text views to the speech module.
                // The watcher on txtLang2 below reacts to what it writes there.
                ttsmod.testTTS(grmap.get(spin.getItemAtPosition(position).toString()), SplashScreen.this, txtLang, txtLang2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spin_t.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long ID) {
                ImageView img_n = findViewById(R.id.image_n);
                int id = getResources().getIdentifier("flag_" + grmap.get(spin_t.getItemAtPosition(position).toString()), "drawable", getPackageName());
                if (id > 0) {
                    img_n.setImageResource(id);
                } else {
                    img_n.setImageResource(R.drawable.icon);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Posting puts the animation start in the view's message queue, so it runs after onCreate
        // has returned.
        splash.post(new Starter());

        txtLang2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When txtLang2 shows the tts_m_2 message, the save button is hidden and the
                // countdown stops, so the screen neither saves nor moves on by itself.
                if (txtLang2.getText().toString().equals(getString(R.string.tts_m_2))) {
                    btn.setVisibility(View.INVISIBLE);
                    _active = false;
                } else btn.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Check the raw language files for malformed lines and differing line counts
        String wordLang[][] = new String[1000][4];
        String abcLang[][] = new String[1000][4];
        String verbLang[][] = new String[1000][4];

        Integer currLines = 0;
        Integer prevLines = 0;
        Integer verbPrevLines = 0;

        // For each language, the loop reads up to three raw files: "a_<code>" for words,
        // "abc_<code>" and "aap_<code>" for verbs. It splits each line on commas. Reading fields 0
        // to 2 throws when a line has fewer than three fields, and that line is logged. Lines past
        // 1000 are counted but not stored. Any other exception is logged and the loop moves on to
        // the next language.
        for (Map.Entry<String, String> lang : grmap.entrySet()) {
            int resource;

            try {
                resource = getResources().getIdentifier("raw/" + "a_" + lang.getValue(), null, getPackageName());
                if (resource > 0) {
                    InputStream is = getResources().openRawResource(resource);
                    InputStreamReader streamReader = new InputStreamReader(is);
                    BufferedReader bufferedReader = new BufferedReader(streamReader);
                    String line;
                    int lineCounter = 0;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (lineCounter < wordLang.length) {
                            wordLang[lineCounter] = line.split(",");
                            try {
                                String group = wordLang[lineCounter][0];
                                String image = wordLang[lineCounter][1];
                                String word = wordLang[lineCounter][2];
                            } catch (Exception e) {
                                Log.e("Verification data", "Verification line " + line + " read file error: " + e.getMessage());
                            }
                        }

                        lineCounter++;
                    }
                    bufferedReader.close();
                    currLines = lineCounter;
                    // Every words file is compared with the first non-zero count, because
                    // prevLines changes only while it is still 0 or when the counts match. For
                    // example, counts of 500, 500 and 498 log "500 and 498", and prevLines stays
                    // at 500.
                    if (!prevLines.equals(0) && !prevLines.equals(currLines)) {
                        Log.e("Verification data:", "Verification data: Lines difference between " + prevLines + " and " + currLines + " in file WORDS " + lang.getKey());
                    } else {
                        prevLines = currLines;
                    }
                } else {
                    Log.e("Verification data:", "Verification data: WORDS file not found for " + lang.getKey());
                }

            // Alphabet files are only checked line by line, and their line counts are not compared
            // between languages.
            resource = getResources().getIdentifier("raw/" + "abc" + "_" + lang.getValue(), null, getPackageName());
            if (resource > 0) {
                InputStream is = getResources().openRawResource(resource);
                InputStreamReader streamReader = new InputStreamReader(is);
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                String line;
                int lineCounter = 0;
                while ((line = bufferedReader.readLine()) != null) {
                    if (lineCounter < abcLang.length) {
                        abcLang[lineCounter] = line.split(",");
                        try {
                            String group = abcLang[lineCounter][0];
                            String image = abcLang[lineCounter][1];
                            String word = abcLang[lineCounter][2];
                        } catch (Exception e) {
                            Log.e("Verification data", "Verification line " + line + " read file error: " + e.getMessage());
                        }
                    }
                    lineCounter++;
                }
                bufferedReader.close();
            } else {
                Log.i("Verification data:", "Verification data: ABC file not found for " + lang.getKey());
            }

                resource = getResources().getIdentifier("raw/" + "aap" + "_" + lang.getValue(), null, getPackageName());
                if (resource > 0) {
                    InputStream is = getResources().openRawResource(resource);
                    InputStreamReader streamReader = new InputStreamReader(is);
                    BufferedReader bufferedReader = new BufferedReader(streamReader);
                    String line;
                    int lineCounter = 0;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (lineCounter < verbLang.length) {
                            verbLang[lineCounter] = line.split(",");
                            try {
                                String group = verbLang[lineCounter][0];
                                String image = verbLang[lineCounter][1];
                                String word = verbLang[lineCounter][2];
                            } catch (Exception e) {
                                Log.e("Verification data", "Verification line " + line + " read file error: " + e.getMessage());
                            }
                        }
                        lineCounter++;
                    }
                    bufferedReader.close();

                    currLines = lineCounter;
                    // Verb file counts follow the same rule as the words files, with their own
                    // baseline in verbPrevLines.
                    if (!verbPrevLines.equals(0) && !verbPrevLines.equals(currLines)) {
                        Log.e("Verification data:", "Verification data: Lines difference between " + verbPrevLines + " and " + currLines + " in VERBS " + lang.getKey());
                    } else {
                        verbPrevLines = currLines;
                    }
                } else {
                    Log.i("Verification data:", "Verification data: VERBS file not found for " + lang.getKey());
                }

            } catch (Exception e) {
                Log.i("Verification data", "Verification data main error: " + e.getMessage());
            }
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saves the pair as codes looked up from the selected display names. A failure
                    // is only logged, and the screen moves on either way.
                    model.add4lang(0, grmap.get(spin.getSelectedItem().toString()), grmap.get(spin_t.getSelectedItem().toString()));
                } catch (Exception e) {
                    Log.d("SQL!", "Error: " + e.getMessage());
                }
                closing();
            }
        });

        alt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = null;
                try {
                    // The app that installed this package decides which store link is built. If
                    // the lookup fails, the installer stays null and the web address is used.
                    appPackageName = getPackageManager().getInstallerPackageName(getPackageName());
                } catch (Exception e) {
                    appPackageName = null;
                }
                try {
                    String testId = alt.getTag().toString();
                    // replaceAll takes a regular expression, so the dot in "free." matches any
                    // character. For example, "free.langame_de.rivex" becomes "langame_de.rivex".
                    if (!getPackageName().contains("free"))
                        testId = testId.replaceAll("free.", "");

                    String appURL = "http://www.appmaker.example";
                    // Play Store gets a market link, Amazon gets its web store link and Samsung
                    // gets its app link. Any other installer keeps the default web address.
                    if ("com.android.vending".equals(appPackageName)) {
                        appURL = "market://details?id=" + testId;
                    } else if (appPackageName != null && appPackageName.startsWith("com.amazon")) {
                        appURL = "http://www.amazon.com/gp/mas/dl/android?p=" + testId;
                    } else if ("com.sec.android.app.samsungapps".equals(appPackageName)) {
                        appURL = "samsungapps://ProductDetail/" + testId;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(appURL));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("SQL!", "Error: " + e.getMessage());
                }
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares a plain-text recommendation through the system chooser. If starting it
                // fails, an error toast is shown.
                String shareBody = "I recommend " + getText(R.string.app_name) + " from AppMaker" + "\n" + "http://appmaker.example";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                try {
                    startActivity(Intent.createChooser(intent, "Share " + getText(R.string.app_name)));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error: " + e, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // thread for displaying the SplashScreen
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                // The loop counts up in 100 ms steps and updates the label to [3], [2] and [1] at
                // 0, 1000 and 2000 ms. When _active is cleared, the label switches to the save
                // text and the loop ends at its next check. Only a full run, where waited reaches
                // exactly 3500, calls closing(), and that call runs on this thread. An interrupt
                // leaves waited short, so nothing follows.
                int waited = 0;
                try {
                    while (_active && (waited < _splashTime)) {
                        if (waited == 0)
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    btn_text.setText(getString(R.string.change) + " [3]");
                                }
                            });
                        if (waited == 1000)
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    btn_text.setText(getString(R.string.change) + " [2]");
                                }
                            });
                        if (waited == 2000)
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    btn_text.setText(getString(R.string.change) + " [1]");
                                }
                            });
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    btn_text.setText(getString(R.string.save));
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    if (waited == _splashTime) {
                        closing();
                    }
                }
            }
        };
        splashTread.start();
    }

    /**
     * Starts the splash animation when it runs from the splash view's queue.
     */
    class Starter implements Runnable {
        public void run() {
            mAnim.start();
        }
    }

    /**
     * Returns the first key whose value equals the given value, using a linear scan over the map.
     * Returns the Integer 0 when nothing matches, so callers get "0" from toString and a position
     * of -1 from the adapter.
     */
    public static Object getKeyFromValue(Map<String, String> hm, Object value) {
        for (Object o : hm.keySet()) {
            // Throws NullPointerException if a value in the map is null.
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return 0;
    }

    /**
     * Shows the language names in the spinners. The closed spinner shows only the name, while each
     * drop-down row also shows the flag for that language.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {
        ArrayList<String> arrayList1;

        public MyCustomAdapter(Context applContext, int layoutId, ArrayList<String> arrayList) {
            super(applContext, layoutId, arrayList);
            // The adapter keeps its own reference to the list, and getNormalView and getCustomView
            // read names from it by position.
            arrayList1 = arrayList;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getNormalView(position, convertView, parent);
        }

        public View getNormalView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_normal, parent, false);
            TextView main_text = mySpinner
                    .findViewById(R.id.lang);
            main_text.setText(arrayList1.get(position));
            return mySpinner;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_row, parent, false);
            TextView main_text = mySpinner
                    .findViewById(R.id.lang);
            main_text.setText(arrayList1.get(position));
            ImageView left_icon = mySpinner.findViewById(R.id.icon);
            left_icon.setImageResource(R.drawable.icon);

            // The flag is found by looking up the row's display name in grmap, so the list must
            // hold grmap keys. The generic icon set above stays when no flag drawable exists.
            int id = getResources().getIdentifier("flag_" + grmap.get(arrayList1.get(position)), "drawable", getPackageName());
            if (id > 0) {
                left_icon.setImageResource(id);
            }
            return mySpinner;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the countdown runs, the first touch only stops it and is consumed, so it never
        // reaches a view. Later touches are delivered normally.
        if (_active) {
            _active = false;
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Stops speech, finishes this activity and opens LangameActivity. Both the countdown and the
     * save button use it.
     */
    private void closing() {
        ttsmod.stopTTS();
        finish();
        startActivity(new Intent(this, LangameActivity.class)); // change the activity
    }

    @Override
    public void onBackPressed() {
        if (_active) _active = false;
        ttsmod.stopTTS();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate has created the model.
        if (model != null) {
            model.close();
        }
    }
}
