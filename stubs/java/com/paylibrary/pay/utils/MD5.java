// Stands in for the pay library's MD5 helper (com.paylibrary.pay.utils): lowercase hex MD5 of text and files.
package com.paylibrary.pay.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** Lowercase hex MD5 of the UTF-8 bytes of text. */
    public static String getMD5(String text) {
        MessageDigest md = digest();
        return hex(md.digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** Lowercase hex MD5 of the file's content. */
    public static String getFileMD5(File file) throws IOException {
        MessageDigest md = digest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return hex(md.digest());
    }

    /** Whether the two digests are the same, ignoring case. */
    public static boolean checkPassword(String md5, String expected) {
        return md5 != null && expected != null && md5.equalsIgnoreCase(expected.trim());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
