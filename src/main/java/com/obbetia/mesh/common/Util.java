/*
 * Static helpers that turn raw numbers into display text (durations, transfer rates, sizes, MAC
 * addresses, two-digit fields), find mounted storage paths, resize or crop bitmaps, parse a
 * version-check XML reply, compare dotted version strings and pick a block size for splitting
 * files. Every member is static, and the class keeps no state between calls; the navigation-bar
 * flag is fixed once when the class loads. The one chain of calls runs through
 * getMediaDirectories. It ranks the platform release string with CompareApkVersion. It then takes
 * storage roots either from the StorageManager volume list, filtered through checkSDCardMount14,
 * or from the /proc/mounts scan, and appends getCustomDirectories.
 */
package com.obbetia.mesh.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.Toast;

import com.obbetia.mesh.entity.ApkVersionItem;
import com.obbetia.mesh.entity.RunningTime;
import com.obbetia.mesh.entity.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Util {
    public final static String TAG = "VLC/Util";

    private static final boolean hasNavBar;
    static {
        // Computed once at class load: the flag is true only on API 14 or later when Build.MODEL
        // is not one of the four model names listed here, and hasNavBar() just returns it.
        HashSet<String> devicesWithoutNavBar = new HashSet<String>();
        devicesWithoutNavBar.add("HTC One V");
        devicesWithoutNavBar.add("HTC One S");
        devicesWithoutNavBar.add("HTC One X");
        devicesWithoutNavBar.add("HTC One XL");
        hasNavBar = Util.isICSOrLater() && !devicesWithoutNavBar.contains(android.os.Build.MODEL);
    }

    private static String errorMsg = null;
    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread; stringId is a string
     * resource id and length is one of the Toast length constants.
     */
    public static void toaster(Context context, int stringId, int length) {
        Toast.makeText(context, stringId, length).show();
    }
    /**
     * Shorthand that always uses Toast.LENGTH_SHORT.
     */
    public static void toaster(Context context, int stringId) {toaster(context, stringId, Toast.LENGTH_SHORT);}

    /************************************ Usefull diverse ***********************************/

    /**
     * Convert a file Uri string to a File
     * @return file for the decoded path
     */
    public static File URItoFile(String mUri) {
        String mTitle = Uri.decode(mUri);
        // Remove file:// prefix
        if(mTitle.contains("file://"))
            mTitle = mTitle.replace("file://", "");
        return new File(mTitle);
    }

    /**
     * Only the last path segment survives, e.g. "a b.mp4" for the example in URItoFile.
     */
    public static String URItoFileName(String mUri) {
        return URItoFile(mUri).getName();
    }

    public static String URItoFilePath(String mUri) {
        return URItoFile(mUri).getPath();
    }

    /**
     * The length check keeps a lone "/" intact, and only one slash is removed, so "dir//" becomes
     * "dir/".
     */
    public static String stripTrailingSlash(String str) {
        if (str.endsWith("/") && str.length() > 1)
            return str.substring(0, str.length()-1);
        return str;
    }

    // Format interval in minutes to days/hours/minutes
    public static String minutesToString(long minutesTotal) {
        // Negative totals clamp to zero, giving "0D0H00M". Only minutes are zero-padded: 1505
        // minutes is 25 hours and 5 minutes, so days 1, hours 1 and the result is "1D1H05M".
        if (minutesTotal < 0)
            minutesTotal = 0;

        String retval = "";
        int minutes = (int)(minutesTotal % 60);
        long hoursTotal = minutesTotal / 60;
        int days = (int)(hoursTotal / 24);
        int hours = (int)(hoursTotal % 24);

        // NumberFormat for Locale.US is a DecimalFormat, so the cast holds, and the "00" pattern
        // pads to two digits with an ASCII zero whatever the device locale.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        retval += ((days) + "D");
        retval += (hours) + "H";
        retval += format.format(minutes) + "M";

        return retval;
    }

    /**
     * Keeps at most the two largest non-zero units, each followed by a space, and drops the rest:
     * 5 gives "05 M ", 90 gives "1 H 30 M ", 120 gives "2 H ", and 1530 (1 day, 1 hour, 30
     * minutes) gives "1 D 1 H " with the minutes discarded.
     */
    public static String minutesToCountDown(long minutesTotal) {
        if (minutesTotal < 0)
            minutesTotal = 0;

        String retval = "";
        int minutes = (int)(minutesTotal % 60);
        long hoursTotal = minutesTotal / 60;
        int days = (int)(hoursTotal / 24);
        int hours = (int)(hoursTotal % 24);
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");

        if((days == 0) && (hours == 0)){
            retval += (format.format(minutes)) + " M ";
        }else if(days == 0){
            if(minutes == 0){
                retval += (hours) + " H ";
            }else{
                retval += (hours) + " H ";
                retval += format.format(minutes) + " M ";
            }
        }else{
            if(hours == 0){
                retval += ((days) + " D ");
            }else{
                retval += ((days) + " D ");
                retval += (hours) + " H ";
            }
        }

        return retval;
    }

    // Format interval in seconds to days/hours/minutes
    public static String secondToString(long secondTotal) {
        // Seconds below a full minute are discarded rather than rounded: 3725 seconds is 62
        // minutes, so hours 1, minutes 2 and the result is "0D1H02M"; the output matches
        // minutesToString for secondTotal / 60.
        if (secondTotal < 0)
            secondTotal = 0;
        String retval = "";

        long minutesTotal = secondTotal / 60;
        int minutes = (int)(minutesTotal % 60);
        long hoursTotal = minutesTotal / 60;
        int hours = (int)(hoursTotal % 24);
        int days = (int)(hoursTotal / 24);

        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        retval += days;
        retval += "D";
        retval += hours;
        retval += "H";
        retval += format.format(minutes);
        retval += "M";
        return retval;
    }

    // Split interval in minutes into days/hours/minutes
    public static RunningTime minutesToRunningTime(long minutesTotal) {
        // Same split as minutesToString, but each part goes into the RunningTime as an unpadded
        // decimal string, so 1505 minutes yields day "1", hour "1", minute "5".
        if (minutesTotal < 0) {
            minutesTotal = 0;
        }
        int minutes = (int) (minutesTotal % 60);
        long hoursTotal = minutesTotal / 60;
        int days = (int) (hoursTotal / 24);
        int hours = (int) (hoursTotal % 24);
        RunningTime runningTime = new RunningTime();
        runningTime.setDay(String.valueOf(days));

        runningTime.setHour(String.valueOf(hours));
        runningTime.setMinute(String.valueOf(minutes));
        return runningTime;
    }
    // Format milliseconds to 00:00:00 time format.
    public static String millisToString(long millisTotal) {
        // Works on the absolute value and prefixes "-" afterwards, so the fields are never
        // negative. Hours are not wrapped at 24 and appear only when non-zero: 3,723,000 ms gives
        // "01:02:03", 65,000 ms gives "01:05" and -65,000 ms gives "-01:05". Leftover milliseconds
        // are truncated.
        boolean negative = millisTotal < 0;
        final long finalMillis = Math.abs(millisTotal);
        int seconds = (int) (finalMillis % (1000 * 60) / 1000);
        int minutes = (int) (finalMillis % (1000 * 60 * 60) / (1000 * 60));
        int hours = (int) ((finalMillis / (1000 * 60 * 60)));

        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        return (negative ? "-" : "") + (hours > 0 ? format.format(hours) + ":" : "") + format.format(minutes) + ":" + format.format(seconds);
    }
    /**
     * Same split as millisToString, rendered with Chinese hour, minute and second suffixes; the
     * hour count is unpadded while the minutes and seconds after it are padded to two digits.
     */
    public static String millisToString2(long millisTotal) {
        boolean negative = millisTotal < 0;
        final long finalMillis = Math.abs(millisTotal);
        String retval;
        int seconds = (int) (finalMillis % (1000 * 60) / 1000);
        int minutes = (int) (finalMillis % (1000 * 60 * 60) / (1000 * 60));
        int hours = (int) ((finalMillis / (1000 * 60 * 60)));

        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");

        if(hours > 0){
            retval = (negative ? "-" : "") + hours + "小时" + format.format(minutes) + "分" + format.format(seconds) + "秒";
        }else if (minutes > 0) {
            if(seconds == 0){
                retval = (negative ? "-" : "") + minutes + "分";
            }else{
                retval = (negative ? "-" : "") + minutes + "分" + format.format(seconds) + "秒";
            }
        } else {
            // With no hours or minutes, the "0" pattern removes the padding, so 5,000 ms shows "5"
            // seconds and 0 ms shows "0".
            if(seconds < 10){
                format.applyPattern("0");
            }
            retval = (negative ? "-" : "") + format.format(seconds) + "秒";
        }
        return retval;
    }

    /**
     * scaleTo is a width in density-independent pixels, and the height keeps the aspect ratio:
     * with density 2.0 and scaleTo 100 the target width is 200, so a 400x300 bitmap becomes
     * 200x150. A null bitmap returns null.
     */
    public static Bitmap scaleDownBitmap(Context context, Bitmap bitmap, int scaleTo){
        if (bitmap != null){
            float densityAdj = context.getResources().getDisplayMetrics().density;
            int width = (int)(scaleTo * densityAdj);

            double initialWidth = bitmap.getWidth();
            double scaledHeigthTotal = bitmap.getHeight() * width;
            double scaledHeigth = scaledHeigthTotal / initialWidth;

            return Bitmap.createScaledBitmap(bitmap, width, (int) scaledHeigth, true);
        } else
            return null;
    }

    /**
     * width and height serve as the pixel bounds of the scan, so they must not exceed the bitmap's
     * size or getPixel throws. Each loop moves inward along the centre column or row and continues
     * only while both mirrored pixels are fully transparent (0) or opaque black.
     */
    public static Bitmap cropBorders(Bitmap bitmap, int width, int height){
        int i = 0;
        int top = 0;
        /* Compute top cropping: index of the last black or transparent row */
        while (i < height/2 &&
                (bitmap.getPixel(width/2, i) == 0 || bitmap.getPixel(width/2, i) == Color.BLACK) &&
                (bitmap.getPixel(width/2, height-i-1) == 0 || bitmap.getPixel(width/2, height-i-1) == Color.BLACK) ) {
            top = i;
            i++;
        }

        int j = 0;
        int left = 0;
        /* Compute left cropping: index of the last black or transparent column */
        while (j < width/2 &&
                (bitmap.getPixel(j, height/2) == 0 || bitmap.getPixel(j, height/2) == Color.BLACK) &&
                (bitmap.getPixel(width-j-1, height/2) == 0 || bitmap.getPixel(width-j-1, height/2) == Color.BLACK) ) {
            left = j;
            j++;
        }

        /* Sanity checks */
        if (left < width/2-10 && top < height/2-10)
            return Bitmap.createBitmap(bitmap, left, top, width-2*left, height-2*top);

        // The crop is symmetric, removing the same margin on opposite sides, and is applied only
        // when both margins stay more than 10 pixels short of the centre. For a 200x100 bitmap
        // with left 20 and top 5, the result is the 160x90 region at (20, 5); otherwise the same
        // bitmap object comes back.
        return bitmap;
    }

    public static void setItemBackground(View v, int id){
    }

    public static boolean isFroyoOrLater() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isICSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBeanOrLater() {
        // Can use static final constants like JELLY_BEAN, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Values returned by getEncoding; Unknown means none of the listed charsets reproduces the
     * string.
     */
    public static enum EncodeType {
        Unknown,
        GB2312,
        ISO88591,
        UTF8,
        GBK
    }

    /**
     * Check if external storage is mounted.
     */
    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the flag fixed by the static initializer; it does not change while the process runs.
     */
    public static boolean hasNavBar() {
        return hasNavBar;
    }

    public static String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns the primary external storage path first, then, in file order, each distinct mount
     * point from /proc/mounts that matches a candidate pattern and passes the vold filter. Returns
     * null when /proc/mounts cannot be opened or read, even though the primary path was already
     * collected.
     */
    public static String[] getStorageDirectories() {
        BufferedReader bufReader = null;
        try {
            ArrayList<String> list = new ArrayList<String>();
            File external = Environment.getExternalStorageDirectory();
            list.add(external.getPath());

            bufReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while((line = bufReader.readLine()) != null) {
                // Candidates: vfat/exfat file systems or mount points under /mnt or /Removable
                if(line.contains("vfat") || line.contains("exfat")
                        || line.contains("/mnt") || line.contains("/Removable")) {
                    // Lines in /proc/mounts are space-separated, with the device first and the
                    // mount point second; only those two fields are read.
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken(); //device
                    String mountpoint = tokens.nextToken(); //mountpoint
                    // Skips mount points already listed, including the primary external path added
                    // first.
                    if(!list.contains(mountpoint)) {
                        // Filter out Android storages
                        if(line.contains("/dev/block/vold") &&
                                !line.startsWith("tmpfs") &&
                                !line.startsWith("/dev/mapper") &&
                                !mountpoint.startsWith("/mnt/secure") &&
                                !mountpoint.startsWith("/mnt/shell") &&
                                !mountpoint.startsWith("/mnt/asec") &&
                                !mountpoint.startsWith("/mnt/obb"))
                            list.add(mountpoint);
                    }
                }
            }

            return list.toArray(new String[list.size()]);

        } catch(FileNotFoundException e) {
        } catch(IOException e) {
        } finally {
            // The reader is closed on every exit, including the successful return inside the try
            // block.
            try {
                if (bufReader != null)
                    bufReader.close();
            } catch (IOException e) {}
        }
        return null;
    }

    /**
     * Looks up getVolumePaths on StorageManager by reflection and keeps, in the order returned,
     * only the paths that checkSDCardMount14 reports as mounted. Any reflection failure is printed
     * and yields an empty list, never null.
     */
    @SuppressWarnings("rawtypes")
    public static List<String> getSDCardInfo(Context context) {
        List<String> path = new ArrayList<String>();
        String[] paths = null;
        try {
            StorageManager sManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class clazz = sManager.getClass();
            Method getVolumePaths = clazz.getMethod("getVolumePaths");
            Object result = getVolumePaths.invoke(sManager);
            paths = (String[]) result;
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (paths != null && paths.length > 0) {
            for (String p : paths) {
                boolean canAdd = checkSDCardMount14(context,p);
                if (canAdd)
                    path.add(p);
            }
        }
        return path;
    }

    /**
     * Asks StorageManager's getVolumeState, through reflection, for the state of the given path;
     * the result is true only when that state equals Environment.MEDIA_MOUNTED, and a null path or
     * any exception gives false.
     */
    @SuppressWarnings("rawtypes")
    protected static boolean checkSDCardMount14(Context context, String sdcard_path) {
        if (sdcard_path == null)
            return false;

        boolean flag = false;
        StorageManager sManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class clazz = sManager.getClass();
            Method getVolumeState = clazz.getMethod("getVolumeState", new Class[]{String.class});

            Object result = getVolumeState.invoke(sManager, new Object[]{sdcard_path});
            // Calling equals on the constant keeps a null state from throwing.
            flag = Environment.MEDIA_MOUNTED.equals(result) ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns an empty array; getMediaDirectories appends whatever it returns after the detected
     * storage paths.
     */
    public static String[] getCustomDirectories() {
        return new String[0];
    }

    /**
     * Collects the storage roots and then the custom directories into one array. Entries are not
     * de-duplicated across the two sources, and a null from getStorageDirectories is skipped, so
     * the result is never null.
     */
    public static String[] getMediaDirectories(Context context) {
        ArrayList<String> result = new ArrayList<String>();
        String osVersion = Build.VERSION.RELEASE; //System version

        // Release strings compare part by part: "4.4.2", "5.1" and "15" all rank at or above
        // "4.0.0"; only older releases take the /proc/mounts branch.
        if (CompareApkVersion.compare(osVersion, "4.0.0") >= 0){
            result.addAll(Util.getSDCardInfo(context));
        }else {
            String[] storages = getStorageDirectories();
            if(storages != null)
                result.addAll(Arrays.asList(storages));
        }
        result.addAll(Arrays.asList(getCustomDirectories()));

        // store back. convert to array
        return result.toArray(new String[result.size()]);
    }

    /**
     * Locale.US fixes the decimal point regardless of the device locale: 1.5f gives "1.50x".
     */
    public static String formatRateString(float rate) {
        return String.format(Locale.US, "%.2fx", rate);
    }

    /**
     * Form-encodes the whole string, so separators are escaped too: "a b/c" becomes "a+b%2Fc".
     * Null input, empty input and an unsupported-encoding failure all return "".
     */
    public static String UrlToUTF8(String url){
        if(url != null && url.length() >= 1){
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return "";
            }
            return url;
        }else{
            return "";
        }
    }

    /**
     * Returns -1 for null or unparsable input and prints the stack trace for the latter, so a
     * genuine "-1" cannot be told apart from a failure.
     */
    public static int getInteger(String value){
        int intval = -1;
        if(value != null){
            try {
                intval = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intval;
    }

    /**
     * Same contract as getInteger for long values, with -1 as the failure result.
     */
    public static long getLong(String value){
        long intval = -1;
        if(value != null){
            try {
                intval = Long.parseLong(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intval;
    }

    /**
     * Encodes the string in each charset in turn, decodes it back, and returns the first charset
     * that reproduces it exactly; characters a charset cannot encode become replacement bytes and
     * break the match. The order decides the answer: plain ASCII text round-trips in GB2312 and so
     * is reported as GB2312. Null input throws inside each try, the exception is swallowed, and
     * the result is Unknown.
     */
    public static EncodeType getEncoding(String gbString){
        try{
            if(gbString.equals(new String(gbString.getBytes("GB2312"), "GB2312"))){
                return EncodeType.GB2312;
            }
        }catch(Exception e){
        }

        try{
            if(gbString.equals(new String(gbString.getBytes("ISO-8859-1"), "ISO-8859-1"))){
                return EncodeType.ISO88591;
            }
        }catch(Exception e){
        }

        try{
            if(gbString.equals(new String(gbString.getBytes("UTF-8"), "UTF-8"))){
                return EncodeType.UTF8;
            }
        }catch(Exception e){
        }

        try{
            if(gbString.equals(new String(gbString.getBytes("GBK"), "GBK"))){
                return EncodeType.GBK;
            }
        }catch(Exception e){
        }

        return EncodeType.Unknown;
    }

    /**
     * Comparator used for compare apk version
     */
    public static final Comparator<String> CompareApkVersion = new Comparator<String>() {
        // Null on either side compares as equal. Only lhs is reshaped, and only when it has no dot
        // and at least four characters: its last four characters become two two-digit parts, so
        // "10203" becomes "1.02.03" and compares as 1, 2, 3. With exactly four characters, "1203"
        // becomes ".12.03", whose empty first part fails to parse and so counts as equal.
        @Override
        public int compare(String lhs, String rhs) {
            if (lhs != null && rhs != null) {
                if (!lhs.contains(".")) {
                    if (lhs.length() >= 4) {
                        lhs = lhs.substring(0, lhs.length() - 4) + "." + lhs.substring(lhs.length() - 4, lhs.length() - 2) + "." + lhs.substring(lhs.length() - 2, lhs.length());
                    }
                }
                String[] lhses = lhs.split("\\.");
                String[] rhses = rhs.split("\\.");
                // Parts compare by value from the left, a missing part counting as 0, so "9.9"
                // ranks above "1.2.3" and "1.0" equals "1.0.0".
                for (int i = 0; i < Math.max(lhses.length, rhses.length); i++) {
                    int l = 0;
                    int r = 0;
                    // A part that fails to parse on either side makes this part compare as
                    // equal.
                    try {
                        l = i < lhses.length ? Integer.valueOf(lhses[i]) : 0;
                        r = i < rhses.length ? Integer.valueOf(rhses[i]) : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        l = r = 0;
                    }
                    if (l > r) {
                        return 1;
                    } else if (l < r) {
                        return -1;
                    } else {//相等就跨过去
                    }
                }
                return 0;
            } else {
                return 0;
            }
        }
    };

    /************************************ Usefull transfer rate ***********************************/
    //KB/s格式化为KB/s或MB/s
    public static String LimitKBTranform(String value){
        // Input is a rate in KB/s, and the output joins number and unit with a comma. Below 100 it
        // shows up to two decimals and below 1024 up to one; above that it divides by 1024 and
        // shows MB/s with the same two cut-offs. So 12.5 gives "12.5,KB/s", 512.34 gives
        // "512.3,KB/s" and 2048 gives "2,MB/s". Non-numeric text throws NumberFormatException from
        // parseDouble.
        if(value == null || value.equals("")){
            return "0,KB/s";
        }else{
            double val = Double.parseDouble(value);
            String limitValString = "";
            if(val < 100){
                DecimalFormat   df   = new   DecimalFormat("#.##");
                limitValString = df.format(val) + ",KB/s";
            }else if(val < 1024){
                DecimalFormat   df   = new   DecimalFormat("#.#");
                limitValString = df.format(val) + ",KB/s";
            }else{
                double val2 = val / 1024;
                if(val2 < 100){
                    DecimalFormat   df2   = new   DecimalFormat("#.##");
                    limitValString = df2.format(val2) + ",MB/s";
                }else{
                    DecimalFormat   df2   = new   DecimalFormat("#.#");
                    limitValString = df2.format(val2) + ",MB/s";
                }
            }
            return limitValString;
        }
    }

    //KB/s格式化为KB/s或MB/s
    public static String KBTranform(String value){
        // Space-separated variant. Below 10 it shows up to two decimals; from 10 to 1023 the long
        // cast truncates the fraction (512.9 gives "512 KB/s); above that it shows MB/s as
        // LimitKBTranform does. The result for empty input, "0KB/s", has no space, unlike the
        // computed results.
        if(value == null || value.equals("")){
            return "0KB/s";
        }else{
            double val = Double.parseDouble(value);
            String limitValString = "";
            if(val < 10){
                DecimalFormat   df   = new   DecimalFormat("#.##");
                limitValString = df.format(val) + " KB/s";
            }else if(val < 1024){
                limitValString = (long)val + " KB/s";
            }else{
                double val2 = val / 1024;
                if(val2 < 100){
                    DecimalFormat   df2   = new   DecimalFormat("#.##");
                    limitValString = df2.format(val2) + " MB/s";
                }else{
                    DecimalFormat   df2   = new   DecimalFormat("#.#");
                    limitValString = df2.format(val2) + " MB/s";
                }
            }
            return limitValString;
        }
    }

    //KB/s格式化为KB/s或MB/s
    public static String KBTranform2(String value){
        // Anything below 1, including 0 and negatives, reports "1,KB/s", and whole KB/s are
        // truncated up to 1023. In MB/s the precision falls as the number grows: two decimals
        // below 10, one below 100, then truncated. So 1536 gives "1.5,MB/s" and 153600 gives
        // "150,MB/s".
        if(value == null || value.equals("")){
            return "0,KB/s";
        }else{
            double val = Double.parseDouble(value);
            String limitValString = "";
            if(val < 1){
                limitValString = "1,KB/s";
            }else if(val < 1024){
                limitValString = (long)val + ",KB/s";
            }else{
                double val2 = val / 1024;
                if(val2 < 10){
                    DecimalFormat   df2   = new   DecimalFormat("#.##");
                    limitValString = df2.format(val2) + ",MB/s";
                }else if((val2 >= 10) && (val2 < 100)){
                    DecimalFormat   df2   = new   DecimalFormat("#.#");
                    limitValString = df2.format(val2) + ",MB/s";
                }else{
                    limitValString = (long)val2 + ",MB/s";
                }
            }
            return limitValString;
        }
    }

    //KB/s转Kb/s或Mb/s
    public static String KbTranform(String value){
        // Multiplies by 8 to turn bytes into bits before picking the unit: 100 KB/s is 800 and
        // gives "800Kb/s", while 200 KB/s is 1600, i.e. 1.5625 after dividing by 1024, and gives
        // "1.56Mb/s".
        if(value == null || value.equals("")){
            return "0Kb/s";
        }else{
            double val = Double.parseDouble(value);
            val = val * 8;
            String limitValString = "";
            if(val < 1024){
                limitValString = (long)val + "Kb/s";
            }else{
                double val2 = val / 1024;
                if(val2 < 100){
                    DecimalFormat   df2   = new   DecimalFormat("#.##");
                    limitValString = df2.format(val2) + "Mb/s";
                }else{
                    DecimalFormat   df2   = new   DecimalFormat("#.#");
                    limitValString = df2.format(val2) + "Mb/s";
                }
            }
            return limitValString;
        }
    }
    //KB/s转Kb/s或Mb/s
    public static String KbTranform2(String value){
        // Comma-separated counterpart of KbTranform whose Mb/s precision drops in three steps. At
        // 100 and above, the "#" pattern rounds instead of truncating, so 15000 KB/s (120000, i.e.
        // 117.1875 Mb/s) gives "117,Mb/s".
        if(value == null || value.equals("")){
            return "0,Kb/s";
        }else{
            double val = Double.parseDouble(value);
            val = val * 8;
            String limitValString = "";
            if(val < 1024){
                limitValString = (long)val + ",Kb/s";
            }else{
                double val2 = val / 1024;
                if(val2 < 10){
                    DecimalFormat   df2   = new   DecimalFormat("#.##");
                    limitValString = df2.format(val2) + ",Mb/s";
                }else if((val2 >= 10) && (val2 < 100)){
                    DecimalFormat   df2   = new   DecimalFormat("#.#");
                    limitValString = df2.format(val2) + ",Mb/s";
                }else{
                    DecimalFormat   df2   = new   DecimalFormat("#");
                    limitValString = df2.format(val2) + ",Mb/s";
                }
            }
            return limitValString;
        }
    }

    //KB格式化为KB或MB
    public static String StringToKB(String value){
        // Formats a size rather than a rate, using the same cut-offs as KBTranform (two decimals
        // below 10, truncated whole KB below 1024, MB above) but with no space and no "/s".
        if(value == null || value.equals("")){
            return "0KB";
        }else{
            double val = Double.parseDouble(value);
            String limitValString = "";
            if(val < 10){
                DecimalFormat   df   = new   DecimalFormat("#.##");
                limitValString = df.format(val) + "KB";
            }else if(val < 1024){
                limitValString = (long)val + "KB";
            }else{
                double val2 = val / 1024;
                if(val2 < 100){
                    DecimalFormat   df2   = new   DecimalFormat("#.##");
                    limitValString = df2.format(val2) + "MB";
                }else{
                    DecimalFormat   df2   = new   DecimalFormat("#.#");
                    limitValString = df2.format(val2) + "MB";
                }
            }
            return limitValString;
        }
    }

    /**
     * Input is in MB, and zero short-circuits to "0MB". Below 100 MB it shows up to two decimals;
     * it shows one decimal for MB below 1024 and for GB below 1024; beyond that it shows two
     * decimals in TB. So 2560 gives "2.5GB".
     */
    public static String MBTranformtoFloat(String value){
        if(value == null || value.equals("")){
            return "0MB";
        }else{
            float val = Float.parseFloat(value);
            String limitValString = "";
            if(val == 0){
                limitValString = "0MB";
            }else{
                if(val < Float.valueOf("100")){
                    DecimalFormat   df   = new   DecimalFormat("#.##");
                    limitValString = df.format(val) + "MB";
                }else{
                    DecimalFormat   df   = new   DecimalFormat("#.#");
                    if(val < Float.valueOf("1024")){
                        limitValString = df.format(val) + "MB";
                    }else{
                        float val2 = val/1024;
                        if(val2 < Float.valueOf("1024")){
                            limitValString = df.format(val2) + "GB";
                        }else{
                            df   = new   DecimalFormat("#.##");
                            float val3 = val2 / 1024;
                            limitValString = df.format(val3) + "TB";
                        }
                    }
                }
            }
            return limitValString;
        }
    }

    /**
     * Integer counterpart in which each step down uses long division, so fractions are dropped:
     * 1536 gives "1GB" and 2097152 gives "2T", with the TB unit written as "T". parseLong rejects
     * decimal input with NumberFormatException.
     */
    public static String MBTranformtoLong(String value){
        if(value == null || value.equals("")){
            return "0MB";
        }else{
            long val = Long.parseLong(value);
            String limitValString = "";
            if(val == 0){
                limitValString = "0MB";
            }else{
                if(val < 100){
                    limitValString = val + "MB";
                }else{
                    if(val < 1024){
                        limitValString = val + "MB";
                    }else{
                        long val2 = val/1024;
                        if(val2 < 1024){
                            limitValString = val2 + "GB";
                        }else{
                            long val3 = val2/1024;
                            limitValString = val3 + "T";
                        }
                    }
                }
            }
            return limitValString;
        }
    }

    /**
     * Comparator to order users by login time, latest first
     */
    public static final Comparator<UserInfo> CompareUserLoginTime = new Comparator<UserInfo>(){
        // Orders descending by getLoginTime, so the most recent login sorts first. Equal times
        // compare as 0 and keep their relative order under a stable sort such as Collections.sort.
        // Null entries throw.
        public int compare(UserInfo obj1, UserInfo obj2) {
            if (obj1.getLoginTime() > obj2.getLoginTime()) {
                return -1;
            }else if (obj1.getLoginTime() < obj2.getLoginTime()) {
                return 1;
            }else{
                return 0;
            }
        }
    };

    /**
     * Use to parse the check version response
     *
     * @param xmlstr
     * @return null: error
     */
    public static ApkVersionItem xmlParseCheckVersion(String xmlstr) {
        // Null or empty input yields a new, empty ApkVersionItem, whereas malformed XML or a read
        // error yields null, so callers must handle both.
        if (xmlstr == null || 1 > xmlstr.length())
            return new ApkVersionItem();

        ApkVersionItem res = null;
        try {
            StringReader reader = new StringReader(xmlstr);

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(reader);
            int eventCode = xpp.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        // START_DOCUMENT is the first event the parser reports, so the item exists
                        // before any START_TAG sets its fields.
                        res = new ApkVersionItem();
                        break;
                    case XmlPullParser.START_TAG:
                        // Tags are matched by name at any depth and unknown tags are ignored; a
                        // repeated tag overwrites the earlier value. nextText requires an element
                        // that holds only text and throws otherwise, and the catch turns that into
                        // null.
                        String eleName = xpp.getName();
                        if ("version".equals(eleName)) {
                            res.version = xpp.nextText();
                        }else if ("url".equals(eleName)) {
                            res.url = xpp.nextText();
                        } else if ("level".equals(eleName)){
                            res.level = xpp.nextText();
                        }else if ("size".equals(eleName)){
                            res.size = xpp.nextText();
                        }else if ("time".equals(eleName)){
                            res.time = xpp.nextText();
                        }else if ("desc".equals(eleName)){
                            res.desc = xpp.nextText();
                        }
                        break;
                }
                // After nextText the parser sits on the element's END_TAG, so next() moves past it
                // without skipping a sibling.
                eventCode = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            res = null;
        } catch (IOException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }
    /**
     * Pads a decimal integer string to at least two digits: "7" gives "07", "123" stays "123", and
     * null or empty gives "00". Non-numeric text throws NumberFormatException from
     * Integer.valueOf.
     */
    public static String toDoubleString(String  str){
        if(str == null || str.equals("")){
            return "00";
        }else{
            Integer integer = Integer.valueOf(str);
            DecimalFormat   df   = new   DecimalFormat("00");
            return df.format(integer);
        }
    }

    /**
     * Null or empty input returns "". Any mac that already contains split is returned untouched,
     * without being checked; otherwise it must be exactly twelve hex digits, or
     * IllegalArgumentException is thrown.
     */
    public static String formatMac(String mac,String split) {

        if("".equals(mac)|| null == mac)
        {
            return "";
        }
        if (mac.contains(split)) {
            return mac;
        }
        Pattern pattern = Pattern.compile("[0-9a-fA-F]{12}");
        Matcher matcher = pattern.matcher(mac);
        if(!matcher.matches())
        {
            throw new IllegalArgumentException("mac format is error");
        }
        StringBuilder str = new StringBuilder();
        // A separator follows odd indices 1 to 9, giving six pairs and five separators:
        // "001A2B3C4D5E" with ":" becomes "00:1A:2B:3C:4D:5E", with the case kept.
        for (int i = 0; i <12; i++) {
            str.append(mac.charAt(i));
            if (((i & 1) == 1 && i <= 9)) {
                str.append(split);
            }
        }
        return str.toString();
    }

    /**
     * @param fileSize - file size to be divide into blocks
     * @return 8K - 2M
     */
    public static int getBlockSize(long fileSize) {
        // The block size doubles with each doubling of the size range, so files from 64K up to 8M
        // are split into roughly four to eight blocks: 300K falls in 256K-512K and gets 64K
        // blocks, about five of them. Below 64K, including zero and negative sizes, the block is
        // 8K. From 8M up it stays at 2M, so the block count keeps growing with the file.
        if (fileSize < 64 * 1024) { // <64K
            return 8192;
        } else if (fileSize < 128 * 1024) { // 64K-128K
            return 16384;
        } else if (fileSize < 256 * 1024) { // 128K-256K
            return 32768;
        } else if (fileSize < 512 * 1024) { // 256K-512K
            return 64 * 1024;
        } else if (fileSize < 1024 * 1024) { // 512K-1M
            return 128 * 1024;
        } else if (fileSize < 2 * 1024 * 1024) { // 1M-2M
            return 256 * 1024;
        } else if (fileSize < 4 * 1024 * 1024) { // 2M-4M
            return 512 * 1024;
        } else if (fileSize < 8 * 1024 * 1024) { // 4M-8M
            return 1024 * 1024;
        } else { // 8M uplimit
            return 2048 * 1024;
        }
    }
}
