package com.jalbenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The start: it does Unity's part and no more. It launches AppActivity as Android does, then makes
 * the calls in the file that -Dcalls names (calls.txt by default): one a line, the method's name
 * and its arguments, each behind a '|', a map written {key=value,key=value}, {files} standing for
 * the app's files folder. After each call it idles the main looper and prints what the call
 * returned or threw, what was logged (Unity's messages under the tag Unity), the activities
 * started and a dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private int logged;
    private AlertDialog dialog;

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + activity.getClass().getName());
        report(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.replace("{files}", activity.getFilesDir().getPath()).split("\\|", -1);
            System.out.println("> " + line);
            try {
                Object returned = call(activity, words[0].trim(), Arrays.copyOfRange(words, 1, words.length));
                System.out.println("  returned " + returned);
            } catch (InvocationTargetException e) {
                System.out.println("  threw " + e.getCause());
            }
            shadowOf(Looper.getMainLooper()).idle();
            report(activity);
        }
    }

    /** Tries the methods of that name and arity, those with the fewest String parameters first. */
    private static Object call(Object target, String name, String[] args) throws Exception {
        List<Method> candidates = new ArrayList<>();
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                candidates.add(method);
            }
        }
        candidates.sort(Comparator.comparingLong(method -> Arrays.stream(method.getParameterTypes()).filter(String.class::equals).count()));
        for (Method method : candidates) {
            Object[] values = new Object[args.length];
            try {
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(method.getParameterTypes()[i], args[i]);
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            return method.invoke(target, values);
        }
        throw new NoSuchMethodException(name + " with arguments " + Arrays.toString(args));
    }

    private static Object convert(Class<?> type, String arg) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == float.class) {
            return Float.parseFloat(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == HashMap.class) {
            if (!arg.startsWith("{") || !arg.endsWith("}")) {
                throw new IllegalArgumentException("not a map: " + arg);
            }
            HashMap<String, String> map = new HashMap<>();
            for (String entry : arg.substring(1, arg.length() - 1).split(",")) {
                String[] pair = entry.split("=", 2);
                map.put(pair[0], pair[1]);
            }
            return map;
        }
        return arg;
    }

    private void report(AppActivity activity) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logged < logs.size(); logged++) {
            System.out.println("  log " + logs.get(logged).tag + ": " + logs.get(logged).msg);
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  started " + intent.toUri(0) + (chosen == null ? "" : " choosing " + chosen.toUri(0) + " " + chosen.getExtras()));
        }
        if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("  dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
    }
}
