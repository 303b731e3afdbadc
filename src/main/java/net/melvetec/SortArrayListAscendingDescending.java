package net.melvetec;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sorts the list it is built on.
 */
public class SortArrayListAscendingDescending {

	private ArrayList<String> list;

	public SortArrayListAscendingDescending(ArrayList<String> list) {
		this.list = list;
	}

	public ArrayList<String> sortAscending() {
		Collections.sort(list);
		return list;
	}
}
