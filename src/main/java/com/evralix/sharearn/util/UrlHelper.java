/*
 * Static helpers for strings, numbers, dates, money amounts and URLs. The parsing helpers turn
 * null or unparsable input into a caller-given default or false instead of throwing. The date
 * helpers build a new SimpleDateFormat on each call. isDigits, isEmail and isUrl all go through
 * matchesRegex, and md5 produces lowercase hex.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelper {

    public static final float toFloat(Object value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is allowed: " 2.5 " parses to 2.5; any RuntimeException,
            // including NumberFormatException, yields the default.
            float f = Float.parseFloat(value.toString().trim());
            return f;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
    public static int scaleByScreenHeight(Context ctx, int dims) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // Scales linearly against a 1280-pixel height: dims 100 on a 1920-pixel-tall display gives
        // 100 * 1920 / 1280 = 150, and a 1280-pixel display returns dims unchanged.
        return (int) ((float) dims * dm.heightPixels / 1280f);
    }

    public static final int toInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            int i = Integer.parseInt(value.toString().trim());
            return i;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String formatSize(float size) {
        // Below 1024 the raw float is printed, so 512 gives "512.0B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // 1536 bytes gives 1536 / 1024 = 1.5, formatted "1.5KB"; truncateDecimals cuts extra
            // digits rather than rounding.
            return truncateDecimals(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return truncateDecimals(size / (1024 * 1024f)) + "MB";
        } else {
            return size + "B";
        }
    }


    /**
     * Thirty-two symbols, indexed in encodeBase32 by the remainder mod 32.
     */
    final static char digits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'J', 'K', 'L', 'M', 'N', 'P', 'R', 'S', 'T',
            'U', 'W', 'X', 'Y', 'Z'};

    /**
     * 将一个<code>long</code>转换为Base32形式的<code>String</code>，负数先加上2的32次方</br>
     * 字符集为：0,1,2,3,4,5,6,7,8,9,A,B,C,D,E,F,G,H,J,K,L,M,N,P,R,S,T,U,W,X,Y,Z
     */
    public static String encodeBase32(long i) {
        // Adding 2^32 (written as 4294967294 + 2) maps -1 to 4294967295, so small negatives encode
        // like their unsigned 32-bit form.
        if (i < 0)
            i = i + 4294967294L + 2L;
        char[] buf = new char[32];
        int charPos = 32;
        // 2 shifted left by 4 is 32, the radix.
        int radix = 2 << 4;
        do {
            // Digits are filled from the right end of the buffer; 100 gives remainder 4 and then
            // quotient 3, so the result is "34".
            buf[--charPos] = digits[(int) (i % radix)];
        } while ((i = (i >= radix ? i / radix : 0)) > 0);
        // Copies only the filled tail, from charPos to the end of the buffer.
        return new String(buf, charPos, (32 - charPos));
    }

    public static final String toStringOrDefault(Object value,
                                                 String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Returns the trimmed toString; a RuntimeException thrown by toString yields the
            // default.
            String s = value.toString().trim();
            return s;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * 判断给定字符串是否空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空字符串，返回true
     *
     * @param input
     * @return boolean
     */
    public static boolean isBlank(String input) {
        return (input == null || input.trim().length() == 0);
    }

    public static String emptyIfBlank(String input) {
        return isBlank(input) ? "" : input;
    }

    public static String truncate(String input, int size) {
        // Null input or a negative size gives an empty string; size 0 also gives "" through the
        // substring below.
        if (input == null || size < 0) {
            return "";
        }
        if (input.length() > size) {
            return input.substring(0, size);
        } else {
            return input;
        }
    }

    public static String formatDateTimeOrNow(Date dt) {
        if (dt == null) {
            // A null date means the current moment.
            dt = Calendar.getInstance().getTime();
        }
        return formatDateTime(dt);
    }

    public static String formatWithPattern(Date dt, String format) {
        if (dt == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(dt);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static final boolean equalsTrimmed(String str1, String str2) {
        // Two blank inputs count as equal, so null and "   " match; if exactly one is blank, the
        // result is false.
        if (UrlHelper.isBlank(str1) && UrlHelper.isBlank(str2)) {
            return true;
        } else if (UrlHelper.isBlank(str1) || UrlHelper.isBlank(str2)) {
            return false;
        }
        return str1.trim().equals(str2.trim());
    }

    /**
     * 检查指定集合是否为空
     *
     * @param colusr 集合
     * @return
     */
    public static boolean isEmpty(List colusr) {
        if (colusr == null || colusr.size() == 0) {
            return true;
        } else {
            return false;
        }
    }


    public static Double centsToYuan(String memo, int scale) {

        if (isBlank(memo)) {
            return Double.valueOf(0);
        }
        // Rounds the text to two decimals, then divides by 100: "1234" becomes 1234.00 and then
        // 12.34.
        return new BigDecimal(memo).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 1.0 / 100;
    }

    /**
     * truncate float .number after decimal point
     *
     * @param number
     * @return
     */
    private static String truncateDecimals(float number) {
        // Works on the float's decimal string: 12.3456 becomes "12.34" by keeping at most two
        // digits after the point, with no rounding.
        String numStr = number + "";
        int point = numStr.indexOf(".");
        String front = numStr.substring(0, point + 1);
        String after = numStr.substring(point + 1);
        if (after.length() > 2) {
            after = after.substring(0, 2);
        }
        return front + after;
    }

    public static String formatDateTime(Date dt) {
        return formatWithPattern(dt, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 检查目标字符串是否完全匹配正则表达式（忽略大小写）
     *
     * @param regex 正则表达式
     * @return
     */
    public static final boolean matchesRegex(String regex, String target) {
        // Case-insensitive, and matches() requires the whole target to match, not just a part of
        // it.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }

    public static Integer yuanToCents(String memo, int scale) {
        if (!isBlank(memo) && scale >= 1) {
            // Rounds to scale places, multiplies by 100, then intValue drops any remaining
            // fraction: "12.345" with scale 2 becomes 12.35, then 1235. Blank text or a scale
            // below 1 gives 0.
            return new BigDecimal(memo).setScale(scale, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).intValue();
        }
        return 0;
    }

    public static String urlEncode(String param, String charset) {
        try {
            // Blank input becomes "" without encoding; an unsupported charset name falls through
            // and returns the input unchanged.
            return isBlank(param) ? "" : URLEncoder.encode(param, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;

    }

    public static final boolean isInteger(String value) {
        if (isBlank(value)) {
            return false;
        }
        try {
            // No trimming here, so " 5" is rejected even though toInt would accept it.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {

        }
        return false;
    }

    public static String reformatDateString(String input, String format) {
        try {
            // The input must start in yyyy-MM-dd HH:mm:ss form; a parse failure returns "".
            return formatWithPattern(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(input), format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static final boolean isLong(String value) {
        if (isBlank(value)) {
            return false;
        }
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {

        }
        return false;
    }

    public static final boolean isDouble(String value) {
        if (isBlank(value)) {
            return false;
        }
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {

        }
        return false;
    }

    public static final boolean isDigits(String digits) {

        return matchesRegex("[0-9]+$", digits);
    }

    public static final boolean isEmail(String email) {

        // The case-insensitive matching in matchesRegex lets the [a-z] parts here and in isUrl
        // accept uppercase letters too.
        return matchesRegex("[(\\w-)+\\.]+@{1}[(\\w-)+\\.]+[a-z]{2,3}$", email);
    }

    public final static boolean isUrl(String url) {
        return matchesRegex("(http://)?[(\\w-)+\\./]+[a-z]{2,3}[/(\\w-\\.)+]*", url);
    }

    public static String latin1ToGbk(String input) {
        try {
            // Reinterprets the string's ISO-8859-1 bytes as GBK text, and gbkToLatin1 does the
            // reverse; any failure, including null input, returns "".
            return new String(input.getBytes("iso-8859-1"), "GBK");
        } catch (Exception e) {
            return "";
        }
    }

    public static String gbkToLatin1(String input) {
        try {
            return new String(input.getBytes("GBK"), "iso-8859-1");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The last path segment of the URL without query or extension: ".../game-release.apk?x=1"
     * gives "game-release".
     */
    public static String fileName(String url) {
        // Strips everything from the first ? or # onward before taking the part after the last
        // slash.
        String path = nullToEmpty(url).replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its only dot, such as ".apk", whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String nullToEmpty(String input) {
        return (input == null) ? "" : input;
    }

    public final static String normalizeUrl(String url) {
        if (isBlank(url)) {
            return "";
        }
        url = url.trim().replaceAll("&amp;", "&").replaceAll(" ", "%20").trim();
        if (!isBlank(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            return url;
        } else {
            return "";
        }
    }

    public static boolean containsSpecialChar(String string) {
        if (isBlank(string)) {
            return false;
        }
        Pattern pattern = Pattern.compile(
                "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher matcher = pattern.matcher(string);
        // find() succeeds on a single occurrence anywhere, and the character class lists both
        // ASCII and full-width punctuation.
        return matcher.find();
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(string.getBytes());
            StringBuffer hex = new StringBuffer();
            hash = digest.digest();
            for (int b : hash) {
                // Java bytes are signed; adding 256 maps -1 to 255 before hex conversion.
                if (b < 0) {
                    b += 256;
                }

                // Pads values below 16 to two digits, so each of the 16 digest bytes adds exactly
                // two hex characters, 32 in total.
                if (b < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
