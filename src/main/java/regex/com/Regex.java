/*
 * Pulls single values out of shop page URLs, cookie header strings and product description text
 * using regular expressions. Each public static method compiles its own pattern, takes the first
 * match and returns a captured group, falling back to null, an empty string, a default number or a
 * fixed message when nothing matches. The methods share no state and can be called in any order.
 * The main method and the two test methods feed sample strings through the extractors and print
 * the results.
 */
package regex.com;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {

    /**
     * Runs the id extractor on a sample product URL and prints the digits that follow "prd/".
     */
    public static void main(String[] args) {
        String url = "https://www.pelmevan.com/ea7/armani-ea7-arm-logo-parka-jacket-in-black/prd/200614919?colourwayid=200614932&cid=29352";

        System.out.println(toAsosId(url));
    }


    /**
     * Scans the whole string for the first run of eight digits directly followed by two uppercase
     * ASCII letters, such as "12345678AB", and returns null if there is none.
     */
    public static String toYooxItemId(String url) {
        Matcher id = Pattern.compile("([0-9]{8}[A-Z]{2})").matcher(url);
        if  (id.find()) {
            return id.group(1);
        }
        return null;
    }

    /**
     * Prints the colour read from several sample descriptions, then the trailing id of a sample
     * URL, then a cookie value from a sample cookie string.
     */
    private static void testFarColor() {
        String text = "Burberry\uff08\u30d0\u30fc\u30d0\u30ea\u30fc\uff09\u306e\u3001\u30ab\u30fc\u30c9\u30b1\u30fc\u30b9\uff08\u30ad\u30e3\u30e1\u30eb\uff09\u3002";
        System.out.println(farTextToColor(text));

        text = "Nike \uff08\u30ca\u30a4\u30ad\uff09\u306e\u3001Dunk Low Premium \u30b9\u30cb\u30fc\u30ab\u30fc\uff08\u30b0\u30ec\u30fc\uff09\u3002\u30a2\u30fc\u30e2\u30f3\u30c9\u30c8\u30a5\u3001\u30ce\u30f3\u30b9\u30ea\u30c3\u30d7\u30bd\u30fc\u30eb\u3001Nike\u30ed\u30b4\u3001\u7d10\u7559\u3081\u3002\u3053\u3061\u3089\u306e\u5546\u54c1\u306f\u3001\u4e16\u754c\u4e2d\u306e\u30ec\u30a2\u306a\u30d7\u30ec\u30df\u30a2\u30e0\u30b9\u30cb\u30fc\u30ab\u30fc\u3060\u3051\u3092\u53b3\u9078\u3057\u305f\u30d5\u30c3\u30c8\u30a6\u30a7\u30a2\u5c02\u9580\u5e97\u3088\u308a\u304a\u5c4a\u3051\u3057\u3066\u3044\u307e\u3059\u3002\u5e0c\u5c11\u4fa1\u5024\u306e\u9ad8\u3044\u30a2\u30a4\u30c6\u30e0\u306e\u305f\u3081\u3001\u8ca9\u58f2\u958b\u59cb\u6642\u306e\u4fa1\u683c\u3068\u306f\u3001\u7570\u306a\u308b\u5834\u5408\u304c\u3042\u308a\u307e\u3059\u306e\u3067\u3054\u4e86\u627f\u304f\u3060\u3055\u3044\u3002";
        System.out.println(farTextToColor(text));


        text = "\u30e9\u30a6\u30f3\u30c9\u30c8\u30c3\u30d7\u30cf\u30f3\u30c9\u30eb\u3001\u53d6\u308a\u5916\u3057\uff06\u8abf\u7bc0\u53ef\u80fd\u306a\u30b7\u30e7\u30eb\u30c0\u30fc\u30b9\u30c8\u30e9\u30c3\u30d7\u3001\u30d7\u30c3\u30b7\u30e5\u30ed\u30c3\u30af\u958b\u9589\u306e\u30d5\u30e9\u30c3\u30d7\u30c8\u30c3\u30d7\u3001\u30b4\u30fc\u30eb\u30c9\u30c8\u30fc\u30f3\u306e\u91d1\u5177\u3001\u30e1\u30a4\u30f3\u30b3\u30f3\u30d1\u30fc\u30c8\u30e1\u30f3\u30c8\u3001\u5185\u5074\u306b\u30d5\u30a1\u30b9\u30ca\u30fc\u4ed8\u304d\u30dd\u30b1\u30c3\u30c8\u3002";
        System.out.println(farTextToColor(text));

        text = "coccinelle\u306e\u3001Didi \u30af\u30ed\u30b3\u30a8\u30f3\u30dc\u30b9 \u30cf\u30f3\u30c9\u30d0\u30c3\u30b0 \u30df\u30cb\uff08\u30ec\u30c3\u30c9\uff09\u3002\u30e9\u30a6\u30f3\u30c9\u30c8\u30c3\u30d7\u30cf\u30f3\u30c9\u30eb\u3001\u53d6\u308a\u5916\u3057\uff06\u8abf\u7bc0\u53ef\u80fd\u306a\u30b7\u30e7\u30eb\u30c0\u30fc\u30b9\u30c8\u30e9\u30c3\u30d7\u3001\u524d\u9762\u306b\u30a8\u30f3\u30dc\u30b9\u30ed\u30b4";
        System.out.println(farTextToColor(text));

        text = "coccinelle\u306e\u3001Ambrine \u30b7\u30e7\u30eb\u30c0\u30fc\u30d0\u30c3\u30b0\uff08\u30d4\u30f3\u30af\uff06\u30d1\u30fc\u30d7\u30eb\uff09\u3002\u30d5\u30a9\u30fc\u30eb\u30c9\u30aa\u30fc\u30d0\u30fc\u3001\u4e2d\u592e\u306b\u30d0\u30c3\u30af\u30eb\u3001\u30a8\u30ca\u30e1\u30eb\u52a0\u5de5\u3001\u8abf\u7bc0\u53ef\u80fd\u306a\u30b7\u30e7\u30eb\u30c0\u30fc\u30b9\u30c8\u30e9\u30c3\u30d7\u3002";
        System.out.println(farTextToColor(text));


        text = "https://www.matchesfashion.com/jp/products/Burberry-%E3%82%A8%E3%83%87%E3%82%A3-TB-%E3%82%B3%E3%83%83%E3%83%88%E3%83%B3%E3%83%94%E3%82%B1%E3%83%9D%E3%83%AD%E3%82%B7%E3%83%A3%E3%83%84-1275223";
        System.out.println(toMatchesId(text));


        text = " _cs_c=0; _gcl_au=1.1.1180899676.1585106855; rskxRunCookie=0; rCookie=RCOOKIE_PLACEHOLDER; _pxhd=PXHD_PLACEHOLDER; cb-enabled=accepted; _dy_geo=JP.AS.JP_30.JP_30_Wakayama; _";
        System.out.println(toMatchesPxhd(text));
    }

    /**
     * Reads the page number from a "page=" query parameter and returns 1 when the parameter is
     * absent.
     */
    public static Integer toPageNo(String url) {
        // Only one or two digits are captured, so "page=7" gives 7 and "page=123" gives 12.
        Matcher pageNo = Pattern.compile("page=([0-9]{1,2})").matcher(url);
        if (pageNo.find()) {
            return Integer.parseInt(pageNo.group(1));
        }
        return 1;
    }

    /**
     * Passes a sample cookie header to the login key extractor and prints what it returns.
     */
    public static void testGetAccessKey() {
        String text = "\"_gWy89cor_3=MjAxOS8xMC8xNyAyMzo1NzoxOQ%3D%3D%0A; _nRv3Hphs_4=aHR0cHM6Ly93d3cuYnV5bWEuY29tL2xvZ2luLw%3D%3D%0A; abtest_ios=b; abtest_android=b; _bom4g50s_7=SESSION_TOKEN_PLACEHOLDER; bm_fwsw=2; _w_sqd90kU0982a741_8=ZmFsc2U%3D; _GEWZxdbe2H2bte4N=LOGIN_KEY_PLACEHOLDER; bm_cart=CART_ID_PLACEHOLDER; rpr_uid=f012c6f0-69aa-11e9-b50d-09cc3a202ecb; rpr_is_first_session={%22f012c6f0-69aa-11e9-b50d-09cc3a202ecb%22:0}; card_issuable=1; _DBOngl29f311ALR78vy7WVXn=; dvssfouubc=b; mycoupon_new_arrival=true; mycoupon_check_minutes=1800; last_mycoupon_check=2019%2F9%2F17%2023%3A34%3A59; _bTcSnK2z_1=NA%3D%3D%0A; _tpZxzksYC2pJSKSm7YpkaE24=%7B%22kaiin_id%22%3A1234567%2C%22nickname%22%3A%22Taro..%22%2C%22hashed_mailaddr%22%3A%22HASHED_MAIL_PLACEHOLDER%22%2C%22point%22%3A0%2C%22point_back_rate%22%3A%220%22%2C%22sokuwari_total_price%22%3A0%2C%22sokuwari_prices%22%3A%5B%5D%2C%22stage_id%22%3A0%2C%22stage_name%22%3Anull%2C%22mail_certificate_status%22%3A1%2C%22is_buyer%22%3Atrue%2C%22is_timesale_buyer%22%3Afalse%2C%22buyer_kbn%22%3A%220%22%2C%22buyer_app%22%3A%220%22%2C%22is_exhibition_prohibited%22%3Afalse%2C%22is_on_blacklist%22%3Afalse%2C%22accepts_item_relation%22%3Atrue%2C%22denys_item_relation%22%3Afalse%2C%22is_domestic%22%3Atrue%2C%22invitation_code%22%3A%22INVITATION_CODE_PLACEHOLDER%22%2C%22gender%22%3A%22Female%22%2C%22age%22%3A33%2C%22is_nps_promoter%22%3Afalse%2C%22is_line_user%22%3Afalse%2C%22event_ids%22%3A%5B%5D%2C%22is_unpurchased_user%22%3Atrue%2C%22purchase_count%22%3A0%2C%22loyal_customer%22%3Afalse%2C%22encoded_kaiin_id_token%22%3A%22ID_TOKEN_PLACEHOLDER%22%2C%22cart_status%22%3A%7B%22buy_cart_count%22%3A1%7D%2C%22menu_status%22%3A%7B%22buyer_orders%22%3A6%2C%22buyorders%22%3A0%2C%22new_buyer_orders%22%3A0%7D%2C%22buyorder_status%22%3A%7B%22received_count%22%3A0%7D%2C%22last_saved%22%3A1571330471183%2C%22api_version%22%3A2.5%7D; _9UoYx0yr_2=MjAxOS8xMC8xOCAwMTo0MToxMQ%3D%3D%0A; _9UoYx0yr_9=MjAxOS8xMC8xOCAwMTo0MToxMQ%3D%3D%0A; _haYwNOv9KAjMwqN4rZXF48H0=ACCESS_TOKEN_PLACEHOLDER; sell_travel_accessible_user=0; sell_bulk_accessible_user=0\"";

        String key = toLoginKey(text);
        System.out.println(key);

    }


    /**
     * Returns the first run of digits after "prd/". For the URL in main this is "200614919"; the
     * digits in the query string are not reached because find stops at the first match.
     */
    public static String toAsosId(String url) {
        Pattern p = Pattern.compile("prd\\/(\\d+)");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    /**
     * Only a seven-digit run at the very end of the string matches, so a URL ending "-1275223"
     * gives "1275223", while a trailing query string or slash gives null. If the string ends in
     * more than seven digits, the last seven are returned.
     */
    public static String toMatchesId(String url) {
        Pattern p = Pattern.compile("(\\d{7})$");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group();
        }
        return null;
    }

    /**
     * Returns the value of the named cookie up to the next semicolon, or an empty string when it
     * is absent. A cookie that is last in the string and has no semicolon after it is not found.
     */
    public static String toMatchesPxhd(String cookieString) {
        Pattern p = Pattern.compile("mfstorefrontRememberMe=(.+?);");
        Matcher m = p.matcher(cookieString);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * Same lazy match up to the first following semicolon as the method above, applied to a
     * different cookie name.
     */
    public static String toFarCookie(String cookieString) {

        Pattern p = Pattern.compile("FF.AppCookie=(.+?);");
        Matcher m = p.matcher(cookieString);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * Returns the shortest text between "item-" and the next ".aspx", so ".../item-12345.aspx"
     * gives "12345"; returns an empty string when either marker is missing.
     */
    public static String toFarIdFromURL(String url) {

        Pattern p = Pattern.compile("item-(.+?).aspx");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }


    public static String toPrice(String text) {
        // Thousands separators are removed first so that "1,234.50" is read as one number rather
        // than stopping at "1".
        text = text.replace(",", "");
        // The match must end with a digit, so "Price 1234.50." gives "1234.50" and drops the
        // trailing full stop; a leading "." is kept, so ".99" stays ".99".
        Pattern p = Pattern.compile("[\\d.]*\\d");
        Matcher m = p.matcher(text);
        if (m.find()) {
            return m.group();
        }
        return "not found price";

    }

    /**
     * Accepts either a bare key or a full cookie header and returns the key; returns null when
     * neither form is recognised.
     */
    public static String toLoginKey(String text) {
        text = text.trim();
        System.out.println(text.length());
        // a bare key of this length is returned as it is
        if (text.length() == 93) {

            return text;
        }
        // The value must be followed by a semicolon, so this cookie only matches when it is not
        // the last one in the header.
        Pattern p = Pattern.compile("_GEWZxdbe2H2bte4N=(.+?);");
        Matcher m = p.matcher(text);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }



    /**
     * Returns the text inside the last fullwidth parenthesis pair, cut at the first fullwidth
     * ampersand, so "A（x）B（red＆blue）" gives "red".
     */
    public static String farTextToColor(String text) {
        // Starting from the last opening bracket skips earlier bracketed parts such as a brand
        // reading that comes before the colour.
        int startIndex = text.lastIndexOf("\uff08");
        if (startIndex == -1) {
            // With no opening bracket anywhere the pattern cannot match, so the method then
            // returns null.
            startIndex = 0;
        }
        Pattern p = Pattern.compile("\uff08(.*?)\uff09");
        // If the last opening bracket has no closing bracket after it, no match is found and null
        // is returned, even when an earlier complete pair exists.
        Matcher m = p.matcher(text.substring(startIndex));
        if (m.find()) {
            return m.group(1).split("\uff06")[0];
        }
        return null;
    }


    public static String removeFromMyAccountToLogout(String text) {
        // Deletes every span that runs from the fixed opening phrase, through one or more lines
        // made only of non-whitespace characters each ending in a newline, to the fixed closing
        // phrase. A line containing a space breaks the span and leaves the text unchanged.
        return text.replaceAll("\u30de\u30a4\u30a2\u30ab(\\S+\\n)+\u30ed\u30b0\u30a2\u30a6\u30c8", "");

    }

}
