/*
 * Lists page element kinds, each carrying a fixed label string returned by getLabel.
 */
package com.almevan;

/**
 * 要素タイプ
 */
public enum ElementType {

	TITLE("Title"),
	BLAND("Bland"),
	PRICE("Price"),
	SALE_PRICE("SalePrice"),
	INFO("Info");

	private String label;

	private ElementType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

}
