package com.almevan;

public class Brand {
	String name = null;
	String EnName = null;

	public static void main(String[] args) {
		Brand brand = new Brand();

		brand.setName("指定なし");

		brand.makeEnName();

		System.out.println(brand.getEnName());
	}

	public String getEnName() {
		return EnName;
	}

	public void setEnName(String enName) {
		EnName = enName;
	}

	public String getName() {
		return name;
	}

	/**
	 * name must be set first. The English name is everything before the first "(", e.g. "Foo
	 * (Bar)" gives "Foo ", with the trailing space kept. With no "(" the whole name is used.
	 */
	public void makeEnName() {
		int end = name.indexOf("(");
		if (end > -1) {
			EnName = name.substring(0, end);
		} else {
			EnName = name;
		}
	}

	public void setName(String name) {
		this.name = name;
	}
}
