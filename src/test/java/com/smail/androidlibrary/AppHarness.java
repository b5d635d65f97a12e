package com.smail.androidlibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tencent.mmkv.MMKV;

import org.cocos2dx.javascript.app.MyApplication;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stub.server.StubServer;

/**
 * Shared by the Robolectric tests: the server stand-in on this machine, an application on an
 * install where the user agreed earlier, waiting on the main looper, and a reset of the app's
 * singletons between tests (Robolectric makes a new Application per test but keeps static fields).
 */
public abstract class AppHarness {

    static {
        System.setProperty("netconfig.dev", StubServer.start());
    }

    /** MyApplication from an install with `is_agreement` stored before it starts. */
    public static class Consented extends MyApplication {
        @Override
        public void onCreate() {
            System.setProperty("netconfig.dev", StubServer.start());
            MMKV.initialize(this);
            MMKV.mmkvWithID("Sp_cocos", MMKV.MULTI_PROCESS_MODE).encode("is_agreement", true);
            super.onCreate();
        }
    }

    /** Runs the main looper (its clock following real time) until the condition holds or time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    public static void await(BooleanSupplier condition) {
        assertTrue("condition not met in time", waitFor(condition, 10000));
    }

    public static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
    }

    @After
    public void resetStatics() throws Exception {
        StubServer.reset();
        // Pages left from this test must not hear the next test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ClassLoader loader = getClass().getClassLoader();
        String self = "org/cocos2dx/javascript/app/MyApplication.class";
        String url = loader.getResource(self).toString();
        Path classes = Paths.get(java.net.URI.create(url.substring(0, url.length() - self.length())));
        List<String> names;
        try (Stream<Path> files = Files.walk(classes)) {
            names = files.map(p -> classes.relativize(p).toString())
                    .filter(n -> n.endsWith(".class") && OWN.matcher(n).lookingAt() && !n.contains("/R$") && !n.endsWith("/R.class"))
                    .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                    .collect(Collectors.toList());
        }
        for (String name : names) {
            Class<?> type = Class.forName(name, false, loader);
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || field.isSynthetic() || field.isEnumConstant()) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> kind = field.getType();
                if (Modifier.isFinal(mod)) {
                    if (Map.class.isAssignableFrom(kind) || Collection.class.isAssignableFrom(kind)) {
                        Object value = field.get(null);
                        if (value instanceof Map) ((Map<?, ?>) value).clear();
                        if (value instanceof Collection) ((Collection<?>) value).clear();
                    }
                } else if (kind == boolean.class) {
                    field.setBoolean(null, false);
                } else if (!kind.isPrimitive() && KEPT.stream().noneMatch(k -> k.isAssignableFrom(kind))) {
                    field.set(null, null);
                }
            }
        }
    }

    private static final java.util.regex.Pattern OWN = java.util.regex.Pattern.compile(
            "(com/example|com/xyz|com/mirenor|com/anythink|com/tencent/mmkv|com/agg|org/cocos2dx)/");
    /** Static fields set once by their class and never again (addresses, formats). */
    private static final List<Class<?>> KEPT = List.of(String.class, java.text.Format.class);
}
