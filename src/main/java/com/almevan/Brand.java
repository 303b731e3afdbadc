/*
 * Holds a brand name and derives a shorter form by cutting it at the first opening parenthesis;
 * main is a small demo run.
 */
package com.almevan;

public class Brand {
	String name = null;
	String enName = null;

	public static void main(String[] args) {
		Brand brand = new Brand();

		brand.setName("指定なし");

		brand.makeEnName();

		System.out.println(brand.getEnName());
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getName() {
		return name;
	}

	public void makeEnName() {
		// setName must be called first; "Foo(JP)" gives "Foo", "(x)" gives "", and a name with no
		// parenthesis is kept whole.
		int end = name.indexOf("(");
		if (end > -1) {
			enName = name.substring(0, end);
		} else {
			enName = name;
		}
	}

	public void setName(String name) {
		this.name = name;
	}
}
