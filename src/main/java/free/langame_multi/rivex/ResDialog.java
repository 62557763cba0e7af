/*
 * Shows the end-of-round dialog. It gives the share of right answers as a weighted bar, and the
 * change from the old to the new percentage as a three-part bar with a signed label. The "ok"
 * button closes the owning activity, going through an interstitial or the ads_show dialog when the
 * score is 10 or more. The "cont" button only appears when status is "stop", and it just closes
 * the dialog.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;

public class ResDialog extends Dialog implements
        View.OnClickListener{

    public Activity c;
    public Dialog d;
    public LinearLayout yes, cont;
    /**
     * Percentages are drawn as layout weights out of 100 in the bars built in onCreate.
     */
    int oldPercent;
    int errors;
    int newPercent;
    int score;
    String status;



    public ResDialog(Activity a, String status, int score, int errors, int newPercent, int oldPercent) {
        super(a);
        c = a;
        this.status = status;
        this.score = score;
        this.errors = errors;
        this.newPercent = newPercent;
        this.oldPercent = oldPercent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enddialog);

        yes = findViewById(R.id.ok);
        yes.setOnClickListener(this);
        cont = findViewById(R.id.cont);
        // Only a "stop" status offers the continue button; any other status hides it.
        if (status.equals("stop"))
            cont.setOnClickListener(this);
        else
            cont.setVisibility(View.GONE);
        TextView textNo = findViewById(R.id.textno);
        TextView textYes = findViewById(R.id.textyes);
        TextView sp1 = findViewById(R.id.sp1);
        TextView sp2 = findViewById(R.id.sp2);
        LinearLayout sr1 = findViewById(R.id.sr1);
        LinearLayout sr2 = findViewById(R.id.sr2);
        LinearLayout sk1 = findViewById(R.id.sk1);
        LinearLayout sk2 = findViewById(R.id.sk2);
        LinearLayout sk3 = findViewById(R.id.sk3);
        // Both bars use zero width with weights, so each segment's share of the row equals its
        // weight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 100);
        LinearLayout.LayoutParams paramsLong = new LinearLayout.LayoutParams(0, 100);
        // Integer arithmetic. For example, score 20 and errors 5 give 100 - 500/20 = 75, so the
        // right segment gets 75 and the wrong segment gets 25.
        float rightPercent = 100-(errors*100/score);
        params.weight = rightPercent;
        paramsLong.weight = 100 - params.weight;
        sr1.setLayoutParams(params);
        sr2.setLayoutParams(paramsLong);
        textYes.setText(score + "     ");
        textNo.setText(errors + "");
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 100);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, 100);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, 100);

        // A drop, for example from 60 to 40, gives weights 40, 20 and 40 with labels "40%" and
        // "-20%".
        if (newPercent < oldPercent) {
            params1.weight = newPercent;
            params2.weight = oldPercent-newPercent;
            params3.weight = 100-oldPercent;
            sp1.setText(newPercent + "%");
            sp2.setText("-"+(oldPercent-newPercent)+"%");

        } else {
            params1.weight = newPercent;
            params2.weight = 0;
            params3.weight = 100 - newPercent;
            sp1.setText(newPercent + "%");
            // The change label is set when there was an old percentage, or when the new percentage
            // differs from the right-answer weight.
            if (oldPercent !=0 | params1.weight != params.weight) {
                sp2.setText("+" + (newPercent - oldPercent) + "%");
            }
        }
        sk1.setLayoutParams(params1);
        sk2.setLayoutParams(params2);
        sk3.setLayoutParams(params3);
        // Loads the banner ad placed in the dialog layout.
        MaxAdView banner = findViewById(R.id.banner_ads);
        banner.loadAd();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                try {
                    // Scores under 10 close the activity without an ad. Any exception in this path
                    // is printed and the dialog still closes.
                    if(score <10) {
                        c.finish();

                    }
                    else {
                        if (LangameActivity.interstitialAd.isReady()) {
                            LangameActivity.interstitialAd.showAd();
                            c.finish();
                        }
                       else {
                            final ads_show adsDialog = new ads_show(c);
                            adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            adsDialog.setCancelable(false);

                            adsDialog.show();
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
                break;

            case R.id.cont:
                dismiss();
                break;

            default:
                break;
        }
        // Runs after every case, so each click closes the dialog.
        dismiss();
    }


}
