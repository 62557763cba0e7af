/*
 * Shows one image that, when tapped, opens this app's store page and closes the screen. The store
 * is chosen from the package that installed the app: three known installer ids each map to their
 * own URI form, and anything else, including a failed lookup, opens the publisher web page.
 */
package free.langame_multi.rivex;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ads_paid extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adspaid);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ImageView adsi = findViewById(R.id.adsimage);
		adsi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			    String shopPackageName = null;
	            try {

                         shopPackageName = getPackageManager().getInstallerPackageName(getPackageName());

	            } catch (Exception e) {}

	            // A failed lookup or unknown installer leaves null, turned into empty so the
	            // equals and startsWith tests below cannot throw.
	            if (shopPackageName == null) {shopPackageName = "";}

                String url;
	            if ("com.android.vending".equals(shopPackageName)) {
	                // replaceAll takes a regex, so "free." removes "free" plus any one character
	                // wherever it occurs: "free.langame_multi.rivex" becomes
	                // "langame_multi.rivex".
	                url = "market://details?id=" + getPackageName().replaceAll("free.", "");
	            }
	            else if (shopPackageName.startsWith("com.amazon")){
	              url = "http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName().replaceAll("free.", "");
	            }
	            else if("com.sec.android.app.samsungapps".equals(shopPackageName)){
	            	url = "samsungapps://ProductDetail/" + getPackageName().replaceAll("free.", "");
	            }
	            else {
	                url = "http://www.publisher.example";
	            }

	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(url));
	            startActivity(intent);
                ads_paid.this.finish();
			}
		});
	}
}
