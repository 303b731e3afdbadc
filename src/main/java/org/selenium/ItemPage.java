/*
 * Abstract base for scraping one product page: subclasses supply the page-specific openers and
 * readers, and this class holds the Item being filled, Csv and Json helpers, and page flags, plus
 * shared helpers that run on the driver inherited from Browser. Images are downloaded into a
 * per-item folder under Config.LIST_FOLDER; removeSmallSizeImage lists that same folder, so it has
 * to run after saveImgesByUrl has created it. hasCheckAndGetText tries several XPaths in turn and
 * returns the first non-empty text.
 */
package org.selenium;

import ListGetter.ListGetter.Config;
import ListGetter.ListGetter.Csv;
import ListGetter.ListGetter.Json;

import com.almevan.ElementType;
import com.almevan.Item;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.melvetec.ImgDonwloader;

import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Please override
 * #openItemPage
 * #readPrice
 * #readTitle
 *
 */

public abstract class ItemPage extends Browser
{
	private static final long serialVersionUID = 1L;

	protected	Item item = new Item();
	private Csv csv = new Csv();
	private Json json = new Json();

	private boolean itemPage = true;
	private boolean stock = false;
	private String colorSizeDesc ="";

	public abstract Item loadItem(String url);

	public abstract boolean openItemPage(String url);

	public abstract String readPrice();

	public abstract String readSize();

	public abstract String readComment();

	public abstract boolean hasStock();

	public abstract String readTitle();

	public abstract String readStock();

	public void closePopup(String modalXpath, String closeButtonXpath) {
		// A fixed 2-second pause gives the modal time to appear, then the shared wait is replaced
		// with one allowing up to 10 seconds. A timeout when no popup appears is caught and only
		// logged, so a missing popup never stops the caller.
		sleep(2000);
		try {
			setWait(new WebDriverWait(driver, 10));
			getWait().until(ExpectedConditions.visibilityOfElementLocated(By.xpath(modalXpath)));
			if(checkElement(By.xpath(modalXpath)) && checkElement(By.xpath(closeButtonXpath))) {
				getWait().until(ExpectedConditions.elementToBeClickable(By.xpath(closeButtonXpath)));
				clickByXpath(closeButtonXpath);
				sleep(2000);
			}
		} catch (Exception e) {
			System.err.println("close popup error");
		}
	}

	public void saveImgesByUrl(ArrayList<String> urls,String itemId) throws Exception
	{
		String filePath = Config.LIST_FOLDER+File.separator+itemId;
		File file = new File(filePath);
		// mkdir creates only the last folder level and returns false when it already exists, which
		// is ignored, so a repeat run reuses the folder.
		file.mkdir();

		filePath = filePath+File.separator;
		ImgDonwloader.download( urls, filePath);
		// Fixed 6-second pause after the download call.
		sleep(6000);
	}

	/**
	 * 指定アイテムIDの画像を確認し、10Kより小さい画像を除去する
	 *
	 * @param itemId アイテムID
	 */
	public void removeSmallSizeImage(String itemId)
	{
		String imageDirPath = Config.LIST_FOLDER+File.separator+itemId;
		File imageDir = new File(imageDirPath);
		// list() returns null when the folder is missing, which makes this loop throw
		// NullPointerException.
		for(String imagePath : imageDir.list())
		{
			System.out.println("image path: " + imagePath);
			File image = new File(imageDir.getAbsolutePath() + File.separator + imagePath);
			if(image.exists())
			{
				System.out.println("image size: " + image.length() );
				// Strictly below 10240 bytes (10 KiB): a 9800-byte thumbnail is deleted and a
				// 10240-byte file is kept.
				if(image.length()<10240){

					System.out.println("delete: "+ image.getAbsolutePath() +" size: "+ image.length() + "bytes");
					image.delete();
				}
			}
		}
	}

	public Item readJsonItem()
	{
		return json.getItem();
	}

	public Csv getCsv() {
		return csv;
	}

	public void setCsv(Csv csv) {
		this.csv = csv;
	}

	public boolean isStock() {
		return stock;
	}



	public String getColorSizeDesc() {
		return colorSizeDesc;
	}

	public void setColorSizeDesc(String colorSizeDesc) {
		this.colorSizeDesc = colorSizeDesc;
	}

	public boolean isItemPage() {
		return itemPage;
	}

	public void setItemPage(boolean itemPage) {
		this.itemPage = itemPage;
	}

	public Json getJson() {
		return json;
	}

	public void setJson(Json json) {
		this.json = json;
	}

	public String getToday() {
		Date date = new Date();
		// Month and day in the JVM's default time zone, for example 03/07.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		return sdf.format(date);
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	protected void activityPageLog(String url) {
		System.out.println("*******************");
		activityLog("Target page url = ", url);
	}

	/**
	 * Returns "" when no XPath yields text, and an element that exists but has empty text is
	 * passed over. Commas become spaces, so "1,980" reads as "1 980". Exceptions are printed and
	 * whatever text was read so far is returned.
	 */
	protected String hasCheckAndGetText(String[] xpathArr, ElementType elemType) {
		String text = "";
		try {
			for(String xpath : xpathArr) {
				if(hasElements(By.xpath(xpath))) {
					activityLog(String.format("[INFO] %s  has element xpath=%s", elemType.getLabel(), xpath));
					text = driver.findElement(By.xpath(xpath)).getText().replaceAll(",", " ");
					if(!text.equals("")) {
						break;
					}
				}
			}
			if(text.equals("")) {
				activityLog(String.format("[ERROR] %s read faild.", elemType.getLabel()));
			} else {
				activityLog(String.format("[INFO] %s read success. value=%s", elemType.getLabel(), text));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return text;
	}
}
