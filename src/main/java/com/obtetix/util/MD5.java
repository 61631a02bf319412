/*
 * Computes MD5 digests of files, strings and byte arrays and renders them as lowercase hex, two
 * characters per byte. Each hashing method creates its own MessageDigest per call and turns
 * failures into an empty string instead of throwing.
 */
package com.obtetix.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String getFileMD5(File file) {
        if (file == null) {
            return "";
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len = 0;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Streams the file in 1024-byte chunks so memory use stays fixed whatever the file
            // size; only the first len bytes of each read are fed to the digest.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            return md5ToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                FileUtils.closeQuietly(in);
            }
        }
    }

    public static String getMD5(String val) {
        if (val == null || val.isEmpty()){
            return "";
        }

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so the same text can hash differently on a device
            // with a different default charset.
            md5.update(val.getBytes());
            return getString(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getString(final byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masks each byte to 0..255 and pads values below 16 with a leading zero: 0x0A becomes
            // "0a" and -1 becomes "ff", so a 16-byte digest gives 32 characters.
            int v = b[i] & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    public static String getByteArrayMD5(final byte[] b) {
        try {
            return md5ToHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String md5ToHex(final byte[] b) {
        // Null or empty input gives "" instead of throwing, unlike getString, which expects a
        // non-null array.
        if (b == null || b.length == 0){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
