/*
 * Holds a user's mail and pass and checks, through Dao.selectUserByMail, whether the record stored
 * for that mail grants listGet access to a given site. The mail must be set before the check runs;
 * main does this with a sample address and prints the result.
 */
package com.almevan;

import net.melvetec.db.Dao;
import net.melvetec.db.QueryResult;

import org.json.JSONArray;

public class User {
    private String mail     = null;
    private String pass     = null;

    public String getMail() {
        return mail;
    }
    public void setMail(String mail) {
        this.mail = mail;
    }
    public String getPass() {
        return pass;
    }
    public void setPass(String pass) {
        this.pass = pass;
    }

    public void readUser() {
    }

    /**
     * Manual check: sets a sample mail, queries the license for one site name and prints true or
     * false.
     */
    public static void main(String[] args) {
        User user = new User();
        user.setMail("sample.user@mail.example");
        boolean r = user.hasListGetLicense("ASOS");
        System.out.println(r);
    }

    /**
     * このメールアドレスがlistGet権限を持っているか
     *
     * @param siteName サイト名
     * @return 権限があればtrue
     */
    public boolean hasListGetLicense(String siteName) {
        QueryResult queryResult = Dao.selectUserByMail(mail);
        if (queryResult.isStatus()) {
            JSONArray dataArray = queryResult.getDataArray();
            if (dataArray.length() == 0) {
                System.err.println("Not motch email");
                return false;
            }
            // Only the first matching row is used, and its listGet value is turned into a string
            // whatever its JSON type.
            String license = dataArray.getJSONObject(0).get("listGet").toString();
            System.out.println("License: " + license);
            // Case-insensitive substring test: license "siteA,siteB" with "SITEB" gives true, and
            // so does "site", because any substring matches.
            if (license.toLowerCase().indexOf(siteName.toLowerCase()) == -1) {
                return false;
            }
            return true;
        }
        // A failed query status is treated the same as having no license.
        return false;
    }
}
