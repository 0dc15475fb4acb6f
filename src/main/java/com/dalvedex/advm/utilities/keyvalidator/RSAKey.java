package com.dalvedex.advm.utilities.keyvalidator;

import com.melnodor.util.pref.IPreferences;

import java.math.BigInteger;
import java.util.StringTokenizer;

/**
 * The stripped down public key to ONLY
 * decrypt.
 */
public class RSAKey {

   /**
    * Singleton instance
    */
   private static RSAKey instance = null;
   /**
    * The public modulus.
    */
   private BigInteger n;
   /**
    * The public exponent.
    */
   private BigInteger k;

   /**
    * Use this to get the singleton instance.
    * <BR>You have to created it via createInstance first.
    */
   static RSAKey getInstance() {
      // Throws until createInstance has run.
      if (instance != null) return instance;
      throw new NullPointerException("Create an instance of RSAKey first!");
   }

   /**
    * Use this to create the single instance.
    * <BR>You must pass the public key as constructed by the private k and n
    * @param key the public key: <k,n>
    */
   public static void createInstance(String key) {
      // Replaces any earlier key; holders of the old instance keep using it.
      instance = new RSAKey(key);
      // The demo flag is set only when this digit string appears after the key's first character.
      IPreferences.getInstance().setIsDemo(key.indexOf("23344562711073453") > 0);
   }

   /**
    * The constructor.
    */
   private RSAKey(String key) {
      // Key text is "<k,n>": any of '<', ',' and '>' separates tokens, exactly two are required,
      // exponent first. Non-decimal tokens make BigInteger throw NumberFormatException.
      StringTokenizer t = new StringTokenizer(key, "<,>");
      if (t.countTokens() != 2)
         throw new IllegalArgumentException("\"" + key + "\" is not a valid key");
      k = new BigInteger(t.nextToken());
      n = new BigInteger(t.nextToken());
   }

   /**
    * Gets the max block size.
    * @return the number of bits in n, minus one
    */
   int getMaxBlockBits() { return n.bitLength() - 1; }

   /**
    * Tranforms a BigInteger with the key: value^k mod n.
    */
   BigInteger transform(BigInteger value) {
      return value.modPow(k, n);

   }

   /**
    * Decodes one block of bytes.
    */
   private byte[] decodeBlock(byte block[]) {

      BigInteger tmp;

      // The signum 1 keeps the block non-negative whatever its first byte.
      tmp = transform(new BigInteger(1,block));
      byte[] out = getModulus(tmp, block.length-1);
      return out;
   }

   /**
    * Calls the decode on the bytes sized against the modulo.
    * @param in array of bytes to be decoded
    * @return decoded array of bytes
    */
   byte[] decode(final byte[] in) {
      // Whole bytes below the modulus size, e.g. a 1024-bit modulus gives 1023/8 = 127 plaintext
      // bytes per 128-byte input block.
      int bs = getMaxBlockBits() / 8;
      if (bs < 1) throw new UnsupportedOperationException("Cannot decode bytes: modulus less than 256");

      // Input length must be a whole multiple of bs+1; each block yields bs bytes.
      byte enc[], result[] = new byte[bs * (in.length / (bs + 1))];
      int i = 0;
      while (i * (bs+1) < in.length) {
         enc = new byte[bs + 1];
         System.arraycopy(in, i * (bs + 1), enc, 0, enc.length);
         System.arraycopy(decodeBlock(enc), 0, result, i * bs , bs);
         i++;
      }
      return (result);
   }

    /**
    * Get the decoded text from a  encoded string.
    * It just call decode(byte[]) with the byte version of the string
    * converted with texdec.
    */
   String decode(final String value) {
      return (new String(decode(texdec(value))));
   }

   byte[] decode2Bytes(final String value) {
      return (decode(texdec(value)));
   }


   /**
    * Writes a non-negative value into a byte array of the given length,
    * keeping its low-order bytes.
    * @param value value to write. Must not be negative.
    * @param bytelength length of output
    */
   private byte[] getModulus(BigInteger value, int bytelength) {
      if (value.signum() < 0) throw new IllegalArgumentException("Positive values only!");
      byte out[] = new byte[bytelength];
      byte tmp[] = value.toByteArray();
      // toByteArray may carry a leading sign byte or be shorter than asked; this keeps the low
      // bytes and left-pads with zeros, e.g. 0x01FF into 3 bytes gives 00 01 FF.
      System.arraycopy(tmp, Math.max(0, tmp.length - out.length), out, Math.max(0, out.length - tmp.length), Math.min(out.length, tmp.length));
      return out;
   }

   /**
    * Get an array of byte from the encoded string.
    * <BR>The encoding assumes readable ASCII text
    * and expand the size of the string by 8/5
    */
   private byte[] texdec(final String value) {

      // remove extension
      String v = value.substring(0, value.length() - 2);
      // and dashes
      v = v.replaceAll("-", "");

      // Each remaining character carries 5 bits, so 8 characters fill 5 bytes; leftover bits are
      // discarded.
      byte res[] = new byte[(v.length() * 5 / 8 )];

   	byte offs = 0, b = 0, bl= 0;
   	int p = 0;
	   for (int i = 0; i < v.length(); i++) {
		   b = (byte)v.charAt(i);
   		// Characters below '7' count from '1' = 0, others from 'A' = 6.
   		if (b < 55) b -= 49; else b -= 59;
			// Bits pack low-order first; once a byte fills, the bits of b that did not fit start
			// the next byte.
			bl |= b << (offs & 0x07);
			offs += 5;
			if (offs > 7) {
				res[p++] = bl;
	         offs &= 0x07;
				bl = (byte) (b >>> (5 - offs));
				bl &= ~(0xff << (3+offs));
			}
		}
      return res;
   }

}
