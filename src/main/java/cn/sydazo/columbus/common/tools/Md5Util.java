/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters.
 */
package cn.sydazo.columbus.common.tools;

import java.security.MessageDigest;

public class Md5Util {
    /** 算法定义 */
    public static final String ALGORITHM = "MD5";

    public Md5Util() {
    }

    public static String md5(String str) throws java.lang.Exception {

        MessageDigest md = MessageDigest.getInstance(ALGORITHM);
        // getBytes() uses the platform default charset, so non-ASCII input can hash differently
        // across platforms.
        md.update(str.getBytes());
        byte[] messageDigest = md.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            int c = messageDigest[i];
            // Maps a signed byte to 0–255 and pads it to two digits: -1 becomes 255, giving "ff",
            // and 5 gives "05".
            if (c < 0) {
                c += 256;
            }
            if (c < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(c));
        }

        return buf.toString().toLowerCase();
    }
}
