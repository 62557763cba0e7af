/*
 * Dismisses the progress dialog it was given as soon as the text-to-speech engine reports any
 * utterance finished, whatever its utterance id.
 */
package free.langame_multi.rivex;

import android.app.ProgressDialog;
import android.speech.tts.TextToSpeech;

class DismissOnUtteranceCompleted implements TextToSpeech.OnUtteranceCompletedListener {

    final ProgressDialog progressDialog;
    DismissOnUtteranceCompleted(final ProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        progressDialog.dismiss();
    }
}
