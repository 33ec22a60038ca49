/*
 * Keeps a password as AES-encrypted text alongside its key. setPassword encrypts the value and
 * stores the key as Base64 next to the ciphertext, and getPassword reverses this. Both fields must
 * come from the same setPassword call.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

import com.lorvotor.reportplus.Utils.EncryptionManager;
import com.lorvotor.reportplus.Utils.EncryptionResult;
import com.lorvotor.reportplus.Utils.EncryptionType;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PasswordBaseTableObject extends DashboardSQLObject {
    public String userName;
    public String encryptedPassword;
    public String recordKey;

    /**
     * Returns null when recordKey is null or empty; otherwise it decodes the key, rebuilds it with
     * the AES algorithm name and decrypts encryptedPassword with it.
     */
    public String getPassword(){
        String result = null;
        if (this.recordKey!= null && this.recordKey.length() != 0) {
            byte[] rawKey = android.util.Base64.decode(recordKey, android.util.Base64.DEFAULT);
            SecretKey secretKey = new SecretKeySpec(rawKey, 0, rawKey.length, EncryptionManager.getStringForEncryption(EncryptionType.AES));
            result = EncryptionManager.decryptString(new EncryptionResult(secretKey, encryptedPassword));
        }
        return result;
    }

    public void setPassword(String value){

        // Null and empty input both blank the two fields, so a later getPassword returns null, not
        // an empty string.
        if (value == null || value.contentEquals("")){
            this.recordKey = "";
            this.encryptedPassword = "";
        }else {
            EncryptionResult encryptionResult =  EncryptionManager.encryptString(EncryptionType.AES, value);
            this.recordKey = android.util.Base64.encodeToString(
                    encryptionResult.getSecretKey().getEncoded(), android.util.Base64.DEFAULT);
            this.encryptedPassword = encryptionResult.getEncryptedString();
        }
    }

}
