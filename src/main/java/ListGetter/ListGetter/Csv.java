/*
 * Writes item listings to a UTF-8 CSV file inside a per-site folder. createFolder loads the
 * settings through Json and picks the folder name from the site name and the configured condition.
 * It stores the resulting paths in the static Config fields and keeps the file path in csv, which
 * writeHeader and writeCsv then append to, so setSiteName and createFolder have to run first.
 * writeHeader writes the column row only when the file does not exist yet, and writeCsv appends
 * one row per Item unless a line already starts with that item's id.
 */
package ListGetter.ListGetter;

import com.almevan.Item;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public class Csv {

	ArrayList<String> rowList = new ArrayList<String>();
	private Config config = new Config();
	/**
	 * Path of the target CSV file. It stays null until createFolder runs, and every read or append
	 * uses it.
	 */
	private String csv = null;
	private PriceMaker priceMaker = new PriceMaker();
	/**
	 * Starts null and keeps the name from the last createFolder call, so a second call on the same
	 * instance reuses it unless the condition is "url".
	 */
	private String folderName = null;
	private String siteName = null;

	public static void main(String[] args) {
		Csv csv = new Csv();
		System.out.println(csv.hasItemId("42194431"));

		csv.writeHeader();
	}

	// フォルダ作成
	public void createFolder() {
		// Replaces the config built at field initialisation with the one read from the JSON
		// settings file.
		config = readConfig();
		// 設定の条件に従ってフォルダ名作成
		folderName = swichFolderName(siteName, folderName, config.getListFolderCondition());

		// These paths are static, so every user of Config shares them and each call overwrites
		// them.
		Config.LIST_FOLDER = Config.ALMEVAN_FOLDER + File.separator + folderName;
		Config.CSV_FILE = Config.LIST_FOLDER + File.separator + folderName + ".csv";
		// mkdirs also creates missing parent folders and returns false without error when the
		// folder already exists.
		new File(Config.LIST_FOLDER).mkdirs();
		System.out.println("Make LIST_FOLODER:" + Config.LIST_FOLDER);
		csv = Config.CSV_FILE;

		System.out.println("[csv]" + csv);
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * With no name yet, "site" uses the site name, "tool" appends the main panel's date and "url"
	 * appends Config.dateTime(); for example, site "shop" with "tool" gives "shop_" plus that
	 * date. Once a name exists, only "url" replaces it, with the first three characters of the
	 * site name plus the date time. With no name, an unknown condition returns null.
	 */
	private String swichFolderName(String siteName, String folderName, String condition) {

		if (folderName == null) {
			// サイト名をそのままフォルダ名とする場合
			if (condition.equals("site")) {
				folderName = siteName;
			}
			// サイト名_ツール起動日時形式のフォルダ名とする場合
			else if (condition.equals("tool")) {
				System.out.println("[MAIN_PANEL_DATE]" + MainPanel.MAIN_PANEL_DATE);
				folderName = siteName + "_" + MainPanel.MAIN_PANEL_DATE;
			} else if (condition.equals("url")) {
				folderName = siteName + "_" + Config.dateTime();
			}
		} else if (condition.equals("url")) {
			folderName = siteName.substring(0, 3) + "_" + Config.dateTime();
		}
		return folderName;
	}

	/**
	 * Turns a day count into a deadline counted from now, in yyyy/MM/dd form; for example, "7"
	 * gives today plus seven days and negative counts move back. An empty string gives an empty
	 * column.
	 */
	private String toLimitDate(String days) {
		if (days.length() == 0) {
			return "";
		}
		// 現在日時を取得
		LocalDateTime d = LocalDateTime.now();
		LocalDateTime limitDate = d.plusDays(Integer.parseInt(days));

		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/MM/dd");
		System.out.println("limit date: " + limitDate.format(f));
		return limitDate.format(f);
	}

	 public Config getConfig(){
		 return config;
	 }

	 public void setConfig(Config config){
		 this.config = config;
	 }	
	 
		public Config readConfig(){
			Json json = new Json();
			return json.getConfig();
		}	

		public void writeHeader(){
			// An existing file is taken to already have its header, so the header is written only
			// when the file is first created.
			if(new File(csv).exists()){
				System.out.println("[csv]" + csv + " has header.");
				return;
			}
			// Twenty-six column titles, each ending in a comma, so the joined row ends with a
			// trailing comma. writeCsv writes the same number of columns in the same order.
			ArrayList<String> list= new ArrayList<String>();
			list.add("＊フォルダ名,");
			list.add("＊商品名 (このセルの幅がBUYMAの６０文字前後です),");
			list.add("＊ブランド,");
			list.add("モデル・ライン,");
			list.add("＊カテゴリ,");
			list.add("商品コメント,");
			list.add("サイズ補足 説明,");
			list.add("購入期限,");
			list.add("仕入れ先URL,");
			list.add("＊買付け地,");
			list.add("ショップ名,");
			list.add("＊発送地,");
			list.add("連絡事項,");
			list.add("色の系統,");
			list.add("＊サイズ展開,");
			list.add("シーズン,");
			list.add("タグ,");
			list.add("テーマ,");
			list.add("＊価格,");
			list.add("参考価格,");
			list.add("＊配送方法名,");
			list.add("数量,");
			list.add("型番：メモ,");
			list.add("関税負担,");
			list.add("メモ,");
			list.add("仕入値,");
			
			String text = "";

			for (String string : list) {
				text = text + string;
			}
			

			try {
				// 挙げたリストをCSVファイルに書き出す
				BufferedWriter writer = new BufferedWriter(
				        new OutputStreamWriter(new FileOutputStream(csv, true), "UTF-8"));
			    writer.append(text);
			    writer.newLine();
				writer.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Returns true at the first line that begins with the id followed by a comma, so "42" does
		 * not match a row for "421". A missing or unreadable file prints the stack trace and
		 * returns false.
		 */
		private boolean hasItemId(String id) {
			String line = null;
			try (FileReader fr = new FileReader(csv); BufferedReader br = new BufferedReader(fr)) {
				while ((line = br.readLine()) != null) {

					// The id is the row's first column.
					if (line.startsWith(id + ",")) {
						System.out.println(line);
						return true;
					}
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}
			return false;
		}
		/**
		 * Always quotes, unlike quote below; for example, the text a"b with surrounding spaces
		 * becomes "a""b".
		 */
		private String escape(String text) {
			// 前後の空白を除き、中のダブルクォートを二重にして、ダブルクォートで囲んで返す。
			return "\""+text.trim().replace("\"", "\"\"")+"\"";
		}

		// カンマ・ダブルクォート・改行を含む場合だけ、中のダブルクォートを二重にしてダブルクォートで囲む。
		private String quote(String text) {
			// (?s) lets . span line breaks, so text with a newline in the middle still matches;
			// for example, a,b becomes "a,b" while ab is returned unchanged.
			if (text.matches("(?s).*[,\"\n].*")) {
				return "\"" + text.replace("\"", "\"\"") + "\"";
			}
			return text;
		}

		public void writeCsv(Item item ){
			
			// Rows are keyed by item id, so an item already in the file is not written again.
			if(hasItemId(item.getId())) {
				return;
			}
			
			System.out.println("---item.csv---");
			try {
				// 挙げたリストをCSVファイルに書き出す
				
				BufferedWriter writer = new BufferedWriter(
				        new OutputStreamWriter(new FileOutputStream(csv, true), "UTF-8"));

				// まず販売価格があれば正規価格と置き換え。
				// Item.setPrice keeps the higher price, so the lower sale price is taken here.
				String purchasePrice = item.getPrice();
				// A sale price replaces the regular one only when it is non-null, non-empty and
				// not "0". For example, price 500 with sale price 350 makes the purchase price
				// 350, while a sale price of "0" keeps 500.
				if (item.getSalePrice() != null && item.getSalePrice().length() > 0 && !"0".equals(item.getSalePrice())) {
					purchasePrice = item.getSalePrice();
				}
				// 仕入れ価格から販売価格を計算する
				String price = priceMaker.makePrice(purchasePrice);

				
				// Column order must match the header from writeHeader, one value per title.
				writer.append(item.getId());
				writer.append(",");				
				// The $BRAND placeholder in the header text becomes the upper-cased brand, then
				// the item name is appended; for example, header "[$BRAND] " with brand "acme" and
				// name "Tote" gives "[ACME] Tote".
				String name = item.getHeader().replace("$BRAND", item.getBrand().toUpperCase()) + item.getName();
				writer.append(quote(name));
				writer.append(",");
				writer.append(item.getBrand());
				writer.append(",");
				writer.append(quote(item.getModel()));
				writer.append(",");
				writer.append(item.getCategory());
				writer.append(",");
				// Comment and colour description are always wrapped in quotes, so commas and line
				// breaks inside them stay in one cell.
				writer.append("\"");
				writer.append(item.getComment());
				writer.append("\"");
				writer.append(",");
				writer.append("\"");
				writer.append(item.getColorDesc());
				writer.append("\"");
				writer.append(",");
				writer.append(toLimitDate(item.getLimit()));
				writer.append(",");
				writer.append(item.getPageUrl());
				writer.append(",");
				writer.append(item.getBuyFrom());
				writer.append(",");
				writer.append(quote(item.getShop())); // ショップ名
				writer.append(",");
				writer.append(item.getShipFrom());
				writer.append(",");
				// Empty values keep the contact, reference price, model number and memo columns
				// aligned with the header.
				writer.append(""); // 連絡事項
				writer.append(","); 
				writer.append(escape(item.getColorGroup())); // 色カテゴリ
				writer.append(","); 
				writer.append(escape(item.getSize()));
				writer.append(",");
				writer.append(item.getSeason());
				writer.append(",");
				// Tag and shipping method name get their inner quotes doubled, the same encoding
				// quote uses, but they are quoted even when plain.
				writer.append("\"");
				writer.append(item.getTag().replace("\"", "\"\""));
				writer.append("\"");
				writer.append(",");
				writer.append(item.getTheme());
				writer.append(",");
				writer.append(price);
				writer.append(",");
				writer.append(""); // 参考価格
				writer.append(",");
				writer.append("\"");
				writer.append(item.getShippingId().replace("\"", "\"\""));
				writer.append("\"");
				writer.append(",");
				writer.append(item.getAmount());
				writer.append(",");
				writer.append(""); // 型番
				writer.append(",");
				writer.append(item.getDuty());
				writer.append(",");
				writer.append(""); // メモ
				writer.append(",");
				writer.append(purchasePrice); // 仕入れ値
				
				writer.newLine();

				writer.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

}
