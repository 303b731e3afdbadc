/*
 * Base for crawling listing pages. It moves between pages by rewriting a URL parameter, and it
 * collects item ids or full URLs from the href of every anchor on the current page into
 * pageIdList, skipping duplicates. readPageIdByKey and readPageUrlByKey add to the existing list,
 * while readPageIdByUrl clears it first. Subclasses supply pageCrawler.
 */
package org.selenium;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;

public abstract class ListPage extends Browser
{
	private ArrayList< String > pageIdList = new ArrayList< String >();

	/**
	 * An absent param is appended verbatim, so the caller includes the separator, for example
	 * "&page=". A present one is rewritten up to the next &: "?cat=3&page=2&sort=1" with "page="
	 * and "3" becomes "?cat=3&page=3&sort=1". replaceAll changes every match, and the quoting
	 * keeps regex characters in param and $ or \ in page literal.
	 */
	public void nextPage(String param, String page)
	{
		url = getDriver().getCurrentUrl();
		if(url.indexOf(param) == -1)
			url = url + param + page;
		else
			url = url.replaceAll(Pattern.quote(param) + "[^&]*", Matcher.quoteReplacement(param + page));
		driver.get(url);
	}

	public void oneListPage(String url)
	{
		driver.get(url);
	}

	public ArrayList< String > getPageIdList() {
		return pageIdList;
	}

	public void setPageIdList(ArrayList< String > pageIdList) {
		this.pageIdList = pageIdList;
	}

	public abstract void pageCrawler(String targetUrl);

	public void readPageIdByKey(String key)
	{
		List< WebElement > aList = driver.findElements(By.xpath("//a"));
		for(WebElement el : aList)
		{
			String url = el.getAttribute("href");
			if(url != null)
			{
				if(url.indexOf("&") != -1)
				{
					// Needs an & in the href and at least seven characters after the first
					// occurrence of key. For example, key "id=" in "?a=1&id=1234567x" gives
					// "1234567".
					if(url.indexOf(key)!=-1 && url.length() >= url.indexOf(key) + key.length() + 7)
					{
						// id is the 7 characters following the key
						int start = url.indexOf(key) + key.length();
						String id = url.substring(start, start + 7);
						if(getPageIdList().indexOf(id) == -1)
						{
							getPageIdList().add(id);
							System.out.println(id);
						}
						else
							System.out.println("Duplicate id");
					}
				}
			}
		}
		System.out.println("ListSize:" + getPageIdList().size());
		System.out.println(getPageIdList().toString());
	}

	public void readPageUrlByKey(String key)
	{
		List< WebElement > aList = driver.findElements(By.xpath("//a"));
		for(WebElement el : aList)
		{
			String url = el.getAttribute("href");

			if(url != null)
			{
				if(url.indexOf("&") != -1)
				{
					if(url.indexOf(key)!=-1)
					{
						// Stores the whole href in the same list, deduplicated by exact string, so
						// mixing this with the id readers mixes ids and URLs.
						if(getPageIdList().indexOf(url) == -1)
						{
							getPageIdList().add(url);
							System.out.println(url);
						}
					}
				}
			}
		}
		System.out.println("ListSize:" + getPageIdList().size());
		System.out.println(getPageIdList().toString());
	}

	public void readPageIdByUrl(String startText, String endText,int length)
	{
		activityLog("Extract url pattern. startText=", startText, "endText=", endText);

		getPageIdList().clear();
		String id = null;
		sleep(2000);
		List< WebElement > aList = driver.findElements(By.xpath("//a"));

		for(WebElement el : aList)
		{
			String url = el.getAttribute("href");

			if(url != null)
			{
				// start is meaningless when startText is absent, which the check below rules out.
				// For example, an href ending in item/A1B2C3.html with startText "item/", endText
				// ".html" and length 6 gives a gap of 6 and the id A1B2C3.
				int start = url.indexOf(startText) + startText.length();
				int end = url.indexOf(endText);
				int gap = end - start;
				// The gap uses the first endText anywhere in the href, but the cut below uses the
				// first endText after startText; they agree only when endText does not occur
				// before startText.
				if(url.indexOf(startText) != -1 && gap == length)
				{
					 id = url.substring(start);
					 end = 	 id.indexOf(endText);
					 id = id.substring(0,end);
					if(getPageIdList().indexOf(id) == -1)
					{
						// 重複しない場合
						getPageIdList().add(id);
					}
				}
			}
		}

		System.out.println(getPageIdList().toString());
	}

	protected void activityListLog(String url) {
		System.out.println("********************************************************");
		activityLog("Target list url = ", url);
	}

	 public void insertCookies(String url,String name,String cookies){
			// The page is loaded first because document.cookie applies to the domain of the
			// current page; the cookie is set with path=/.
			driver.get(url);
			JavascriptExecutor je = getJavascriptExecutor();
			String format = "document.cookie='%s=%s;path=/'";
			String script = String.format(format,name,cookies);
			System.out.println("insert cookie: " + script);
			je.executeScript(script);
	    }

}
