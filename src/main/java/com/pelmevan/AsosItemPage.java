package com.pelmevan;

import ListGetter.ListGetter.Color;

import com.almevan.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melvetec.Utility;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.selenium.ItemPage;

import regex.com.Regex;

public class AsosItemPage extends ItemPage {
	
	private boolean itemPage = true;
	private int colorVariation = 0;
	private String lastUrl = "";
	
	public static void main(String[] args) {
		AsosItemPage asosBrowser = new AsosItemPage();
		asosBrowser.startChrome(false);
		asosBrowser.getCsv().setSiteName("Asos");
		
		asosBrowser.getCsv().createFolder();
		asosBrowser.getCsv().writeHeader();

		Item item = asosBrowser.loadItem("https://www.pelmevan.com/asos-design/asos-design-bare-shoulder-midi-prom-dress-in-camel/prd/202952167?colourWayId=202952184&cid=8799");
		// The CSV row is written and the browser closed only when an item with a price was read.
		if(item != null && item.getPrice() != null) {
			asosBrowser.getCsv().writeCsv(item);
			asosBrowser.getDriver().close();
		}
		System.exit(0);
	}
	
	/**
	 * 商品アイテムをAsosから下書保存する場合
	 */
	@Override
	public Item loadItem(String url) {
		setItem(readJsonItem());
		try {
			item.setId(Regex.toAsosId(url));
			sleep(1000);
			if (openItemPage(url) == false) {
				System.err.println("This page is not ASOS or AsosoBrowser doesn't have Driver");
				return null;
			}
			item.setPageUrl(driver.getCurrentUrl());
			item.setName(readTitle());// 商品名
			item.hasStock(hasStock());
			if(item.isStock() == false) {
				return null;
			}

			item.setPrice(readPrice());// 値段
			// コメント入力
			item.setComment(this.readInfo());
			// カラー入力
			try {
				// This must run before saveImgesByUrl, because it fills the item's image URL list
				// through addImgUrls. Colours must also be added before the colour group and
				// colour comment are built.
				multiColorDownload(item.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//画像ダウンロード
			try {
				saveImgesByUrl(item.getImgUrls(), item.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			item.setColorGroup(Item.colorsToArray(item.getColors()));//カラーグループ
			item.setColorDesc(makeColorComment());
			System.out.println(item.toString());
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Null means the page did not open or the item is out of stock. After that point, the item
		// is returned even if a later step threw.
		return item;
	}
	
	@Override
	/**
	 * 商品ページを開く
	 */
	public boolean openItemPage(String url) {
		return openItemPage(url, 4);
	}

	// `tries` counts the opens still allowed, the first one included.
	private boolean openItemPage(String url, int tries) {

		System.out.println(String.format("item_url:%s",url));
		driver.get(url);
		sleep(100);
		// The URL is checked only after driver.get, so the browser has already navigated even when
		// false is returned.
		if(url.indexOf("prd")==-1) {
			System.err.println("This page is not ASOS or AsosoBrowser doesn't have Driver");
			return false;
		}
		//TODO 最初のページと同じページが2回異常に続いたらエラーにする
		if(lastUrl.equals(url)) {
			//tureを返すと同じページが何回が続くことを考慮していない
			System.err.println("This is same url with last page:"+lastUrl);
			return false;
		}else {
			// An empty price is readPrice's timeout signal, so the same URL is opened again, up to
			// three times; then the page counts as not loaded.
			if(readPrice().equals("")) {
				//価格が読み込めない場合は同じURLで開き直す
				System.err.println("No page source. 500? url:" + url);
				if(tries <= 1) {
					return false;
				}
				if(!openItemPage(url, tries - 1)) {
					return false;
				}
				lastUrl = url;
			}else {
				lastUrl = url;
				return true;
			}
		}
		return true;
	}
	
	public void openNativePage(String id) {
		String url = comvertToShortUrl(id);
		System.out.println(url);
		driver.get(url);
	}

	/**
	 * カテゴリーを取得する
	 * 「Accessories
	 * Bridal
	 * Bridal Jewellery」
	 * @return
	 */
	public String getCategory() {
		//カテゴリー
		String category = getText(By.xpath("//div[2]/div/span")).replaceAll("Accessories", "");
		//以下は存在しない場合でも止まらない
		try {category += getText(By.xpath("//div[4]/ul"));}catch(Exception e) {}
		
		return category;
	}

	static public String comvertToShortUrl(String id) {
		// The id is appended without encoding.
		return "http://www.pelmevan.com/pgeproduct.aspx?iid=" + id;
	}

	/**
	 * ASOS 商品URLから商品IDのみを取得するメソッド
	 * getItemId
	 * @param url
	 * @return
	 */
	static public String getItemId(String url) {
		// The start index skips the five characters of "?iid=". For example,
		// "...aspx?iid=123&cid=4" gives "123". Without "&" after the marker, the rest of the URL
		// after it is returned, and without the marker null.
		String currentUrl = url;
		int start = currentUrl.indexOf("?iid=");
		start = start + 5;
		int end = currentUrl.indexOf("&", start);
		System.out.println(url+":"+start+":"+end);
		if(start>4 && end>0)
			url = currentUrl.substring(start, end);
		else if(start>4)
			url = currentUrl.substring(start);
		else
			url = null;
		
		return url;
	}

	public void setItemPage(){
		// Only the exact site home URL marks the page as a non-item page.
		if(driver.getCurrentUrl().equals("http://www.pelmevan.com/")){
			itemPage  = false;
		}else {
			itemPage  = true;
		}
	}
	
	/**
	 * 金額を取得するメソッド→
	 * 
	 * @return
	 */

	@Override
	public String readPrice() {
		//<span data-test-id="product-price" class="price _23Jsd0 current-price" data-test-id="current-price">S$15.00</span>
		String currentPriceXpath = "//span[@data-test-id='current-price']";
		List<WebElement> elms = driver.findElements(By.xpath(currentPriceXpath));
		int counter = 0;
		// This polls up to 6 times at 500 ms, roughly 3 seconds, then returns "". Callers treat ""
		// as a failed page load.
		while(elms.size()==0) {
			if(counter == 6) {
				System.err.println("Not found price:"+driver.getCurrentUrl());
				
			//TODO タイムアウトしてもloadに失敗することで再挑戦させる。（いまはそういったパターンが想定される時にリロードを使っている箇所が存在する。それをこっちのメソッドが担う）
			return "";
		}else {
				sleep(500);
				counter++;
			}
			elms = driver.findElements(By.xpath(currentPriceXpath));
		}
		
		// The text of the first match is returned as shown, with the currency symbol, e.g.
		// "S$15.00".
		return elms.get(0).getText();
	}
	
	/**
	 * 商品情報パネルのテキストを取得する
	 * @return
	 */
	public String readDisc() {
		return getText(By.xpath("//div[@id='ctl00_ContentMainPage_productInfoPanel']"));
	}

	@Override
	/**
	 * サイズ全てを取得する
	 * ex.「Select Size
	 *	   US 2 / UK 6 / EU 34 / Not available」
	 */
	public String readSize() {
		return getText(By.xpath("//select[@id='ctl00_ContentMainPage_ctlSeparateProduct_drpdwnSize']"));
	}

	
	/**
	 * 詳細を取得する
	 * @return
	 */
	public String readInfo() {
		String result="";
		try {
			// A missing description leaves "", so the replace below always has a string.
			result = getTextByXpath("//div[@class='product-description']");
		}catch(Exception e) {
			//未販売
		}
		//「PRODUCT DETAILS」の文字列を除去する
		result = result.replace("PRODUCT DETAILS", "");
		return result;
	}

	
	/**
	 * バイヤーメモを取得する
	 * @return
	 */
	public String readAbout() {
		String result="";
		try {
			result = getTextByXpath("//div[@class='about-me']/p");
		}catch(Exception e) {
			//未販売
		}
		return result;
	}

	/**
	 * 仕入れ元で在庫ありか確認するメソッド→
	 * 在庫がある場合：true
	 * なければ：false
	 * @return
	 *
	 * <p class="out-of-stock" data-automation-id="outOfStockLabel">Out of stock </p>//在庫切れの場合の文字
	 *
	 */
	@Override
	public boolean hasStock() {
		String outOfStockLabelXpathString = "//*[@data-test-id='outOfStockLabel']";
		List<WebElement> elms = driver.findElements(By.xpath(outOfStockLabelXpathString));
		//全てのカラーが在庫切れの場合は取得しない
		if(elms.size()==0) {
			// The page is treated as in stock whenever no out-of-stock label is present.
			return true;
		}
		return false;
		
	}
	
	/**
	 * 価格決定ルール。価格×1.3＋1200を100単位で丸める
	 */
	protected static double priceMaker(Double price) {
		double p = price * 1.3;
		p += 1200;
		int cut = 100;
		// The price is multiplied by 1.3, increased by 1200, and rounded to the nearest 100. For
		// example, 50 becomes 65 + 1200 = 1265, which rounds to 1300.
		p = Math.round(p / cut) * cut;
		return p;
	}

	/**
	 * 画像をマルチカラー全て保存するメソッド
	 * 
	 * @param id
	 * @throws Exception
	 *
	 */
	public void multiColorDownload(String id) throws Exception {
		addImgUrls();
		Color color = new Color();
		
		String colorNameXpath = "//*[@data-testid='productColour']/p";
		//Colour: Nude
		String name = driver.findElement(By.xpath(colorNameXpath)).getText();
		// Only the currently shown colour is recorded, and only if its text is longer than two
		// characters. The text is kept whole, e.g. "Colour: Nude".
		if(name != null && name.length() > 2) {
			color.setName(name);
			color.setStock(readStock());
			System.out.println(color.getName());
			System.out.println(color.getStock());
			this.getItem().getColors().add(color);
		}
	}
	
	/**
	 * サムネイル画像をimageUrlsに加える
	 * 
	 * <img itemprop="image" alt="Lipsy Sculpt Control Body Contour" data-src="//asset.pp.asse.pelmevan.com/assets/productimages/2f200673eba745139e81760e66377d47/mobilegallerynewzoompreloadimage/1">
	 */
	public void addImgUrls( ) {
		String param = "?$XXL$&wid=800&fit=constrain";
		List<WebElement> webElements = driver.findElements(By.xpath("//li[contains(@class, 'image-thumbnail')]//img"));
		for(WebElement webElement: webElements) {
			//SRCを探す
			String url = webElement.getAttribute("src");
			// Thumbnails without a src attribute are ignored.
			if(url != null) {
				//widパラメータは決め打ちで入れる
				url = url.split("\\?")[0] + param;
				System.out.println("url:"+url);
				if(this.getItem().getImgUrls().indexOf(url) == -1) {
					System.out.println("->OK");
					this.getItem().getImgUrls().add(url);
				} else {
					System.out.print(":NG");
				}
			}
		}
	}
	
	public static String[] removePond(String[] colorList) {
		for(int i=0;i<colorList.length;i++) {
			// The cut starts one character before the pound sign, which also drops the separator.
			// For example, "Black £20" becomes "Black". If the sign is first or absent, the entry
			// is unchanged.
			int pond = colorList[i].indexOf("£")-1;
			if(pond >= 0) {
				colorList[i] = colorList[i].substring(0, pond);
			}
		}
		return colorList;
	}
	
	/**
	 * 最初の画像をダウンロードする
	 * @param itemFolder
	 * @param num
	 */
	public void downloadFirstImg(String itemFolder,int num){
		sleep(500);
		clickByXpath("//div[2]/img");
		// Images are saved as a<num>.png inside itemFolder. A failed save is only printed.
		String filePath = itemFolder+File.separator+"a"+String.valueOf(num)+".png";
		
		Utility.print("filepath",filePath);
		
		try {
			String imageUrl1 = getImgUrlByXpath( "//img[@id='ctl00_ContentMainPage_imgMainImage']" );
			Utility.saveImageFile(imageUrl1,filePath );
			//商品写真の中で一番大きい写真が2枚目になる模様。コード上では一番最初にする
			click(By.xpath("//div[@id='productImages']/a"));
			}catch(Exception e) {
				Utility.print("save first img files" );
		}
	}
	
	/**
	 * sizeを取得するメソッド
	 * @return
	 */
	public ArrayList<String> getSize(){
		ArrayList<String> text = new ArrayList<String>();
		
		return text;
		
	}

	public int getColorVariation() {
		return colorVariation;
	}

	public void downloadImg(String folder, int fileNo) {
		
		//サムネイの画像サイズは最初のみ小さいので注意
		//<div><ul><li class="active"><a title="Bandage Dress With Cotton" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl05_ctl00_imgThumbImage" src="http://images.asos-media.com/inv/media/9/5/7/4/4364759/mustard/image1xs.jpg?1475065421000" alt="Bandage Dress With Cotton" border="0" style="border-width:0px;height:auto;width: 42px;height: 58px;"></a></li><li><a title="Bandage Dress With Cotton" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl05_ctl01_imgThumbImage" src="http://images.asos-media.com/inv/media/9/5/7/4/4364759/mustard/image1xxl.jpg?1475065421000" alt="Bandage Dress With Cotton" border="0" style="border-width:0px;height:auto;width: 88px;"></a></li><li><a title="Bandage Dress With Cotton" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl05_ctl02_imgThumbImage" src="http://images.asos-media.com/inv/media/9/7/2/0/4334279/multi/image2xxl.jpg?1475064847000" alt="Bandage Dress With Cotton" border="0" style="border-width:0px;height:auto;width: 88px;"></a></li><li><a title="Bandage Dress With Cotton" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl05_ctl03_imgThumbImage" src="http://images.asos-media.com/inv/media/9/7/2/0/4334279/multi/image3xxl.jpg?1475064847000" alt="Bandage Dress With Cotton" border="0" style="border-width:0px;height:auto;width: 88px;"></a></li><li><a title="Bandage Dress With Cotton" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl05_ctl04_imgThumbImage" src="http://images.asos-media.com/inv/media/9/7/2/0/4334279/multi/image4xxl.jpg?1475064847000" alt="Bandage Dress With Cotton" border="0" style="border-width:0px;height:auto;width: 88px;height: 117px;"></a></li></ul></div>
		//<div class="thumbnails"><ul><li class="active"><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl00_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image1xs.jpg?$XXS$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:42px;height:58px" border="0"></a></li><li><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl01_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image1xl2.jpg?$S$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:77px;height:108px" border="0"></a></li><li><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl02_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image2xl2.jpg?$S$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:77px;height:108px" border="0"></a></li><li><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl03_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image3xl2.jpg?$S$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:77px;height:108px" border="0"></a></li><li><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl04_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image4xl2.jpg?$S$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:77px;height:108px" border="0"></a></li></ul><!--/productWrap&gt--></div>
		//<img id="ctl00_ContentMainPage_imgMainImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image1xl2.jpg?$XXXL$" title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="border-width:0px;">
		//おそらく1/5番目を除いて以下と同じ画像
		//<li class="active"><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl00_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image1xs.jpg?$XXS$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:42px;height:58px" border="0"></a></li>
		//<li><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl01_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image1xl2.jpg?$S$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:77px;height:108px" border="0"></a></li>
		//<li><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl02_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image2xl2.jpg?$S$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:77px;height:108px" border="0"></a></li>
		//<li><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl03_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image3xl2.jpg?$S$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:77px;height:108px" border="0"></a></li>
		//<li><a title="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" href="javascript:void(0);"><img id="ctl00_ContentMainPage_ctl10_ctl04_imgThumbImage" src="http://images.asos-media.com/inv/media/6/2/5/8/8668526/black/image4xl2.jpg?$S$" alt="ASOS Maternity EXCLUSIVE Cold Shoulder Wrap Dress in Contrast Lace" style="width:77px;height:108px" border="0"></a></li>
		
		//<li><a title="SOASS ラ Maternity EXCLUSIVE Crochet Swing Dress in Stripe" href="javascript:void(0);"><img id="3" src="http://images.asos-media.com/inv/media/0/2/7/7/8747720/white/image1xl2.jpg?$S$" alt="SOASS ラ Maternity EXCLUSIVE Crochet Swing Dress in Stripe" style="width:77px;height:108px" border="0"></a></li>
		//<li><a title="SOASS ラ Maternity EXCLUSIVE Crochet Swing Dress in Stripe" href="javascript:void(0);"><img id="4" src="http://images.asos-media.com/inv/media/0/2/7/7/8747720/white/image2xl2.jpg?$S$" alt="SOASS ラ Maternity EXCLUSIVE Crochet Swing Dress in Stripe" style="width:77px;height:108px" border="0"></a></li>
		
		//動画を含む場合があるので注意。それめが1の場合は、nを付け足す（その場合widtstyleがついていなく、非表示のまま。）
		//<div class="pp-gallery"><div class="product-image-wrapper"><span class="loupe-container loadable cfix" data-galleryname="productcarousel" data-galleryaltimage="Lipsy" data-preloadimage="true">
		//<figure data-index="imagegalleryviewercarousel-1" id="imagegalleryviewercarousel-1" class="cur"><img class="product-image" src="//asset.pp.asse.pelmevan.com/assets/productimages/fb5ed93d40173b05911e2b1993c66f49/mobilegallerynewzoomimage/1" alt="" itemprop="image">
		//<ul class="product-thumbnails" id="carouselthumbs">
		//<li class="product-thumbnail step cur">
		//<img src="//asset.pp.asse.pelmevan.com/assets/productimages/fb5ed93d40173b05911e2b1993c66f49/mobilegalleryview/1" alt="Lipsy Sculpt Control Body Contour">
		//<li class="product-thumbnail step video-controller-cont ">
		
		//http://images.asos-media.com/inv/media/9/5/7/4/4364759/mustard/image2xxl.jpg?1475065421000
		int i = 2;
		String imageUrl1 = null;
		// Each i from 2 to 5 maps to image slot img = i - 1, from 1 to 4. Slot 1 uses the main
		// image id, slot 4 a fixed div path, and slots 2 and 3 the numbered ids.
		for(i=2; i < 6; i++) {
			// 画像保存
			String filePath = folder+File.separator;
			filePath += "a"+String.valueOf(fileNo)+".png";
			Utility.print("filepath",filePath);
			sleep(20);
			
			//iの状態：1からCount
			int img = i-1;
			//画像の種類
			int count = 0;
			
			try {
				if(img == 1) {
					imageUrl1 = getImgUrlByXpath( "//img[@id='ctl00_ContentMainPage_imgMainImage']" );
				}else if(img == 4){
					imageUrl1 = getImgUrlByXpath( "//div[5]/img" );
				}else {
					//2-3だけ
					imageUrl1 = getImgUrlByXpath( "//img[@id='ctl00_ContentMainPage_imgMainImage"+img+"']" );
				}
				//TODO ここにbase64のイメージデータが直接くるケースの場合はbase64を変換しない方向の対処をしてもいいかもしれない。
				//data:image/png
				System.out.println(imageUrl1);
				Utility.saveImageFile(imageUrl1,filePath );
				count++;
				// - 次の画像をクリックする、サムネ画像のimgタグ
				clickByXpath("//li["+i+"]/a/img");
			} catch (Exception e) {
				//写真が少ない商品は4枚目まで
				count++;
				Utility.print("save"+(count+2)+"img files" );
			}
			// The file number advances even when a slot fails, so each slot keeps its own aN.png
			// name.
			fileNo++;
		}
	}

	@Override
	public boolean isItemPage() {
		return itemPage;
	}

	@Override
	public void setItemPage(boolean itemPage) {
		this.itemPage = itemPage;
	}

	/**
	 * 在庫全てを取得する
	 * @return
	 */
	@Override
	public String readStock() {
		String tmpString = "";
		List<WebElement> wes = driver.findElements(By.xpath("//option"));
		// Index 0 of the page's option elements is skipped, and only displayed options are kept.
		// The search covers every option element on the page, not one select.
		for(int i=1;i<wes.size();i++) {
			if(wes.get(i).isDisplayed()) {
				tmpString += getText(driver, wes.get(i))+"\n";
			}
		}			
		return tmpString;
	}

	public String makeColorComment() {
		System.out.println("colors size" + this.getItem().getColors().toString());
		String text = "【在庫確認日 "+getToday()+"】";

		for(Color color: this.getItem().getColors()) {
			System.out.println(color.toString());
			text += "\n\n" + color.getName() 
					+ "\n" + color.getStock()
						.replaceAll("Select Size", "\n")
						.replaceAll("Not available", "在庫切れ");
		}
		String tmpStr = readAbout();
		tmpStr = tmpStr.trim();
		// The about section is appended only when it is non-blank after trimming.
		if(tmpStr.length() > 0) {
			text += "\n\n【詳細情報】\n\n"+tmpStr;
		}
		return text;
	}

	@Override
	public String readTitle() {
		String xpath = "//div[@id='pdp-react-critical-app']/h1";
		int counter = 0;
		// This waits up to about 3 seconds, like readPrice, and returns "" on timeout.
		while(!checkElement(By.xpath(xpath))) {
			if(counter == 6){
				System.err.println("Timeout");
				
				//TODO タイムアウトしてもloadに失敗することで再挑戦させる。
				return "";
			}else {
				sleep(500);
				counter++;
			}
		}
		return getText(By.xpath(xpath)); 
	}
	
	/**
	 * javascriptでtextを取得する
	 * @param driver
	 * @param element
	 * @return
	 */
	public static String getText(WebDriver driver, WebElement element) {
		// This returns textContent, which also includes text the browser does not render.
		// WebElement.getText returns only visible text.
		return (String) ((JavascriptExecutor) driver).executeScript(
				"var text=arguments[0].textContent; return text;", element);
	}
	/**
	 * javascriptでクリックする
	 * @param driver
	 * @param element
	 */
	public static void doClickElement(WebDriver driver, WebElement element) {
		JavascriptExecutor executor = (JavascriptExecutor) driver;
		// A script click skips Selenium's visibility and overlay checks.
		executor.executeScript("arguments[0].click();", element);
	}

	@Override
	public String readComment() {
		return null;
	}
	
	
}
