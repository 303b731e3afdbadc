/*
 * Cleans up product color and size text. colorDescription is filtered line by line against keep
 * and remove phrase lists and stripped of marker symbols. Header, footer and per-brand templates
 * are read from the template folder in the JVM default charset, and setColor splits a color string
 * into colorList. The static converters normalize full-width punctuation and size labels, and
 * removeNoStockSize drops lines that carry a keyword. removeOutOfRange and removeWord read
 * colorDescription, so setColorDesc must come first, and each of them overwrites the field with
 * its result.
 */
package com.almevan;

import java.io.File;
import java.util.ArrayList;

import net.melvetec.MonoFile;

public class ColorSize {

	private String colorDescription = null;
	private String colorHeader = null;
	private String colorFooter = null;
	private String colorBrand = null;

	private String encoding = null;

	private boolean check = true;

	public static void main(String[] args) {
		String colorComment = "XS - 在庫切れ\n" + 
				"S\n" + 
				"M";
		
		// The first line holds the keyword and is dropped, leaving "S\nM\n".
		colorComment = ColorSize.removeNoStockSize(colorComment, "在庫切れ");
		System.out.println(colorComment);		
	}

	public ColorSize() {
		// file.encoding is the JVM default charset; every template read in this class uses it.
		encoding = System.getProperty("file.encoding");
	}

	public void removeOutOfRange(int min, int max) {

		// 改行コード区切りで分割し配列に
		String message = colorDescription;
		// A line whose length is in [min, max) is kept unless it hits a remove phrase, and a line
		// outside that range is kept only if it hits a keep phrase. With min 3 and max 40, "XS" is
		// dropped while "24cm" stays. Each kept line is prefixed with "\n", so a non-empty result
		// starts with a newline.
		String[] oneLine = message.split("\n");
		String newMessage = "";

		for (int i = 0; i < oneLine.length; i++) {
			String text = oneLine[i];
			if (min <= oneLine[i].length() && oneLine[i].length() < max) {

				if (isRemoveWord(text) == false) {
					newMessage = newMessage + "\n" + text;
				}
			} else {
				if (isKeepWord(text)) {
					newMessage = newMessage + "\n" + text;
				}
			}		
		}
		colorDescription = newMessage;
	}
	
	public void removeWord() {
		String text = colorDescription;
		
		// replaceAll takes a regex, so the asterisk must be escaped; the other patterns have no
		// metacharacters and match literally.
		text = text.replaceAll("\\*", "");
		text = text.replaceAll("〓", "");
		text = text.replaceAll("○", "");
		text = text.replaceAll("×", "");
		text = text.replaceAll("色指定なし", "");
		text = text.replaceAll("サイズの名称", "サイズ");
		
		this.colorDescription = text;
	}

	private static boolean isKeepWord(String text) {

		boolean result = true;

		ArrayList<Integer> words = new ArrayList<>();

		words.add(text.indexOf("cm"));
		words.add(text.indexOf("uk"));
		words.add(text.indexOf("us"));		
		words.add(text.indexOf("CM"));
		words.add(text.indexOf("UK"));
		words.add(text.indexOf("US"));
		words.add(text.indexOf("fr"));
		words.add(text.indexOf("Cotton"));
		words.add(text.indexOf("Fabric"));
		words.add(text.indexOf("Acrylic"));
		words.add(text.indexOf("Polyester"));
		words.add(text.indexOf("素材"));
		words.add(text.indexOf("Polyurethane"));
		words.add(text.indexOf("Nylon"));
		words.add(text.indexOf("Polyester"));
		words.add(text.indexOf("サイズ："));
		words.add(text.indexOf("Rib:"));
		words.add(text.indexOf("Materials"));
		words.add(text.indexOf("Model is wearing: "));
		words.add(text.indexOf("Shell:"));
		words.add(text.indexOf("Leather"));

		// Returns true as soon as any phrase occurs as a case-sensitive substring, otherwise
		// false; the initial true is always overwritten because the list is never empty.
		for (int i = 0; i < words.size(); i++) {
			if (words.get(i) > -1) {
				result = true;
				break;
			} else {
				result = false;
			}
		}
		return result;
	}

	private static boolean isRemoveWord(String text) {

		boolean result = true; // デフォルトはtrue

		ArrayList<Integer> words = new ArrayList<>();

		words.add(text.indexOf("品番"));
		words.add(text.indexOf("返品"));
		words.add(text.indexOf("重要"));
		words.add(text.indexOf("離島"));
		words.add(text.indexOf("発送"));
		words.add(text.indexOf("Item code"));
		words.add(text.indexOf("管理"));
		words.add(text.indexOf("番号"));
		words.add(text.indexOf("PRODUCT"));
		words.add(text.indexOf("Product"));
		words.add(text.indexOf("CODE号"));
		words.add(text.indexOf("です"));
		words.add(text.indexOf("ます"));
		words.add(text.indexOf("さい"));
		words.add(text.indexOf("ません"));
		words.add(text.indexOf(".Khaki)"));
		words.add(text.indexOf("Code)"));
		words.add(text.indexOf("Outer"));
		words.add(text.indexOf("Do Not Wash"));
		words.add(text.indexOf("Body"));
		words.add(text.indexOf("Lining"));
		words.add(text.indexOf("Machine wash according"));
		words.add(text.indexOf("Hand Wash Only"));
		words.add(text.indexOf("Polyurethane"));
		words.add(text.indexOf("Sock"));
		words.add(text.indexOf("Upper"));
		words.add(text.indexOf("Sole"));
		words.add(text.indexOf("Other Materials"));
		words.add(text.indexOf("Polyester"));
		words.add(text.indexOf("Wadding"));
		words.add(text.indexOf("Oxblood"));
		words.add(text.indexOf("Main"));
		words.add(text.indexOf("Other Materials"));

		// Same any-match rule as isKeepWord. "Polyester" and "Polyurethane" are in both lists, so
		// a line containing them is removed when its length is in range and kept when it is out of
		// range.
		for (int i = 0; i < words.size(); i++) {
			if (words.get(i) > -1) {
				result = true;
				break;
			} else {
				result = false;
			}
		}
		return result;
	}

	public String getColorDesc() {
		return colorDescription;
	}

	public void setColorDesc(String colorDesc) {
		this.colorDescription = colorDesc;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getColorHeader() {
		return colorHeader;
	}

	public void readColorHeader() {
		this.colorHeader = MonoFile.readFile(Option.TEMPLATE_FOLDER + File.separator + "ColorHeader.txt", encoding);
	}

	public String replace(String text) {
		text = text.replace("\t", "");
		return text;
	}

	public String getColorFooter() {
		return colorFooter;
	}

	public void readColorFooter() {
		this.colorFooter = MonoFile.readFile(Option.TEMPLATE_FOLDER + File.separator + "ColorFooter.txt", encoding);
	}

	public void readColorBrand(String brand) {

		// A missing "<brand>Size.txt" is created with placeholder text, so the read that follows
		// always finds a file.
		File f = new File(Option.TEMPLATE_FOLDER + File.separator + brand + "Size.txt");
		if (f.exists() == false) {
			Option.createFile(f, "「補足説明」");
		}
		this.colorBrand = MonoFile.readFile(f.getAbsolutePath(), encoding);
	}

	public String getColorBrand() {
		return colorBrand;
	}

	private int sizePattern = 1;
	private ArrayList<String> colorList = new ArrayList<String>();
	private String sizeUnit = null;
	private ArrayList<String> sizeList = new ArrayList<String>();

	public void setColor(String ele) {

		// 初期化
		colorList.clear();

		// colorList is cleared first, so null or empty input leaves it empty rather than holding
		// the previous colors.
		if (ele == null || ele.equals("")) {
			return;
		}

		String[] colorArray = ele.split(" ");

		// コロンがある場合
		if (ele.indexOf(":") != -1) {
			String colorLine = "";

			for (String s : colorArray) {
				if (s.indexOf(":") == -1) {
					colorLine += "_" + s;
				} else {
					colorLine += " " + s;
				}
			}
			colorLine = colorLine.trim();
			colorArray = colorLine.split(" ");
		}

		for (String s : colorArray) {
			colorList.add(s);
		}

	}

	public int getSizePattern() {
		return sizePattern;
	}

	public ArrayList<String> getColorList() {
		return colorList;
	}

	public String getSizeUnit() {
		return sizeUnit;
	}

	public ArrayList<String> getSizeList() {
		return sizeList;
	}

	public static String colorConverter(String text) {

		// Full-width space and colon become ASCII, and ASCII underscore becomes full-width.
		text = text.replace("　", " ");
		text = text.replace("：", ":");
		text = text.replace("_", "＿");
		return text;
	}

	public static String sizeConverter(String text) {

		text = text.replace("　", " ");
		text = text.replace("  ", " ");
		text = text.replace("：", ":");
		text = text.replace(": ", ":");

		// Appends 以下 or 以上 after the extreme sizes; the next four replacements undo the doubling
		// for text that already had the suffix, e.g. ":XS以下" → ":XS以下以下" → ":XS以下". "なし" gets the
		// same treatment below.
		text = text.replace(":XS", ":XS以下");
		text = text.replace(":XL", ":XL以上");
		text = text.replace(":50", ":50以下");
		text = text.replace(":160", ":160以上");

		text = text.replace(":XS以下以下", ":XS以下");
		text = text.replace(":XL以上以上", ":XL以上");
		text = text.replace(":50以下以下", ":50以下");
		text = text.replace(":160以上以上", ":160以上");

		// ":160cm" became ":160以上cm" above; this restores ":160cm".
		text = text.replace("以上cm", "cm");
		text = text.replace("なし", "指定なし");
		text = text.replace("指定指定なし", "指定なし");

		// 「ONE SIZE FREE」
		int oneSize = text.indexOf("ONE SIZE");
		int freeSize = text.indexOf("FREE");

		// The two indexes can only be equal when both are -1, since the phrases start with
		// different letters, so trimming runs only when neither "ONE SIZE" nor "FREE" appears.
		if (oneSize == freeSize) {
			// コロンがあればサイズ名になっている
			// コロンがなければそのまま
			text = removeToManyCoron(text);
		} else {
			System.out.println("ONE SIZE or FREE");
		}
		return text;
	}

	private static String removeToManyCoron(String text) {

		// Cuts the text at its last space while that space lies after the last colon: "S:XS以下 M:L
		// extra" becomes "S:XS以下 M:L". With no colon, trailing words go until no space is left;
		// with no space, the text is returned unchanged.
		int coron = text.lastIndexOf(":");
		int space = text.lastIndexOf(" ");
		if (coron < space) {

			text = text.substring(0, space);

			text = removeToManyCoron(text);
		}
		return text;
	}

	public static String removeNoStockSize(String text, String keyword) {
		// Every kept line gets a trailing "\n", the last one included.
		String[] lines = text.split("\n");
		String outPut = "";
		for (String line : lines) {
			int index = line.indexOf(keyword);
			if (index > -1) {
				System.out.println("remove this line:" + line);
			} else {
				outPut += line + "\n";
			}
		}
		return outPut;
	}
}
