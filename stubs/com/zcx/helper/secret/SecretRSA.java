// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.secret;

import android.util.Base64;
import android.util.Log;

import com.zcx.helper.app.AppApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA with the key pair of two PEM files in the app's assets (X.509 "PUBLIC KEY" and PKCS#8
 * "PRIVATE KEY"). encrypt: UTF-8 text, RSA/ECB/PKCS1Padding with the public key in blocks of
 * (key bytes - 11), ciphertext blocks concatenated, standard Base64 without line breaks.
 * decrypt: the reverse with the private key, one key-sized block at a time.
 */
public class SecretRSA {

    private static final Map<String, Key> KEYS = new HashMap<>();

    private final Key publicKey;
    private final Key privateKey;

    public SecretRSA(String publicKeyAsset, String privateKeyAsset) {
        publicKey = key(publicKeyAsset, true);
        privateKey = key(privateKeyAsset, false);
    }

    private static synchronized Key key(String asset, boolean isPublic) {
        Key key = KEYS.get(asset);
        if (key == null) {
            try (InputStream in = AppApplication.INSTANCE.getAssets().open(asset)) {
                ByteArrayOutputStream pem = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    pem.write(buf, 0, n);
                }
                byte[] der = Base64.decode(new String(pem.toByteArray(), StandardCharsets.US_ASCII)
                        .replaceAll("-----[^-]+-----", ""), Base64.DEFAULT);
                KeyFactory kf = KeyFactory.getInstance("RSA");
                key = isPublic ? kf.generatePublic(new X509EncodedKeySpec(der)) : kf.generatePrivate(new PKCS8EncodedKeySpec(der));
                KEYS.put(asset, key);
            } catch (Exception e) {
                Log.w("SecretRSA", "cannot load " + asset, e);
            }
        }
        return key;
    }

    public String encrypt(String text) throws Exception {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, publicKey, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, privateKey, Base64.decode(text.trim(), Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, Key key, byte[] data) throws Exception {
        if (key == null) {
            throw new IllegalStateException("RSA key not loaded");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
