package net.melvetec.db;

import org.json.JSONArray;

/**
 * The answer of the query server, as DBProxy fills it. dataArray is set for a successful select.
 */
public class QueryResult {
	private boolean status = false;
	private String message = null;
	private String mysql_errno = null;
	private String mysql_error = null;
	private JSONArray dataArray = null;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMysql_errno(String mysql_errno) {
		this.mysql_errno = mysql_errno;
	}

	public void setMysql_error(String mysql_error) {
		this.mysql_error = mysql_error;
	}

	public JSONArray getDataArray() {
		return dataArray;
	}

	public void setDataArray(JSONArray dataArray) {
		this.dataArray = dataArray;
	}
}
