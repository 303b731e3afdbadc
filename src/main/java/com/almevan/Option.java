/*
 * Holds the program's shared settings as static state: folder paths derived from
 * Config.ALMEVAN_FOLDER, the current User, and listing and shipping options read and written
 * through static getters and setters. readUserInfo fills the user's mail, the new-item CSV name
 * and three flags by matching substrings in each line of display.txt, so it must run before those
 * values are read. createFile writes text in SJIS on Windows and UTF8 elsewhere, and
 * createTemplateFile uses it to seed a template only when none exists yet.
 */
package com.almevan;

import ListGetter.ListGetter.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import net.melvetec.Utility;

public final class Option {
    /**
     * Static fields initialize in textual order, so this must stay above the derived paths;
     * otherwise they would concatenate a null File and yield paths like "null/config".
     */
    public static File ALMEVAN_FOLDER     = Config.ALMEVAN_FOLDER;
    /**
     * These paths are built from ALMEVAN_FOLDER once, when the class initializes. Reassigning
     * ALMEVAN_FOLDER later does not move any of the derived folders.
     */
    public static File DISPLAY_FOLDER   = new File(ALMEVAN_FOLDER + File.separator + "出品");
    public static File CONFIG_FOLDER    = new File(ALMEVAN_FOLDER + File.separator + "config");
    /**
     * Derived from CONFIG_FOLDER, so it must be declared after it.
     */
    public static File CONFIG_FILE      = new File(CONFIG_FOLDER + File.separator + "display.txt");
    public static File FINISH_FOLDER    = new File(ALMEVAN_FOLDER + File.separator + "finish");
    public static File TEMPLATE_FOLDER  = new File(ALMEVAN_FOLDER + File.separator + "template");
    public static File LOGO_FOLDER      = new File(ALMEVAN_FOLDER + File.separator + "logo");
    public static File MODELING_FOLDER = new File(ALMEVAN_FOLDER + File.separator + "モデリング");

    /**
     * Shared by every caller; readUserInfo sets its mail in place rather than replacing the
     * object.
     */
    public static User user = new User();
    /**
     * このフラグがfalseの場合下書きとして保存される
     */
    private static boolean display          = true;
    /**
     * Only ever switched to true by readUserInfo or the setter; nothing in this class resets it.
     */
    private static boolean useOldColorSize  = false;
    private static boolean duplicateCheck   = true;
    private static int price                = 0;
    /**
     * 発送会社
     */
    private static String company           = null;
    /**
     * サービス
     */
    private static String service           = null;
    private static boolean payed            = false;
    private static String ship              = null;
    /**
     * 配送A
     */
    private static String deliveryA         = null;
    private static boolean deliveryATrack   = true;


    /** アプリケーションホームディレクトリ */
    private static String appHome           = ALMEVAN_FOLDER.getPath() + File.separator;

    private static int includeShipDiscountB = 0;

    /**
     * 新商品CSV
     */
    private static String newItemCsv        = "";

    /**
     * The static block below runs after this initializer; moving the block above this line would
     * let this "= null" overwrite the chosen encoding.
     */
    private static String ENCODE = null;

    static {
        if (Utility.platformUtils.isWindows()) {
            ENCODE = "SJIS";
        } else {
            ENCODE = "UTF8";
        }
    }


    public static int getIncludeShipDiscountB() {
        return includeShipDiscountB;
    }
    public static void setIncludeShipDiscountB(int value) {
        includeShipDiscountB = value;
    }
    public static void setPayed(boolean flg) {
        payed = flg;
    }
    public static int getPrice() {
        return price;
    }
    public static void setPrice(int value) {
        price = value;
    }
    public static String getCompany() {
        return company;
    }
    public static void setCompany(String value) {
        company = value;
    }
    public static String getService() {
        return service;
    }
    public static void setService(String value) {
        service = value;
    }

    public static User getUser() {
		return user;
	}
	public void setUser(User argUser) {
		user = argUser;
	}
	public static boolean isPayed() {
		return payed;
	}

	public static String getShip() {
		return ship;
	}
	public static void setShip(String value) {
		ship = value;
	}

	public static String getDeliveryA() {
        return deliveryA;
    }
    public static void setDeliveryA(String value) {
        deliveryA = value;
    }
    public static boolean getDeliveryATrack() {
        return deliveryATrack;
    }
    /**
     * Unboxed on assignment, so passing null throws a NullPointerException.
     */
    public static void setDeliveryATrack(Boolean value) {
        deliveryATrack = value;
    }

    public static String getAppHome() {
		return appHome;
	}

    public static String getNewItemCsv() {
        return newItemCsv;
    }
    public static void setNewItemCsv(String value) {
        newItemCsv = value;
    }
    public static boolean isDisplay() {
        return display;
    }
    public static void setDisplay(boolean value) {
        display = value;
    }
    public static void setUseOldColorSize(boolean value) {
        useOldColorSize = value;
    }
    public static boolean isUseOldColorSize() {
        return useOldColorSize;
    }
    public static void setDuplicateCheck(boolean value) {
        duplicateCheck = value;
    }
    public static boolean isDuplicateCheck() {
        return duplicateCheck;
    }

    /**
     * Existing templates are never overwritten; for a new file, text "abc" is written as "abc\n".
     */
    private static void createTemplateFile(String fileName, String text) {
        String tempPath = TEMPLATE_FOLDER + File.separator + fileName;
        File f = new File(tempPath);
        if (f.exists()) {
            return;
        }
        createFile(f, text + "\n");
    }

    /**
     * Truncates and overwrites the file; encoding and open failures are rethrown as
     * RuntimeException, and close runs in finally whenever the writer was created.
     */
    public static void createFile(File file, String message) {
        PrintWriter out = null;
        try {
          out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), ENCODE));
          out.write(message);
        } catch(Exception e) {
          throw new RuntimeException(e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
      }

    public static void readUserInfo() {
        if (CONFIG_FILE.exists()) {
            try {
                FileReader filereader = new FileReader(CONFIG_FILE);
                BufferedReader br = new BufferedReader(filereader);
                try {
                    String line = br.readLine();
                    while (line != null) {
                        if (line.indexOf("@") > -1) {
                            user.setMail(line);
                        } else if (line.indexOf(".csv") > -1) {
                            newItemCsv = line;
                        } else if (line.indexOf("下書き") > -1) {
                            // Flags only move away from their defaults here, so a marker missing
                            // from the file leaves the current value unchanged.
                            display = false;
                        } else if (line.indexOf("旧形式") > -1) {
                            useOldColorSize = true;
                        } else if (line.indexOf("重複チェックなし") > -1) {
                            duplicateCheck = false;
                        }
                        line = br.readLine();
                    }
                    br.close();
                    filereader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // With no config file, the path is printed and handed to Utility.outPutLogFile, and
            // user fields keep their current values.
            System.out.println(CONFIG_FILE.getPath());
            Utility.outPutLogFile(CONFIG_FILE.getPath(), "");
        }
        // After this call the mail is never null, so callers get "" when no line contained "@".
        if (user.getMail() == null) {
            user.setMail("");
        }
    }

}
