/*
 * Main menu screen: on creation it starts loading a shared interstitial ad, binds each menu item
 * to start an activity from a prebuilt intent, and hides the alphabet item when no matching raw
 * resource exists.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.ads.MaxInterstitialAd;

// Main menu

public class LangameActivity extends Activity {

    /**
     * Static so other screens can reach the ad loaded here; each adsLoad call replaces it with a
     * new instance.
     */
    public static MaxInterstitialAd interstitialAd;

    public static void adsLoad(Activity activity) {
        interstitialAd = new MaxInterstitialAd("langame_interstitial", activity);
        interstitialAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        adsLoad(this);

        // Each intent is built once here and reused on every click of its item.
        open(R.id.menu_learn, new Intent(this, Choice.class).putExtra("choice", 0));
        open(R.id.menu_group, new Intent(this, Choice.class).putExtra("choice", 1));
        open(R.id.menu_write, new Intent(this, Choice.class).putExtra("choice", 2));
        open(R.id.menu_choose, new Intent(this, Choice.class).putExtra("choice", 3));
        open(R.id.menu_alphabet, new Intent(this, Learn.class).putExtra("groups", -1));
        open(R.id.menu_results, new Intent(this, Scores.class));
        open(R.id.menu_noads, new Intent(this, ads_paid.class));

        ScoreModel db = new ScoreModel(this, null);
        // getIdentifier returns 0 when no raw resource named abc_ plus the first getAllFormated4
        // entry exists, so the alphabet item is hidden.
        if (getResources().getIdentifier("raw/abc_" + db.getAllFormated4()[0], null, getPackageName()) == 0)
            findViewById(R.id.menu_alphabet).setVisibility(View.GONE);
        db.close();
    }

    private void open(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
