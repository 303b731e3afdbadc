/*
 * Builds a product comment by joining three template files: a shared header, a per-brand text and
 * a shared footer, read as Shift_JIS on Windows and UTF-8 elsewhere. makeComment fills header,
 * brandText and footer through the set methods, which take file paths rather than text, and leaves
 * the tab-free result in text. removeList and commentList are only reached through their accessors
 * here.
 */
package com.almevan;

import ListGetter.ListGetter.Config;

import java.io.File;
import java.util.ArrayList;

import net.melvetec.MonoFile;
import net.melvetec.Utility;

public class Comment {

	String text = null;
	String encoding = null;

	String header = "";
	String brandText = "";
	String footer = "";

	ArrayList<String> removeList = new ArrayList<String>();
	ArrayList<String> commentList = new ArrayList<String>();

	public Comment() {
		if (Utility.platformUtils.isWindows()) {
			encoding = "SJIS";
		} else {
			encoding = "UTF8";
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void makeComment(String brand) {

		this.text = "";

		String base = Config.TEMPLATE_FOLDER + File.separator;

		// ヘッダ
		this.setHeader(base + "CommentHeader.txt");

		// ブランド名ごとのテキスト
		File file = new File(base + brand + ".txt");

		System.out.println("header : " + header);

		// A missing brand file is created with placeholder text so the read below succeeds;
		// calling makeComment for a new brand therefore leaves a new file in the template folder.
		if (file.exists()) {
			// なにもしない
		} else {
			// テンプレートを生成
			Option.createFile(file, "「商品コメント」");
			System.out.println("Made brand template : " + brand);
		}

		// ブランド
		this.setBrandText(file.getPath());
		System.out.println("brand : " + brandText);

		// フッタ
		this.setFooter(base + "CommentFooter.txt");

		// The three parts are joined with single newlines, then every tab is removed.
		this.text = getHeader() + "\n" + getBrandText() + "\n" + getFooter();
		this.text = this.text.replace("\t", "");

		System.out.println("text : " + text);

	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String path) {

		this.header = MonoFile.readFile(path, encoding);
	}

	public String getBrandText() {
		return brandText;
	}

	public void setBrandText(String path) {
		this.brandText = MonoFile.readFile(path, encoding);
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String path) {
		this.footer = MonoFile.readFile(path, encoding);
	}

	public ArrayList<String> getRemoveList() {
		return removeList;
	}

	public ArrayList<String> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<String> commentList) {
		this.commentList = commentList;
	}

}
