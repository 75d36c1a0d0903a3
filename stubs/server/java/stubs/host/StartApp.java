/*
 * Launches the app with screenshots to target/screens, then always stops the backend.
 */
package stubs.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * README's start command: runs the app in its host (Robolectric) against the backend stand-in,
 * from the manifest's launcher activity, printing each screen it reaches and writing a PNG of it
 * to target/screens/.
 */
@RunWith(ProvidersTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start().screenshotsTo(new File("target/screens"));
        try {
            host.launch();
        } finally {
            host.backend.stop();
        }
    }
}
