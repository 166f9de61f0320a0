package com.solritra.androidbinomo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solritra.androidbinomo.modules.singup.SignUpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a user does (README): the server stand-in, then the app from its
 * Application and launcher activity, until the first screen a user acts on (sign up). Each screen
 * shown is drawn to a PNG in target/screens. Not a test: surefire runs it only when named.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends AppTestBase {

    private final File folder = new File("target/screens");

    @Test
    public void run() {
        folder.mkdirs();
        for (File old : folder.listFiles()) old.delete();
        start();
        waitForScreen(SignUpActivity.class);
        draw(screen.get());
        System.out.println("Screens written to " + folder.getAbsolutePath());
    }

    @Override
    protected void leaving(Activity activity) {
        draw(activity);
    }

    private void draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        if (window.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File(folder, folder.list().length + 1 + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
