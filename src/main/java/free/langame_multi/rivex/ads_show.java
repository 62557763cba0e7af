/*
 * Shows a full-screen dialog advertising one of fifteen app package ids, picked at random with a
 * time-based seed. Tapping the picture tries to open that app's page through three store URI
 * schemes in turn, falling back to a web page, then dismisses the dialog and finishes the host
 * activity. Tapping the second image only dismisses and finishes.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.Random;

public class ads_show extends Dialog implements android.view.View.OnClickListener {


    /**
     * Host activity, used for resources, for starting intents and for being finished when the
     * dialog closes.
     */
    public Activity c;
    public Dialog d;
    public LinearLayout yes, cont;
    String prize;
    int numRounds, yourRank,numPoints,oldPoints;

    public ads_show(Activity c) {
        super(c);

        this.c=c;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adsdialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Log.i("ADS", "local start");

        final ImageView ai=findViewById(R.id.imageView1);

        ImageView ac=findViewById(R.id.imageView2);

       final String[] adv = {
                "free.langame.rivex",

                "free.langame_ru.rivex",

                "free.langame_fr.rivex",

                "free.langame_de.rivex",

                "free.langame_es.rivex",

                "free.langame_it.rivex",

                "free.langame_us.rivex",

                "free.langame_pl.rivex",

                "free.langame_ua.rivex",

                "free.langame_pt.rivex",

                "free.speak.rivex",

                "free.guessing.rivex",

                "free.mem.rivex",

                "free.langame_multi.rivex",

                "free.langame_ko.rivex",
        };

        // An index from 0 to 14 picks both the drawable name and the package id, so the picture
        // "ads3" goes with the fourth entry.
        int i=new Random(new Date().getTime()).nextInt(adv.length);


        ai.setImageResource(c.getResources().getIdentifier("ads" + i,  "drawable",c.getPackageName()));
        final int num=i;

        ai.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // Each scheme is tried in turn; if starting the activity throws, for example
                    // when nothing handles the scheme, the next one is tried, ending with a plain
                    // web page whose failure is not caught.
                    intent.setData(Uri.parse("market://details?id=" + adv[num]));
                    c.startActivity(intent);
                }
                catch (Exception e) {

                    try {
                        intent.setData(Uri.parse("samsungapps://ProductDetail/" + adv[num]));
                        c.startActivity(intent);
                    } catch (Exception e1) {


                    try {
                        intent.setData(Uri.parse("amzn://apps/android?p=" + adv[num]));
                        c.startActivity(intent);
                    } catch (Exception e2) {

                        intent.setData(Uri.parse("http://www.publisher.example"));
                        c.startActivity(intent);
                    } }

                }
                dismiss();
                // Both images also finish the host activity, so closing the ad leaves that screen
                // as well.
                ads_show.this.c.finish();
            }
        });
        ac.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                ads_show.this.c.finish();

            }
        });
    }

    /**
     * Left empty; each of the two images has its own listener.
     */
    @Override
    public void onClick(View arg0) {}
}
