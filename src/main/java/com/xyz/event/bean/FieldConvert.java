package com.xyz.event.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Maps a logical field name to the wire name given by the SerializedName on the field of that name.
 */
public class FieldConvert {

    /**
     * Returns the SerializedName value of the field called name in clazz, or name itself when the
     * field or its annotation is missing.
     */
    public static String getAnnotation(Class<?> clazz, String name) {
        try {
            SerializedName serializedName = clazz.getDeclaredField(name).getAnnotation(SerializedName.class);
            return serializedName == null ? name : serializedName.value();
        } catch (NoSuchFieldException e) {
            return name;
        }
    }
}
