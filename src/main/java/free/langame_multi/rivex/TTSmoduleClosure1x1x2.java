package free.langame_multi.rivex;

import android.app.ProgressDialog;
import android.speech.tts.TextToSpeech;

class TTSmoduleClosure1x1x2 implements TextToSpeech.OnUtteranceCompletedListener {

    final ProgressDialog progressDialog;
    TTSmoduleClosure1x1x2(final ProgressDialog progressDialog)
    {
        super();
        this.progressDialog = progressDialog;
    }
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        progressDialog.dismiss();
    }
}
