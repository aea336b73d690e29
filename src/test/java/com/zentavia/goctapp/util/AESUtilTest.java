package com.zentavia.goctapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The password encoding the login screens send: AES/CBC with the 16-character dynamic key. */
public class AESUtilTest {
    @Test
    public void encodeThenDecodeGivesTheTextBack() {
        String key = "Ab3dEf7hIj1lMn5p";
        String secret = AESUtil.aesEncode("密码Zhang123456", key);
        assertNotEquals("密码Zhang123456", secret);
        assertEquals("密码Zhang123456", AESUtil.aesDecode(secret, key));
    }
}
