/*
 * Persists key-value pairs in one multi-process MMKV store. Ints, longs, floats, strings and
 * booleans are written natively, and any other value is written as Gson JSON text. The store and
 * the Gson instance are static and shared by every method. init creates the store and migrates a
 * SharedPreferences file of the same name into it. Every accessor first calls checkInit, which
 * creates the store without migrating if it is still missing.
 */
package com.mirenor.mclibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirenor.mclibrary.app.ApplicationUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * Sp的简单封装类
 */
public class SpMmkv {

    /**
     * The same name serves as the MMKV store ID and as the SharedPreferences file that init
     * imports from.
     */
    private static final String SP_NAME = "Sp_cocos";
    private static MMKV sMMKV;

    /**
     * Serializes values for the generic put and parses them in getGenericObj and getObj; checkInit
     * replaces it with a new Gson on every call.
     */
    private static Gson sGson;

    /**
     * Must run before any other method for the import to happen: if an accessor's checkInit
     * creates the store first, sMMKV is no longer null here and importSharedPreferences is
     * skipped.
     */
    public static void init(Context context) {
        MMKVUtil.checkInit(ApplicationUtils.getApplication());
        if (sMMKV == null) {
            synchronized (SpMmkv.class) {
                if (sMMKV == null) {
                    sMMKV = MMKV.mmkvWithID(SP_NAME, MMKV.MULTI_PROCESS_MODE);
                    // Runs only in the call that created the store, so the old file is imported at
                    // most once per process.
                    importSharedPreferences(context);
                }
            }
        }

        sGson = new Gson();
    }

    private static void checkInit() {
        MMKVUtil.checkInit(ApplicationUtils.getApplication());
        if (sMMKV == null) {
            synchronized (SpMmkv.class) {
                if (sMMKV == null) {
                    sMMKV = MMKV.mmkvWithID(SP_NAME, MMKV.MULTI_PROCESS_MODE);
                }
            }
        }

        sGson = new Gson();
    }

    private static void importSharedPreferences(Context context){
        long l = System.currentTimeMillis();
        SharedPreferences oldSp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        // Importing before clearing copies the values before the old file is emptied; after the
        // clear, a later import finds nothing to copy.
        sMMKV.importFromSharedPreferences(oldSp);
        oldSp.edit().clear().apply();
        LogUtils.i("XYZ","Sp cost= "+(System.currentTimeMillis()-l));
    }

    /**
     * Boxed numbers and booleans also resolve here, because Java picks this overload before trying
     * unboxing, so they are stored as JSON text rather than as native values.
     */
    public static <T> void put(String key, T params) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, sGson.toJson(params));
    }

    public static void put(String key, int params) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, params);
    }

    public static void put(String key, long params) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, params);
    }

    public static void put(String key, float params) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, params);
    }

    public static void put(String key, String value) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, value);
    }

    public static void put(String key, boolean value) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sMMKV.encode(key, value);
    }

    public static int getInt(String key, int def) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeInt(key, def);
    }

    public static int getInt(String key) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeInt(key,0);
    }

    public static long getLong(String key, long def) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeLong(key, def);
    }

    public static long getLong(String key) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeLong(key,0L);
    }

    public static String getString(String key,String def){
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeString(key,def);
    }

    public static String getString(String key){
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty default is what getGenericObj and getObj treat as a missing key.
        return sMMKV.decodeString(key,"");
    }

    public static boolean getBoolean(String key,boolean def){
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeBool(key,def);
    }

    public static boolean getBoolean(String key){
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeBool(key,false);
    }


    /**
     * A missing or empty value gives null, while malformed JSON makes fromJson throw
     * JsonSyntaxException out of this method.
     */
    public static <T> T getGenericObj(String key, Type type) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        T bean;
        String json = getString(key);
        if ("".equals(json)){
            bean = null;
        }else {
            bean = sGson.fromJson(json, type);
        }
        return bean;
    }

    /**
     * Same lookup as getGenericObj but for a plain class; a JsonSyntaxException is printed and
     * turned into null, so null means missing, empty or unparsable.
     */
    public static <T> T getObj(String key, Class<T> tClass){
        try {

            checkInit();

            T bean;
            String json = getString(key);
            if ("".equals(json)){
                bean = null;
            }else {
                bean = sGson.fromJson(json,tClass);
            }
            return bean;

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void remove(@NonNull String name) {
        remove(name,false);
    }

    /**
     * MMKV.remove returns the store as a SharedPreferences editor, and isCommit chooses commit
     * over apply on it.
     */
    public static void remove(@NonNull String name,boolean isCommit) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isCommit){
            sMMKV.remove(name).commit();
        }else {
            sMMKV.remove(name).apply();
        }

    }

    public static float getFloat(String key, float defaultValue) {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sMMKV.decodeFloat(key,defaultValue);
    }

    /**
     * 清空所有数据
     */
    public static void clear()  {
        try {
            checkInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops every key in this store, including values imported from the old preferences file.
        sMMKV.clearAll();
    }
}
