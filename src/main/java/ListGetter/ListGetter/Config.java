/*
 * Resolves the working folder once, in a static initializer, from saved settings or a search of
 * the home directory, and derives the template, config, list and CSV paths from it. The list and
 * CSV names include App.license, so the license must be set before Config is first used; otherwise
 * string concatenation puts "null" into those names. Instances carry pricing and fee settings as
 * strings, plus two site cookies whose setters accept raw text and normalise it through Regex.
 */
package ListGetter.ListGetter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.melvetec.Utility;

import regex.com.Regex;

public class Config {
	public static File ALMEVAN_FOLDER = null;
	public static String IMG_FOLDER;
	public static final String TEMPLATE_FOLDER;
	public static final String CONFIG_FOLDER;
	public static final String ITEM_CONFIG_File;
	public static String CONFIG_File;
	public static String SWITCHER_CONFIG_FILE;
	public static  String LIST_FOLDER;
	public static String CSV_FILE;
	private String rate = null;
	private String itemRate = null;
	private String interFee = null;
	private String localFee = null;
	private String taxRate = null;
	/**
	 * These two default to empty strings rather than null, so the Raldeno login receives "" when
	 * nothing has been set.
	 */
	private String farEmail = "";
	private String farPass  = "";
	private String matchCookies = "";
	private String listFolderCondition = null;
	
	static{
		// A saved home path, when present, is used as is, and the whole fallback search below is
		// skipped.
		SettingInfo info = SettingInfo.getInstance();
		info.load();
		ALMEVAN_FOLDER = info.getHomePath();
		
		// No saved path: look on the desktop, then in OneDrive locations
		if(ALMEVAN_FOLDER == null){
			ALMEVAN_FOLDER = new File(Utility.HOME_PATH()+ File.separator+ "Desktop"+File.separator+"ALMEVAN");
			File ONEDRIVE_FOLDER = new File(Utility.HOME_PATH()+ File.separator+ "OneDrive");
			File ONEDRIVE_ALMEVAN_FOLDER = new File(Utility.HOME_PATH()+ File.separator+ "OneDrive" + File.separator+"Desktop" + File.separator+"ALMEVAN");
			File ONEDRIVE_OLD_ALMEVAN_FOLDER = new File(Utility.HOME_PATH()+ File.separator+ "OneDrive" + File.separator+"ALMEVAN");
			
			System.out.println("Desktop ALMEVAN: "+ ALMEVAN_FOLDER.exists());
			System.out.println("ONEDRIVE : "+ONEDRIVE_FOLDER.exists());
			System.out.println("ONEDRIVE ALMEVAN: "+ONEDRIVE_ALMEVAN_FOLDER.exists());
			System.out.println("ONEDRIVE OLD ALMEVAN: "+ONEDRIVE_OLD_ALMEVAN_FOLDER.exists());
			
			// A home under /Users/ always uses ~/ALMEVAN, even when a desktop folder exists. The
			// desktop link is made only if none is already there, and failures are only printed.
			if(Utility.HOME_PATH().startsWith("/Users/")){
				ALMEVAN_FOLDER = new File(Utility.HOME_PATH()+ File.separator+ "ALMEVAN");
				
				try {
					Runtime.getRuntime().exec(new String[]{"/bin/bash", "-c", "[ ! -d ~/Desktop/ALMEVAN ] && ln -s ~/ALMEVAN ~/Desktop/ALMEVAN"});
				} catch (Exception e) {e.printStackTrace();}
				
			}else if(!ALMEVAN_FOLDER.exists() && ONEDRIVE_FOLDER.exists()){
				// The older OneDrive/ALMEVAN location is preferred, then an existing
				// OneDrive/Desktop/ALMEVAN (final else). Only when neither exists is a localized
				// desktop name searched for.
				if(ONEDRIVE_OLD_ALMEVAN_FOLDER.exists()){
					ALMEVAN_FOLDER = ONEDRIVE_OLD_ALMEVAN_FOLDER;
				}else if(!ONEDRIVE_ALMEVAN_FOLDER.exists()){
					 System.out.println("One Drive File count: "+ONEDRIVE_FOLDER.list().length);
					 // Starts as "Desktop" and is replaced when a Japanese or Korean desktop
					 // folder name is listed directly under OneDrive; if both are present, the one
					 // listed later wins.
					 String Desktop = "Desktop";
					 for(File file : ONEDRIVE_FOLDER.listFiles()){
						 if(file.getName().equals("デスクトップ")){
							 Desktop = file.getName();
						 }else if(file.getName().equals("바탕 화면")){
							 Desktop = file.getName();
						 }
					 }
					 File ONEDRIVE_DESKTOP 	= new File(ONEDRIVE_FOLDER.getAbsolutePath()+ File.separator+ Desktop);
					 // The OneDrive desktop is used only when it exists and holds at least one
					 // entry. Otherwise the folder goes under the home directory, using the same
					 // desktop name.
					 if(ONEDRIVE_DESKTOP.exists() && ONEDRIVE_DESKTOP.listFiles() != null && ONEDRIVE_DESKTOP.listFiles().length > 0){
						 System.out.println("One Drive Desktop File count: "+ONEDRIVE_DESKTOP.list().length);
						 ALMEVAN_FOLDER 				= new File(ONEDRIVE_DESKTOP.getAbsolutePath()+ File.separator+ "ALMEVAN");
					 }else{
						 System.out.println("One Drive Desktop dose not have files.");
						 ALMEVAN_FOLDER = new File(Utility.HOME_PATH()+ File.separator+ Desktop+File.separator+"ALMEVAN");
					 }
				}else{
					ALMEVAN_FOLDER = ONEDRIVE_ALMEVAN_FOLDER;
				}
				
			}
		}
		
		System.out.println("ALMEVAN FOLDER PATH: "+ ALMEVAN_FOLDER);
		// The image folder is the base folder itself with a trailing separator, not a subfolder.
		IMG_FOLDER = ALMEVAN_FOLDER+File.separator;
		TEMPLATE_FOLDER = ALMEVAN_FOLDER+File.separator+"template";
		CONFIG_FOLDER = ALMEVAN_FOLDER+File.separator+"config";
		ITEM_CONFIG_File = CONFIG_FOLDER + File.separator + "item.txt";
		CONFIG_File = CONFIG_FOLDER + File.separator + "config.txt";
		SWITCHER_CONFIG_FILE = CONFIG_FOLDER + File.separator + "switcher.txt";
		// Each dateTime() call reads the clock again, so the folder stamp and the CSV stamp match
		// only when both calls fall within the same second.
		LIST_FOLDER = ALMEVAN_FOLDER+File.separator+App.license+"_"+dateTime();
		CSV_FILE = LIST_FOLDER+File.separator+"item-"+App.license+"_"+dateTime()+".csv";
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	/**
	 * Stamps are month and day, then hour and minute, then seconds without zero padding, in the
	 * default time zone. Two calls within one second give the same text.
	 */
	public static String dateTime() {
		  Date datec=new Date();
		  SimpleDateFormat dateFormatForCSV = new SimpleDateFormat( "MMdd_HHmm_s" );
		  String date=dateFormatForCSV.format(datec);
		  return date;
	  }
	/**
	 * Only reports whether the folder exists; it never creates it.
	 */
	public static boolean hasAlmevanFolder(){
		 System.out.println("");
		  if(ALMEVAN_FOLDER.exists()){
			  System.out.println("has ALMEVAN_FOLDER.");
			  return true;
		  }else{
			  System.out.println("Doesn't have ALMEVAN_FOLDER.");
			  return false;
		  }
	}
	public String getItemRate() {
		return itemRate;
	}
	public void setItemRate(String itemRate) {
		this.itemRate = itemRate;
	}
	public String getInterFee() {
		return interFee;
	}
	public void setInterFee(String interFee) {
		this.interFee = interFee;
	}
	public String getLocalFee() {
		return localFee;
	}
	public void setLocalFee(String localFee) {
		this.localFee = localFee;
	}
	public String getTaxRate() {
		return taxRate;
	}
	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}
	/**
	 * mkdir creates only the last path element, so the parent must already exist; its boolean
	 * result is not checked.
	 */
	public void makeImgFolder() {
		File imgFolder = new File(IMG_FOLDER);
		if(!imgFolder.exists()){
			imgFolder.mkdir();
		}
	}
	/**
	 * Like makeImgFolder, this needs the base folder to already exist, because mkdir does not
	 * create parents.
	 */
	public void makeConfigFolder() {
		File f = new File(CONFIG_FOLDER);
		if(!f.exists()){
			f.mkdir();
		}
	}
	public String getListFolderCondition() {
		return listFolderCondition;
	}
	public void setListFolderCondition(String listFolderCondition) {
		this.listFolderCondition = listFolderCondition;
	}
	public String getFarEmail() {
		return farEmail;
	}
	public String getFarPass() {
		
		return farPass;
	}
	/**
	 * A trimmed value of exactly 454 characters is stored unchanged; anything else is converted by
	 * Regex.toFarCookie. If non-empty input converts to an empty string, the help page is opened
	 * and the empty value is still stored.
	 */
	public void setFarPass(String farPass) {
		farPass = farPass.trim();
		if(farPass.length() == 454 ){
			this.farPass = farPass;
			return;
		}
		this.farPass = Regex.toFarCookie(farPass);
		if(farPass.length() > 0 && this.farPass.length() == 0){
			Utility.openURI("https://tool-vendor.example/manual/far-cookie/");
		}
	}
	public String getMatchCookies() {
		return matchCookies;
	}
	/**
	 * Lengths 200 to 250 inclusive are stored unchanged, and the rest go through
	 * Regex.toMatchesPxhd, with the same help-page rule as setFarPass. No trim is applied here, so
	 * surrounding whitespace counts toward the length check.
	 */
	public void setMatchCookies(String matchCookies) {
		if(matchCookies.length() >= 200 && matchCookies.length() <= 250){
			this.matchCookies = matchCookies;
			return;
		}
		this.matchCookies = Regex.toMatchesPxhd(matchCookies);
		if(matchCookies.length() > 0 && this.matchCookies.length() == 0){
			Utility.openURI("https://tool-vendor.example/manual/matches-cookie/");
		}
	}

	
	
}
