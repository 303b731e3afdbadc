/*
 * Decides whether a newer release exists by comparing a three-digit number scraped from a web page
 * with a three-digit number in the running jar's file name. If the page's number is higher, it
 * shows a dialog whose text opens the download page in the browser. main runs this check against
 * LISTGETTER_URL. hasNewVersion combines getLastVersion and getLocalVersion, and showUpdateDialog
 * is called only after it returns true.
 */
package ListGetter.ListGetter;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class VersionChecker {
	public static final String LISTGETTER_URL = "https://tool-site.example/listgetter/"; 
	public static final String MODELING_URL = "https://tool-site.example/modeling/";
	
	public static void main(String[] args){
		VersionChecker versionChecker = new VersionChecker();
		
		if(versionChecker.hasNewVersion(LISTGETTER_URL)){
			//新バージョンがある場合は新バージョンをお知らせしてダウンロードしてもらう
			versionChecker.showUpdateDialog(LISTGETTER_URL);
		}
	}
	
	/**
	 * 新バージョンがあるか確認する
	 * hasNewVersion
	 * @return
	 */
	public boolean hasNewVersion(String url) {
		String lastVersion = getLastVersion(url);
		String localVersion = getLocalVersion();
		System.out.println("lastVersion:"+lastVersion);
		System.out.println("localVersion:"+localVersion);
		// If either value is missing, because the page lacked the marker, the fetch failed or the
		// jar name had no three digits, the result is no update.
		if(lastVersion == null || localVersion == null){
			return false;
		}
		try {
			// The comparison is numeric, so "105" from the page against "104" from the jar gives
			// true. A value that Integer.parseInt rejects is printed and treated as no update.
			if(Integer.parseInt(localVersion)<Integer.parseInt(lastVersion)){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 新しいバージョンがある場合はお知らせしてダウンロードしてもらう
	 */
	public void showUpdateDialog(String downloadUrl){
		JLabel message = new JLabel("<html>現在ご利用のバージョンより新しいバージョンがあります。<a href=''>最新版をご利用ください。</a><br>アップデートは新しいバージョンをダウンロードして、そのファイルを開くだけで完了です。<br>※ アップデート直後にエラーが出るようになった場合は古いバージョンをご利用ください。<br>※ アップデートの内容はホームページのメニューにある「新着情報」から確認できます。</html>") ;				
		JOptionPane dialogBox = new JOptionPane();
		dialogBox.setMessage(message);
		dialogBox.addMouseListener(null);
		dialogBox.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		
		// Clicking anywhere on the label, not just the link text, opens downloadUrl in the default
		// browser, and errors are only printed.
		message.addMouseListener(new MouseAdapter() {
	        @Override
	        public void mouseClicked(MouseEvent e) {
	            try {
					Desktop.getDesktop().browse(new URI(downloadUrl));
				} catch (IOException | URISyntaxException e1) {
					e1.printStackTrace();
				}
	        }
	    });
		// The JOptionPane built above is passed only as the parent component, and the label itself
		// is the message shown.
		JOptionPane.showMessageDialog(dialogBox,message);
	}
	
	/**
	 * 対象URLから最新版のバージョンを取得する
	 * @param inputUrl
	 * @return
	 */
	public String getLastVersion(String inputUrl) {
		try {
			URL url = new URL(inputUrl);
		
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			InputStreamReader in = new InputStreamReader((InputStream) con.getContent());
			try (BufferedReader buff = new BufferedReader(in)) {
				String line = null;
			

				do{
					line = buff.readLine();
					if(line == null){
						break;
					}
					// Only a line holding the marker text followed by a digit matches, and the
					// match runs to the end of that line.
					Pattern pattern = Pattern.compile("最新版バージョン\\d.*$");
					Matcher matcher = pattern.matcher(line);
				
					while(matcher.find()){
						line = matcher.group();
						System.out.println(line);
						// The first three consecutive digits inside the match are the version, so
						// a match ending in "105" returns "105". If there are none, the loop ends
						// and the next line is searched.
						pattern = Pattern.compile("\\d\\d\\d");
					    matcher = pattern.matcher(line);
					    if(matcher.find()){
					    	return matcher.group();
					    }
					}
				}while(line != null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * jarファイルのパスを取得する
	 */
	public static Path getApplicationPath(Class<?> cls) throws URISyntaxException {
	    // Resolves to the jar the class was loaded from, or to its classes folder when the code
	    // runs unpackaged.
	    return Paths.get(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
	}
	
	/**
	 * ユーザの端末のバージョンを取得する
	 * 
	 * @return
	 */
	public String getLocalVersion() {
		try {
			Path path = getApplicationPath(this.getClass());
			
			System.out.println(path);
			// The version is the first run of three digits in the jar's own file name, so digits
			// in parent folder names are not matched.
			Pattern pattern = Pattern.compile("\\d\\d\\d");
		    Matcher matcher = pattern.matcher(path.getFileName().toString());
		    if(matcher.find()){
		    	return matcher.group().replace(".", "");
		    }
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	    return null;
	}
}
