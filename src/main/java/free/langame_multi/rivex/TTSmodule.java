/*
 * Wraps one text-to-speech engine, kept in a static field and so shared by every instance, whether
 * obtained through getInstance or created with new. The first say call, while no engine exists,
 * runs firstTTS, which reads the learning language from ScoreModel, shows a spinner dialog and
 * builds the engine. Once the engine initialises, firstTTS sets that language, installs a progress
 * listener and speaks a short test word whose completion dismisses the dialog. testTTS instead
 * replaces the engine and reports in two text views how well a given language code is supported.
 * stopTTS shuts the engine down and clears the field so the next say starts over.
 */
package free.langame_multi.rivex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class TTSmodule implements TextToSpeech.OnInitListener {


    /**
     * Eagerly created instance returned by getInstance; objects made with new are separate but
     * still share the static tts.
     */
    private static final TTSmodule helper = new TTSmodule();
    /**
     * Static, so the engine outlives any one instance or activity; null means no engine, which
     * makes the next say call firstTTS.
     */
    private static TextToSpeech tts;
    static ProgressDialog mProgressDialog;
    private String text;



    public static TTSmodule getInstance() {

        return helper;
    }

    /**
     * Default locale, replaced in firstTTS when a learning language is stored.
     */
    Locale lang = new Locale("en", "US");
    /**
     * Speaks txt through the shared engine, flushing anything queued. If firstTTS finds no stored
     * language it builds no engine, tts stays null and nothing is spoken.
     */
    public void say(String txt, Context ac) {
        if (tts == null) {firstTTS(ac); }
        this.text = txt;
        if (tts != null) tts.speak(this.text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

        void firstTTS(Context ac) {

            ScoreModel sb = new ScoreModel(ac, null);

            // The stored code is split into language and country: "frCA" gives Locale("fr", "CA"),
            // while a two-letter code such as "de" gives Locale("de").
            if (sb.getAllFormated4()[0] != null) {
            if (sb.getAllFormated4()[0].length() > 2) {
                lang = new Locale(sb.getAllFormated4()[0].substring(0, 2), sb.getAllFormated4()[0].substring(2, sb.getAllFormated4()[0].length()));
            } else {
                lang = new Locale(sb.getAllFormated4()[0].substring(0, 2));
            }
            // Cancelable spinner that stays up until onDone of the test utterance dismisses it or
            // the user cancels it.
            final ProgressDialog progressDialog = new ProgressDialog(ac);
            progressDialog.setMessage(ac.getString(R.string.tts_init));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
           tts = new TextToSpeech(ac, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(final int status) {

                   (new Handler()).postDelayed(new Runnable() {
                        public void run() {

                            // The language is set only when the engine reports SUCCESS; the
                            // support check merely logs, so the test utterance is spoken even for
                            // a missing or unsupported language.
                            if (status == TextToSpeech.SUCCESS) {
                                int result = tts.setLanguage(lang);

                                if (result == TextToSpeech.LANG_MISSING_DATA
                                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.i("TTS", "TTS for this language is not supported");
                                } else { Log.i("TTS", "TTS for this language is SUPPORTED");
                                }

                                        // Attached after setLanguage and before the test
                                        // utterance, so the onDone for "ok" reaches it and closes
                                        // the dialog.
                                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                            @Override
                                            public void onStart(String utteranceId) {
                                            }

                                            @Override
                                            public void onDone(String utteranceId) {

                    progressDialog.dismiss();
                                            }

                                            @Override
                                            public void onError(String utteranceId) {
                                                Log.e("TTS", "TTS error on " + utteranceId);
                                                // On a failed utterance the dialog stays open
                                                // showing an error message, and the user can cancel
                                                // it.
                                                progressDialog.setCancelable(true);
                                                progressDialog.setMessage("Error: Internet connection required or TTS generic operation failure.");
                                            }

                                        });

                                // A non-null utterance id lets the progress listener report on
                                // this utterance; QUEUE_FLUSH drops anything queued before it.
                                tts.speak("ok", TextToSpeech.QUEUE_FLUSH, null, "utteranceId");

                            } else {
                                Log.i("TTS", "TTS initilization Failed");
                            }
                        }
                    }, 10);
                }
            });

        }
        // ScoreModel is closed whether or not a language code was found.
        sb.close();
    }
    /**
     * Reports support for langs in txtLang, with txtLang2 holding an extra hint or action. It
     * shuts down the shared engine and installs a new one; because tts stays non-null afterwards,
     * a later say speaks through this engine without calling firstTTS or setLanguage.
     */
    public void testTTS(final String langs, final Context context, final TextView txtLang, final TextView txtLang2) {

        txtLang.setText(context.getString(R.string.tts_init));
        txtLang2.setText("");
        stopTTS();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {

                    if (status == TextToSpeech.SUCCESS) {

                        Locale locale;

                        // Same language and country split as in firstTTS.
                        if (langs.length() > 2) {
                            locale = new Locale(langs.substring(0, 2), langs.substring(2, langs.length()));
                        } else {
                            locale = new Locale(langs.substring(0, 2));
                        }
                        // isLanguageAvailable only queries; it does not change the engine's
                        // language.
                        int result = tts.isLanguageAvailable(locale);


                        switch (result) {
                            case TextToSpeech.LANG_AVAILABLE:
                                txtLang.setText(context.getString(R.string.tts_m0));
                                break;

                            // The three available cases share the tts_m0 text; country-level
                            // support adds tts_m1, and variant-level support adds tts_m1 plus a
                            // period.
                            case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                                txtLang.setText(context.getString(R.string.tts_m0) + " " + context.getString(R.string.tts_m1));
                               break;

                            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                                txtLang.setText(context.getString(R.string.tts_m0) + " " + context.getString(R.string.tts_m1) + ".");
                                break;

                            // For missing voice data, txtLang2 becomes a link that opens the
                            // platform's install screen through ACTION_INSTALL_TTS_DATA.
                            case TextToSpeech.LANG_MISSING_DATA:
                                txtLang.setText(context.getString(R.string.tts_m_0));
                                txtLang2.setText(context.getString(R.string.tts_m_1));
                                    txtLang2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                            context.startActivity(intent);
                                        }
                                    });
                                break;

                            // For an unsupported language, only an explanatory text is shown and
                            // no install action is set up here.
                            case TextToSpeech.LANG_NOT_SUPPORTED:
                                txtLang.setText(context.getString(R.string.tts_m_0));
                                txtLang2.setText(context.getString(R.string.tts_m_2));
                                break;

                            // Any other result leaves txtLang showing the tts_init text set at the
                            // start.
                            default:
                                break;
                        }

                    } else {
                        txtLang.setText(context.getString(R.string.tts_init_err));
                    }
                }
            });

        }
    public void stopTTS() {
        // Shutting down and clearing the field makes the next say build a fresh engine through
        // firstTTS.
        if (tts != null) {tts.shutdown(); tts = null; }
    }

    /**
     * Required by OnInitListener but left empty; each engine here is built with its own anonymous
     * listener.
     */
    @Override
    public void onInit(int i) {

    }
}
