/*
 * Small text helpers: an emptiness test that also rejects the literal "null", and a
 * copy-to-clipboard action that confirms with a toast.
 */
package com.example.basemode.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class TextUtil {

    public static boolean isEmpty(String str){
        // Matching ignores case, so "NULL" and "Null" count as empty too.
        return TextUtils.isEmpty(str)||str.equalsIgnoreCase("null");
    }

    public static void Clipboard(Context context, String text) {
        try {
            // Any exception, such as a missing clipboard service, is caught and printed, and then
            // no toast appears.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clip = ClipData.newPlainText("data", text);
            //把数据集设置（复制）到剪贴板
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
