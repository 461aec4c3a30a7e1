/*
 * Reads the "provider.txt" asset and decrypts it with AES in CBC mode and PKCS5 padding. The
 * password is AppUtils.sessionToken joined with the R.string.image resource, so sessionToken must
 * already be set before loadProvider is called. Any read or decryption failure is logged and
 * turned into an empty string, which callers cannot tell apart from an empty plaintext.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper;

import android.content.Context;
import android.util.Log;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AssetDecryptor {
    private static String decryptAes(String password, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = password.getBytes(Charset.forName("US-ASCII"));
        // AES-128 needs exactly 16 key bytes. For example, a 10-character token plus a 6-character
        // resource works, while 15 or 17 characters return "" without decrypting.
        if (keyBytes.length != 16)
            return "";

        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        IvParameterSpec iv = new IvParameterSpec(new byte[16]);

        cipher.init(Cipher.DECRYPT_MODE, key, iv);

        // doFinal strips the PKCS5 padding. A wrong key usually fails the padding check and throws
        // BadPaddingException, which loadEncryptedAsset's generic catch turns into "".
        byte[] decrypted = cipher.doFinal(data);

        return new String(decrypted, Charset.forName("US-ASCII"));
    }

    public static String loadProvider(Context context) {
        return loadEncryptedAsset(context, "provider");
    }

    private static String loadEncryptedAsset(Context context, String file) {
        String password = AppUtils.sessionToken + context.getResources().getString(R.string.image);

        try {
            InputStream is = context.getAssets().open(file + ".txt");
            // The buffer is sized from available(), and a single read is expected to fill it with
            // the whole asset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return decryptAes(password, buffer);
        } catch (IOException ex) {
            Log.e("File", "File read failed: " + ex.toString());
        } catch (Exception e) {
            Log.e("File", e.toString());
        }

        return "";
    }


}
