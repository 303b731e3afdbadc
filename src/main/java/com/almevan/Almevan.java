/*
 * Drives a browser session on the store's site: it opens the login page, reads the member ID, and
 * logs in by planting a saved session cookie. It also keeps that cookie text in one file per email
 * address under the config folder. The instance methods all use the inherited driver, so a browser
 * must be running before any of them is called. saveCookie, readCookie and writeFile are static
 * file helpers that need no browser, and readCookie returns the text saveCookie stored for the
 * same email.
 */
package com.almevan;

import ListGetter.ListGetter.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.TimeUnit;

import net.melvetec.MonoFile;

import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.TimeoutException;
import org.selenium.Browser;

public class Almevan extends Browser {

	private static final long serialVersionUID = 1L;

	protected User user = new User();

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 *  ログイン画面を開く
	 */
	public void openLoginPage() {
		try {
			// Sets a 200-second load limit; on timeout the method calls itself, so it retries with
			// no upper bound, and closePopup runs after a load succeeds.
			driver.manage().timeouts().pageLoadTimeout(200L, TimeUnit.SECONDS);
			driver.get("https://www.almevan.com/login/");
		} catch (TimeoutException ex) {
			//TimeoutException発生時の処理
			openLoginPage();
		}
		closePopup();
	}

	public String readUserId() {
		// Reads the span inside the element whose text contains the member-ID label; findElement
		// throws NoSuchElementException if the page is not showing it.
		return driver.findElement(By.xpath("//*[contains(text(),'会員ID')]/span")).getText();
	}

	public boolean setAlmevanCookie(String value) {
		// A value that is null or not 92 characters long is only reported on stderr; the method
		// still goes on to set it.
		if (value == null || value.length() != 92) {
			System.err.println("cookie value is false:" + value);
		}
		// WebDriver only accepts a cookie for the domain of the page currently loaded, so the site
		// root is opened first.
		driver.get("https://almevan.com/");
		sleep(3000);
		Cookie cookie = new Cookie("_GEWZxdbe2H2bte4N", value);
		driver.manage().addCookie(cookie);
		sleep(1000);
		// Success means the member page URL survives the load unchanged; any redirect, for example
		// back to login, yields false.
		driver.get("https://www.almevan.com/my/");
		if (driver.getCurrentUrl().equals("https://www.almevan.com/my/")) {
			return true;
		} else {
			return false;
		}
	}

	public static void saveCookie(String email, String text) {
		// The file is named by the email address itself, and because append is false an existing
		// file is overwritten.
		File file = new File(Config.CONFIG_FOLDER + File.separator + email);
		writeFile(file, text, false);
	}

	public static String readCookie(String email) {
		// An empty email returns "" without touching the file system; a null email throws
		// NullPointerException.
		if (email.length() == 0) {
			return "";
		}

		File file = new File(Config.CONFIG_FOLDER + File.separator + email);
		if (file.exists() == true) {
			// Size is in whole KB by integer division: 21,000 bytes reads as 20 and the file is
			// kept, while 21,504 bytes reads as 21 and the file is deleted.
			long fileSize = file.length() / 1024;
			System.out.println("cookie file size: " + fileSize + "KB");
			if (fileSize > 20) {
				file.delete();
				System.out.println("Delete access code file.");
				return "";
			}
			return MonoFile.readFile(file.getAbsolutePath());
		} else {
			return "";
		}

	}

	public void closePopup() {
		// A plain substring test on the page source; the cookie is added for the page currently
		// loaded, and the login page is then reloaded with it.
		if (driver.getPageSource().indexOf("CLOSE") != -1) {
			Cookie ck = new Cookie("announceGlobal", "1");
			driver.manage().addCookie(ck);
			driver.get("https://www.almevan.com/login/");
		}
	}

	public static void writeFile(File file, String str, Boolean append) {
		FileOutputStream os = null;
		OutputStreamWriter osw = null;
		try {
			// IOExceptions are printed and swallowed, so callers get no failure signal.
			os = new FileOutputStream(file, append);
			//BOMを先頭に書き込み
			os.write(0xef);
			os.write(0xbb);
			os.write(0xbf);
			osw = new OutputStreamWriter(os, "UTF-8");
			osw.write(str);
			osw.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// Closing the writer also closes the file stream underneath it.
				if (osw != null) {
					osw.close();
				}
			} catch (IOException ex) {
			}
		}
	}
}
