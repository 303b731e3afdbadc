/*
 * Crawls one listing page. It opens the URL and scrolls six times, then collects each distinct
 * item link from the grid. Every collected URL goes to a shared item reader that uses the same
 * browser, and a CSV row is written for each item that returns a price. readPageUrl has to run
 * before the item loop, because it fills the list that the loop walks.
 */
package com.fentetra;

import com.almevan.Item;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.selenium.ListPage;

import regex.com.Regex;

public class YooxListPage  extends ListPage {
    YooxItemPage yooxItemPage = new YooxItemPage();

    public static void main(String[] args) {
        YooxListPage yooxListPage = new YooxListPage();

        yooxListPage.startChrome(false);

        String sale = "https://www.yoox.com/jp/%E3%83%AC%E3%83%87%E3%82%A3%E3%83%BC%E3%82%B9/%E3%82%BB%E3%83%BC%E3%83%AB/shoponline";
        yooxListPage.pageCrawler(sale);
    }

    @Override
    public void pageCrawler(String url) {
        driver.get(url);
        sleep(1000);
        for (int i = 0; i < 6; i++) {
            scroll(1000);
            sleep(500);
        }
        readPageUrl();
        // The item reader takes this driver so it loads items in the same browser session, and
        // closing its driver at the end closes this one too.
        yooxItemPage.setDriver(getDriver());
        yooxItemPage.getCsv().setSiteName("Yoox");
        yooxItemPage.getCsv().createFolder();
        yooxItemPage.getCsv().writeHeader();
        for (String itemUrl : getPageIdList()) {
            Item item = yooxItemPage.loadItem(itemUrl);
            if (item != null && item.getPrice() != null) {
                yooxItemPage.getCsv().writeCsv(item);
            } else {
                System.out.println(String.format("Skip %s", itemUrl));
            }
        }
        yooxItemPage.getDriver().close();
    }

    public void readPageUrl() {
        ArrayList<String> item_ids = new ArrayList<>();
        List<WebElement> elms = driver.findElements(By.xpath("//*[@id='itemsGrid']//a"));
        for (WebElement elm : elms) {
            String url = elm.getAttribute("href");
            if(url == null)continue;
            String item_id = Regex.toYooxItemId(url);
            // Links are deduplicated by the extracted item ID, not the full URL. Two links to one
            // item with different query strings add only the first, and links yielding no ID are
            // skipped.
            if (item_id == null || item_ids.indexOf(item_id) != -1) {
                System.out.println("Skip:" + url);
                continue;
            } else {
                item_ids.add(item_id);
                getPageIdList().add(url);
                System.out.println("Add URL:" + url);
            }
        }
        System.out.println("Item count: " + getPageIdList().size());
        System.out.println(this.getPageIdList().toString());
    }

}
