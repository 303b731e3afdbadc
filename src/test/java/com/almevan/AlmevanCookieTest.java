/*
 * Round-trips an access code through Almevan.saveCookie and readCookie, using a file named after
 * the account in the config folder, and checks that an oversized file is refused and removed.
 */
package com.almevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ListGetter.ListGetter.Config;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The access-code file: Almevan.saveCookie writes it with a BOM, readCookie reads it back.
 */
public class AlmevanCookieTest {

	@Test
	public void savedCodeIsReadBackWithoutTheBom() {
		new File(Config.CONFIG_FOLDER).mkdirs();
		Almevan.saveCookie("seller@mail.example", "_GEWZxdbe2H2bte4N=key;");
		// 22 ASCII characters of code plus a 3-byte UTF-8 byte order mark give a 25-byte file.
		assertEquals(3 + 22, new File(Config.CONFIG_FOLDER, "seller@mail.example").length());
		assertEquals("_GEWZxdbe2H2bte4N=key;", Almevan.readCookie("seller@mail.example"));
		// An empty account name or one that was never saved reads as an empty string, not null.
		assertEquals("", Almevan.readCookie(""));
		assertEquals("", Almevan.readCookie("nobody@mail.example"));
	}

	@Test
	public void fileOver20KbIsDeleted() {
		new File(Config.CONFIG_FOLDER).mkdirs();
		// 21 KB of 'a' is over the 20 KB limit, so reading gives an empty string and deletes the
		// file.
		char[] big = new char[21 * 1024];
		Arrays.fill(big, 'a');
		Almevan.saveCookie("big@mail.example", new String(big));
		assertEquals("", Almevan.readCookie("big@mail.example"));
		assertFalse(new File(Config.CONFIG_FOLDER, "big@mail.example").exists());
	}
}
