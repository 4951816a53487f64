/*
 * Checks RC4Util in both directions. decryRC4 accepts hex ciphertext in either case, and encryRC4
 * returns lower-case hex. A mixed Chinese and ASCII token must also survive a round trip under one
 * key.
 */
package com.smart.core.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RC4UtilTest {

    /** Published RC4 test vectors (key, plaintext, ciphertext in hex). */
    private static final String[][] VECTORS = {
            {"Key", "Plaintext", "BBF316E8D940AF0AD3"},
            {"Wiki", "pedia", "1021BF0420"},
            {"Secret", "Attack at dawn", "459448701A190F4FA514250A38D4"},
    };

    @Test
    public void decryRC4DecryptsHexCiphertextOfThePublishedVectors() {
        for (String[] v : VECTORS) {
            assertEquals(v[1], RC4Util.decryRC4(v[2], v[0]));
            // The same ciphertext in lower case must decrypt to the same text.
            assertEquals(v[1], RC4Util.decryRC4(v[2].toLowerCase(), v[0]));
        }
    }

    @Test
    public void encryRC4GivesLowerCaseHexOfThePublishedVectors() {
        for (String[] v : VECTORS) {
            // Output is compared to the lower-cased vector, so upper-case hex would not match.
            assertEquals(v[2].toLowerCase(), RC4Util.encryRC4(v[1], v[0]));
        }
    }

    @Test
    public void encryptedTokenRoundTripsWithTheSplashKey() {
        String token = "令牌-0123456789abcdef";
        assertEquals(token, RC4Util.decryRC4(RC4Util.encryRC4(token, "cdakr.cms1.1"), "cdakr.cms1.1"));
    }
}
