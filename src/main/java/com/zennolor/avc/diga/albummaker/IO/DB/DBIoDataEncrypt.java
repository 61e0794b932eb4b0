/*
 * Packs a user ID and password into one AES-128 CBC string and unpacks it again. Encryption
 * appends each part's length as three zero-padded digits, so ID "ab" and password "xyz" give
 * "ab002xyz003". It encrypts the UTF-8 bytes with the class's fixed key and IV and widens each
 * cipher byte to one char. Decryption narrows the chars back to bytes and decrypts. It then reads
 * lengths from the right end to split the two parts.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DBIoDataEncrypt {
	/**
	 * Both methods use this key and IV, so a stored string can only be decrypted while they stay
	 * unchanged.
	 */
	private static final byte[] KEY = new byte[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static final byte[] IV  = new byte[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Each length must stay below 1000 characters, since the decoder reads exactly three digits.
     * Lengths count Java chars, as the decoder does.
     */
    public static String aes128IDPWencrypt(String str_id, String str_pw) throws NoSuchAlgorithmException, NoSuchPaddingException,
                                                                                InvalidKeyException, InvalidAlgorithmParameterException,
                                                                                IllegalBlockSizeException, BadPaddingException {

        int i;

        SecretKey secretKey = new SecretKeySpec(KEY, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // IDとPWの桁数を情報として連結させる。
        String str_id_plus_len = str_id + String.format("%03d", str_id.length());
        String str_pw_plus_len = str_pw + String.format("%03d", str_pw.length());

        // IDとPWを連結させ、暗号化対象文字列を生成。
        String idXpwY = str_id_plus_len + str_pw_plus_len;

        // 暗号化対象セットとして、byte型配列へ変換
        byte[] input = idXpwY.getBytes(Charset.forName("UTF-8"));
        // AES128-CBC-PKCS5Padding((ID+IDの桁数)+(PW+PWの桁数))
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(IV));
        byte[] b_rslt = cipher.doFinal(input);

        // 暗号化後は文字列として保存したいので、文字列型に変換
        StringBuffer sb_rslt = new StringBuffer();
        char[] ch_rslt = new char[b_rslt.length];

        for(i=0 ; i < b_rslt.length ; i++){
            ch_rslt[i] = (char)b_rslt[i];
        }
        sb_rslt.append(ch_rslt);

        return sb_rslt.toString();

    }

    public static String[] aes128IDPWdecrypt(String str_input) throws NoSuchAlgorithmException, NoSuchPaddingException,
                                                                        InvalidKeyException, IllegalBlockSizeException,
                                                                        BadPaddingException, InvalidAlgorithmParameterException {
        int i;

        // Index 0 holds the ID, index 1 the password, and index 2 "1" on success.
        String[] user_data = new String[3]; // 0：ユーザID  1：ユーザPW  2：復号成功ステータス

        SecretKey secretKey = new SecretKeySpec(KEY, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(IV));

        char[] ch_input = str_input.toCharArray();
        byte[] b_input = new byte[ch_input.length];
        for(i=0 ; i < ch_input.length ; i++){
            b_input[i] = (byte)ch_input[i];
        }

        // Input that is not a complete padded ciphertext makes doFinal throw one of the declared
        // exceptions instead of returning.
        byte[] decrypted = cipher.doFinal(b_input);
        char[] ch_decrypted = new String(decrypted, Charset.forName("UTF-8")).toCharArray();

        int i_pw_len;
        int i_id_len;

        int ch_decrypted_len = ch_decrypted.length;

        // For "ab002xyz003" (11 chars), the last three digits give a password length of 3. The ID
        // part is then 11 - (3 + 3) = 5 chars, "ab002", and its own last three digits give an ID
        // length of 2.
        i_pw_len = Integer.valueOf(String.valueOf(ch_decrypted,(ch_decrypted_len - 3),3));


        int ch_id_plus_len = ch_decrypted_len-(i_pw_len+3);
        int ch_pw_plus_len = i_pw_len+3;

        char[] ch_id = new char[ch_id_plus_len];
        char[] ch_pw = new char[ch_pw_plus_len];

        // Splits at ch_id_plus_len: chars before it fill the ID part, and the rest, length plus
        // digits, fill the password part.
        for(i=0 ; i < ch_decrypted_len ; i++){

            if( i < ch_id_plus_len )
                ch_id[i] = ch_decrypted[i];
            else if(i >= ch_id_plus_len)
                ch_pw[i-ch_id_plus_len] = ch_decrypted[i];
        }

        i_id_len = Integer.valueOf(String.valueOf(ch_id,(ch_id.length - 3),3));


        // Taking the stated lengths drops the trailing digit fields, giving "ab" and "xyz" in the
        // example.
        String b_id = String.valueOf(ch_id,0,i_id_len);
        String b_pw = String.valueOf(ch_pw,0,i_pw_len);

        if(b_id.length() == i_id_len) {
            user_data[0] = b_id;
            user_data[1] = b_pw;
            user_data[2] = "1";
        }
        else {
            user_data[0] = " ";
            user_data[1] = " ";
            user_data[2] = "0";
        }

        return user_data;
    }
}
