// The start example: it does the host's part, and no more. It creates the variant's real AppActivity
// under Robolectric (the class named first, with an optional deep-link URI third), takes its lifecycle
// to resumed, then reads the game's calls from the file named second, a line each: a JsbBridge method name and its
// arguments, split at spaces (the last one takes the rest of the line, "" is an empty string). It prints
// each result; each script that reaches evalString is printed by the Cocos stand-in. A few lines play
// the system instead: "result ok|canceled key=value..." answers the last activity started for a result,
// "open <uri>" hands on a new intent, "rotate land|port" turns the device, "keyboard <height>" shows the IME.
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import testsupport.Js;

public class Start {
    public static void main(String[] args) {
        System.setProperty("start.activity", args[0]);
        System.setProperty("start.calls", args[1]);
        System.setProperty("start.uri", args.length > 2 ? args[2] : "");
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        private ActivityController<? extends Activity> controller;

        @Test
        @SuppressWarnings("unchecked")
        public void run() throws Exception {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(System.getProperty("start.activity"));
            String uri = System.getProperty("start.uri");
            Set<Thread> running = new HashSet<>(Thread.getAllStackTraces().keySet());
            controller = Robolectric.buildActivity(type,
                    uri.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            try {
                controller.create();
            } catch (RuntimeException e) {
                System.out.println("create stopped: " + e);
            }
            controller.start().postCreate(null).resume().visible();
            settle(running);
            System.out.println("decor view: " + describe(controller.get().getWindow().getDecorView()));

            Class<?> bridge = Class.forName(type.getPackage().getName() + ".JsbBridge");
            BufferedReader input = Files.newBufferedReader(Paths.get(System.getProperty("start.calls")));
            for (String line; (line = input.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
                try {
                    if (!host(line)) System.out.println(call(bridge, line));
                } catch (Exception e) {
                    System.out.println("failed: " + (e.getCause() != null ? e.getCause() : e));
                }
                settle(before);
                for (Intent started; (started = shadow().getNextStartedActivity()) != null; ) {
                    System.out.println("started: " + started);
                }
            }
            controller.pause().stop().destroy();
        }

        private ShadowActivity shadow() {
            return org.robolectric.Shadows.shadowOf(controller.get());
        }

        private boolean host(String line) throws Exception {
            String[] words = line.split(" ");
            switch (words[0]) {
                case "result":
                    ShadowActivity.IntentForResult last = shadow().getNextStartedActivityForResult();
                    Intent data = new Intent();
                    for (String pair : Arrays.copyOfRange(words, 2, words.length)) {
                        data.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                    }
                    shadow().receiveResult(last.intent, words[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                    return true;
                case "open":
                    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(words[1])));
                    return true;
                case "rotate":
                    RuntimeEnvironment.setQualifiers("+" + words[1]);
                    controller.configurationChange();
                    return true;
                case "keyboard":
                    Js.showKeyboard(controller.get().getWindow().getDecorView(), Integer.parseInt(words[1]));
                    return true;
                default:
                    return false;
            }
        }

        private static String call(Class<?> bridge, String line) throws Exception {
            String name = line.split(" ", 2)[0];
            for (Method method : bridge.getMethods()) {
                if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) continue;
                Class<?>[] types = method.getParameterTypes();
                String[] words = line.split(" ", types.length + 1);
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String word = i + 1 < words.length && !words[i + 1].equals("\"\"") ? words[i + 1] : "";
                    if (types[i] == int.class) values[i] = Integer.parseInt(word);
                    else if (types[i] == boolean.class || types[i] == Boolean.class) values[i] = Boolean.parseBoolean(word);
                    else if (types[i] == byte[].class) values[i] = word.getBytes(StandardCharsets.UTF_8);
                    else values[i] = word;
                }
                Object result = method.invoke(null, values);
                return name + " -> " + (method.getReturnType() == void.class ? "done" : result);
            }
            return "no JsbBridge method " + name;
        }

        /**
         * Runs what the main looper holds, and waits up to ten seconds for threads that the call started:
         * until none is seen on two looks in a row, as a thread may end just after starting another.
         */
        private static void settle(Set<Thread> before) throws InterruptedException {
            for (int i = 0, quiet = 0; i < 200 && quiet < 2; i++) {
                ShadowLooper.idleMainLooper();
                boolean busy = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> !before.contains(t) && t.isAlive());
                quiet = busy ? 0 : quiet + 1;
                Thread.sleep(50);
            }
        }

        private static String describe(View view) {
            if (!(view instanceof ViewGroup)) return view.getClass().getSimpleName();
            ViewGroup group = (ViewGroup) view;
            StringBuilder text = new StringBuilder(view.getClass().getSimpleName()).append('[');
            for (int i = 0; i < group.getChildCount(); i++) text.append(i > 0 ? ", " : "").append(describe(group.getChildAt(i)));
            return text.append(']').toString();
        }
    }
}
