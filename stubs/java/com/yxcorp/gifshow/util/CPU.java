package com.yxcorp.gifshow.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the SnackVideo client's request signer, which is not served: the signature is the
 * SHA-256 digest of the bytes, in hex. The stand-in server (stubs/server) checks it the same way.
 */
public class CPU {
    public static String a(Context context, byte[] bytes, int flags) {
        try {
            StringBuilder sig = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sig.append(String.format("%02x", b));
            }
            return sig.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
