/*
 * Reads size and dimension text from the current product page through a WebDriver that setDriver
 * must supply before any read. getProductSize joins the label of the first pressed size button
 * with the text of every table under the dimensions heading. Other helpers find dimension buttons,
 * cut them to the middle three, click each by JavaScript and collect the tables shown after each
 * click, with fixed sleeps between steps.
 */
package com.raldeno;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class FarItemProductSize {

	private WebDriver driver;
	
	/**
	 * ドライバーを設定する
	 * @param driver
	 * @return FarItemProductSize
	 */
	public FarItemProductSize setDriver(WebDriver driver) {
		this.driver = driver;
		return this;
	}

	
	/**
	 * 選択中のサイズと寸法テーブルを取得する。
	 * 
	 * @return String productSize
	 */
	public String getProductSize() {
		
		String productSize = "";
		String size = "";
		
		// Only the first pressed element is used; with none, no size line is added.
		List<WebElement> sizeElms = driver.findElements(By.xpath("//*[@aria-pressed=\"true\"]"));
		for (WebElement sizeElm : sizeElms) {
			String sizeName =  sizeElm.getText();
			size = "サイズ: " + sizeName + "\n";
			break;
		}
		
		List<WebElement> pieceSizeElms = driver.findElements(By.xpath("//*[text()='寸法']/../..//table"));
		for (WebElement pieceSizeElm : pieceSizeElms) {
			productSize += pieceSizeElm.getText() + "\n";
		}
		
		// 寸法とサイズ合併
		productSize = size + productSize;
		
		System.out.println("--- Far Item Product Size ---");
		System.out.println(productSize);
		
		return productSize;
	}
	
	
	// ボタンが多い場合は中央の3個だけ残す
	private List<WebElement> filterButtons(List<WebElement> buttons) {
		
		// Lists of up to three buttons pass through unchanged. Longer lists keep the three
		// starting one before the ceiling of half the count: 6 gives indices 2 to 4, 5 also gives
		// 2 to 4, and 4 gives 1 to 3.
		if (buttons.size() <= 3) {
			return buttons;
		} 
		// 中央の値3個だけセット
		double median = Math.ceil(buttons.size() / 2.0);
		int middle = (int)median;
		// subList returns a view backed by the original list.
		return buttons.subList(middle - 1, middle + 2);
	}
	
	
	// アイテムページの左側「寸法」Button取得
	private List<WebElement> getButtons() {
		
		String xpath;
		List<WebElement> elms;
		
		// 寸法Button取得（"寸法"から）
		xpath = "//h4[text()='寸法']/parent::node()//button";
		elms = getElementsForXpath(xpath);
		if (elms != null) {
			return this.filterButtons(elms);
		}
		
		// 寸法Button取得（フィッティングガイド＞"寸法"から）
		xpath = "//h2[text()='フィッティングガイド']/parent::node()//button[@aria-label!='サイズガイド']";
		elms = getElementsForXpath(xpath);
		if (elms != null) {
			return this.filterButtons(elms);
		}
		
		return null;
	}
	
	
	// 括弧内の単位を取得
	private String getSizeUnit() {
		
		String xpath = "//h4[text()='寸法']/parent::node()//..//button/../../..//p";
		WebElement element = driver.findElement(By.xpath(xpath));
		
		if (element == null) {
			xpath = "//h2[text()='フィッティングガイド']/parent::node()//button/../../..//p";
			element = driver.findElement(By.xpath(xpath));
		}
		
		if (element != null) {

			// The leading greedy ".*" makes this capture the last parenthesized text on a line,
			// e.g. "寸法 (cm)" gives "cm"; with no parentheses the result is "".
			Pattern p = Pattern.compile(".*\\((.+?)\\).*");
			Matcher m = p.matcher(element.getText());

			if (m.find()) {
				if (m.groupCount() > 0){
					return m.group(1);
				}
			}
		}

		return "";
	}
	
	
	private String getProductSizeByButtons(List<WebElement> buttons) {

		StringBuilder productSize = new StringBuilder("");

		// An empty list gives "". Each button adds its label with the unit, is clicked by
		// JavaScript, and after a 1 s wait adds every dimensions table and a blank line, with
		// another 1 s pause.
		if (buttons.size() == 0) {
			return "";
		}
		
		for (WebElement button : buttons) {
			
			String sizeName = button.getText();
			productSize.append("○サイズ：" + sizeName + this.getSizeUnit() + "\n");

			JavascriptExecutor jse = (JavascriptExecutor) driver;
			jse.executeScript("arguments[0].click()", button);

			sleep(1000);

			String xpath = "//h4[text()='寸法']/parent::node()//table";
			List<WebElement> table = driver.findElements(By.xpath(xpath));
			for (WebElement row : table) {
				String rowText = row.getText();
				productSize.append(rowText + "\n");
			}

			productSize.append("\n");

			sleep(1000); // 情報を読み込む
		}

		return productSize.toString();
	}
	
	
	// 寸法をそのまま文字列として取得
	private String getSimpleProductSize() {
		
		String xpath = "//h4[text()='寸法']//../..";
		List<WebElement> elms = this.getElementsForXpath(xpath);
		
		// Only matched blocks that contain the dimensions heading are kept, joined with no
		// separator.
		if (elms != null) {
			return this.buildProductSizeFromWebElements(elms);
		}
		
		return "";
	}

	
	// **********************************************
	//                   Utilities
	// **********************************************
	
	
	private List<WebElement> getElementsForXpath(String xpath) {
		
		List<WebElement> elms = driver.findElements(By.xpath(xpath));
		// An empty result becomes null, so callers test for null instead of size.
		if (elms.size() == 0) {
			return null;
		}
		
		return elms;
	}
	
	
	private String buildProductSizeFromWebElements(List<WebElement> elms) {
		
		StringBuilder productSize = new StringBuilder("");
		
		for (WebElement elm : elms) {
			String temp_text = elm.getText();
			if (temp_text.indexOf("寸法") != -1) {
				productSize.append(temp_text);
			}
		}
		
		return productSize.toString();
	}
	
	
	// ******************************************
	//                Status Control
	// ******************************************

	private void sleep(int milli_sec) {
		try {
			// Any exception, including an interruption, is ignored and the method returns early.
			Thread.sleep(milli_sec);
		} catch(Exception e) {}
	}
	
	
}
