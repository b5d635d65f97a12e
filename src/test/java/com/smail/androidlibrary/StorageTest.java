/*
 * Checks SpMmkv's typed reads and writes, its JSON object storage, removal and clearing, and its
 * one-time import of the old Sp_cocos preferences. Each test writes values, then calls dropStore
 * to null the static sMMKV field before reading back, so the reads go through a fresh store
 * instance rather than the one that took the writes. OldInstall seeds the old preferences before
 * MyApplication.onCreate runs, so the import happens during start-up.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.basemode.entity.PushMsgBean;
import com.google.gson.reflect.TypeToken;
import com.mirenor.mclibrary.utils.SpMmkv;

import org.cocos2dx.javascript.app.MyApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Job 18: SpMmkv over the MMKV stand-in, kept in the app's storage. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest extends AppHarness {

    /** A new process of an install updated from a version that kept its values in the SharedPreferences "Sp_cocos". */
    public static class OldInstall extends MyApplication {
        @Override
        public void onCreate() {
            // Nulls the static store before start-up, so MyApplication works on a fresh instance.
            dropStore();
            // Uses commit rather than apply, so the values are on disk before super.onCreate,
            // which is expected to import them.
            getSharedPreferences("Sp_cocos", MODE_PRIVATE).edit().putInt("level", 3).putString("name", "old").commit();
            super.onCreate();
        }
    }

    /** Drops SpMmkv's store, as a new process would. */
    private static void dropStore() {
        // The field is set by name, so renaming sMMKV in SpMmkv breaks every test here at run
        // time, not at compile time.
        ReflectionHelpers.setStaticField(SpMmkv.class, "sMMKV", null);
    }

    @Test
    public void typedValuesFallBackToDefaultsAndOutliveTheStore() {
        // Before any write, the one-argument getters give 0, 0L, an empty string and false, while
        // the two-argument forms return the default they are given.
        assertEquals(0, SpMmkv.getInt("i"));
        assertEquals(5, SpMmkv.getInt("i", 5));
        assertEquals(0L, SpMmkv.getLong("l"));
        assertEquals(1.5f, SpMmkv.getFloat("f", 1.5f), 0f);
        assertEquals("", SpMmkv.getString("s"));
        assertEquals("d", SpMmkv.getString("s", "d"));
        assertFalse(SpMmkv.getBoolean("b"));
        assertTrue(SpMmkv.getBoolean("b", true));

        SpMmkv.put("i", 7);
        // 1L << 40 is 1099511627776, past the int range, so this checks that the long survives
        // whole.
        SpMmkv.put("l", 1L << 40);
        SpMmkv.put("f", 2.25f);
        SpMmkv.put("s", "text");
        SpMmkv.put("b", true);
        dropStore();

        assertEquals(7, SpMmkv.getInt("i", 5));
        assertEquals(1L << 40, SpMmkv.getLong("l", 0));
        assertEquals(2.25f, SpMmkv.getFloat("f", 0f), 0f);
        assertEquals("text", SpMmkv.getString("s", "d"));
        assertTrue(SpMmkv.getBoolean("b", false));
    }

    @Test
    public void objectsAreStoredAsJsonAndMalformedJsonReadsAsNull() {
        PushMsgBean msg = new PushMsgBean();
        msg.setLastPushTime(42L);
        SpMmkv.put("msg", msg);
        SpMmkv.put("list", Arrays.asList(msg, new PushMsgBean()));
        // Cut-off JSON stored as a string: getObj is expected to turn the parse failure into null
        // rather than throwing.
        SpMmkv.put("bad", "{\"lastPushTime\":");
        dropStore();

        assertEquals(42L, SpMmkv.getObj("msg", PushMsgBean.class).getLastPushTime());
        // The anonymous TypeToken subclass keeps the generic List<PushMsgBean> type, which a plain
        // class literal would erase.
        List<PushMsgBean> list = SpMmkv.getGenericObj("list", new TypeToken<List<PushMsgBean>>() { }.getType());
        assertEquals(2, list.size());
        assertEquals(42L, list.get(0).getLastPushTime());
        assertNull(SpMmkv.getObj("bad", PushMsgBean.class));
        assertNull(SpMmkv.getObj("missing", PushMsgBean.class));
        // A plain Class is also a Type, so getGenericObj takes it too, and a missing key still
        // reads as null.
        assertNull(SpMmkv.getGenericObj("missing", PushMsgBean.class));
    }

    @Test
    public void removeByApplyOrCommitAndClearEmptyTheStore() {
        SpMmkv.put("a", "1");
        SpMmkv.put("b", 2);
        SpMmkv.put("c", true);
        SpMmkv.remove("a");
        // Per the test name, the second argument picks commit over apply; both removals have to
        // survive dropStore.
        SpMmkv.remove("b", true);
        dropStore();

        assertEquals("gone", SpMmkv.getString("a", "gone"));
        assertEquals(-1, SpMmkv.getInt("b", -1));
        // c was never removed, so it still reads true until clear empties the store.
        assertTrue(SpMmkv.getBoolean("c"));
        SpMmkv.clear();
        dropStore();
        assertFalse(SpMmkv.getBoolean("c"));
    }

    @Test
    @Config(application = OldInstall.class)
    public void initImportsTheOldPreferencesOnceAndClearsThem() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences old = app.getSharedPreferences("Sp_cocos", Context.MODE_PRIVATE);
        // level and name exist only in the old preferences, so reading them here shows that
        // start-up imported them.
        assertEquals(3, SpMmkv.getInt("level"));
        assertEquals("old", SpMmkv.getString("name"));
        assertTrue(old.getAll().isEmpty());

        // A later start imports again: the old file, cleared, brings nothing back.
        SpMmkv.put("level", 4);
        dropStore();
        // A second import after dropping the store: level keeps the new 4, because the emptied old
        // file has nothing to overwrite it with.
        SpMmkv.init(app);
        assertEquals(4, SpMmkv.getInt("level"));
    }
}
