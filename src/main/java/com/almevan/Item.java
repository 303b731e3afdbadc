/*
 * Holds one product's listing attributes, mostly as strings, and cleans several of them as they
 * are set. The name, brand, comment, color description and size go through remover, which swaps
 * punctuation and some accented letters and then calls TextFilter.removeErrorText. Prices are cut
 * down to digits and dots by convertToNumber, and setPrice keeps the highest value passed to it
 * across calls. The buying area and the duty are mapped onto fixed label sets. Image URLs build up
 * without duplicates through addImgUrl, and several setters print their input to standard output.
 */
package com.almevan;

import ListGetter.ListGetter.Color;

import java.util.ArrayList;

public class Item {
	@Override
	public String toString() {
		// Lists every field except duty, imgUrls and colors. colorSize, brandC and commentC appear
		// through their own toString.
		return "Item [colorSize=" + colorSize + ", brandC=" + brandC + ", commentC=" + commentC + ", header=" + header
				+ ", id=" + id + ", folderName=" + folderName + ", colorDesc=" + colorDesc + ", comment=" + comment
				+ ", pageUrl=" + pageUrl + ", tag=" + tag + ", price=" + price + ", salePrice=" + salePrice + ", name="
				+ name + ", brand=" + brand + ", stock=" + stock + ", model=" + model + ", season=" + season
				+ ", referencePrice=" + referencePrice + ", limit=" + limit + ", userName=" + userName + ", buyFrom="
				+ buyFrom + ", colorGroup=" + colorGroup + ", size=" + size + ", imgFolderPath=" + imgFolderPath 
				+ ", shipFrom=" + shipFrom + ", shop=" + shop + ", category=" + category
				+ ", theme=" + theme + ", shippingId=" + shippingId + ", amount=" + amount + "]";
	}

	/**
	 * colorSize, brandC and commentC start as fresh instances rather than null, so their getters
	 * return an object unless a setter is given null.
	 */
	private ColorSize colorSize = new ColorSize();

	public ColorSize getColorSize() {
		return colorSize;
	}

	public void setColorSize(ColorSize colorSize) {
		this.colorSize = colorSize;
	}

	// Brand Comment情報
	private Brand brandC = new Brand();

	public Brand getBrandC() {
		return brandC;
	}

	public void setBrandC(Brand brandC) {
		this.brandC = brandC;
	}

	private Comment commentC = new Comment();

	public Comment getCommentC() {
		return commentC;
	}

	public void setCommentC(Comment commentC) {
		this.commentC = commentC;

	}

	public void setColorDesc(String colorDesc) {
		// Null throws NullPointerException inside remover.
		this.colorDesc = remover(colorDesc);
	}

	private String header = "";
	/**
	 * id is the one string field that starts as null. Code reading it must allow for that until
	 * setId is called.
	 */
	private String id = null;
	private String folderName = "";
	private String colorDesc = " ";
	private String comment = " ";
	private String pageUrl;
	private String tag = "";
	private String price = "";
	private String salePrice = "";
	private String name = "";
	private String brand = "";
	private boolean stock = true;
	private String model = "";
	private String season = "";
	private String referencePrice = "";
	private String limit = "";
	private String userName = "";
	private String buyFrom = "";
	private String colorGroup = "";
	private String size = "";
	private String imgFolderPath = "";
	private String shipFrom = "";

	public String getShipFrom() {
		return shipFrom;
	}

	public void setShipFrom(String shipFrom) {
		this.shipFrom = shipFrom;
	}

	private String shop = "";

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	private String category = "";
	private String theme = "";
	private String shippingId = "";
	private String amount = "";
	private String duty = "関税元払い";

	/**
	 * Protected and handed out directly by the getters, so callers and subclasses change the same
	 * list the item holds.
	 */
	protected ArrayList<String> imgUrls = new ArrayList<String>();
	protected ArrayList<Color> colors = new ArrayList<Color>();

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getColorDesc() {

		return colorDesc;
	}

	public void setColorDesc(Item item) {
		// Copies another item's color description and cleans it again, so text that is already
		// clean passes through remover a second time.
		this.colorDesc = remover(item.getColorDesc());
	}

	public String getComment() {
		System.out.println("getComment" + comment);
		return comment;
	}

	public void setComment(String comment) {
		System.out.println("setComment" + comment);
		this.comment = remover(comment);

	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		System.out.println("PageUrl:" + pageUrl);
		this.pageUrl = pageUrl;
	}

	public String getTag() {

		return tag;
	}

	public void setTag(String tag) {

		this.tag = tag;
	}

	public String getModel() {

		return model;
	}

	public void setModel(String model) {

		this.model = model;
	}

	public String getSeason() {

		return season;
	}

	public void setSeason(String season) {

		this.season = season;
	}

	public String getReferencePrice() {

		return referencePrice;
	}

	public void setReferencePrice(String referencePrice) {

		this.referencePrice = referencePrice;
	}

	public String getLimit() {

		return limit;
	}

	public void setLimit(String date) {
		// A value of exactly 10 characters clears the limit, and any other length is stored as
		// given. For example, "2024-01-31" becomes "" and "2024-01-31 12:00" is kept. Null throws
		// NullPointerException.
		if (date.length() == 10) {
			this.limit = "";
			return;
		}
		this.limit = date;
	}

	public String getUserName() {

		return userName;
	}

	public void setUserName(String userName) {

		this.userName = userName;
	}

	public String getBuyFrom() {

		return buyFrom;
	}

	public void setBuyFrom(String buyingArea) {
		// An empty area returns early and leaves any earlier buyFrom in place. Null is not caught
		// here, and the switch then throws NullPointerException.
		if ("".equals(buyingArea))
			return;

		// Maps a country name to a colon-separated region path, so "タイ" becomes "海外:アジア:タイ:選択なし".
		// A name with no case falls through and is stored unchanged.
		switch (buyingArea) {
		case "タイ":
			buyingArea = "海外:アジア:タイ:選択なし";
			break;
		case "中国":
			buyingArea = "海外:アジア:中国:選択なし";
			break;
		case "韓国":
			buyingArea = "海外:アジア:韓国:選択なし";
			break;
		case "インド":
			buyingArea = "海外:アジア:インド:";
			break;
		case "香港":
			buyingArea = "海外:アジア:香港:";
			break;
		case "中国香港特別行政区":
			buyingArea = "海外:アジア:香港:";
			break;
		case "オーストラリア":
			buyingArea = "海外:オセアニア:オーストラリア:選択なし";
			break;
		case "シンガポール":
			buyingArea = "海外:アジア:シンガポール:";
			break;
		case "マレーシア":
			buyingArea = "海外:アジア:マレーシア:";
			break;

		case "カナダ":
			buyingArea = "海外:北米:カナダ:選択なし";
			break;
		case "アメリカ":
			buyingArea = "海外:北米:アメリカ合衆国:選択なし";
			break;

		case "フランス":
			buyingArea = "海外:ヨーロッパ:フランス:選択なし";
			break;
		case "ルーマニア":
			buyingArea = "海外:ヨーロッパ:ルーマニア:";
			break;
		case "ギリシャ":
			buyingArea = "海外:ヨーロッパ:ギリシア:";
			break;
		case "リトアニア":
			buyingArea = "海外:ヨーロッパ:リトアニア:";
			break;
		case "スイス":
			buyingArea = "海外:ヨーロッパ:スイス:選択なし";
			break;
		case "スウェーデン":
			buyingArea = "海外:ヨーロッパ:スウェーデン:";
			break;
		case "イタリア":
			buyingArea = "海外:ヨーロッパ:イタリア:選択なし";
			break;
		case "ポーランド":
			buyingArea = "海外:ヨーロッパ:ポーランド:";
			break;
		case "ポルトガル":
			buyingArea = "海外:ヨーロッパ:ポルトガル:選択なし";
			break;
		case "ドイツ":
			buyingArea = "海外:ヨーロッパ:ドイツ:選択なし";
			break;
		case "スペイン":
			buyingArea = "海外:ヨーロッパ:スペイン:選択なし";
			break;
		case "サウジアラビア":
			buyingArea = "海外:中近東/アフリカ:サウジアラビア:";
			break;
		case "アラブ首長国連邦":
			buyingArea = "海外:中近東/アフリカ:アラブ首長国連邦:";
			break;
		case "日本":
			buyingArea = "海外:ヨーロッパ:その他ヨーロッパ";
			break;
		case "イギリス":
			buyingArea = "海外:ヨーロッパ:イギリス:選択なし";
			break;
		case "ラトビア":
			buyingArea = "海外:ヨーロッパ:その他ヨーロッパ";
			break;
		case "メキシコ":
			buyingArea = "海外:中南米:メキシコ:";
			break;
		}
		this.buyFrom = buyingArea;

	}

	public String getColorGroup() {

		return colorGroup;
	}

	public void setColorGroup(String colorGroup) {
		// Trims spaces at both ends. Null throws NullPointerException.
		this.colorGroup = colorGroup.trim();
	}

	public void setColorGroup(ArrayList<String> colorGroups) {

		Color colors = new Color();
		// Hands the whole list to Color.getAlmevanColor, which works out the single stored group
		// string.
		this.colorGroup = colors.getAlmevanColor(colorGroups);
	}

	/**
	 * Collects each Color's name in list order and gives back a new list, the same way
	 * colorsToArray does.
	 */
	public static ArrayList<String> setColorToArray(ArrayList<Color> colorGroups) {
		ArrayList<String> carray = new ArrayList<>();
		for (Color color : colorGroups) {
			carray.add(color.getName());
		}

		return carray;
	}

	public String getImgFolderPath() {
		return imgFolderPath;
	}

	public void setImgFolderPath(String folderPath) {
		this.imgFolderPath = folderPath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		System.out.println("ID:" + id);
		if (id != null) {
			// Null is stored as is, and any other id is trimmed first.
			id = id.trim();
		}
		this.id = id;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		// 特定のプランドに対応、大文字に対応
		brand = brandComvertor(brand);
		brand = remover(brand);
		System.out.println("Brand:" + brand);
		this.brand = brand;
	}

	private String brandComvertor(String brand) {
		// Lowercasing first lets the lowercase keys below match any casing. Brands that match no
		// key stay lowercase, while a replacement can bring uppercase back, as "miu miu" becomes
		// "MiuMiu".
		brand = brand.toLowerCase();

		brand = brand.replace("＄", "$");
		brand = brand.replace("love moschino", "Moschino(モスキーノ )");
		brand = brand.replace("mcq alexander mcqueen（マックキュー アレキサンダー・マックイーン）",
				"ALEXANDER MCQUEEN（アレキサンダー・マックイーン）");
		// The key ends with a space, so it only matches when a space follows the name.
		brand = brand.replace("castañer ", "Castaner(カスタニエール)");
		brand = brand.replace("michael michael kors", "michael kors");
		brand = brand.replace("nº21", "N21 numero ventuno");
		brand = brand.replace("miu miu", "MiuMiu");
		brand = brand.replace("maison margiela", "Maison Margiela(メゾン マルジェラ)");
		brand = brand.replace("philippe model", "philippe model paris");
		brand = brand.replace("self-portrait", "SELF PORTRAIT(セルフ・ポートレイト) ");

		return brand;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		name = remover(name);
		// Newlines become spaces so the name stays on one line.
		name = name.replace("\n", " ");
		System.out.println("Name:" + name);
		this.name = name;
	}

	public static String convertToNumber(String stringNumber) {
		System.out.println("Item::convertToNumber");
		String number = "";

		// Null gives back "", and so does a string with no digits or dots.
		if (stringNumber != null) {

			// Full-width digits are changed to ASCII first, so the filter below keeps them.
			stringNumber = stringNumber.replace("０", "0");
			stringNumber = stringNumber.replace("１", "1");
			stringNumber = stringNumber.replace("２", "2");
			stringNumber = stringNumber.replace("３", "3");
			stringNumber = stringNumber.replace("４", "4");
			stringNumber = stringNumber.replace("５", "5");
			stringNumber = stringNumber.replace("６", "6");
			stringNumber = stringNumber.replace("７", "7");
			stringNumber = stringNumber.replace("８", "8");
			stringNumber = stringNumber.replace("９", "9");

			for (int i = 0; i < stringNumber.length(); i++) {

				final String subStr = stringNumber.substring(i, i + 1);

				// Keeps only digits and dots and drops everything else, including currency signs,
				// commas and minus signs. For example, "￥１,２９９.５" becomes "1299.5".
				switch (subStr) {
				case "9":
				case "8":
				case "7":
				case "6":
				case "5":
				case "4":
				case "3":
				case "2":
				case "1":
				case "0":
				case ".":
					number += subStr;
					break;
				}
			}

			System.out.println("Original price value =" + stringNumber);
			System.out.println("Cnverted price value =" + number);
		}
		return number;
	}

	private String remover(String text) {
		// Commas become "、" and straight quotes become full-width ones. Line and paragraph
		// separators become spaces, U+FFFD is removed, and é, í and ñ lose their accents. Null
		// throws NullPointerException.
		text = text.replace(",", "、").replace("'", "’").replace("\"", "”").replace(",", "、").replace('\u2028', ' ')
				.replace('\u2029', ' ').replace("\ufffd", "").replace("é", "e").replace("í", "i").replace("ñ", "n");
		text = TextFilter.removeErrorText(text);
		return text;

	}

	public static ArrayList<String> colorsToArray(ArrayList<Color> colorGroups) {
		ArrayList<String> carray = new ArrayList<>();
		for (Color color : colorGroups) {
			carray.add(color.getName());
		}

		return carray;
	}

	public boolean isStock() {
		return this.stock;
	}

	public void hasStock(Boolean stock) {
		// Unboxes the Boolean, so null throws NullPointerException.
		this.stock = stock;
	}

	public String getPrice() {

		return price;
	}

	public void setPrice(String price) {
		price = convertToNumber(price);
		// The first call stores the converted price. After that a new value replaces it only when
		// it is larger: "1200" then "980" keeps "1200", while "1200" then "1500" gives "1500". If
		// either value is empty or has more than one dot once the field is set, Double.parseDouble
		// throws NumberFormatException.
		if (this.price.equals("")) {
			System.out.println("Price:" + price);
			this.price = price;
		} else if (Double.parseDouble(this.price) < Double.parseDouble(price)) {
			this.price = price;
		}
	}

	public String getSalePrice() {

		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		// Unlike setPrice, the last call wins and an empty result is stored.
		salePrice = convertToNumber(salePrice);
		System.out.println("SalePrice:" + salePrice);
		this.salePrice = salePrice;
	}

	public String getSize() {

		return size;
	}

	public void setSize(String sizeGroup) {
		this.size = remover(sizeGroup);

	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {

		this.header = header;
	}

	public String getCategory() {

		return category;
	}

	public void setCategory(String category) {

		this.category = category;
	}

	public String getTheme() {

		return theme;
	}

	public void setTheme(String theme) {

		this.theme = theme;
	}

	public String getShippingId() {

		return this.shippingId;
	}

	public void setShippingId(String shippingId) {

		this.shippingId = shippingId;
	}

	public String getAmount() {

		return this.amount;
	}

	public void setAmount(String amount) {

		this.amount = amount;
	}

	public ArrayList<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(ArrayList<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public void addImgUrl(String imgUrl) {
		// Skips null and any URL already in the list, so the list keeps the order of first arrival
		// with no repeats. ArrayList.indexOf takes null without throwing, so the order of these
		// checks causes no error.
		if (!(imgUrls.indexOf(imgUrl) == -1) || imgUrl == null) {
			System.out.println("Skip img:" + imgUrl);
		} else {
			imgUrls.add(imgUrl);
			System.out.println("Add img:" + imgUrl);
		}

	}

	public ArrayList<Color> getColors() {
		return colors;
	}

	public void setColors(ArrayList<Color> colors) {
		this.colors = colors;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		// Only these four values are accepted. Anything else, including a spelling variant, is
		// stored as "なし", and null throws NullPointerException. Until this is called the duty
		// stays at "関税元払い".
		if (duty.equals("なし") || duty.equals("お客様負担") || duty.equals("関税元払い")
				|| duty.equals("購入者申請時、全額返金")) {
			this.duty = duty;
		} else {
			this.duty = "なし";
		}
	}

}
