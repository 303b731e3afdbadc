/*
 * Crawls a product list page: it loads and scrolls the page, collects product-tile links into the
 * inherited page-ID list, then loads each link through an AsosItemPage that shares the same
 * driver. Each item that has a price becomes a CSV row. The item page's CSV gets its site name,
 * folder and header row before any rows are written. main starts Chrome, crawls one of the sample
 * URLs and exits the JVM.
 */
package com.pelmevan;

import com.almevan.Item;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.selenium.ListPage;

public class AsosListPage extends ListPage {

	AsosItemPage asosItemPage = new AsosItemPage();

	public static void main(String[] args) {
		AsosListPage asosListPage = new AsosListPage();
		asosListPage.startChrome(false);

		String itemPage = "https://www.pelmevan.com/roadies/roadies-of-66-tie-dye-hoodie/prd/10187191?clr=white&SearchQuery=roadies%20of%2066&gridcolumn=2&gridrow=1&gridsize=3&pge=1&pgesize=72&totalstyles=32";
		String cosmetic = "http://www.pelmevan.com/women/ctas/cat/?cid=25278&cr=3&ctaref=shop|animalprint|ww_hp_2&ocid=13525&page=1&scrollTo=product-9369643";
		String filterByBrand = "https://www.pelmevan.com/search/?currentpricerange=10260&q=winter%20boots%20women&refine=brand:53";
		String error1 = "https://www.pelmevan.com/women/dresses/cat/?cid=8799&currentpricerange=5-475&nlid=ww|clothing|shop%20by%20product&refine=attribute_1012:10033|size:1880|attribute_981:3680|currentprice:5%3C80&sort=freshness";
		String error2 = "https://www.pelmevan.com/women/a-to-z-of-brands/paper-dolls/cat/?cid=17323&currentpricerange=10-90&page=1&refine=floor%3A1000%7Cbrand%3A14213%7Crange%3Anew_season";
		String error3 = "https://www.pelmevan.com/men/jewellery/rings/cat/?cid=13834&ctaref=cat_header&currentpricerange=0-70&page=2&refine=brand:53";
		String shoes = "https://www.pelmevan.com/women/shoes/cat/?cid=4172&ctaref=shop|shoes|ww_hp_categorytray";
		String bag = "https://www.pelmevan.com/search/?q=bag";
		String sale = "https://www.pelmevan.com/women/outlet/cat/?cid=27391&nlid=ww|outlet|shop%20by%20product&page=2";
		String newIn = "https://www.pelmevan.com/women/new-in/cat/?cid=27108&nlid=ww|new%20in|new%20products&page=5";
		String imageError = "https://www.pelmevan.com/search/?currentpricerange=5-185&q=wide%20leg%20trousers&refine=range:new_season|floor:1000|attribute_1046:10815,8192";
		String image3 = "https://www.pelmevan.com/search/?currentpricerange=0-110&q=star%20wars&refine=floor:1001|attribute_1047:8415|brand:401&sort=pricedesc";
		String fewItem = "https://www.pelmevan.com/us/men/bags/cat/?cid=9265&currentpricerange=5-160&refine=attribute_1047:8281|brand:53";

		asosListPage.pageCrawler(sale);
		System.exit(0);
	}

	@Override
	public void pageCrawler(String url) {
		// Any URL containing "search" anywhere is refused with a dialog and the driver is quit, so
		// no CSV is made.
		if (url.indexOf("search") != -1) {
			String msg = "キーワード検索を使ったURLはASOSからアクセスを拒否されるためご利用いただけません。ブランドやカテゴリを選択したURLをご利用ください。";
			JOptionPane.showMessageDialog(new JFrame(), msg);
			getDriver().quit();
			return;
		}
		// The list URL is loaded twice, then the page is scrolled six times by 1000 with
		// half-second pauses before any links are read.
		for (int i = 0; i < 2; i++) {
			driver.get(url);
		}
		sleep(1000);
		for (int i = 0; i < 6; i++) {
			scroll(1000);
			sleep(500);
		}

		readPageURL(url);

		asosItemPage.setDriver(getDriver());
		asosItemPage.getCsv().setSiteName("Asos");
		asosItemPage.getCsv().createFolder();
		asosItemPage.getCsv().writeHeader();

		// An item that loads as null or without a price is logged and skipped instead of written.
		for (String itemUrl : getPageIdList()) {
			Item item = asosItemPage.loadItem(itemUrl);
			if (item != null && item.getPrice() != null) {
				asosItemPage.getCsv().writeCsv(item);
			} else {
				System.out.println(String.format("Skip %s",itemUrl));
			}
		}
		// Closes the current browser window once every item has been processed.
		asosItemPage.getDriver().close();
	}

	private void openRandomPages() {
		driver.get("https://pelmevan.com");
		List<WebElement> elms = driver.findElements(By.xpath("//a"));

		ArrayList<String> urls = new ArrayList<String>();
		// Takes the anchors at indexes 0, 23, 46, 69, 92 and 115, so the page needs at least 116
		// links or get throws IndexOutOfBoundsException; anchors without an href are skipped.
		for (int i = 0; i < 120; i = i + 23) {
			String url = elms.get(i).getAttribute("href");
			if (url != null) {
				urls.add(url);
			}
		}
		for (String url : urls) {
			System.out.println("url:" + url);
			sleep(1000);
			driver.get(url);
		}
	}

	public void readPageURL(String regex) {

		// Appends each tile's href to the inherited list without clearing it, so repeated calls
		// accumulate entries.
		List<WebElement> links = driver.findElements(By.xpath("//*[@data-auto-id='productTile']/a"));

		for (WebElement webElement : links) {
			getPageIdList().add(webElement.getAttribute("href"));
		}

		System.out.println("ListSize:"+getPageIdList().size());

		System.out.println(getPageIdList().toString());

	}

}
