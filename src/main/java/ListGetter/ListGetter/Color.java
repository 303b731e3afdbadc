/*
 * Holds one colour variant of a product (name, id, stock) and maps free-text colour names to a
 * fixed set of Japanese colour-group labels. Built-in keywords are tried first and a Dao lookup
 * second.
 */
package ListGetter.ListGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Color {
	/**
	 * Keys are Japanese colour words and lowercase English words, and each value is the group
	 * label they share.
	 */
	private HashMap<String,String> colorMap = new HashMap<String, String>();
	
	public Color(){
		colorMap.put("ホワイト", "ホワイト系");
		colorMap.put("ブラック", "ブラック系");
		colorMap.put("グレー", "グレー系");
		colorMap.put("ブラウン", "ブラウン系");
		colorMap.put("ベージュ", "ベージュ系");
		colorMap.put("ブルー", "ブルー系");
		colorMap.put("グリーン", "グリーン系");
		colorMap.put("ネイビー", "ネイビー系");
		colorMap.put("パープル", "パープル系");
		colorMap.put("イエロー", "イエロー系");
		colorMap.put("ピンク", "ピンク系");
		colorMap.put("レッド", "レッド系");
		colorMap.put("オレンジ", "オレンジ系");
		colorMap.put("シルバー", "シルバー系");
		colorMap.put("ゴールド", "ゴールド系");
		colorMap.put("クリア", "クリア系");
		
		colorMap.put("white", "ホワイト系");
		colorMap.put("black", "ブラック系");
		colorMap.put("brown", "ブラウン系");
		colorMap.put("beige", "ベージュ系");
		colorMap.put("blue", "ブルー系");
		colorMap.put("green", "グリーン系");
		colorMap.put("navy", "ネイビー系");
		colorMap.put("purple", "パープル系");
		colorMap.put("yellow", "イエロー系");
		colorMap.put("pink", "ピンク系");
		colorMap.put("red", "レッド系");
		colorMap.put("orange", "オレンジ系");
		colorMap.put("silver", "シルバー系");
		colorMap.put("gold", "ゴールド系");
		colorMap.put("clear", "クリア系");
	}
	@Override
	public String toString() {
		return "Color [name=" + name + ", id=" + id + ", stock=" + stock + "]";
	}
	public static void main(String[] args) {
		Color c = new Color();
		c.setName("Black £19.50");
		System.out.println(c.getName());
	}
	String name = null;
	String id = null;
	String stock = null;
	public String getName() {
		return name;
	}
	/**
	 * Cuts the name at the later of the first "$" and the first "£", then trims it. For "Black
	 * £19.50", dollar is -1 and pound is 6, so the max is 6 and the result is "Black". An empty
	 * name skips the cut.
	 */
	public void setName(String name) {
		
		if(name.length() > 0){
			int dollar = name.indexOf("$");
			int pound = name.indexOf("£");
			int end = Math.max(dollar,pound );
			if(end != -1){
				name = name.substring(0, end);
			}
		}
		
		
		this.name = name.trim();
	}
	public String getId() {
		return id;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns the group of the first key found anywhere in the lowercased input. HashMap order is
	 * unspecified, so for a name holding two keywords, such as "black and white", either group may
	 * be returned.
	 */
	private String getColorByKeyword(String color){
		for(Map.Entry<String, String> entry : colorMap.entrySet()) {
			if(color.toLowerCase().indexOf(entry.getKey()) != -1){
				return entry.getValue();
			}
		}
		return null;
	}
	/**
	 * Adds one line "group,originalName\n" per input name. A name with no keyword or Dao match, or
	 * whose match is the multi-colour label, is reported on stderr and given that label. An
	 * exception stops the loop, and the lines built so far are returned.
	 */
	public String getAlmevanColor(ArrayList<String> colorName){
		String almevanColor = "";
		try {
			for(String color : colorName){
				color = color.trim();
				String almevan = getColorByKeyword(color);
				if(almevan == null){
					almevan = Dao.findColorName(color);
				}
				
				if(almevan == null || (almevan.equals("マルチカラー"))){
					System.err.println("Not found color name: "+color);
					almevan = "マルチカラー";
				}
				almevanColor = almevanColor +almevan+","+color+"\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error!");
		}
		return almevanColor;
	}
}
