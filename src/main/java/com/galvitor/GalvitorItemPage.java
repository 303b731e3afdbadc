/*
 * Scrapes one product page with Selenium into an Item, and main writes such items to a CSV file.
 * loadItem sets the cookie, opens the page and waits out any human-verification screen, then reads
 * the JSON item. It then fills in stock, title, brand, price, colour and stock text, images and
 * the description. ColorDownload adds one Color to the item and then calls addImgUrls, so it must
 * run before colorsToArray and makeColorComment, which both read the colour list. Most readers
 * pass two or more XPaths to the inherited read or getElements helpers, pairing data-testid
 * selectors with pdpMainWrapper or class-based ones, so either kind of page markup can match.
 */
package com.galvitor;

import ListGetter.ListGetter.Color;

import com.almevan.Item;

import helpers.Domain;
import helpers.Localization;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melvetec.SortArrayListAscendingDescending;

import org.eclipse.jetty.util.StringUtil;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.selenium.ItemPage;

import regex.com.Regex;

public class GalvitorItemPage extends ItemPage{
	private String lastId = "";
	public static void main(String[] args) {
		GalvitorItemPage mfBrowser = new GalvitorItemPage();
		mfBrowser.startFirefox();
		mfBrowser.getCsv().setSiteName("Match");
		mfBrowser.getCsv().createFolder();
		mfBrowser.getCsv().writeHeader();
		// Loops over the same fixed URL list forever, so the process has to be stopped from
		// outside.
		while(true){
			ArrayList<String> urls = new ArrayList<>();
			urls.add("https://www.matchesfashion.com/jp/products/Cala-de-la-Cruz-%E3%83%B4%E3%82%A1%E3%83%AC%E3%83%AA%E3%83%BC-%E3%82%A2%E3%83%96%E3%82%B9%E3%83%88%E3%83%A9%E3%82%AF%E3%83%88-%E3%83%AA%E3%83%8D%E3%83%B3%E3%83%AF%E3%82%A4%E3%83%89%E3%83%91%E3%83%B3%E3%83%84-1419389");
			urls.add("https://www.matchesfashion.com/jp/products/Salvatore-Ferragamo-%E3%83%A1%E3%82%A4-%E3%82%B9%E3%82%A8%E3%83%BC%E3%83%89%EF%BC%86%E3%83%AC%E3%82%B6%E3%83%BC-%E3%82%A6%E3%82%A7%E3%83%83%E3%82%B8%E3%82%B5%E3%83%B3%E3%83%80%E3%83%AB-1423751");
			urls.add("https://www.galvitor.com/jp/products/Loewe-%E3%82%B9%E3%82%AF%E3%82%A8%E3%82%A2%E3%82%B5%E3%83%B3%E3%82%B0%E3%83%A9%E3%82%B9-1302268");
			urls.add("https://www.galvitor.com/jp/products/Pleats-Please-Issey-Miyake-%E3%82%B9%E3%83%AA%E3%83%A0%E3%83%91%E3%83%B3%E3%83%84%09-1401697");
			for (String url : urls) {
				System.out.println(url);
				Item item = mfBrowser.loadItem(url);
				// loadItem returns null for out-of-stock pages, and items without a price are
				// skipped, so only priced items reach the CSV.
				if (item != null && item.getPrice() != null) {
					mfBrowser.getCsv().writeCsv(item);
				}
			}
		}
	}

	@Override
	public Item loadItem(String url) {
		Localization localization = new Localization();
		// Runs before openWithConfirm, so the cookie is already on the driver when the product
		// page loads.
		localization.setDomain(Domain.GALVITOR).setDriver(driver).setJPCookie();
		
		openWithConfirm(url);
		item = readJsonItem();
		try {
			item.setPageUrl(url);
			// The id is later passed along with the image URLs to saveImgesByUrl.
			item.setId(Regex.toMatchesId(url));
			
			sleep(1000);
			System.out.println("----Item----");
			// An out-of-stock page returns null before any other field is read, so callers must
			// check for null.
			if (!hasStock()) {
				System.err.println("out of stock");
				return null;
			} 
			item.hasStock(true);
			item.setName(readTitle());
			item.setBrand(readBrand());
			item.setPrice(readPrice());
			// ColorDownload fills the colour list read on the next line and by makeColorComment,
			// and it also collects the image URLs saved just below.
			ColorDownload();
			item.setColorGroup(Item.colorsToArray(item.getColors()));
			// An image download failure is printed and does not stop the rest of the item from
			// being read.
			try {
				saveImgesByUrl(item.getImgUrls(), item.getId());
				sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// WebDriver text reads skip hidden elements, so the collapsed accordion bodies have
			// their style attribute emptied before the size, description and detail text is read.
			removeDisplayNone("//*[@class='pdp-accordion__container']//*[@class='pdp-accordion__body']");
			removeDisplayNone("//*[@class='chakra-collapse']");
			item.setColorDesc(makeColorComment());
			item.setComment(readComment());
			System.out.println(item.toString());
			System.out.println("---End Item---");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * True only when the URL has a /jp/ segment and the desktop header shows a price containing a
	 * pound sign.
	 */
	protected boolean isJapanesePage(){
		if (driver.getCurrentUrl().indexOf("/jp/") == -1) {
			return false;
		}
		if (driver.findElements(By.xpath("//div[contains(@class,'pdp__header hidden-mobile')]//p[contains(@class,'pdp-price')][contains(text(),'£')]")).size() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Clicks the currency selector that shows GBP, waits 200 ms for the list to open, then clicks
	 * the JPY entry in that open list.
	 */
	protected void selectJPY(int tries){
		try {
			// Any failure prints the error and calls this method again until both clicks succeed,
			// `tries` times in all; then the page is left as it is.
			driver.findElement(By.xpath("//span[contains(@class,'cs__selected default-opt')][contains(text(),'GBP £')]")).click();
			sleep(200);
			driver.findElement(By.xpath("//div[contains(@class,'cover open')]//span[contains(@class,'cs__item')][contains(text(),'JPY ¥')]")).click();
		} catch (Exception e) {
			e.printStackTrace();
			if (tries > 1) {
				selectJPY(tries - 1);
			}
		}
	}

	@Override
	public boolean openItemPage(String url) {
		openWithConfirm(url);
		return true;
	}
	
	private void openWithConfirm(String url) {
		System.out.println("open:" + url);
		driver.navigate().to(url);
		witeHumanConf();
	}
	
	/**
	 * Each call sleeps 2 s before it looks for the heading, so one polling round in witeHumanConf
	 * takes about 5 s.
	 */
	public boolean needConfirm() {
		sleep(2000);
		String xpath = "//h1[text()='Please verify you are a human']";
		List<WebElement> elms = driver.findElements(By.xpath(xpath));
		if (elms.size() == 0) {
			return false;
		}
		return true;
	}
	
	public void witeHumanConf() {
		final int limit = 60;
		int count = 0;
		while (needConfirm()) {
			System.out.println("wait for 3 sec");
			sleep(3000);
			// The first refresh comes on the 61st wait (count 0 to 60). Because count restarts at
			// 0 and is then incremented to 1, later refreshes come every 60 waits.
			if (count == limit) {
				count = 0;
				System.out.println("Open URL again.");
				driver.navigate().refresh();
			}
			count++;
		}
	}
	
	@Override
	public String readPrice() {
		ArrayList<String> xpaths = new ArrayList<>();
		xpaths.add("//*[@data-testid='ProductPrice-price']");
		xpaths.add("//div[@id='pdpMainWrapper']//h1/following-sibling::p[@class='pdp-price']");
		// The yen sign becomes a space and only the first token is kept, e.g. "¥12,000 tax" gives
		// " 12,000 tax", then "12,000 tax" after trim, then "12,000".
		String price = read(xpaths).replace("\u00a5", " ").trim();
		price = price.split(" ")[0];
		
		System.out.println("price: " + price);
		return price;
	}
	
	public String readSalePrice() {
		String salePriceString = readSalePriceOnDollar();
		// readSalePriceOnDollar yields "0" when fewer than two highlight spans exist, and "0"
		// counts as a digit here, so that case returns "0" at once. The fallbacks below run only
		// when a second span exists but has no digit.
		if (StringUtil.isNotBlank(salePriceString.replaceAll("[^0-9]", ""))) {
			return salePriceString;
		}

		boolean checkSale = checkElement(By.xpath("//*[@id='pdpMainWrapper']//p[@class='pdp-price']/span[@class='pdp-price__hilite']"));
		if (checkSale && StringUtil.isNotBlank(getText(By.xpath("//*[@id='pdpMainWrapper']//p[@class='pdp-price']/span[@class='pdp-price__hilite']")))) {
			salePriceString = getText(By.xpath("//*[@id='pdpMainWrapper']//p[@class='pdp-price']/span[@class='pdp-price__hilite']"));
		}
 
		if (StringUtil.isBlank(salePriceString.replaceAll("[^0-9]",""))) { 
			// The last fallback reads a paragraph at a fixed position under pdpMainWrapper, and
			// only when the earlier reads gave no digit.
			if (StringUtil.isNotBlank(getText(By.xpath("//*[@id='pdpMainWrapper']/div[2]/div[1]/p[3]")))) { 
				salePriceString = getText(By.xpath("//*[@id='pdpMainWrapper']/div[2]/div[1]/p[3]")); }
		}
		// Keeps the last space-separated token, e.g. "Sale 9,800" gives "9,800".
		salePriceString = salePriceString.trim().split(" ")[salePriceString.split(" ").length - 1];
		return salePriceString;
	}
	
	public String readSalePriceOnDollar() {
		String salePriceString = "0";
		By location = By.xpath("//*[@id='pdpMainWrapper']//p[@class='pdp-price']/span[@class='pdp-price__hilite']");

		if (checkElement(location)) {
			List<WebElement> elements = driver.findElements(location); 
			// Only the second matching span is used; with zero or one match the default "0" stays.
			if (elements.size() > 1) {
				salePriceString = elements.get(1).getText();
			} 
		} 

		salePriceString = salePriceString.trim().split(" ")[salePriceString.split(" ").length - 1];
		return salePriceString;
	}
	
	private void removeDisplayNone(String xpath) {
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add(xpath);

		List<WebElement> elms = getElements(xpaths);
		// Empties the whole style attribute, not just its display rule, on every matching element.
		String removeDisplayNone = "arguments[0].setAttribute('style', '')";
		System.out.println("removeDisplayNone elemnt size: " + elms.size());
		for (WebElement elm : elms) {
			getJavascriptExecutor().executeScript(removeDisplayNone, elm);
		}
	}
	
	public String readSizeFit() {
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[@class='pdp-accordion__size-guide-measurement']/following-sibling::div");
		xpaths.add("//*[@data-testid='ProductsCarousel-size-and-fit-bullets']/ul"); // この商品のサイズ詳細
		String text = read(xpaths);
		// Strips the section heading and the size-guide header lines, so only the measurement text
		// remains.
		text = text.replace("サイズ＆フィット", "").replace("サイズガイド\nこのアイテムのサイズ詳細\n", "");
		System.out.println("readSizeFit(): " + text);
		return text;
	}
	
	@Override
	public String readComment() {
		String text = readItemDescription();
		// The detail heading is added even when the description or the detail text is empty.
		text += "\n\n【詳細】\n";
		text += readItemDetail();
		return text;
	}
	
	private String readItemDescription() {
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[@data-testid='ProductsCarousel-description']");
		xpaths.add("//*[contains(text(),'商品説明')]/parent::span/following-sibling::ul");
		String text = readInnerText(xpaths);
		// Collapses runs of line breaks, e.g. "a\n\n\nb" becomes "a\nb".
		text = text.replaceAll("\n+", "\n").trim();
		System.out.println("readItemDescription(): " + text);
		return text;
	}
	
	private String readItemDetail() {
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[@data-testid='ProductsCarousel-detail-bullets']");
		xpaths.add("//*[contains(text(), '商品詳細')]/../following-sibling::ul");
		String text = readInnerText(xpaths).trim();
		System.out.println("readItemDetail(): " + text);
		return text;
	}
	
	public void addImgUrls() {
		ArrayList<String> xpaths = new ArrayList<String>();
		List<WebElement> elms = null;
		ArrayList<String> imgUrlsLarge = new ArrayList<String>();
		xpaths.add("//div[contains(@class,'thumbs-gallery__thumb')]/img");
		xpaths.add("//div[contains(@class,'carousel__inner-slide')]/div/img");
		elms = getElements(xpaths);
		System.out.println("Image element count: " + elms.size());

		for (WebElement elm : elms) {
			String src = elm.getAttribute("src");
			System.out.println("imgURL: " + src);
			// Sources without "thumbnail" or "zoom" have the /66/ size segment swapped for /612/,
			// e.g. ".../66/a.jpg" becomes ".../612/a.jpg".
			if (src != null && src.indexOf("thumbnail") == -1 && src.indexOf("zoom") == -1) {
				src = src.replace("/66/", "/612/");
			}
			// Only a src that the previous step left unchanged gets /92/ swapped for /612/, so a
			// URL holding both segments has only /66/ replaced.
			if (elm.getAttribute("src").equals(src)) {
				src = src.replace("/92/", "/612/");
			}
			// Thumbnail files are dropped after the rewrite, so they never reach the item.
			if (src.endsWith("thumbnail.jpg")) continue;
			getItem().addImgUrl(src);
		}
		SortArrayListAscendingDescending sortArrayList = new SortArrayListAscendingDescending(getItem().getImgUrls());
		// The list is replaced by its ascending sort, so image order follows the sort rather than
		// the order on the page.
		getItem().setImgUrls(sortArrayList.sortAscending());

		if (getItem().getImgUrls().size() == 0) {
			System.err.println("No image");
		}
	}
	
	@Override
	public boolean hasStock(){
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[@class='pdp__description-wrapper']//*[contains(text(), 'Coming Soon')]");
		xpaths.add("//*[@class='pdp__description-wrapper']//*[contains(text(), 'Sold Out')]");
		xpaths.add("//*[@data-testid='ProductMainDescription-label' and contains(text(), 'Coming Soon')]");
		xpaths.add("//*[@data-testid='ProductMainDescription-label' and contains(text(), 'Sold Out')]");
		xpaths.add("//div[@id='pdpMainWrapper']//span[contains(@class,'selected')][contains(text(),'近日入荷')]");  
		xpaths.add("//div[@id='pdpMainWrapper']//span[contains(@class,'selected')][contains(text(),'売り切れ')]");
		// Markers are the English "Coming Soon" and "Sold Out" labels and the selected Japanese
		// status spans; the loop returns false on the first element found.
		List<WebElement> elms = getElements(xpaths);
		for (WebElement elm : elms) {
			System.out.println("Out of stock reason: " + elm.getText());
			return false;
		}
		return true;
	}

	public static boolean exists(String URLName){
		try {
			// setFollowRedirects is static, so it turns off redirect following for every
			// HttpURLConnection created later in the JVM. A redirect therefore counts as missing:
			// only 200 returns true, and any exception returns false.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con =
					(HttpURLConnection) new URL(URLName).openConnection();
					con.setRequestMethod("HEAD");
					if (con.getResponseCode() == (HttpURLConnection.HTTP_OK)) { return true; }
					else { return false; }
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static String getText(WebDriver driver, WebElement element) {
		// Reads textContent through JavaScript, which includes the text of hidden elements, unlike
		// WebElement.getText.
		return (String) ((JavascriptExecutor)driver).executeScript(
				"var text=arguments[0].textContent; return text;", element);
	}
	
	public void ColorDownload(){
		try {
			// The multicolour name is the default when no detail bullet starts with the colour
			// label.
			Color color = new Color();
			color.setName("マルチカラー");
			ArrayList<String> xpaths = new ArrayList<String>();
			xpaths.add("//*[@data-testid='ProductsCarousel-detail-bullets']/ul/li");
			xpaths.add("//ul[@class='pdp-accordion__body__details-list']/li");

			List<WebElement> elms = getElements(xpaths);
			for(WebElement elm : elms){
				String text = elm.getAttribute("textContent").trim();
				System.out.println(text);
				if(text.startsWith("カラー：")){
					// Splits on the full-width colon and takes the part after it. A label with
					// nothing after the colon throws here; the catch below prints it, and no
					// colour and no images are added.
					String[] cName = text.split("：");
					color.setName(cName[1].trim());
					break;
				}
			}
			color.setStock(readStock());
			System.out.println(color.getName());
			System.out.println(color.getStock());

			// Exactly one colour is added per call, holding the readStock text as its stock.
			getItem().getColors().add(color);
			addImgUrls();
		} catch (Exception ex) {
			System.out.print(ex.toString());
			System.out.print(ex.toString());
		}
	}


	public ArrayList<String> getSize(){
		ArrayList<String> text = new ArrayList<String>();
		return text;
	}
	
	@Override
	public String readStock(){
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[contains(@class,'chakra-menu__menuitem menu-item css-')]/p");
		xpaths.add("//div[@id='pdpMainWrapper']//div[@id='variantDropDown']//span[contains(@class,'cs__item')]");
		xpaths.add("//*[@data-testid='SizeSelector-one-size-box']");
		xpaths.add("//div[contains(@class,'chakra-text css-')]");
		List<WebElement> elms = getElements(xpaths);
		// With no matching element the stock text is empty, and the error is only printed.
		if (elms.size() == 0) {
			System.err.println("Error readStock");
			return "";
		}

		String text = "";
		// Language and currency selector labels can match the generic text-div XPath, so they are
		// filtered out by exact text.
		ArrayList<String> removeLines = new ArrayList<String>();
		removeLines.add("JPY ¥");
		removeLines.add("日本語");
		removeLines.add("GBP £");
		removeLines.add("USD $");
		removeLines.add("EUR €");
		removeLines.add("English");

		for (int i = 0; i < elms.size(); i++) {
			String temp_text = elms.get(i).getAttribute("textContent").trim();
			if (!removeLines.contains(temp_text)) {
				// The duplicate test compares whole lines collected so far, so "S" after "XS" is kept.
				if (("\n" + text).indexOf("\n" + temp_text + "\n") == -1) {
					text += temp_text + "\n";
				}
			}
		}

		text = removeSpaceNext(text);
		text = text.replace("サイズ選択\n", "");
		// Lines starting with "-" are joined to the line before, e.g. "M\n- sold out" becomes "M -
		// sold out".
		text = text.replace("\n-", " -");
		text = Regex.removeFromMyAccountToLogout(text);
		System.out.println("readStock: " + text);
		return text;
	}
	
	public String readBrand(){
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[@data-testid='ProductMainDescription-designer-link']");
		xpaths.add("//div[@id='pdpMainWrapper']//h1/a");
		
		String text = read(xpaths);
		System.out.println("readBrand(): " + text);
		return text;
	}
	
	public String makeColorComment(){
		String text = "";
		try {
			System.out.println("colors size" + getItem().getColors().toString());
			// Starts with a stock-check header carrying today's date, then adds one name line and
			// its stock text per colour. If an exception occurs, the text built so far is
			// returned.
			text = "【在庫確認日 " + getToday()+ "】";
			for (Color color : getItem().getColors()) {
				System.out.println(color.toString());
				text +=  "\n" + color.getName() + "\n" 
						+ color.getStock();
			}
			text += "\n\n【サイズ＆フィット】\n" +  readSizeFit();
			
			System.out.println ("makeColorComment()" + text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	
	private boolean isAllOutOfStock (String s) {
		if (s.indexOf("ONE SIZE") != -1) {
			return false;
		}
		String[] lines = s.split("\n");
		Pattern sizePattern = Pattern.compile("^[SMLX\\d]");
		Pattern outOfStockPattern = Pattern.compile("(売り切れ)|(近日入荷)");

		for (String line : lines) {
			Matcher m = sizePattern.matcher(line);
			while (m.find()) {
				Matcher mout = outOfStockPattern.matcher(line);
				if (!mout.find()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public String readSize() {
		return null;
	}
	
	public static String removeSpaceNext(String text){
		// Runs of spaces or tabs become one space, then any run of two or more whitespace
		// characters, or of line breaks, becomes one newline, e.g. "S  \n\nM" gives "S \n\nM" and
		// then "S\nM".
		return text.replaceAll("[ \\t]{2,}", " ")
				.replaceAll("[\\s]{2,}|[\\n\\r]+","\n").trim();
	}
	@Override
	public String readTitle(){
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[@data-testid='ProductMainDescription-name']"); 
		xpaths.add("//div[@id='pdpMainWrapper']//h1/span[@class='pdp-description']");
		
		String text = read(xpaths);
		System.out.println("Title: " + text);
		return text;
	}
}
