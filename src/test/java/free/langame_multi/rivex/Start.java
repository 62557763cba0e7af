package free.langame_multi.rivex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start (not part of the test suite): runs the launcher, SplashScreen, in Robolectric and
// writes what the screen shows to target/splash.png. mvn test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Needs the native graphics mode set on the class; other modes do not draw real pixels.
     */
    @Test
    public void start() throws Exception {
        // setup lays out the window, so the decor view already has its size.
        View screen = Robolectric.buildActivity(SplashScreen.class).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; under mvn that is the project folder,
        // which holds target.
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
