/*
 * Drives a browser through one shop's product listing and hands each product URL to a shared item
 * page object that loads it and writes it to CSV. pageCrawler opens a search home page and then
 * the shop home page. It sets a remember-me cookie from the config, clicks any matching site link
 * and opens the login page. It then loads the list URL and calls readPageUrl, which fills the
 * inherited page id list that the item loop walks. The item page must receive this driver through
 * setDriver before its waits or loads run.
 */
package com.galvitor;

import ListGetter.ListGetter.Config;
import ListGetter.ListGetter.Json;

import com.almevan.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.selenium.ListPage;

public class GalvitorListPage extends ListPage {

	/**
	 * Gets this page's driver in pageCrawler and also provides the shared wait and CSV writer.
	 */
	GalvitorItemPage matchesItemPage = new GalvitorItemPage();

	ArrayList<String> textLinkNames = new ArrayList<String>();
	/**
	 * Read once when the page object is built; pageCrawler takes the cookie value from it.
	 */
	Config config = new Json().getConfig();

	public static void main(String[] args) {
		String SALE  = "https://www.galvitor.com/en-jp/womens/apac-sale";
		String HAT	= "https://www.galvitor.com/jp/mens/shop/accessories/hats?q=%3A%3AcatLevel3%3AMensHatsBucket%3AcatLevel3%3AMensHatsFedora%3Adesigner%3Aburberry";
		String BAG = "https://www.galvitor.com/jp/womens/shop/bags";

		String ERROR = "https://www.galvitor.com/jp/mens/shop/clothing/suits/casual-suits?q=%3A%3Adesigner%3Achristophe-lemaire%3Adesigner%3Aloewe%3Adesigner%3Amaison-margiela%3Adesigner%3Amarni%3Adesigner%3Anamacheko%3Adesigner%3Aneil-barrett%3Adesigner%3Aoff-white%3Adesigner%3Aofficine-generale%3Adesigner%3Apaul-smith%3Adesigner%3Apolo-ralph-lauren";

		String IMAGE_ERROR  = "https://www.galvitor.com/jp/womens/just-in/just-in-this-month?sort=freshness&noOfRecordsPerPage=240&q=";

		GalvitorListPage matchesListPage = new GalvitorListPage();
		matchesListPage.startFirefox();
			matchesListPage.pageCrawler(IMAGE_ERROR);
		System.exit(0);
	}

	private void clickJpSite(){
		// Clicks every link whose text contains this string and waits after each click; if nothing
		// matches, nothing happens.
		List<WebElement> elements = driver.findElements(By.xpath("//a[contains(text(), '\u65e5\u672c\u30b5\u30a4\u30c8')]"));
		  for (final WebElement webElement : elements) {
			  {
				  webElement.click();
				  matchesItemPage.witeHumanConf();
			  }
		   }
	}

	/**
	 * Returns true after clicking the first displayed login link, so openLoginPage navigates to
	 * the login URL only when no such link is visible.
	 */
	private boolean clickLogin(){
		sleep(2000);
		List<WebElement> elements = driver.findElements(By.xpath("//li[@id='loginLinks']/a"));
		for (WebElement webElement : elements) {
			if(webElement.isDisplayed()){
			  	  webElement.click();
				  matchesItemPage.witeHumanConf();
				  return true;
			}
		}
		return false;
	}

	private void openWithWaitew(String url){
		System.out.println("open:"+url);
		driver.navigate().to(url);
		matchesItemPage.witeHumanConf();
	}

	@Override
	public void pageCrawler(String listUrl) {
		System.out.println("start pageCrawler()");
		matchesItemPage.setDriver(this.getDriver());
		matchesItemPage.getCsv().setSiteName("Match");
		matchesItemPage.getCsv().createFolder();
		matchesItemPage.getCsv().writeHeader();
		openByGoogleSearch();
		openWithWaitew("https://www.galvitor.com/");
		insertCookies(config.getMatchCookies());
		clickJpSite();
		openLoginPage();
		openWithWaitew(listUrl);
		readPageUrl();
		// Grows only when loadItem returns without throwing, so after failures the printed count
		// lags behind the loop position.
		int i = 0;
		for (String pageUrl : this.getPageIdList()) {
			System.out.println("count:"+i+"/"+this.getPageIdList().size()+" page url:"+pageUrl);
			try {
				Item item = matchesItemPage.loadItem(pageUrl);
				i++;
				// Items that are null or have no price are not written.
				if ((item != null) && (item.getPrice() != null)) {
					System.out.println("Before write CSV");
						matchesItemPage.getCsv().writeCsv(item);
				}
			} catch (Exception e) {
				// A failure on one product is printed and the loop goes on to the next URL.
				System.err.println(e);
			}
		}

		matchesItemPage.getDriver().quit();
	 }

	private void openByGoogleSearch(){
		sleep(1000);
		driver.get("https://www.google.com/");
		sleep(1000);
	}

	private void openLoginPage(){
		if(!clickLogin()){
			openWithWaitew("https://www.galvitor.com/login");
		}
		// This 18 s pause happens whether the link was clicked or the URL was opened.
		sleep(18000);
	}

	protected void insertCookies(String cookies){
		JavascriptExecutor je = getJavascriptExecutor();
		String format = "document.cookie='mfstorefrontRememberMe=%s;path=www.galvitor.com'";
		String script = String.format(format, cookies);
		System.out.println(script);
		// Runs in the currently loaded document, which in pageCrawler is the shop home page.
		je.executeScript(script);
	}
	/**
	 * Polls the page source every 1123 ms with no upper limit until key appears, then waits a
	 * random 0–2999 ms before clicking the link whose text equals key.
	 */
	public void clickLinkText(String key, int tries) {

		try {
            Random random = new Random();
            int msec = random.nextInt(3000);
			while (driver.getPageSource().indexOf(key) == -1) {
				System.out.println("loading..." + key);
				sleep(1123);
			}

			sleep(msec);
			driver.findElement(By.linkText(key)).click();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			// Any exception, including a missing link, restarts the whole wait and click, `tries`
			// times in all.
			if (tries > 1) {
				clickLinkText(key, tries - 1);
			}
		}
	}

	public void readPageUrl() {

	    // Matches any run of seven digits anywhere in the href.
	    String regex = "[0-9]{7}";
	    Pattern regex_pattern = Pattern.compile(regex);


	    int counter = 0;
		// Allows at most 6 polls 500 ms apart, about 3 s.
		while ((!checkElement(By.xpath("//*[@id='page']")) && (counter < 6))) {
			sleep(500);
			counter++;
		}
		// The element is checked again so that a page that appears during the last sleep still
		// goes on.
		if(counter == 6 && !checkElement(By.xpath("//*[@id='page']"))){
			System.out.println("Timeout");
			return;
		}

		List<WebElement> pageLinks = driver.findElements(By.xpath("//*[@id='page']//div[@class='lister__item__image productView']/a"));
		for (WebElement webElement : pageLinks) {
			 String url = webElement.getAttribute("href");
			    Matcher matcher = regex_pattern.matcher(url);
			    // An href with several seven-digit runs loops more than once, but indexOf keeps it
			    // in the list only once; hrefs with no such run are skipped.
			    while (matcher.find()) {
			    	if(getPageIdList().indexOf(url) == -1){
						getPageIdList().add(url);
						System.out.println("Add url="+url);					    	}
			    }
		}
		System.out.println(getPageIdList().size() +"   "+getPageIdList().toString());
	}
}
