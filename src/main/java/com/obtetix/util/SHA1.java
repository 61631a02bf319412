package com.obtetix.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

    public static String getSHA1(String val) {
        if (val == null) {
            return "";
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            return MD5.getString(sha1.digest(val.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
