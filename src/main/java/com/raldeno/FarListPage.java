/*
 * Collects product URLs from one listing page and hands each to a FarItemPage, writing items with
 * a non-empty id to that page's CSV. main starts Chrome, installs a session cookie, crawls one
 * listing and then exits. pageCrawler shares its driver with the item page, closes a dialog,
 * scrolls 45 times by 500 to load more cards, keeps the matching link URLs and opens them in turn.
 */
package com.raldeno;

import com.almevan.Item;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.Cookie;
import org.openqa.selenium.WebElement;
import org.selenium.ListPage;

/**
 * Crawls a Raldeno listing page, collects item URLs, then opens each item and writes it to the
 * CSV.
 */
public class FarListPage extends ListPage{
	private static final long serialVersionUID = 1L;
	private FarItemPage itemPage = new FarItemPage();
	
	public static void main(String[] args) {
		FarListPage farListPage = new FarListPage();
		String HostAppCookie = "YOUR_HOST_APP_COOKIE";
		farListPage.startChrome(false);
		farListPage.login(HostAppCookie);
		
		String sale = "https://www.raldeno.com/jp/shopping/women/sale/all/items.aspx";
		String newIn = "https://www.raldeno.com/jp/shopping/women/serpui/items.aspx?view=90&sort=2&q=Serpui%20Marie&category=137189|137170|136033";
		farListPage.pageCrawler(sale);
		
		farListPage.getDriver().quit();
		System.exit(0);
	}
	
	public void login(String HostAppCookie) {
		driver.get("https://www.raldeno.com/jp");
		// Selenium accepts a cookie only for the domain currently loaded, so the home page is
		// opened first; the refresh reloads it with the cookie sent.
		Cookie cookie = new Cookie("__Host-FF.AppCookie", HostAppCookie, null, "/", null, true, true);
		driver.manage().addCookie(cookie);
		driver.navigate().refresh();
	}
	
	@Override
	public void pageCrawler(String url) {
		driver.get(url);
		sleep(1000);
		
		itemPage.setDriver(driver);
		itemPage.closePopup("//div[@role='dialog' and @tabindex=0]", "//button[@data-tstid='btnClose']");
		
		itemPage.getCsv().setSiteName("Far");
		itemPage.getCsv().createFolder();
		
		sleep(3000);
		// Scroll down screen more (to load all items)
		for (int i = 0; i < 45; i++) {
			System.out.println("scroll " + i);
			sleep(150);
			scroll(500);
		}
		
		// Keeps URLs whose text between "-item-" and ".aspx" is exactly 8 characters long, e.g.
		// "...-item-12345678.aspx".
		readPageIdByUrl("-item-", ".aspx", 8);
		itemPage.getCsv().writeHeader();
		setWindowSize(1300, 1500);
		for (String itemUrl : getPageIdList()) {
			System.out.println(itemUrl);
			try {
				itemPage.openItemPage(itemUrl);
				Item item = itemPage.loadItem(itemUrl);
				if (item != null && item.getId().length() > 0) {
					itemPage.getCsv().writeCsv(item);
				} else {
					System.err.println("Item is null or bad url: " + itemUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
		}
	}

	@Override
	public void readPageIdByUrl(String startText, String endText, int length) {
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//div[@data-test='productArea']//a[contains(@href,'-item')]");
		xpaths.add("//a[contains(@href,'-item')]");
		xpaths.add("//li[@data-test='productCard']/a");
		List<WebElement> elmsA = getElements(xpaths);
		System.out.println("elmsA size: " + elmsA.size());
		for (WebElement webElement : elmsA) {
			String url = webElement.getAttribute("href");

			if (url == null) {} else {
				// start is computed even when startText is absent (-1 plus its length), so the
				// indexOf test below is what rejects such URLs; URLs already in the list are
				// skipped.
				int start = url.indexOf(startText) + startText.length();
				int end = url.indexOf(endText);
				int gap = end - start;
				if (url.indexOf(startText) != -1 && gap == length) {
					if (getPageIdList().indexOf(url) == -1) {
						System.out.print("URL: " + url);
						getPageIdList().add(url);
					}
				}
			}
		}
		System.out.println("Pages: " + getPageIdList().size());
	}
}
