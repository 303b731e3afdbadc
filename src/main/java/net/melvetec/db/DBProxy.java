/*
 * Sends SQL text to an HTTP endpoint as JSON and turns the JSON reply into a QueryResult. select
 * and update each build a {method, query} object and pass it to sendQuery, which adds a key based
 * on the current hour, posts the object as one form field and parses the reply body. Both then
 * read status, msg and the optional mysql_errno and mysql_error from the reply's "data" object,
 * and select also copies the row array. The endpoint is per-instance state, fixed by whichever
 * constructor ran, and any transport failure or non-200 reply reaches the caller as a
 * RuntimeException.
 */
package net.melvetec.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBProxy
{
	/**
	 * Default endpoint, kept unless the no-arg constructor sees the matching host name or the URL
	 * constructor replaces it.
	 */
	private String QUERY_URL = "http://query.example/tools/query2.php";
	public static final String CHAR_CODE = "UTF-8";
	
	public static final String STATUS_OK = "OK";
	
	/**
	 * If the local host name cannot be resolved, the exception is swallowed and the default
	 * endpoint stays.
	 */
	public DBProxy()
	{
		try
		{
			// local test endpoint on the development machine
			String hostName = InetAddress.getLocalHost().getHostName();
			// Putting the literal first means a null host name gives false instead of throwing.
			if("DEVPC0001".equals(hostName))
				QUERY_URL = "http://127.0.0.1/test/query_lo.php";
		}
		catch (UnknownHostException e)
		{
		}
	}
	public DBProxy(String url)
	{
		QUERY_URL = url;
	}
	
	/**
	 * Expects a reply shaped like {"data": {"status", "msg", "data": [...]}}; a missing "data",
	 * "status" or "msg" key makes org.json throw JSONException out of this method.
	 */
	public QueryResult select(String sql)
	{
		JSONObject data = new JSONObject();
		data.put("method", "select");
		data.put("query", sql);
		
		JSONObject res = sendQuery(data);
		JSONObject resData = res.getJSONObject("data");
		
		String status = resData.getString("status");
		String msg = resData.getString("msg");
		QueryResult result = new QueryResult();
		// Only the exact text "OK" counts as success; "ok" or any other value marks the result as
		// failed.
		result.setStatus(status.equals(STATUS_OK));
		result.setMessage(msg);
		
		// isNull is true both for an absent key and for JSON null, so the error fields stay unset
		// in either case.
		if(!resData.isNull("mysql_errno"))
		{
			String mysql_errno = resData.getString("mysql_errno");
			result.setMysql_errno(mysql_errno);
		}
		if(!resData.isNull("mysql_error"))
		{
			String mysql_error = resData.getString("mysql_error");
			result.setMysql_error(mysql_error);
		}
		
		// Rows are read only on success, so a failed select leaves the data array unset.
		if(result.isStatus())
		{
			JSONArray array = resData.getJSONArray("data");
			result.setDataArray(array);
		}
		
		return result;
	}
	/**
	 * Same reply handling as select, but no row array is read.
	 */
	public QueryResult update(String sql)
	{
		JSONObject data = new JSONObject();
		data.put("method", "update");
		data.put("query", sql);
		
		JSONObject res = sendQuery(data);
		JSONObject resData = res.getJSONObject("data");
		
		String status = resData.getString("status");
		String msg = resData.getString("msg");
		QueryResult result = new QueryResult();
		result.setStatus(status.equals(STATUS_OK));
		result.setMessage(msg);
		
		if(!resData.isNull("mysql_errno"))
		{
			String mysql_errno = resData.getString("mysql_errno");
			result.setMysql_errno(mysql_errno);
		}
		if(!resData.isNull("mysql_error"))
		{
			String mysql_error = resData.getString("mysql_error");
			result.setMysql_error(mysql_error);
		}
		return result;
	}
	/**
	 * Adds "key" to the caller's object before sending it.
	 */
	private JSONObject sendQuery(JSONObject data)
	{
		try
		{
			String key = genKey();
			data.put("key", key);
			URL testURL = new URL(QUERY_URL);
			
			HttpURLConnection con = (HttpURLConnection)testURL.openConnection();
			// 10000 ms gives 10 seconds to connect and 10 seconds for each read.
			con.setConnectTimeout(10000); 
			con.setReadTimeout(10000);
			con.setDoOutput(true);
			// A 3xx reply is not followed, so it arrives here as a non-200 code and ends in the
			// exception below.
			con.setInstanceFollowRedirects(false);
			
			OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream(), CHAR_CODE);
			BufferedWriter bw = new BufferedWriter(osw);
			// The whole JSON text is URL-encoded into the single field "data", so quotes, & and =
			// in the SQL survive form encoding.
			String body = "data="+URLEncoder.encode(data.toString(), CHAR_CODE);
			System.out.println("------------------");
			System.out.println(body);
			System.out.println("------------------");
			bw.write(body);
			// The body must be fully written and closed before getResponseCode, which sends the
			// request and waits for the reply.
			bw.close();
			osw.close();
			
			int code = con.getResponseCode();
			System.out.println("code:" +code);		
			if(code == 200)
			{
				StringBuffer buf = new StringBuffer();
				InputStreamReader isr = new InputStreamReader(con.getInputStream(), CHAR_CODE);
				BufferedReader br = new BufferedReader(isr);
				
				String line;
				// readLine drops line breaks; JSON stays parseable because raw newlines cannot
				// appear inside JSON strings.
				while((line = br.readLine()) != null)
				{
					buf.append(line);
				}
				br.close();
				isr.close();
				System.out.println("------------------");
				System.out.println(buf.toString());
				System.out.println("------------------");
				JSONObject res= new JSONObject(buf.toString());
				return res;
			}
			// Thrown inside the try, so the catch below wraps it again; the caller sees a
			// RuntimeException whose cause carries the code.
			throw new RuntimeException("サーバアクセスに失敗しました。code:" + code);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("サーバアクセスに失敗しました。", e);
		}
	}
	// key derived from the current date and hour
	private String genKey()
	{
		// Ten digits: year, month, day and 24-hour hour in the JVM's default time zone, so the key
		// changes once an hour.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
		return sdf.format(new Date());
	}
}
