package testsupport;

import static org.junit.Assert.fail;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Collects what reaches JavaScript: each line that the Cocos stand-in's evalString prints. */
public final class Js extends ExternalResource {
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();
    private PrintStream original;

    @Override
    protected void before() {
        original = System.out;
        // Each byte goes to the saved stream as well as to the buffer, so output still shows in
        // the test log; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                original.write(b);
                seen.write(b);
            }
        }, true));
    }

    @Override
    protected void after() {
        // Without this, later tests would keep printing into this rule's buffer.
        System.setOut(original);
    }

    public synchronized List<String> lines() {
        // The limit of -1 keeps trailing empty strings, so output ending in a newline gives a last
        // empty entry.
        return new ArrayList<>(Arrays.asList(seen.toString().split("\n", -1)));
    }

    /** Waits up to ten seconds for a line that starts with the given text, and returns it. */
    public String await(String start) throws InterruptedException {
        // 200 checks with a 50 ms sleep after each give the ten-second limit.
        for (int i = 0; i < 200; i++) {
            for (String line : lines()) {
                if (line.startsWith(start)) return line;
            }
            Thread.sleep(50);
        }
        fail("nothing reached JavaScript starting with " + start + " in " + lines());
        // Unreachable, since fail throws, but the compiler needs a return.
        return null;
    }

    /** Shows a keyboard of the given height at the bottom of the activity's window, as the IME would. */
    public static void showKeyboard(View decorView, int height) throws Exception {
        Object root = View.class.getMethod("getViewRootImpl").invoke(decorView);
        Object controller = root.getClass().getMethod("getInsetsController").invoke(root);
        Object current = controller.getClass().getMethod("getState").invoke(controller);
        Object state = current.getClass().getConstructor(current.getClass(), boolean.class).newInstance(current, true);
        Class<?> sourceClass = Class.forName("android.view.InsetsSource");
        Object ime = state.getClass().getMethod("getOrCreateSource", int.class, int.class)
                .invoke(state, sourceClass.getField("ID_IME").getInt(null), WindowInsets.Type.ime());
        // The frame spans the full width along the bottom edge: a decor view 2000 high with a
        // height of 800 gives a rect from y 1200 to 2000.
        sourceClass.getMethod("setFrame", Rect.class).invoke(ime,
                new Rect(0, decorView.getHeight() - height, decorView.getWidth(), decorView.getHeight()));
        sourceClass.getMethod("setVisible", boolean.class).invoke(ime, true);
        controller.getClass().getMethod("onStateChanged", state.getClass()).invoke(controller, state);
        ShadowLooper.idleMainLooper();
    }
}
