package helpers;

import org.openqa.selenium.Cookie;
import org.openqa.selenium.WebDriver;

/**
 * Points a supplier site at its Japanese pages: the /jp/ URL for raldeno and fentetra, and the
 * country cookie for galvitor.
 */
public class Localization {
	/** The galvitor cookie that makes the site show Japan, with prices in yen. */
	public static final String JP_COOKIE_NAME = "gvLocale";
	public static final String JP_COOKIE_VALUE = "JP_JPY";

	private Domain domain = null;
	private WebDriver driver = null;

	public Localization setDomain(Domain domain) {
		this.domain = domain;
		return this;
	}

	public Localization setDriver(WebDriver driver) {
		this.driver = driver;
		return this;
	}

	/**
	 * The first path segment, the country, becomes jp: "https://host/uk/a-item-1.aspx" gives
	 * "https://host/jp/a-item-1.aspx". URLs of other domains are returned as they are.
	 */
	public String getLocalizedURL(String url) {
		if (domain != Domain.RALDENO && domain != Domain.YOOX) {
			return url;
		}
		return url.replaceFirst("^(https?://[^/]+/)[^/?#]+", "$1jp");
	}

	/**
	 * Adds the cookie to the site open in the driver, which must be galvitor.
	 */
	public void setJPCookie() {
		driver.manage().addCookie(new Cookie(JP_COOKIE_NAME, JP_COOKIE_VALUE, "/"));
	}
}
