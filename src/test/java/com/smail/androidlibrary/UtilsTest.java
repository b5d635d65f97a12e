/*
 * Pins down the rules of the app's string, text, clipboard, countdown, click-throttle, date and
 * process helpers. Most tests are input-to-output tables. The rich-text test builds a real
 * activity and follows the intents its spans start. The timer and fast-click tests run on real
 * time through the harness's await and waitFor, so their margins matter: 20 ms gaps against a 300
 * ms window, and 1300 ms against a one-second tick.
 */
package com.smail.androidlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.utils.ProcessUtils;
import com.example.basemode.utils.StringUtils;
import com.example.basemode.utils.TextUtil;
import com.mirenor.mclibrary.utils.RelativeDateFormat;
import com.mirenor.mclibrary.utils.TimeUtils;
import com.mirenor.mclibrary.utils.currency.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** Job 19: the rules the utilities keep. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends AppHarness {

    @Test
    public void stringRulesForUrlsReplacementAndNames() {
        // Only http and https count as web addresses, and null gives false instead of throwing.
        assertFalse(StringUtils.isHttpUrl(null));
        assertTrue(StringUtils.isHttpUrl("https://h/a"));
        assertFalse(StringUtils.isHttpUrl("ftp://h/a"));
        assertEquals("a+b+c", StringUtils.stringReplacement("a-b-c", "-", "+"));
        assertEquals("abc", StringUtils.stringReplacement("abc", "-", "+"));
        // A null replacement empties the whole result instead of replacing partly; empty input
        // also stays empty.
        assertEquals("", StringUtils.stringReplacement("a-b", "-", null));
        assertEquals("", StringUtils.stringReplacement("", "-", "+"));
        assertTrue(StringUtils.isContains("abc", "bc"));
        assertFalse(StringUtils.isContains("abc", "x"));

        assertEquals(".png", StringUtils.getSuffix("dir/b.png"));
        // When nothing follows the last dot, the whole name comes back unchanged.
        assertEquals("name.", StringUtils.getSuffix("name."));
        // The cases pinned here: a single-dot .png name comes back as .jpg, a.b.png is kept as it
        // is, a name without a dot is kept, and a string without a slash gives empty.
        assertEquals("a.jpg", StringUtils.getImgName("http://h/p/a.png"));
        assertEquals("a.b.png", StringUtils.getImgName("http://h/a.b.png"));
        assertEquals("a", StringUtils.getImgName("http://h/a"));
        assertEquals("", StringUtils.getImgName("pic.png"));
        // Both the directory and the extension are dropped.
        assertEquals("clip", StringUtils.getFileName("/v/clip.mp4"));

        // The extraction has to handle an upper-case tag, quoted and unquoted src values, and src
        // placed before or after other attributes.
        String html = "<p><img src=\"http://h/a.png\" alt=\"x\"><IMG width=1 src=http://h/b.jpg title=t></p>";
        assertArrayEquals(new String[]{"http://h/a.png", "http://h/b.jpg"}, StringUtils.returnImageUrlsFromHtml(html));
        // No img tag gives null, not an empty array.
        assertNull(StringUtils.returnImageUrlsFromHtml("<p>no pictures</p>"));
    }

    @Test
    public void richTextSpansOpenBothAgreementPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        // The two bracketed parts are found by the exact strings passed to setRichText, and each
        // gets its own clickable span.
        String text = "阅读《用户协议》与《隐私政策》";
        StringUtils.setRichText(activity, view, text, "《用户协议》", "《隐私政策》", Color.BLUE);

        Spanned shown = (Spanned) view.getText();
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        String[] parts = {"《用户协议》", "《隐私政策》"};
        // The type values 1 and 2 are the agreementType extras expected for the first and second
        // part, in the order they are passed.
        for (int type = 1; type <= 2; type++) {
            int at = text.indexOf(parts[type - 1]);
            // Clicks the span lying over that part's characters directly, then reads the intent it
            // started from the activity's shadow.
            shown.getSpans(at, at + parts[type - 1].length(), ClickableSpan.class)[0].onClick(view);
            // getNextStartedActivity takes the intent off the queue, so the second pass sees only
            // the intent from the second click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AgreementDetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra("agreementType", 0));
        }
    }

    @Test
    public void mediaPathsNeedMountedStorage() {
        // Paths are given only while external storage reports mounted; removed storage gives empty
        // strings.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(root + "/DCIM/Camera", StringUtils.getImgFilePath());
        assertEquals(root + "/DCIM/Video", StringUtils.getVideoFilePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", StringUtils.getImgFilePath());
        assertEquals("", StringUtils.getVideoFilePath());
    }

    @Test
    public void emptyIncludesTheWordNullAndCopyingToasts() {
        assertTrue(TextUtil.isEmpty(null));
        // The word null in any letter case counts as empty, but nil does not.
        assertTrue(TextUtil.isEmpty("NuLL"));
        assertFalse(TextUtil.isEmpty("nil"));

        Context app = RuntimeEnvironment.getApplication();
        // Copies to the system clipboard and shows a toast, and both are read back through
        // Robolectric.
        TextUtil.Clipboard(app, "AB12CD");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12CD", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Joins the zero-padded getters as hours:minutes:seconds, for example 00:59:59.
     */
    private static String shown(TimeUtils t) {
        return t.getHourTv() + ":" + t.getMinTv() + ":" + t.getSecondTv();
    }

    @Test
    public void countdownBorrowsFromLargerUnitsAndStopsAtZero() {
        // Each computeTime call steps back one second: 1:00:00 borrows an hour and becomes
        // 0:59:59.
        TimeUtils noDays = new TimeUtils(1, 0, 0);
        noDays.computeTime();
        assertEquals("00:59:59", shown(noDays));
        TimeUtils ending = new TimeUtils(0, 0, 1);
        ending.computeTime();
        // The second step from 00:00:00 stays at zero instead of going negative.
        ending.computeTime();
        assertEquals("00:00:00", shown(ending));

        // With four arguments the first is days: 2 days 0:00:00 minus one second gives 1 day
        // 23:59:59.
        TimeUtils days = new TimeUtils(2, 0, 0, 0);
        days.computeTime();
        assertEquals(1, days.getmDay());
        assertEquals("23:59:59", shown(days));
        // At zero days and zero time the countdown also stays at zero.
        TimeUtils lastDay = new TimeUtils(0, 0, 0, 0);
        lastDay.computeTime();
        assertEquals(0, lastDay.getmDay());
        assertEquals("00:00:00", shown(lastDay));
    }

    @Test
    public void timerSendsItsMessagesEachSecondUntilStopped() {
        List<Integer> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        };
        // startRun posts to the given handler on each tick, and without a message id the what is
        // TIMER_HANDLER_MESSAGE.
        TimeUtils timer = new TimeUtils(0, 0, 9);
        timer.startRun(handler);
        await(() -> got.size() >= 2);
        timer.stop();
        assertEquals(TimeUtils.TIMER_HANDLER_MESSAGE, (int) got.get(0));

        // The second argument sets the message's what, here 7.
        timer.startRun(handler, 7);
        await(() -> got.contains(7));
        timer.stop();
        // The short pause lets anything already posted arrive. The following 1300 ms is longer
        // than a one-second tick, so it would show any message still sent after stop.
        waitFor(() -> false, 50);
        int count = got.size();
        waitFor(() -> false, 1300);
        assertEquals(count, got.size());
    }

    @Test
    public void fastClickIsCountedPerCallSiteOrTagWithinTheWindow() {
        // Rows are the three call forms (no tag, empty tag, null tag), and columns are the first
        // and second call of each form.
        boolean[][] got = new boolean[3][2];
        for (int k = 0; k < 2; k++) {
            // The calls run 20 ms apart, yet each form's first call returns false, so all three
            // forms keep separate records. The second round comes about 60 ms later, inside 300
            // ms, so each call returns true.
            got[0][k] = TimeUtils.isFastClick(300);
            waitFor(() -> false, 20);
            got[1][k] = TimeUtils.isFastClick(300, "");
            waitFor(() -> false, 20);
            got[2][k] = TimeUtils.isFastClick(300, null);
            waitFor(() -> false, 20);
        }
        for (boolean[] site : got) {
            assertFalse(site[0]);
            assertTrue(site[1]);
        }
        // A named tag is shared across calling places: the repeat 20 ms later counts as fast,
        // another tag does not, and after 350 ms the 300 ms window has passed.
        assertFalse(TimeUtils.isFastClick(300, "tag"));
        waitFor(() -> false, 20);
        assertTrue(TimeUtils.isFastClick(300, "tag"));
        assertFalse(TimeUtils.isFastClick(300, "other"));
        waitFor(() -> false, 350);
        assertFalse(TimeUtils.isFastClick(300, "tag"));
    }

    @Test
    public void relativeDatesByBand() {
        SimpleDateFormat full = new SimpleDateFormat(DateUtils.TIMEFORMAT);
        Date at = new Date(1_700_000_000_000L);
        // Each delta in milliseconds is subtracted from the reference time: 30 s, a negative 5 s
        // that puts the date after it, 10 min, 50 min, 5 h, 30 h and 72 h. The 72 h date is
        // expected in the full TIMEFORMAT pattern.
        long[] deltas = {30_000L, -5_000L, 600_000L, 50 * 60_000L, 5 * 3_600_000L, 30 * 3_600_000L, 72 * 3_600_000L};
        Date old = new Date(at.getTime() - deltas[6]);
        String[] expected = {"30秒前", "1秒前", "10分钟前", "1小时前", "5小时前", "昨天", full.format(old)};
        for (int i = 0; i < deltas.length; i++) {
            assertEquals(expected[i], RelativeDateFormat.format(at, new Date(at.getTime() - deltas[i])));
        }

        // The one-argument form measures against the current clock. 150000 ms is 2.5 minutes and
        // the expected count is 2, so the minutes are truncated.
        long now = System.currentTimeMillis();
        assertEquals("2分钟前", RelativeDateFormat.format(new Date(now - 150_000L)));
        // 50 hours is past the relative bands here too, so the full date format is expected.
        Date past = new Date(now - 50 * 3_600_000L);
        assertEquals(full.format(past), RelativeDateFormat.format(past));
    }

    @Test
    public void datesStepAcrossMonthAndYearEnds() {
        // Calendar months are zero-based, hence the named constant; 29 February exists because
        // 2024 is a leap year.
        long leapDay = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 8, 5, 9).getTimeInMillis();
        assertEquals("2024-02-29 08:05:09", DateUtils.stampToDate(leapDay));
        // Seven days on from 29 February crosses into March and gives 7 March, at the same clock
        // time.
        assertEquals("2024-03-07 08:05:09", DateUtils.stampToDate(DateUtils.getSpecifiedDayWeek(leapDay)));
        // The step carries over the year end, and text that does not parse as a date gives an
        // empty string.
        assertEquals("2024-01-01", DateUtils.getSpecifiedDayAfter("2023-12-31"));
        assertEquals("", DateUtils.getSpecifiedDayAfter("soon"));

        String today = DateUtils.getTimeToday();
        // Adding 1 ms must already reach the next day, so the value needs 999 ms: 23:59:59.999 + 1
        // is 00:00:00.000, while 23:59:59.000 + 1 would still print 23:59:59.
        long endOfDay = DateUtils.getNow23HTimeLong();
        assertEquals(today + " 23:59:59", DateUtils.stampToDate(endOfDay));
        assertEquals(DateUtils.getSpecifiedDayAfter(today) + " 00:00:00", DateUtils.stampToDate(endOfDay + 1));
    }

    @Test
    public void theAppRunsInItsMainProcess() {
        assertTrue(ProcessUtils.isMainProcess(RuntimeEnvironment.getApplication()));
        // A null context gives false and an empty package name rather than an exception.
        assertFalse(ProcessUtils.isMainProcess(null));
        assertEquals("", ProcessUtils.getPackageName(null));
    }
}
