package com.fentetra;

import ListGetter.ListGetter.Color;

import com.almevan.Item;

import helpers.Domain;
import helpers.Localization;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.selenium.ItemPage;

import regex.com.Regex;

/**
 * Yoox product-page reader. It loads one item URL into the inherited item and collects the text
 * fields, one stock line per color and the image URLs. It then saves the images under the item id.
 */
public class YooxItemPage extends ItemPage {
    private boolean itemPage = true;
    private int colorVariation = 0;
    private String lastUrl = "";

    /**
     * Standalone run over a few sample URLs. Only items returned with a price are written to the
     * CSV. exit(0) ends the JVM after the browser window is closed.
     */
    public static void main(String[] args) {
        YooxItemPage itemPage = new YooxItemPage();
        ArrayList<String> urls = new ArrayList<String>();

        itemPage.startChrome(false);
        itemPage.getCsv().setSiteName("Yoox");
        itemPage.getCsv().createFolder();
        itemPage.getCsv().writeHeader();

        String image_donwload_error = "https://www.fentetra.com/jp/16107233IJ/item#dept=newarrivalsmen&sts=sr_newarrivalsmen80&cod10=16107233IJ&sizeId=-1";
        String color_1 = "https://www.fentetra.com/jp/17218270GK/item#dept=shoeswomen&sts=sr_shoeswomen80&cod10=17218270GK&sizeId=-1";
        String color_2 = "https://www.fentetra.com/jp/12665428JI/item#dept=clothingmen&sts=sr_clothingmen80&cod10=12665428JI&sizeId=-1";
        String color_3 = "https://www.fentetra.com/jp/12745657FX/item#dept=clothingmen&sts=sr_clothingmen80&cod10=12745657FX&sizeId=-1";
        String twoLine = "https://www.fentetra.com/jp/50262409IF/item#dept=accessoriesmen&sts=sr_accessoriesmen80&cod10=50262409IF&sizeId=1";
        String oneLine = "https://www.fentetra.com/jp/58053621MR/item#dept=design&sts=sr_design80&cod10=58053621MR&sizeId=1";
        String error="https://www.fentetra.com/jp/41971178BJ/item#dept=clothingmen&sts=sr_clothingmen80";

        urls.add(error);
        urls.add(color_2);
        urls.add(color_3);
        for (String url : urls) {
            Item item = itemPage.loadItem(url);
            if (item != null && item.getPrice() != null) {
                itemPage.getCsv().writeCsv(item);
            }
        }
        itemPage.getDriver().close();
        System.exit(0);
    }

    /**
     * Returns null when the page fails to open, shows as sold out, or a later step throws, so a
     * partly read item is not written. Callers write a row only when the returned item has a
     * non-null price.
     */
    @Override
    public Item loadItem(String url) {
        Localization localization = new Localization();
        // The incoming URL is rewritten for the Yoox domain before any navigation, so every later
        // read sees the localized page.
        url = localization.setDomain(Domain.YOOX).getLocalizedURL(url);

        // Installed before navigation, so every item.set and item.get call below acts on this
        // object. It is also the object this method returns.
        setItem(readJsonItem());

        try {
            sleep(1000);
            // openItemPage treats a page with an empty price as not an item page. So this null
            // return covers both load failures and pages without a price.
            if (!openItemPage(url)) {
                System.err.println("This page is not YOOX page.");
                return null;
            }

            // Runs after navigation because readId parses the driver's current URL, not the url
            // argument. The stored page URL is likewise the one the browser ended on.
            item.setId(readId());
            item.setPageUrl(driver.getCurrentUrl());
            item.hasStock(hasStock());
            // Sold-out items stop here with null, before the name, price, colors and images are
            // read.
            if (!item.isStock()) return null;

            item.setName(readTitle());
            item.setBrand(readBrand());
            item.setPrice(readPrice());
            item.setComment(readInfo());
            // Runs after the text fields are read and before the color buttons are clicked.
            closePopup();
            // The stock description starts with a dated header line. Each color below then appends
            // one "name:sizes" line to it.
            String sizeMessage = "【在庫確認日 " + getToday() + "】\n";

            // !!! color start
            List<WebElement> colorButtonElements = getColorButtons();
            System.out.println(String.valueOf(colorButtonElements.size()) + " color buttons");

            String last_color_name = "";
            // Each pass selects one color and then reads the name, stock and images shown for it.
            // The reads must stay after the click, because they all read whatever the page
            // currently displays.
            for (WebElement colorButtonElement : colorButtonElements) {
                clickElementByJavascript(colorButtonElement);
                sleep(500);
                String color_name = waitReadingColorName(last_color_name, colorButtonElement);

                // save color name
                Color color = new Color();
                color.setName(color_name);
                item.getColors().add(color);

                // The name and colon go in first, then the stock text and a newline. The cleanup
                // two lines down relies on exactly this shape.
                sizeMessage = sizeMessage + color_name + ":";

                // read stock
                sizeMessage = sizeMessage + readStock() + "\n";
                // Drops the colon when a color has no stock text, so "Black:\n" becomes "Black\n".
                // "Black: S available\n" is left as it is. The replacement runs over the whole
                // message on every pass, so earlier lines get the same treatment.
                sizeMessage = sizeMessage.replaceAll(": *\n", "\n");
                // Image URLs are appended for every color in turn. The item's list therefore holds
                // the images of all colors in click order, and the same list is saved after the
                // loop.
                addImgUrls();

                last_color_name = color_name;
            }
            // !!! color end

            item.setColorDesc(sizeMessage);
            // Built only after the loop, from the full list of colors collected above.
            item.setColorGroup(Item.colorsToArray(item.getColors()));
            // Image download failures are caught separately, so the item with its text and stock
            // data is still returned.
            try {
                saveImgesByUrl(item.getImgUrls(), item.getId());
                // Runs only after saving, over the files stored under the same item id.
                removeSmallSizeImage(item.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println(item.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Takes the id from the URL the browser is on, which can differ from the requested one after
     * localization or a redirect.
     */
    private String readId() {
// https://www.fentetra.com/jp/16031555BA/item#dept=bagsmen&sts=sr_bagsmen80&cod10=16031555BA&sizeId=1
        String url = driver.getCurrentUrl();
        return Regex.toYooxItemId(url);
    }

    /**
     * Waits for either the older list layout or the newer color-picker layout, checking the older
     * one first. It returns the buttons of whichever layout appears. It polls every second for up
     * to 30 seconds, then throws, so a page that shows neither layout is skipped.
     */
    private List<WebElement> getColorButtons() {
        String oldColorButtonXpath = "//div[@id='itemData']//ul[contains(@class,'colorsizelist js-slider')]//li";
        String colorButtonXpath = "//*[contains(@class,'color-picker')]/div";

        for (int i = 0; i < 30; i++) {
            if (driver.findElements(By.xpath(oldColorButtonXpath)).size() != 0) {
                // The elements are looked up again for the return value, so the list reflects the
                // DOM at that moment.
                return driver.findElements(By.xpath(oldColorButtonXpath));
            }
            if (driver.findElements(By.xpath(colorButtonXpath)).size() != 0) {
                return driver.findElements(By.xpath(colorButtonXpath));
            }
            sleep(1000);
            System.out.println("waiting for load color button...");
        }
        throw new IllegalStateException("No color buttons: " + driver.getCurrentUrl());
    }

    /**
     * Clicks the button by JavaScript and waits 500 ms before reading. The name comes from the
     * selected-color heading, not from the button itself, so the click has to land first.
     */
    private String waitReadingColorName(String last_color_name, WebElement colorButtonElement) {
        clickElementByJavascript(colorButtonElement);
        sleep(500);
        return readColorName();
    }


    /**
     * Reads the heading of whichever color is currently selected, not the label of a given button.
     */
    private String readColorName() {
        return readText("//*[contains(@class,'ColorPicker_color-selected-title')]");
    }

    /**
     * Returns false when navigation throws or when no price text is found after loading. Only a
     * successful open waits the further 3 seconds.
     */
    @Override
    public boolean openItemPage(String url) {
        System.out.println(String.format("item_url:%s", url));

        try {
            driver.get(url);
            // An empty price marks the page as not an item page. If read yields null, length()
            // throws and the catch reports it as an open error instead.
            if (readPrice().length() == 0) return false;
        } catch (Exception e) {
            System.err.println(String.format("Open URL Error. item_url:%s", url));
            return false;
        }
        sleep(3000);
        return true;
    }

    private String toId(String url) {
        Pattern p = Pattern.compile("\\d{8}\\S{2}");
        Matcher m = p.matcher(url);
        if (m.find()) return m.group();
        return "ID error";
    }

    /**
     * Clicks the first close icon when one is present. When none is found it does nothing.
     */
    private void closePopup() {
        String xpath = "//div[@class='nl-box__icon nl-box__icon--close js-track-me']";
        List<WebElement> elms = driver.findElements(By.xpath(xpath));
        if (elms.size() != 0) elms.get(0).click();
    }

    private String readCategory() {
        return getText(By.xpath("//*[@id='breadcrumbs']"));
    }

    public static String comvertToShortUrl(String id) {
        return "http://www.pelmevan.com/pgeproduct.aspx?iid=" + id;
    }

    /**
     * Returns the text between "?iid=" and the first "&" after it, or up to the end when there is
     * no such "&", and null when there is no "?iid=". Example: in "pgeproduct.aspx?iid=123&cid=4",
     * "?iid=" starts at 15, so start is 20. The "&" is at 23, and the result is "123".
     */
    public static String getItemId(String url) {
        String currentUrl = url;
        int start = currentUrl.indexOf("?iid=");
        start = start + 5;
        int end = currentUrl.indexOf("&", start);

        System.out.println(url + ":" + start + ":" + end);

        if (start > 4 && end > 0) {
            url = currentUrl.substring(start, end);
        } else if (start > 4) {
            url = currentUrl.substring(start);
        } else {
            url = null;
        }
        return url;
    }

    public void setItemPage() {
        if (driver.getCurrentUrl().equals("http://www.pelmevan.com/")) {
            this.itemPage = false;
        } else {
            this.itemPage = true;
        }
    }

    @Override
    public String readPrice() {
        ArrayList<String> xpaths = new ArrayList<>();
        xpaths.add("//*[contains(@class,'currentPrice')]/span");
        return read(xpaths);
    }

    public String readSalePrice() {
        return "";
    }

    public String readDisc() {
        return getText(By.xpath("//div[@id='ctl00_ContentMainPage_productInfoPanel']"));
    }

    @Override
    public String readSize() {
        return getText(By.xpath("//select[@id='ctl00_ContentMainPage_ctlSeparateProduct_drpdwnSize']"));
    }

    /**
     * Multiplies by 1.3, adds 1200 and rounds to the nearest 100. Example: 4321 becomes 5617.3 +
     * 1200 = 6817.3, which rounds to 6800. Halves round up, so 6850 gives 6900. A null price
     * throws NullPointerException on unboxing.
     */
    protected static double priceMaker(Double price) {
        double p = price * 1.3;
        p = p + 1200;
        int cut = 100;
        // The division happens in double before Math.round, so this rounds to the nearest hundred
        // rather than truncating. The long result is widened back to double.
        p = (Math.round(p / cut)) * cut;
        return p;
    }

    /**
     * Adds the shown product images of the page as currently displayed, enlarged to 750x1000 by
     * rewriting the size parameters in their src URLs.
     */
    public void addImgUrls() {
        // Called right after a color switch, so it waits a second before collecting.
        sleep(1000);

        String baseURL = "https://www.fentetra.com/images/items/";
        String sufix = "?width=600&height=1000&impolicy=crop";
        List<WebElement> imageElements = driver.findElements(By.xpath("//img[contains(@data-ta,'product-image-')]"));
        System.out.println(imageElements.size() + " image elements");
        for (WebElement imagElement : imageElements) {
            WebElement parentElement = imagElement.findElement(By.xpath("./.."));
            String parentClass = parentElement.getAttribute("class");
            // Images whose parent's class contains "hidden" are skipped, so only the gallery
            // images on display are collected.
            if (parentClass.indexOf("hidden") != -1) continue;

            String imageURL = imagElement.getAttribute("src");
			/*
			<picture>
                <source class="image scale-type-picture scale-dimensions-picture lazyload " intrinsic="default"
                        data-at="main-images-picture" media="(min-width: 1220px)"
                        srcset="./No_Info_files/L13193559IB_11.jpg?width=90&amp;height=115&amp;impolicy=crop&amp;rotate=0"
                        data-srcset="https://www.fentetra.com/images/items/13/13193559IB_11_f.jpg?width=387&amp;height=490&amp;impolicy=crop&amp;rotate=270"
                        data-sizes="387">
                <source class="image scale-type-picture scale-dimensions-picture lazyload " intrinsic="default"
                        data-at="main-images-picture" media="(min-width: 768px)"
                        srcset="./No_Info_files/L13193559IB_11.jpg?width=90&amp;height=115&amp;impolicy=crop&amp;rotate=0"
                        data-srcset="https://www.fentetra.com/images/items/13/13193559IB_11_f.jpg?width=387&amp;height=490&amp;impolicy=crop&amp;rotate=270"
                        data-sizes="387">
                <source class="image scale-type-picture scale-dimensions-picture lazyload " intrinsic="default"
                        data-at="main-images-picture" media="(min-width: 480px)"
                        srcset="./No_Info_files/L13193559IB_11.jpg?width=90&amp;height=115&amp;impolicy=crop&amp;rotate=0"
                        data-srcset="https://www.fentetra.com/images/items/13/13193559IB_11_f.jpg?width=387&amp;height=490&amp;impolicy=crop&amp;rotate=270"
                        data-sizes="387">
                <img class="image scale-type-picture scale-dimensions-picture lazyload "
                        data-at="product-image-0"
                        src="./No_Info_files/L13193559IB_11.jpg?width=90&amp;height=115&amp;impolicy=crop&amp;rotate=0"
                        data-srcset="https://www.fentetra.com/images/items/13/13193559IB_11_f.jpg?width=387&amp;height=490&amp;impolicy=crop&amp;rotate=270"
                        intrinsic="default" scale-type="picture">
			 */
            imageURL = imageURL.replace("width=90", "width=750").replace("height=115", "height=1000");
            // Two rewrite rules cover the two thumbnail sizes in the markup, 90x115 and 387x490.
            // Example: "…_11_f.jpg?width=387&height=490&impolicy=crop" becomes
            // "…_11_f.jpg?width=750&height=1000&impolicy=crop". Other sizes pass through
            // unchanged.
            imageURL = imageURL.replace("width=387&height=490","width=750&height=1000");
            item.addImgUrl(imageURL);
        }

        // Fallback when no tagged product images exist: only the zoom image is used.
        if (imageElements.size() == 0) {
            // findElement throws NoSuchElementException when the zoom image is also absent. That
            // ends the current loadItem pass at its outer catch.
            WebElement mainImageElement = driver.findElement(By.xpath("//div[@id='openZoom']/img"));
            String imageURL = mainImageElement.getAttribute("src");
            imageURL = imageURL.replace("width=387", "width=750").replace("height=490", "height=1000");
            item.addImgUrl(imageURL);
        }
    }

    /**
     * Cuts each entry just before the character that precedes "£". The array is changed in place
     * and the same array is returned. Example: "Red £5" has "£" at 4, so it becomes "Red". Entries
     * without "£", or with "£" at index 0, are left unchanged.
     */
    public static String[] removePond(String[] colorList) {
        for (int i = 0; i < colorList.length; i++) {
            int pond = colorList[i].indexOf("£") - 1;
            if (pond >= 0) {
                colorList[i] = colorList[i].substring(0, pond);
            }
        }
        return colorList;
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
     * Builds one color's size and stock text from the size list, in either the older ul layout or
     * the newer size-picker divs. Disabled sizes contribute nothing. When neither layout yields
     * elements, the one-size status is read instead. An empty result leaves the color's line as
     * just its name after loadItem's cleanup.
     */
    @Override
    public String readStock() {
        // 基本型
        //<ul class="colorsizelist text-size-l-plus margin-top margin-bottom js-slider"> ...  </ul>
        //	<li dld="1529520075"
        //		class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size">
        //		<span>
        //			<div class="text js-item-size"
        //				product-size="">
        //				S
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" S" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="1529520077"
        //		class="text-uppercase js-color-option js-tracked-item js-variantInfo-size">
        //		<span>
        //			<div class="text js-item-size"
        //				product-size="">
        //				M
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K dot_1hsBB highlight_1vtn_"
        //				data-variant-state="Limited Stock" data-variant-size=" M" data-sitename="int" data-categorycode="clothing"
        //				type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					2 left
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="1529520078"
        //		class="text-uppercase js-color-option js-tracked-item js-variantInfo-size">
        //		<span>
        //			<div class="text js-item-size"
        //				product-size="">
        //				L
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K dot_1hsBB" data-variant-state="In Stock"
        //				data-variant-size=" L" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					available
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="1529520079"
        //		class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size">
        //		<span>
        //			<div class="text js-item-size"
        //				product-size="">
        //				XL
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" XL" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //</ul>
		/* ultimate型
		<ul class="colorsizelist text-size-l-plus margin-top margin-bottom js-slider">
		<li dld="18224257276" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size selected_jU7KY border_jt1wW _3T2kb">
			<span>
				<div class="text js-item-size " product-size="">
				XS
			</div>
				<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="In Stock" data-variant-size=" XS" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk" data-module="pdp">
				<span class="color-detail-dot-sizes text-size-s">
				</span>
				<span class="color-detail-dot-circle">
					available
				</span>
			</div>
			</span>
		</li>
	
		<li dld="18224257277" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
			<span>
				<div class="text js-item-size " product-size="">
				S
			</div>
				<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out" data-variant-size=" S" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk" data-module="pdp">
				<span class="color-detail-dot-sizes text-size-s">
				</span>
				<span class="color-detail-dot-circle">
					Sold out
				</span>
			</div>
			</span>
		</li>
	
		<li dld="18224257278" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
			<span>
				<div class="text js-item-size " product-size="">
				M
			</div>
				<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out" data-variant-size=" M" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk" data-module="pdp">
				<span class="color-detail-dot-sizes text-size-s">
				</span>
				<span class="color-detail-dot-circle">
					Sold out
				</span>
			</div>
			</span>
		</li>
	
		<li dld="18224257279" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
			<span>
				<div class="text js-item-size " product-size="">
				L
			</div>
				<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="In Stock" data-variant-size=" L" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk" data-module="pdp">
				<span class="color-detail-dot-sizes text-size-s">
				</span>
				<span class="color-detail-dot-circle">
					available
				</span>
			</div>
			</span>
		</li>
	
		<li dld="18224257280" class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size">
			<span>
				<div class="text js-item-size " product-size="">
				XL
			</div>
				<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out" data-variant-size=" XL" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk" data-module="pdp">
				<span class="color-detail-dot-sizes text-size-s">
				</span>
				<span class="color-detail-dot-circle">
					Sold out
				</span>
			</div>
			</span>
		</li>
	
		<li dld="18224257281" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
			<span>
				<div class="text js-item-size " product-size="">
				XL
			</div>
				<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Limited Stock" data-variant-size=" XL" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk" data-module="pdp">
				<span class="color-detail-dot-sizes text-size-s">
				</span>
				<span class="color-detail-dot-circle">
					2 left
				</span>
			</div>
			</span>
		</li>
	</ul>
	
		*/
        //<ul class="colorsizelist text-size-l-plus margin-top margin-bottom js-slider">
        //	<li dld="15308409317"
        //		class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size selected_jU7KY border_jt1wW _3T2kb">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				0
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 0" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409318" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				1
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 1" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409319" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				2
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 2" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409320"
        //		class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				3
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 3" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409321" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				4
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 4" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409322" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				5
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 5" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409323" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				6
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 6" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409324" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				7
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K dot_1hsBB" data-variant-state="In Stock"
        //				data-variant-size=" 7" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					available
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409325" class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				7 1/2
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 7 1/2" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409326" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				8
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 8" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409327" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				8 1/2
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 8 1/2" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409328" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				9
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 9" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409329" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				9 1/2
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 9 1/2" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk" data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409330" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				10
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 10" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409331" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				10 1/2
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 10 1/2" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409332" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				11
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 11" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409333" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				11 1/2
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 11 1/2" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409334" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				12
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 12" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409335"
        //		class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				12 1/2
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 12 1/2" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409336" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				13
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K dot_1hsBB" data-variant-state="In Stock"
        //				data-variant-size=" 13" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					available
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409337" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				13 1/2
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 13 1/2" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409338" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				14
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" 14" data-sitename="int" data-categorycode="shoes" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409339"
        //		class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				XS
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" XS" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409340" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				S
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" S" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409341"
        //		class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				M
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" M" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409342"
        //		class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				L
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" L" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409343" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				XL
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K dot_1hsBB" data-variant-state="In Stock"
        //				data-variant-size=" XL" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					available
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //	<li dld="15308409344" class="text-uppercase js-color-option js-tracked-item js-variantInfo-size ">
        //		<span>
        //			<div class="text js-item-size" product-size="">
        //				XXL
        //			</div>
        //			<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="Sold Out"
        //				data-variant-size=" XXL" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk"
        //				data-module="pdp">
        //				<span class="color-detail-dot-sizes text-size-s"></span>
        //				<span class="color-detail-dot-circle">
        //					Sold out
        //				</span>
        //			</div>
        //		</span>
        //	</li>
        //</ul>
        String sizeText = "";
        ArrayList<String> xpaths = new ArrayList<String>();
        // contains() matches a substring of the class attribute, so the ul must carry these
        // classes adjacent and in this order.
        xpaths.add("//ul[contains(@class, 'colorsizelist text-size-l-plus margin-top margin-bottom js-slider')]//li");
        xpaths.add("//div[contains(@data-ta, 'size-picker')]");


        List<WebElement> sizeListElements = getElements(xpaths);
        if (sizeListElements.size()!=0) {
            for (WebElement sizeListElement : sizeListElements) {
                sizeText += readStockVariation(sizeListElement);
            }
        } else {
            // No size list at all is treated as a one-size item.
            sizeText += readOneSizeSotck();
        }

        System.out.println("readStock() sizeText: " + sizeText);
        return sizeText;
    }

    /**
     * Text for one size entry: empty when disabled, otherwise a leading space followed by the size
     * and its stock note.
     */
    private String readStockVariation(WebElement sizeListElement) {
//        <ul class="colorsizelist text-size-l-plus">
//            <li class="disable text-uppercase js-color-option js-tracked-item js-variantInfo-size ">S</li>
//            <li class="text-uppercase js-color-option js-tracked-item js-variantInfo-size selected_jU7KY border_jt1wW _3T2kb">
//                <span>
//                    <div>2 left</div>
//                </span>
//            </li>
//            <li class="text-uppercase js-color-option js-tracked-item js-variantInfo-size">M</li>
//            <li class="text-uppercase js-color-option js-tracked-item js-variantInfo-size dot_1hsBB selected_jU7KY border_jt1wW _3T2kb _2W2Ly">
//                <span>
//                    <div>available</div>
//                </span>
//            </li>
//            <li class="text-uppercase js-color-option js-tracked-item js-variantInfo-size">L</li>
//            <li class="text-uppercase js-color-option js-tracked-item js-variantInfo-size">
//                <span>
//                    <div>2 left</div>
//                </span>
//            </li>
//            <li class="text-uppercase js-color-option js-tracked-item js-variantInfo-size">XL<span>
//                <div>2 left</div>
//            </span>
//            </li>
//        </ul>
        String className = sizeListElement.getAttribute("class");
        // "disable" is matched as a substring of the class list, so any class containing it also
        // drops the entry.
        if (className.indexOf("disable") != -1) return "";
        String sizeText = "";

        // With exactly one direct div child, that div's text holds both size and availability, and
        // its line breaks are joined with spaces. Example: "XS\navailable" becomes " XS
        // available".
        if (sizeListElement.findElements(By.xpath("./div")).size()==1) {
            // <li class="text-uppercase js-color-option js-tracked-item js-variantInfo-size selected_jU7KY border_jt1wW _3T2kb">
            //	<span>
            //		<div class="text js-item-size " product-size="">
            //			XS
            //		</div>
            //		<div class="js-item-availability color-detail-dot js-tracked-item _2zh2K" data-variant-state="In Stock" data-variant-size=" XS" data-sitename="int" data-categorycode="clothing" type="ad-item-detail-clk" data-module="pdp">
            //			<span class="color-detail-dot-sizes text-size-s">                    </span>
            //			<span class="color-detail-dot-circle">
            //				available
            //			</span>
            //		</div>
            //	</span>
            //	</li>

            sizeText = " " + sizeListElement.findElement(By.xpath("./div[1]")).getText().replaceAll("\n", " ");
            // readLowInStock reads page-wide paths, so the same note is appended to every size
            // handled by this branch.
            sizeText += readLowInStock();
        } else {
            // In the other form the second div is read before the first, and no separator is added
            // between them.
            sizeText = " " + sizeListElement.findElement(By.xpath("./div[2]")).getText(); // 0
            sizeText += sizeListElement.findElement(By.xpath("./div[1]")).getText(); // No Info、2 left
        }
        return sizeText;
    }

    /**
     * Returns the page's low-stock note with a leading space, or "" when read yields null. The
     * xpaths are absolute, so the result does not depend on which size is being processed.
     */
    private String readLowInStock() {
        ArrayList<String> xpaths = new ArrayList<String>();
        xpaths.add("//*[@class='margin-top margin-bottom text-uppercase font-bold text-size-s']");
        xpaths.add("//*[@class='MuiBody2-body2 color-size-notes-row_3oNHX centered_1XSvg']");
        xpaths.add("//*[@class='highlight_1_g32']");

        String text = read(xpaths);
        System.out.println("low in stock: "+text);
        if (text == null) return "";
        return " " + text;
    }

    /**
     * Status for items with no size list: the first status div whose class lacks "hide", returned
     * as " text、". Falls back to the low-stock note when there are no status divs, and returns ""
     * when all of them are hidden.
     */
    private String readOneSizeSotck() {
		String xpath = "//div[@class='margin-top margin-bottom text-uppercase font-bold text-size-s']/div";
		List<WebElement> stockStatusElements = driver.findElements(By.xpath(xpath));
		if (stockStatusElements.size() == 0) return readLowInStock();

        for (WebElement stockStatusElement : stockStatusElements) {
            String className = stockStatusElement.getAttribute("class");
            // A substring test, so classes such as "hidden" are skipped too.
            if (className.indexOf("hide") != -1) continue;

            return " " + stockStatusElement.getText() + "、";
        }
        return "";
    }

    /**
     * Joins the model line and the title line with a space. When the model heading yields null,
     * only the title is returned.
     */
    @Override
    public String readTitle() {
        //Sale & Price Drops / 花JKT／BLACK
        String title = getText(By.xpath("//h2[contains(@class,'MuiBody1-body1 ItemInfo')]"));
        String model = getText(By.xpath("//h2[@class='MuiBody1-body1']"));
        if (model == null) return title;
        return model + " " + title;
    }

    @Override
    public String readComment() {
        return null;
    }

    /**
     * Returns textContent through JavaScript. This includes the text of hidden descendants and
     * keeps the raw whitespace, unlike WebElement.getText.
     */
    public static String getText(WebDriver driver, WebElement element) {
        return (String) ((JavascriptExecutor) driver)
                .executeScript("var text=arguments[0].textContent; return text;", element);
    }

    /**
     * A JavaScript click skips WebDriver's visibility and overlap checks, so it also reaches
     * elements a native click would refuse.
     */
    public static void doClickElement(WebDriver driver, WebElement element) {
        JavascriptExecutor executor = (JavascriptExecutor) driver;
        executor.executeScript("arguments[0].click();", element);
    }

    /**
     * "." does not match line breaks here, so only the rest of the line from "商品コード" on is removed
     * and later lines stay. Example: "Cotton\n商品コード xx\nItaly" becomes "Cotton\n\nItaly".
     */
    public String readInfo() {
        String text = readText("//*[contains(@class,'item_details-container')]");
        return text.replaceAll("商品コード.+","");
    }

    /**
     * The brand is the text of the first h1 on the page.
     */
    private String readBrand() {
        return readText("//h1");
    }

    /**
     * In stock exactly when no sold-out title element is present. A page that has not rendered
     * that element yet also counts as in stock.
     */
    @Override
    public boolean hasStock() {
        int size=driver.findElements(By.xpath("//*[contains(@class,'ItemSoldoutInfo_title')]")).size();
        if(size==0)return true;
        return false;
    }
}
