/*
 * Builds SQL statements for the Color, Category, User, StartLog, Download2 and User_config tables
 * and runs each through a new DBProxy, returning its QueryResult. String arguments pass through
 * SQLEscape before they are formatted into single-quoted literals. Most methods use the fixed url
 * field; selectJpColorByUsColor, insertStartLog and selectUserByMail use the no-arg DBProxy
 * constructor, whose endpoint depends on the host name. findColorName chains a lookup and an
 * insert, so an English color name that is not found gets a new row.
 */
package net.melvetec.db;

import java.sql.Timestamp;

import org.json.JSONException;

public class Dao
{
	/**
	 * Endpoint shared by every method that calls DBProxy(String).
	 */
	private static String url = "http://query.example/tools/query2.php";

	/**
	 * @param color
	 *            アメリカ色名
	 * @return 日本色
	 * @desc Select jp from Color where en = ?;
	 */
	public static String findColorName(String color)
	{
		// Stays null unless the lookup returns a value. For example, an unknown "navy" raises
		// JSONException, a row with only en='navy' is inserted and null is returned; a later call
		// then reads that row's jp column.
		String selectedColor = null;
		try
		{
			selectedColor = selectJpColorByUsColor(color);
		}
		// only a missing row: a failed query is not taken for an unknown color
		catch (JSONException e)
		{
			// The insert's message goes to stderr and its failure is not thrown, so the caller
			// still just gets null.
			QueryResult sq = insertColor(color);
			System.err.println(sq.getMessage());
		}
		return selectedColor;
	}

	/**
	 * カラー追加
	 * *code:一部の項目のみ
	 * 
	 * @param color
	 *            en カラー名（英語）
	 * @return QueryResult 本クラス共通の結果クラス
	 * @DESC INSERT INTO `Color`(`en`)value(?);
	 */
	public static QueryResult insertColor(String color)
	{
		DBProxy proxy = new DBProxy(url);
		// Only the en column is set; jp is left for the table's default.
		String sql = String.format("insert into Color (Color.en)value('%s')", SQLEscape(color));
		return proxy.update(sql);
	}

	public static QueryResult selectCategory()
	{

		DBProxy proxy = new DBProxy(url);
		String sql = String.format("select * from Category order by categoryId");
		return proxy.select(sql);
	}

	// 英語カラーをキーに日本色を取得
	// select jp from Color where en = ?;
	public static String selectJpColorByUsColor(String englishColorName)
	{
		DBProxy proxy = new DBProxy();
		String sql = String.format("select * from Color where en ='%s'", SQLEscape(englishColorName));
		// Takes the jp column of the first row only. An empty array makes getJSONObject(0) throw
		// JSONException, and a JSON null in jp is JSONObject.NULL, which fails the String cast
		// with ClassCastException.
		return (String) proxy.select(sql).getDataArray().getJSONObject(0).get("jp");
	}

	/**
	 * StartLog追加
	 * 
	 * @param userId
	 *            ユーザID
	 * @param tool
	 *            使用ツール
	 * @param version
	 *            バージョン
	 * @return QueryResult 本クラス共通の結果クラス
	 */
	public static QueryResult insertStartLog(String userId, String tool, String version)
	{
		DBProxy proxy = new DBProxy();
		// now() is evaluated by the database server, so startAt follows the server clock, not this
		// JVM's.
		String sql = String.format("insert into`StartLog` (`startAt`,`userId`,`tool`,`version`) value (now(),'%s','%s','%s')", SQLEscape(userId), SQLEscape(tool), SQLEscape(version));
		return proxy.update(sql);
	}

	// ステータスを指定してユーザ情報一覧を取得
	public static QueryResult selectUser(String status)
	{
		DBProxy proxy = new DBProxy(url);
		String sql = String.format("select * from User where status = '%s'", SQLEscape(status));
		return proxy.select(sql);
	}

	// ダウンロードキーを登録
	public static QueryResult insertDownload2(String downloadKey, String itemId, String itemName, String mail, int categoryNo, String brand, String itemUrl)
	{
		DBProxy proxy = new DBProxy(url);
		// categoryNo goes in through %d as an unquoted number and needs no escaping.
		String sql = String.format("INSERT INTO Download2(downloadKey, itemId, itemName, mail, categoryNo, brand, url) VALUES ('%s','%s', '%s', '%s', %d, '%s', '%s')", SQLEscape(downloadKey), SQLEscape(itemId), SQLEscape(itemName), SQLEscape(mail), categoryNo, SQLEscape(brand), SQLEscape(itemUrl));
		return proxy.update(sql);
	}

	// ユーザのメールアドレスに該当する、ダウンロード　キーを取得
	public static QueryResult slectDownload2ByMail(String mail)
	{
		DBProxy proxy = new DBProxy(url);
		String sql = String.format("select * from Download2 where mail = '%s'", SQLEscape(mail));
		return proxy.select(sql);
	}

	// ダウンロードキーをすべて取得
	public static QueryResult slectDownload2()
	{
		DBProxy proxy = new DBProxy(url);
		String sql = String.format("select * from Download2");
		return proxy.select(sql);
	}

	// ダウンロードキーを指定して取得
	public static QueryResult slectDownload2(String downloadKey)
	{
		DBProxy proxy = new DBProxy(url);
		String sql = String.format("select * from Download2  where downloadKey = '%s'", SQLEscape(downloadKey));
		return proxy.select(sql);
	}

	// 未ダウンロードキー一覧を取得
	public static QueryResult slectDownload2DateIsNull(String mail)
	{
		DBProxy proxy = new DBProxy(url);
		String sql = String.format("select * from Download2 where downloadDate is null and mail = '%s'", SQLEscape(mail));
		return proxy.select(sql);
	}

	// 前回ダウンロード日時以降のキー一覧を取得
	public static QueryResult slectDownload2Date(String mail, Timestamp downloadDate)
	{
		DBProxy proxy = new DBProxy(url);
		// The Timestamp is written through its toString form yyyy-mm-dd hh:mm:ss.f inside quotes;
		// a null Timestamp becomes the text 'null'.
		String sql = String.format("SELECT * FROM `Download2` WHERE downloadDate is not null and downloadDate > '%s' and mail = '%s'", downloadDate, SQLEscape(mail));
		return proxy.select(sql);
	}

	// キーを指定してダウンロード日時を付与する
	public static QueryResult updateDownload2DownloadDate(String downloadKey, Timestamp downloadDate)
	{
		DBProxy proxy = new DBProxy(url);
		// As above, a null downloadDate is formatted as the text 'null'.
		String sql = String.format("UPDATE `Download2` SET downloadDate='%s' where downloadKey = '%s'", downloadDate, SQLEscape(downloadKey));
		return proxy.update(sql);
	}

	// リスト ダウンロード済み商品（キーを削除する）
	public static QueryResult deleteDownload2DownloadDate(String downloadKey)
	{
		DBProxy proxy = new DBProxy(url);
		String sql = String.format("delete from `Download2` where downloadKey='%s'", SQLEscape(downloadKey));
		return proxy.update(sql);
	}

	// カラーをすべて取得
	public static QueryResult selectColor()
	{
		DBProxy proxy = new DBProxy(url);
		String sql = String.format("select * from Color");
		return proxy.select(sql);
	}

	/**
	 * SQL Escape文字をエスケープする
	 * 
	 * @param input
	 *            入力文字列
	 * @return 変換後文字列
	 */
	public static String SQLEscape(String input)
	{
		// A null argument turns into an empty literal, so it matches or stores '' instead of SQL
		// NULL.
		if(input == null) return "";
		// Example: O'B\x becomes O''B\x and then O''B\\x; neither replacement produces the other's
		// pattern, so both steps are independent.
		input = substitute(input, "'", "''");
		input = substitute(input, "\\", "\\\\");
		return input;
	}

	/**
	 * パターン部分に一致したものを、置き換え置換後文字列に指定のものに置き換える。
	 */
	public static String substitute(String input, String pattern, String replacement)
	{

		// Replaces every non-overlapping match from left to right by recursing on the text after
		// each match, so replaced text is never scanned again. Example: substitute("a'b'", "'",
		// "''") gives "a''" plus substitute("b'") = "b''", so the result is "a''b''". The pattern
		// must be non-empty, because an empty pattern matches at 0 without consuming input and the
		// recursion never ends.
		int index = input.indexOf(pattern);
		if(index == -1) return input;

		StringBuffer buffer = new StringBuffer();
		buffer.append(input.substring(0, index) + replacement);

		// When the match ends the string, nothing is left and the recursion stops.
		if(index + pattern.length() < input.length())
		{
			String rest = input.substring(index + pattern.length(), input.length());
			buffer.append(substitute(rest, pattern, replacement));
		}

		return buffer.toString();
	}

	// User_configをすべて取得
	public static QueryResult selectUserConfig()
	{
		DBProxy proxy = new DBProxy(url);
		String sql = String.format("select * from User_config");
		return proxy.select(sql);
	}

	// メールアドレスでユーザを取得
	public static QueryResult selectUserByMail(String mail)
	{
		DBProxy proxy = new DBProxy();
		String sql = String.format("select * from User where mail ='%s'", SQLEscape(mail));
		return proxy.select(sql);
	}
}
