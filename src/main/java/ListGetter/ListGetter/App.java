/*
 * Starts a Chrome session through Almevan, logs in with the stored user's password, records a
 * start log, then hands the session's driver to one site-specific list crawler chosen by the
 * license. The license is static and set by the constructor, so the most recently constructed App
 * decides which crawler runs, and Config reads the same value when it builds its static paths.
 */
package ListGetter.ListGetter;

import com.pelmevan.AsosListPage;
import com.almevan.Almevan;
import com.almevan.User;
import com.raldeno.FarListPage;
import com.fentetra.YooxListPage;

import net.melvetec.Utility;

import org.openqa.selenium.WebDriver;

public class App {
	private User user = new User();
	private String url = null;
	private Almevan almevan = new Almevan();
	public static String license = null;
	private static String tool = "ListGetter";
	private static String version = "441";
	
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public App(String license,String url){
		App.license = license;
		this.url = url;
	}
	/**
	 * If the cookie login fails, nothing is crawled; a message is shown, a help page is opened and
	 * an error is printed. A failure while writing the start log is only printed, and the crawl
	 * still goes ahead.
	 */
	public void start(){
		almevan.startChrome(false);
		almevan.setUser(this.getUser());
		if(almevan.setAlmevanCookie(this.getUser().getPass())){
			try {
				String user_id = almevan.readUserId();
				net.melvetec.db.Dao.insertStartLog(user_id,tool,version);
			} catch (Exception e) {
				e.printStackTrace();
			}
			swichSits(almevan.getDriver());
			
		}else{
			Utility.showMessage("BUYMAのログインに失敗しました。マニュアルに沿って再度アクセスコードの設定を行ってください。パスワードは<PASSWORD>です。");
			Utility.openURI("https://tool-vendor.example/manual/access-code/");
			System.err.println("ALMEVAN login erro.");
		}
	}
	/**
	 * Loads Config through Json before dispatching; a license matching none of the three cases
	 * does nothing. Only the Raldeno branch logs in first, using the password held in that config.
	 */
	public void swichSits(WebDriver driver){
		System.out.println("List get url:"+url);
		Config config = new Json().getConfig();
		switch(license){
		case "ASOS":
			AsosListPage asos = new AsosListPage();
			asos.setDriver(driver);
			asos.pageCrawler(url);
			break;
		case "Raldeno":
			FarListPage far = new FarListPage();
			far.setDriver(driver);
			far.login(config.getFarPass());
			far.pageCrawler(url);
			break;
		case "yoox":
			YooxListPage yoox = new YooxListPage();
			yoox.setDriver(driver);
			yoox.pageCrawler(url);
			break;
		}
	}
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Almevan getAlmevan() {
		return almevan;
	}
	
	
	
	
	
}
