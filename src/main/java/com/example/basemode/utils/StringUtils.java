/*
 * Static string helpers: URL and substring checks, file names and extensions taken from paths,
 * image sources pulled out of HTML, default camera and video folders, and text with clickable
 * parts that open the agreement screen. The methods share no state and each can be called on its
 * own. Several return an empty string or null instead of throwing on empty input, so callers must
 * check the result.
 */
package com.example.basemode.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.example.basemode.activity.AgreementDetailsActivity;
import com.mirenor.mclibrary.utils.LogUtils;
import com.smail.androidlibrary.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {


    /**
     * 判断是否是正确的url
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("http") || url.startsWith("https");
        }
    }

    /**
     * 字符串替换
     */
    public static String stringReplacement(String beginStr, String targetStr, String replaceStr) {
        // An empty or null beginStr or targetStr, or a null replaceStr, yields the empty string
        // rather than the input. Otherwise every occurrence is replaced, e.g. ("a-b-c", "-", "+")
        // gives "a+b+c".
        if (!TextUtils.isEmpty(beginStr) && !TextUtils.isEmpty(targetStr)) {
            if (replaceStr == null)
                return "";
            if (beginStr.indexOf(targetStr) != -1) {
                return beginStr.replace(targetStr, replaceStr);
            } else {
                return beginStr;
            }

        } else {
            return "";
        }
    }

    /**
     * 返回字符串str中是否是含有某个字符串
     */
    public static boolean isContains(String str, String key) {

        // Both arguments must be non-null, since indexOf is called on str with key as its
        // argument.
        return str.indexOf(key) != -1;
    }


    /**
     * 获取图片的后缀名
     */
    public static String getSuffix(String str) {
        if (str != null && str.length() > 0) {
            int dot = str.lastIndexOf('.');
            // Requires a dot that is not the last character: "img/a.png" gives ".png", while "a."
            // or "abc" come back unchanged and null comes back as null.
            if ((dot > -1) && (dot < (str.length() - 1))) {
                return "." + str.substring(dot + 1);
            }
        }
        return str;
    }

    /**
     * 获取图片名称
     */
    public static String getImgName(String img) {
        if (TextUtils.isEmpty(img)) {
            return "";
        } else {
            // Input without any slash returns the empty string, so a bare "a.png" yields "".
            if (img.indexOf("/") != -1) {
                String[] strings = img.split("/");
                String imageName = strings[strings.length - 1];

                if (imageName.indexOf(".") != -1) {
                    String[] image = imageName.split("\\.");
                    if (image.length == 2) {
                        imageName = image[0];
                        return imageName + ".jpg";
                    } else {
                        imageName = strings[strings.length - 1];
                        return imageName;
                    }
                } else {
                    imageName = strings[strings.length - 1];
                    return imageName;

                }
            } else {
                return "";
            }
        }
    }

    /**
     * 获取视频的文件名称
     */

    public static String getFileName(String img) {
        if (TextUtils.isEmpty(img)) {
            return "";
        } else {
            if (img.indexOf("/") != -1) {
                String[] strings = img.split("/");
                String imageName = strings[strings.length - 1];

                if (imageName.indexOf(".") != -1) {
                    String[] image = imageName.split("\\.");
                    // Same path rules as getImgName, but a single-dot name loses its extension:
                    // "v/clip.mp4" gives "clip", while "v/a.b.mp4" stays "a.b.mp4".
                    if (image.length == 2) {
                        imageName = image[0];
                        return imageName;
                    } else {
                        imageName = strings[strings.length - 1];
                        return imageName;
                    }
                } else {
                    imageName = strings[strings.length - 1];
                    return imageName;

                }
            } else {
                return "";
            }
        }
    }


    /**
     * noClickText and linkurl are both compiled as regular expressions, so their special
     * characters act as regex syntax. Each match of the first opens AgreementDetailsActivity with
     * agreementType 1, and each match of the second opens it with type 2. All matches are drawn in
     * color without underline.
     */
    public static void setRichText(Context context, TextView textView, String clickText, String noClickText, String linkurl, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(clickText);

        Pattern pattern1 = Pattern.compile(noClickText);
        Matcher matcher1 = pattern1.matcher(clickText);

        Pattern pattern2 = Pattern.compile(linkurl);
        Matcher matcher2 = pattern2.matcher(clickText);

        //第一个点击的章节
        while (matcher1.find()) {

            int start = matcher1.start();
            int end = matcher1.end();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {

                    Intent i = new Intent(context, AgreementDetailsActivity.class);
                    i.putExtra("agreementType", 1);
                    context.startActivity(i);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);//去除下划线
                    ds.setColor(color);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        //第二个点击的章节
        while (matcher2.find()) {
            int start = matcher2.start();
            int end = matcher2.end();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent i = new Intent(context, AgreementDetailsActivity.class);
                    i.putExtra("agreementType", 2);
                    context.startActivity(i);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(color);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // A transparent highlight keeps the tapped span from flashing a background color.
        textView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 手机拍照的路径
     */
    public static String getImgFilePath() {
        String SDPATH;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Gives the DCIM/Camera folder under the external storage root only while storage is
            // mounted; otherwise the empty string, which callers must check.
            SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";

            return SDPATH;
        } else {
            SDPATH = "";

            return SDPATH;
        }
    }


    /**
     * 用户拍视频路径
     */

    public static String getVideoFilePath() {
        String SDPATH;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Video";

            return SDPATH;
        } else {
            SDPATH = "";

            return SDPATH;
        }
    }


    /**
     * 解析html中的图片
     */
    public static String[] returnImageUrlsFromHtml(String htmlCode) {
        ArrayList<String> imageSrcList = new ArrayList<>();
        // 匹配图片标签
        Pattern p = Pattern.compile(
                "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>", Pattern.CASE_INSENSITIVE);

        // The extension list ends with a bare word boundary, so src values with other extensions
        // or none still match.
        Matcher m = p.matcher(htmlCode);
        String quote = null;

        String src = null;
        while (m.find()) {
            //取出src属性
            quote = m.group(1);
            // Group 1 holds the optional quote and group 2 the value. Without a quote the value is
            // cut at the first whitespace, so <img src=a.png alt=x> yields "a.png".
            src = (quote == null || quote.trim().length() == 0) ? m.group(2).split("\\s+")[0] : m.group(2);
            imageSrcList.add(src);
        }
        if (imageSrcList.size() == 0) {

            LogUtils.e("", "imageSrcList资讯中未匹配到图片链接");
            // Returns null, not an empty array, when no image tag matches, so callers must check
            // for null.
            return null;
        } else {
            return imageSrcList.toArray(new String[imageSrcList.size()]);
        }
    }


}
