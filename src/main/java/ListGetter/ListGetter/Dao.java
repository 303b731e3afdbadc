/*
 * Static helpers that reach the database through DBProxy. Each query method formats one SQL
 * statement, escapes every text value with SQLEscape and wraps it in single quotes, then calls
 * select for reads or update for inserts, updates and deletes, returning the QueryResult as is.
 * Most point the proxy at the url field, while selectJpColorByUsColor and selectUserByMail use the
 * no-argument constructor. findColorName builds on selectJpColorByUsColor to map an English colour
 * name to the Japanese one stored in the Color table.
 */
package ListGetter.ListGetter;

import java.sql.Timestamp;

import net.melvetec.db.DBProxy;
import net.melvetec.db.QueryResult;

import org.json.JSONArray;
import org.json.JSONException;

public class Dao {
	private static String url = "https://api.example/assist_api";

	/**
	 * Returns the Japanese name, or "マルチカラー" when no row matches or the row cannot be read. When
	 * the lookup throws JSONException, the English name is inserted into Color and null is
	 * returned.
	 */
	public static String findColorName(String color) {
		String selectedColor = null;
		
		try {
			selectedColor = selectJpColorByUsColor(color);
		} catch (JSONException e) { // a failed query is not taken for an unknown color
			insertColor(color); // カラーDBへ追加
		}
		return selectedColor;
	}
	
	public static QueryResult insertColor(String color) {
		DBProxy dbProxy = new DBProxy(url);

	    // Only the en column is given a value.
	    String sql = String.format("insert into Color (Color.en)value('%s')", SQLEscape(color));
		return dbProxy.update(sql);	
	}

	public static QueryResult selectCategory() {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("select * from Category order by categoryId");
		
		return dbProxy.select(sql);
		
	}
	
	public static String selectJpColorByUsColor(String englishColorName) {
		DBProxy dbProxy = new DBProxy();

	    String sql = String.format("select * from Color where en ='%s'",  SQLEscape(englishColorName));
	    
	    System.out.println("selectJpColorByUsColor:" + sql);
		// getDataArray holds the matching rows as JSON objects; when there are several, the first
		// row's jp field is used.
		JSONArray json = dbProxy.select(sql).getDataArray(); 

		try {
			// An empty result falls back to the multicolour label rather than null.
			if(json.length() == 0) {
				return "マルチカラー";
			}else {	
				return json.getJSONObject(0).getString("jp");
				}
		} catch(Exception e) {
			System.err.println("Please set ALMEVAN color name of " + englishColorName);
			return	"マルチカラー";
		}
	}
	

	
	public static QueryResult selectUser(String status) {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("select * from User where status = '%s'",  SQLEscape(status));

		return dbProxy.select(sql);
		
	}

	public static QueryResult insertDownload2(String downloadKey, String itemId, String itemName, String mail, int categoryNo,String brand, String itemUrl) {
		DBProxy dbProxy = new DBProxy(url);
	    // categoryNo is formatted with %d and left unquoted as a number, while every text value is
	    // escaped and quoted.
	    String sql = String.format("INSERT INTO Download2(downloadKey, itemId, itemName, mail, categoryNo, brand, url) VALUES ('%s','%s', '%s', '%s', %d, '%s', '%s')",SQLEscape(downloadKey), SQLEscape(itemId), SQLEscape(itemName), SQLEscape(mail), categoryNo,SQLEscape(brand),SQLEscape(itemUrl));	    

	    return dbProxy.update(sql);
	}
	
	public static QueryResult slectDownload2ByMail(String mail) {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("select * from Download2 where mail = '%s'",  SQLEscape(mail));

		return dbProxy.select(sql);
		
	}
	
	public static QueryResult slectDownload2() {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("select * from Download2");

		return dbProxy.select(sql);
		
	}

	public static QueryResult slectDownload2(String downloadKey) {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("select * from Download2  where downloadKey = '%s'",  SQLEscape(downloadKey));

		return dbProxy.select(sql);
		
	}
	
	public static QueryResult slectDownload2DateIsNull(String mail) {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("select * from Download2 where downloadDate is null and mail = '%s'",  SQLEscape(mail));

		return dbProxy.select(sql);
		
	}
	
	public static QueryResult slectDownload2Date(String mail, Timestamp downloadDate) {
		DBProxy dbProxy = new DBProxy(url);

	    // The Timestamp goes in through its toString form, yyyy-mm-dd hh:mm:ss.fffffffff, and only
	    // strictly later download dates match.
	    String sql = String.format("SELECT * FROM `Download2` WHERE downloadDate is not null and downloadDate > '%s' and mail = '%s'",  downloadDate, SQLEscape(mail));

		return dbProxy.select(sql);
		
	}
	
	public static QueryResult updateDownload2DownloadDate(String downloadKey,  Timestamp downloadDate) {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("UPDATE `Download2` SET downloadDate='%s' where downloadKey = '%s'", downloadDate, SQLEscape(downloadKey));

		return dbProxy.update(sql);
		
	}

	public static QueryResult deleteDownload2DownloadDate(String downloadKey) {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("delete from `Download2` where downloadKey='%s'", SQLEscape(downloadKey));

		return dbProxy.update(sql);
		
	}	

	public static QueryResult selectColor() {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("select * from Color");

		return dbProxy.select(sql);
		
	}
	
	/**
	 * シングルクォートとバックスラッシュをエスケープします.
	 * 
	 * @param input
	 *            入力文字列
	 * @return エスケープした文字列
	 */
	public static String SQLEscape(String input) {
		// A null argument becomes the empty string, so it reaches the SQL as ''.
		if (input == null) {
			return "";
		}
		// Each pass adds only the character it escapes, so the two passes do not interfere; a
		// value holding one quote and one backslash comes back with two of each.
		input = substitute(input, "'", "''");
		input = substitute(input, "\\", "\\\\");
		return input;
	}

	/**
	 * 指定された文字列において，指定された文字列patternを検索し，
	 * 合致した文字列をreplacementに置き換えます．
	 * 
	 * @param input
	 *            元とする文字列
	 * @param pattern
	 *            置き換え対象文字列
	 * @param replacement
	 *            置き換え文字列
	 * @return 置き換え後の文字列
	 */
	public static String substitute(String input, String pattern,
			String replacement) {
		// Copies the text before the first match plus the replacement, then repeats on what
		// follows the match, so inserted text is never searched again; for example, ("it's", "'",
		// "''") gives "it''s". The pattern must be non-empty, because an empty one is found at
		// index 0 and the rest never shrinks, and each match adds one level of recursion.
		int index = input.indexOf(pattern);
		if (index == -1) {
			return input;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(input.substring(0, index) + replacement);
		// A match at the very end leaves no rest, which ends the recursion.
		if (index + pattern.length() < input.length()) {
			String rest = input.substring(index + pattern.length(), input
					.length());
			buffer.append(substitute(rest, pattern, replacement));
		}
		return buffer.toString();
	}
	
	public static QueryResult selectUserConfig() {
		DBProxy dbProxy = new DBProxy(url);

	    String sql = String.format("select * from User_config");

		return dbProxy.select(sql);
		
	}
	public static QueryResult selectUserByMail(String mail){
		DBProxy dbProxy = new DBProxy();

	    String sql = String.format("select * from User where mail ='%s'",  SQLEscape(mail));
	    
		return dbProxy.select(sql);
	}

}
