/*
 * Scrapes product pages from a shopping site with Selenium into Item objects and appends each one
 * to a CSV file. main starts Chrome and writes the CSV folder and header once, then passes each
 * URL through loadItem and skips any result that is null or has no price. loadItem opens the
 * localized page, stops on sold-out pages, and fills the inherited item field in a fixed order.
 * The comment is read before the color group because the color comes from the comment text. Stock
 * and details are read before the fitting-guide tab is clicked. Fixed sleeps are the only waits
 * for page content.
 */
package com.raldeno;

import com.almevan.Item;

import helpers.Domain;
import helpers.Localization;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.selenium.ItemPage;

import regex.com.Regex;

public class FarItemPage extends ItemPage {
	
	int error = 0;
	
	/**
	 * Color names matched as plain substrings, both to pick the color group and to find sentences
	 * that mention a color.
	 */
	String[] colors = { 
			"ホワイト", "ブラック", "グレー", "ブラウン", "ベージュ", "グリーン", "ブルー", "ネイビー",
			"パープル", "イエロー", "ピンク", "レッド", "オレンジ", "シルバー", "ゴールド", "クリア"
	};
	
	public static void main(String[] args) {
		
		FarItemPage itemPage = new FarItemPage();
		itemPage.startChrome(false);
		itemPage.getCsv().setSiteName("Far");
		itemPage.getCsv().createFolder();
		itemPage.getCsv().writeHeader();

		ArrayList<String> items = new ArrayList<String>();
		items.add("https://www.raldeno.com/jp/shopping/women/valentino--item-15104483.aspx?storeid=10952");
		items.add("https://www.raldeno.com/jp/shopping/men/tods--item-14733916.aspx?storeid=13537");
		items.add("https://www.raldeno.com/jp/shopping/women/apparis-scarlet-item-15497006.aspx?storeid=12501");
		items.add("https://www.raldeno.com/jp/shopping/women/parajumpers--item-17019411.aspx?storeid=9983");
		items.add("https://www.raldeno.com/jp/shopping/women/mackintosh-longmorn-item-15914199.aspx?storeid=10534");
		items.add("https://www.raldeno.com/jp/shopping/women/ganni--item-17104229.aspx?storeid=12638");
		items.add("https://www.raldeno.com/jp/shopping/women/ymc-siouxie-item-17101732.aspx?storeid=11306");
		
		items.forEach(item_url -> {
			System.out.println("URL: " + item_url);
			Item item = itemPage.loadItem(item_url);
			// A missing price is reported rather than written, so every CSV row has a price.
			if (item == null || item.getPrice() == null) {
				System.out.println("Bad data");
			} else {
				itemPage.getCsv().writeCsv(item);
			}
		});
		
		// The driver is closed before System.exit, which ends the JVM even if non-daemon threads
		// remain.
		itemPage.getDriver().close();
		System.exit(0);
	}

	/**
	 * Returns the filled item, or null when the page is sold out or any read throws; callers must
	 * check for null.
	 */
	@Override
	public Item loadItem(String product_url) {
		
		// The URL is rewritten for the localized domain before opening, and the id is later taken
		// from this rewritten form.
		Localization localization = new Localization();
		product_url = localization
				.setDomain(Domain.RALDENO)
				.getLocalizedURL(product_url);
		
		// The item is set before the try; an exception returns null, so a partly filled item is
		// not written.
		setItem(this.readJsonItem());
		
		try {

			this.openItemPage(product_url);
			
			// Adds one more second to the 3 s wait in openItemPage before the sold-out check.
			sleep(1000);
			
			// Sold-out pages and load errors return null.
			if (!this.hasStock()) {
				System.err.println(product_url + " is out of stock!");
				return null;
			}
			
			// Hands closePopup the XPaths of the dialog and its close button before any element on
			// the page is clicked.
			closePopup("//div[@role='dialog' and @tabindex=0]", "//button[@data-tstid='btnClose']"); // 広告

			// アイテム情報を取得
			item.setId(this.readIdFromURL(product_url));
			item.setPageUrl(driver.getCurrentUrl());
			item.setBrand(this.readBrand());
			item.setName(this.readTitle());
			item.setPrice(this.readPrice());
			item.setComment(this.readComment());
			item.setColorGroup(this.findColorByText(item.getComment()));
			// makeColorComment scrolls and clicks the fitting-guide tab, so it runs after the main
			// detail reads.
			item.setColorDesc(makeColorComment());
			// readImgUrl throws after 10 empty passes, and the catch below turns that into a null
			// result.
			saveImgesByUrl(readImgUrl(10), item.getId());
			
			System.out.println("Finished Setting Obj for url: " + product_url);

		} catch(Exception e) {
			System.out.println("Attn: Load Item Exception !!!");
			System.out.println("For url: " + product_url);
			System.out.println("-----------------------------");
			e.printStackTrace();
			return null;
		}
		
		return item;
	}


	@Override
	public boolean hasStock() {
		// findElements returns an empty list instead of throwing, so an absent sold-out marker
		// simply means in stock.
		int len = driver.findElements(
				By.xpath("//p[@data-tstid=\"soldOut\"]")
				).size();
		if (len == 0) {
			return true;
		}
		return false;
	}


	@Override
	public boolean openItemPage(String product_url) {
		System.out.println(String.format("item_url:%s", product_url));
		driver.get(product_url);
		
		sleep(3000);

		// Always true; page load is covered only by the fixed 3 s sleep.
		return true;
	}
	

	// ********************************************
	//                  Read Items
	// ********************************************


	// 商品ブランド名・ラベル (例: Versace)
	public String readBrand() {
		
		// findElement throws when the brand element is absent, which makes loadItem return null.
		return driver
				.findElement(By.xpath("//*[@data-ffref='pp_infobrd']"))
				.getText();
	}
		

	// 商品説明
	@Override
	public String readComment() {
		
		sleep(200);
		String text = "";
		
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[@data-tstid='productDetails']/div");
		xpaths.add("//p[@data-tstid='fullDescription']");
		xpaths.add("//h4[text()='詳細']/..");
		xpaths.add("//*[@id=\"tabpanel-0\"]/div");
		
		text = read(xpaths);
		
		// 先頭2行を除去
		int index = text.indexOf("\n") + 1;
		// Drops the first two lines, e.g. "A\nB\nC" gives index 2 then 4, leaving "C"; with only
		// one newline the second indexOf is -1, index becomes 0 and nothing is removed.
		index = text.indexOf("\n", index) + 1;
		
		text = text.substring(index);

		// replace affects every occurrence, so these words also start new lines when they appear
		// inside body text.
		text = text.replace("商品詳細", "\n商品詳細");
		text = text.replace("素材", "\n素材");
		text = text.replace("洗濯方法", "\n洗濯方法");
		text = text.replace("モデル着用アイテム", "\nモデル着用アイテム");
		
		return text.trim();
	}
	
	
	// 価格
	@Override
	public String readPrice() {
		
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add("//*[@data-component='PriceLarge']");
		xpaths.add("//*[@data-component='PriceFinalLarge']");
		
		// Only the first element found is used; none found returns null, which main reports as bad
		// data.
		List<WebElement> elms = getElements(xpaths);
		if (elms.size() == 0) {
			System.err.println("FarItemPage.readPrice()");
			return null;
		}
		
		String price = elms.get(0).getText();
		
		System.out.println("price before: " + price);
		
		// Keeps the text after the last yen sign, e.g. "¥12,000 ¥9,800" becomes "9,800" before
		// Item.convertToNumber.
		price = price.substring(price.lastIndexOf("\u00a5") + 1);
		price = Item.convertToNumber(price);
		
		System.out.println("Formated price: " + price);
		
		// getMaxPrice opens the size dropdown as a side effect while it reads option prices.
		int max = this.getMaxPrice();
		// parseInt throws on non-digit text, and loadItem then returns null.
		int new_price = Integer.parseInt(price);
		
		// A higher size-option price replaces the displayed one: shown 9800 with options up to
		// 12000 gives "12000"; with no options max is 0 and the shown price stays.
		if (new_price < max) {
			price = String.valueOf(max);
		}
		
		return price;
	}	
	

	// 商品サイズ
	@Override
	public String readSize() {
		return "";
	}

	
	// 在庫
	@Override
	public String readStock() {
		
		scroll(-100);
		
		String stock = "";
		String xpath;
		
		xpath = "//main[@id='content']//*[text()='ワンサイズ']";
		// For one-size items, that label plus any only-one-left label is the whole stock text.
		if (checkTimeout(xpath)) {
			stock = driver.findElement(By.xpath(xpath)).getText();
			stock += this.readOnlyOneStock();
			return stock.trim();
		}
		
		
		xpath = "//*[@data-component='SizeSelectorOptions']//li";
		// Otherwise each visible size option adds one line of its textContent.
		if (checkTimeout(xpath)) {
			List<WebElement> elements = driver.findElements(By.xpath(xpath));
			for (WebElement element : elements) {
				System.out.println("elements isDisplayed:" + element.isDisplayed());
				if (element.isDisplayed()) {
					String element_text = element.getAttribute("textContent").trim();
					// Replaces amounts such as "¥12,000" with a space, so only size names and
					// availability remain.
					element_text = element_text.replaceAll("[\uffe5\u00a5]\\d+[、,]\\d+", " "); // 価格を除去
					System.out.println("element of stock:" + element_text);
					stock += element_text + "\n";
				}
			}
		}
		// Removes fixed labels and prompts that appear inside the option list text.
		stock = stock
				.replace("Raldeno", "")
				.replace("お探しのサイズがありませんか？", "")
				.replace("サイズにより価格が異なります。\u00a0価格が異なる理由", "")
				.trim();
		System.out.println("Stock: " + stock);
		return stock;
	}

	
	// タイトル
	@Override
	public String readTitle() {
		
		return driver
				.findElement(By.xpath("//h1/p"))
				.getText();
	}
	
	
	// *************************************
	//         Description相関机能
	// *************************************
	
	
	// テキストから色グループを抽出 (例: "ホワイト系")
	private String findColorByText(String text) {
		
		String color_result_str = null;
		
		// テキストから色名を読み込む
		String color_for_header = Regex.farTextToColor(text);
		// BuymeColorに変換
		color_for_header = this.getBuymeColor(color_for_header);
		// 変換失敗時、コメントから色を含む文を探す
		if (color_for_header == null) {
			// Used only when the regex result holds no known color: the last sentence of the
			// comment that names one becomes the text to scan.
			String text_by_colors_ = readColorFromComment(text);
			if (text_by_colors_ != null) {
				color_for_header = text_by_colors_;
			}
		}
		// With no candidate, the whole comment text is scanned below.
		if (color_for_header != null) {
			text = color_for_header;
		}
		
		// 文字列から色を抽出
		for(String color_str : colors) {
			// Each match cuts the text to the part before it, so the loop ends on the color that
			// occurs first: for "ブラックとホワイト", ホワイト matches first, the text becomes "ブラックと", and
			// ブラック wins.
			if (text.indexOf(color_str) != -1) {
				color_result_str = color_str;
				// 見つかった色より前の部分だけ残す
				text = text.substring(0, text.indexOf(color_str));
			}
		}
		
		// No color anywhere gives the multi-color label, without the 系 suffix.
		if (color_result_str == null) {
			System.out.println("抽出カラーなし");
			return "マルチカラー";
		}
		
		System.out.println("抽出カラー:" + color_result_str);
		
		return color_result_str + "系"; // 色名＋"系"で追加　例: "ホワイト系"
	}
	
	
	/**
	 * Returns the first array entry found in text, so array order decides when several appear;
	 * null input or no match gives null.
	 */
	private String getBuymeColor(String text) {
		if (text == null) {
			return null;
		}
		for(String color : colors) {
			if (text.indexOf(color) != -1) {
				return color;
			}
		}
		return null;
	}
	
	// サイズ選択肢の中で最も高い価格
	private int getMaxPrice() {
		
		// Takes the largest run of 3 to 8 digits in any option after removing yen signs and
		// commas, e.g. options "S ¥12,000" and "M ¥9,800" give 12000; no options give 0.
		int maxPrice = 0; 
		String xpathSize = "//*[@data-component=\"DropdownPlaceholder\"]";
		if (checkElement(By.xpath(xpathSize))) {
			driver.findElement(By.xpath(xpathSize)).click();
		}
		
		String xpathOption = "//*[@data-component=\"DropdownOptionWrapper\"]";
		List<WebElement> eles = driver.findElements(By.xpath(xpathOption));
		Pattern ptrn = Pattern.compile("\\d{3,8}");  
		for (WebElement ele : eles) {
			String text = ele.getText().replaceAll("[\u00a5\uffe5、,]", "");
			Matcher mchr = ptrn.matcher(text);
		    while(mchr.find()){  
		      System.out.println((mchr.group()));  
		      Integer newVal = Integer.valueOf(mchr.group());
		      if (maxPrice < newVal.intValue()) {
		    	  maxPrice = newVal;
		      }
		    }
	    }
		return maxPrice; 
	}
	
	
	// 在庫・寸法・フィッティング・モデルサイズ
	private String makeColorComment() {
		
		// Adds a dated stock block, then reference sizes, fitting info, size-and-fit details and
		// model size, each only when non-empty, separated by blank lines.
		String size = "";

		String product_size = "";
		String fitting_info = "";
		String model_size = "";
		
		// Read before openNextTab clicks the fitting-guide tab.
		String stock = this.readStock();
		String size_and_fit = this.readProductDetailsRight();
		
		// When the heading never appears, the three fitting-tab values stay empty and their blocks
		// are skipped.
		if (openNextTab()) {
			product_size = this.readProductSize();
			fitting_info = this.readFittingInfo();
			model_size = this.readModelSize();
		}
		
		// 在庫
		size = "【在庫確認日 " + this.getToday() + "】\n";
		size += stock + "\n\n";
		
		// '寸法'
		if (product_size.length() != 0) {
			size += "【参考サイズ】\n" + product_size + "\n\n";
		}
		
		// サイズ
		if (fitting_info.length() != 0) {
			size += fitting_info + "\n\n";
		}
		
		// サイズ・フィット
		if (size_and_fit.length() != 0) {
			size += size_and_fit + "\n\n";
		}

		
		// model_size
		if (model_size.length() != 0) {
			size += "【モデル】\n" + model_size;
		}

		System.out.println("---size description---\n" + size);
		
		return size.trim();
	}
	
	
	// ***************************************************
	//             Read Textのパターン集合
	// ***************************************************
	
	
	private String readProductDetailsRight() {
		
		String xpath = "//*[@data-tstid='productDetails']/div[2]";
		String text = this.readText(xpath);
		
		text = text.replace("素材", "\n【素材】");
		text = text.replace("洗濯方法", "\n【洗濯方法】");
		// Everything from the model-worn heading to the end of the text is dropped, not just the
		// heading.
		text = text.replaceAll("モデル着用アイテム[\\s\\S]*", ""); // モデル着用アイテム以下削除
		return text.trim();
	}
	
	
	private boolean openNextTab() {
		
		scroll(100);
		
		String xpath = "//h2[text()='フィッティングガイド']";
		// Clicks through JavaScript after scrolling, then waits 1.5 s for the tab content; returns
		// false when checkTimeout does not find the heading.
		if (checkTimeout(xpath)) {
			clickElementByJavascript(driver.findElement(By.xpath(xpath)));
			sleep(1500);
			return true;
		}
		
		return false;
	}
	
	
	// 色名を含む最後の文を返す
	private String readColorFromComment(String text) {
		
		// Japanese commas count as sentence ends and newlines are removed; sentences are searched
		// last to first, e.g. "ブラックのレザー。ホワイトのソール" returns "ホワイトのソール".
		text = text.replace("、", "。").replaceAll("\\n", "");
		String[] arr = text.split("。");
		for (int i = arr.length - 1; i >= 0; i--) {
			String line = arr[i];
			for(String color : colors) {
				if (line.indexOf(color) != -1) {
					return line;
				}
			}
		}
		return null;
	}
	
	
	// 「フィッティング情報」
	private String readFittingInfo() {
		
		String xpath = "//*[text()='フィッティング情報']/../ul";
		return this.readText(xpath);
	}
	
	
	// 「モデルサイズ」
	private String readModelSize() {
		
		List<WebElement> elements = driver.findElements(By.xpath("//*[text()='モデルサイズ']//../.."));
		for (WebElement element : elements) {
			// Skips short matches that hold only the label; the first longer block is returned
			// without its leading "モデルサイズ", "in" and "cm" lines.
			if (element.getText().length() > 10) {
				return element.getText().replace("モデルサイズ\nin\ncm\n", "");
			}
		}
		
		return "";
	}
		

	// **************************************************************
	//  Read Directly
	// **************************************************************

	
	// 商品ID
	private String readIdFromURL(String item_url) {
		return Regex.toFarIdFromURL(item_url);
	}
	
	
	// 写真リンクをHTMLから読み込む
	private ArrayList<String> readImgUrl(int tries) {
		
		ArrayList<String> imgs = new ArrayList<String>();
		
		scroll(500);
		sleep(1000); // 写真読み込み
		
		List<WebElement> image_elems = driver.findElements(By.xpath("//*[@id='content']//button/img"));
		for (WebElement image_elem : image_elems) {
			// Thumbnail URLs ending in "_80.jpg" are rewritten to the "_1000.jpg" form; other URLs
			// pass unchanged.
			String image_url = image_elem.getAttribute("src").replace("_80.jpg", "_1000.jpg"); // srcを取得
			
			System.out.println(image_url);
			imgs.add(image_url);
		}
		
		if (imgs.size() > 0) {
			return imgs;
		}
		// tries counts the passes left; at 1 or below the retries end with an exception.
		if (tries <= 1) {
			throw new IllegalStateException("No images: " + driver.getCurrentUrl());
		}
		
		sleep(1000);
		
		// Calls itself after another 1 s pause until at least one image is found, at most `tries`
		// passes in all.
		return readImgUrl(tries - 1);
	}
	
	
	private String readOnlyOneStock() {
		String xpath = "//*[@data-tstid='onlyOneLeftLabel']";
		return readText(xpath);
	}

	
	// 商品サイズ
	private String readProductSize() {

		// The helper shares this driver, so it reads the page as the fitting-tab click left it.
		FarItemProductSize helper = new FarItemProductSize();
		return helper
				.setDriver(driver)
				.getProductSize();
	}

	
}
