/*
 * Before each test, turns on Robolectric's creation of manifest providers by reflection and clears
 * two static fields left by earlier tests.
 */
package stubs.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric does not create the manifest's ContentProviders before Application.onCreate
 * (robolectric issue #8461) unless AndroidTestEnvironment.setInstallContentProviders(true)
 * is called; nothing in Robolectric calls it, so this runner does, before each test.
 * Each test is a new process of the app: androidx FileProvider keeps its parsed roots (paths of
 * the app's folders, which Robolectric makes anew for each test) in a static cache that would
 * outlive the test, so the runner empties it before the test's providers are created; the meeting
 * SDK stand-in's instance, with the earlier tests' screens as its listeners, is dropped too.
 */
public class ProvidersTestRunner extends RobolectricTestRunner {
    public ProvidersTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        TestEnvironment env = ((AndroidSandbox) sandbox).getTestEnvironment();
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        Field cache = sandbox.getRobolectricClassLoader().loadClass("androidx.core.content.FileProvider").getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field zoom = sandbox.getRobolectricClassLoader().loadClass("us.zoom.sdk.ZoomSDK").getDeclaredField("instance");
        zoom.setAccessible(true);
        zoom.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
