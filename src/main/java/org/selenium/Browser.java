package org.selenium;

import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The browser that the marketplace, list and item pages drive, with the reads they share.
 */
public class Browser {

	protected WebDriver driver = null;
	protected String url = null;
	private WebDriverWait wait = null;

	/**
	 * Chromium through chromedriver. --no-sandbox lets it run as root.
	 */
	public void startChrome(boolean headless) {
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--no-sandbox");
		if (headless) {
			options.addArguments("--headless");
		}
		driver = new ChromeDriver(options);
	}

	public void startFirefox() {
		driver = new FirefoxDriver();
	}

	public WebDriver getDriver() {
		return driver;
	}

	public void setDriver(WebDriver driver) {
		this.driver = driver;
	}

	public WebDriverWait getWait() {
		return wait;
	}

	public void setWait(WebDriverWait wait) {
		this.wait = wait;
	}

	public void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public boolean checkElement(By by) {
		return driver.findElements(by).size() > 0;
	}

	public boolean hasElements(By by) {
		return checkElement(by);
	}

	/**
	 * Waits up to 3 seconds for the element to be present.
	 */
	public boolean checkTimeout(String xpath) {
		try {
			new WebDriverWait(driver, 3).until(ExpectedConditions.presenceOfElementLocated(By.xpath(xpath)));
			return true;
		} catch (TimeoutException e) {
			return false;
		}
	}

	public void click(By by) {
		driver.findElement(by).click();
	}

	public void clickByXpath(String xpath) {
		click(By.xpath(xpath));
	}

	public void clickElementByJavascript(WebElement element) {
		getJavascriptExecutor().executeScript("arguments[0].click();", element);
	}

	public JavascriptExecutor getJavascriptExecutor() {
		return (JavascriptExecutor) driver;
	}

	public void scroll(int pixels) {
		getJavascriptExecutor().executeScript("window.scrollBy(0, arguments[0]);", pixels);
	}

	public void setWindowSize(int width, int height) {
		driver.manage().window().setSize(new Dimension(width, height));
	}

	/**
	 * The text of the first match, or null when the element is absent.
	 */
	public String getText(By by) {
		List<WebElement> elements = driver.findElements(by);
		if (elements.size() == 0) {
			return null;
		}
		return elements.get(0).getText();
	}

	/**
	 * Throws NoSuchElementException when the element is absent.
	 */
	public String getTextByXpath(String xpath) {
		return driver.findElement(By.xpath(xpath)).getText();
	}

	/**
	 * The src of the element. Throws NoSuchElementException when it is absent.
	 */
	public String getImgUrlByXpath(String xpath) {
		return driver.findElement(By.xpath(xpath)).getAttribute("src");
	}

	/**
	 * The text of the element, or "" when it is absent.
	 */
	public String readText(String xpath) {
		String text = getText(By.xpath(xpath));
		return text == null ? "" : text;
	}

	/**
	 * The text of the first xpath present, or null when none is.
	 */
	public String read(ArrayList<String> xpaths) {
		List<WebElement> elements = getElements(xpaths);
		return elements.size() == 0 ? null : elements.get(0).getText();
	}

	/**
	 * The innerText of the first xpath present, or "" when none is.
	 */
	public String readInnerText(ArrayList<String> xpaths) {
		List<WebElement> elements = getElements(xpaths);
		return elements.size() == 0 ? "" : elements.get(0).getAttribute("innerText");
	}

	/**
	 * The elements of the first xpath that finds any, or an empty list.
	 */
	public List<WebElement> getElements(ArrayList<String> xpaths) {
		for (String xpath : xpaths) {
			List<WebElement> elements = driver.findElements(By.xpath(xpath));
			if (elements.size() > 0) {
				return elements;
			}
		}
		return new ArrayList<WebElement>();
	}

	public void activityLog(String... parts) {
		System.out.println(String.join("", parts));
	}
}
