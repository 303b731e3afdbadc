package net.melvetec;

import java.util.List;

/**
 * Saves a list of images into one folder.
 */
public class ImgDonwloader {

	/**
	 * Saves each URL as folder + 1.jpg, 2.jpg, … in list order. The folder path ends with a
	 * separator. A failed download is printed and skipped; its number is not reused.
	 */
	public static void download(List<String> urls, String folder) {
		for (int i = 0; i < urls.size(); i++) {
			String path = folder + (i + 1) + ".jpg";
			try {
				Utility.saveImageFile(urls.get(i), path);
			} catch (Exception e) {
				System.err.println("Image download failed: " + urls.get(i) + " " + e);
			}
		}
	}
}
