package com.lorvotor.reportplus.Subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The purchase check: only data signed with the key whose public half the app holds passes.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void onlyDataSignedWithTheKeyPasses() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair store = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(store.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"reportplus.subscription.pro.yearly.99\",\"purchaseState\":0}";

        assertTrue(Security.verifyPurchase(publicKey, data, sign(store, data)));
        assertFalse(Security.verifyPurchase(publicKey, data.replace("\"purchaseState\":0", "\"purchaseState\":1"), sign(store, data)));
        assertFalse(Security.verifyPurchase(publicKey, data, sign(other, data)));
        assertFalse(Security.verifyPurchase(publicKey, data, ""));
        assertFalse(Security.verifyPurchase(publicKey, data, "not a signature"));
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
