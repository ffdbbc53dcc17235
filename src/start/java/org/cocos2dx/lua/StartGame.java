package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android would, here in Robolectric (the host), then plays the game's Lua
 * side as the engine's Lua-Java bridge does: each line of the file named by -Dcalls is a call of
 * a JavaUtils static method, its name and arguments separated by '|' (blank lines and lines
 * starting with '#' are skipped). What Lua receives shows in the log, under the tag "Lua".
 * Not a test: run it with mvn test -Dtest=StartGame -Dcalls=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    /** The host's part that Robolectric leaves out: a signing certificate and an ANDROID_ID. */
    public static AppActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Android answers a System lookup of android_id from the Secure table; Robolectric doesn't.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Lets the main looper run while background work (HTTP, image fetches) comes back. */
    public static void settle(int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        start();
        settle(200);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|", -1);
            System.out.println("> " + line);
            Object result = call(parts[0].trim(), parts);
            if (result != null) {
                System.out.println("< " + result);
            }
            settle(500);
        }
    }

    private static Object call(String name, String[] parts) throws Exception {
        for (Method method : JavaUtils.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || types.length != parts.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String text = parts[i + 1].trim();
                args[i] = types[i] == int.class ? (Object) Integer.valueOf(text)
                        : types[i] == byte.class ? (Object) Byte.valueOf(text)
                        : types[i] == boolean.class ? (Object) Boolean.valueOf(text)
                        : text;
            }
            return method.invoke(null, args);
        }
        throw new IllegalArgumentException("no JavaUtils." + name + " with " + (parts.length - 1) + " argument(s)");
    }
}
