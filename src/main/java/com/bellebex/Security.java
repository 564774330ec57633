/*
 * Rebuilds an RSA public key from the app's Base64 text and checks an RSA signature over the UTF-8
 * bytes of the purchase data, keeping a bad key apart from a bad signature.
 */
package com.bellebex;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's data was signed by the store's private key that belongs to the app's
 * Base64 (X.509) public key.
 */
public class Security {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    /**
     * Must match the algorithm the signer used; PurchaseTest signs with the same one.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * False when any input is empty or the signature does not match; a key that cannot be read
     * throws IOException.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            // Every key failure becomes IOException, so callers can tell a misconfigured key from
            // a purchase whose signature fails.
            throw new IOException("Invalid key specification: " + e);
        }
        try {
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            // The bytes checked are the string's exact UTF-8 encoding, so any change to the data,
            // even in whitespace, makes verify return false.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // A signature that is not Base64 or not an RSA signature is a bad signature.
            return false;
        }
    }
}
