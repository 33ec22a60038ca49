/*
 * Runs the client side of an NTLM handshake whose tokens travel base64-encoded inside SOAP
 * Authenticate envelopes in DIME records, then seals and unseals later traffic with keys derived
 * from that handshake. A caller sends the record from start, passes the server reply to
 * processServerResponse, which answers the challenge and builds RC4 ciphers and signing keys from
 * the master key, and then uses encryptData and decryptData. The ciphers and both sequence
 * counters are instance state that advances with each message, so messages must be handled in the
 * order they travel.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

public class SSPIHandler
{
  private static final char[] encodingTable = {
    'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
    'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 
    'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 
    'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
  };

  /**
   * Built from encodingTable during static initialisation, so encodingTable must stay declared
   * above this field or it would still be null here.
   */
  private static final byte[] decodingTable = calcDecodingTable();
  /**
   * Becomes true only when a server reply carries an empty self-closing SspiHandshake element.
   */
  private boolean authenticated;
  private String domain;
  private String user;
  private String password;
  /**
   * Set in start and reused when the authenticate message is built, so both handshake messages
   * announce the same flags.
   */
  private int negotiateFlags;
  /**
   * The keys and ciphers below stay null until processServerResponse or the two-argument
   * encryptData fills them; the other seal and unseal calls need them first.
   */
  private byte[] serverSigningKey;
  private byte[] clientSigningKey;
  private Cipher serverSealingCipher;
  private Cipher clientSealingCipher;
  /**
   * Fed into each signature and raised only after a message succeeds, so it must stay in step with
   * the peer's count.
   */
  private int outgoingSeqNum;
  private int incomingSeqNum;

  public boolean isAuthenticated()
  {
    return this.authenticated;
  }

  public DIMERecord start(String domain, String user, String password)
  {
    this.domain = domain;
    this.user = user;
    this.password = password;

    // The same constant set is rebuilt in encryptData; changing one without the other would
    // desynchronise them.
    this.negotiateFlags = 0;
    this.negotiateFlags = (this.negotiateFlags | 16) 
		      	| 1
		      	| 536870912
		      	| (4) 
		      	| (1073741824)
		      	| (524288)
		      	| (32768) 
		      	| (512) 
				| (1) 
		      	| (32);

    Type1Message type1Message = new Type1Message(this.negotiateFlags, null, null);
    type1Message.setSuppliedDomain(null);
    type1Message.setSuppliedWorkstation(null);
    byte[] negotiateMessage = type1Message.toByteArray();

    String base64Data = Base64.encode(negotiateMessage);
    String prefix = "<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\">\n<Body>\n<Authenticate xmlns=\"http://schemas.microsoft.com/analysisservices/2003/ext\">\n<SspiHandshake>";
    String suffix = "</SspiHandshake>\n</Authenticate></Body></Envelope>";
    String dimeData = prefix + base64Data + suffix;
    try {
      DIMERecord record = new DIMERecord();
      record.setData(dimeData.getBytes("UTF-8"));
      record.setOptionsNegotiationComplete(false);
      return record; 
    }
    catch (UnsupportedEncodingException e) {
      // UTF-8 is required on every Java platform, so this branch is not expected to run.
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns null when the record has no data or no handshake token; otherwise returns the
   * authenticate record.
   */
  public DIMERecord processServerResponse(DIMERecord record)
    throws IOException
  {
    byte[] data = record.getData();
    if (data == null) {
      return null;
    }

    try
    {
      String xml = new String(data, "UTF-8");
      String beginToken = "<SspiHandshake>";
      String endToken = "</SspiHandshake>";
      int startIndex = xml.indexOf(beginToken);
      // The substring below relies on the closing tag following the opening one.
      int endIndex = xml.indexOf(endToken);

      if (startIndex < 0) {
        if (xml.indexOf("<SspiHandshake/>") >= 0)
        {
          this.authenticated = true;
          return null;
        }return null;
      }

      startIndex += beginToken.length();
      String base64Data = xml.substring(startIndex, endIndex).trim();
      byte[] messageBytes = base64DecodeString(base64Data);

      Type2Message type2Message = new Type2Message(messageBytes);

      // The workstation name is the fixed literal and the flags are those sent in start.
      Type3Message type3Message = new Type3Message(type2Message, this.password, this.domain, this.user, "WORKSTATION", this.negotiateFlags);

      String beginToken2 = "<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\">\n<Body>\n<Authenticate xmlns=\"http://schemas.microsoft.com/analysisservices/2003/ext\">\n<SspiHandshake>";
      String endToken2 = "</SspiHandshake>\n</Authenticate></Body></Envelope>";
      String base64Data2 = Base64.encode(type3Message.toByteArray());
      String dimeData = beginToken2 + base64Data2 + endToken2;

      // Both directions get separate sealing and signing keys from the one master key; the RC4
      // ciphers keep their keystream position across all later messages.
      byte[] randomSessionKey = type3Message.getMasterKey();
      byte[] clientSealingKey = NTLMSupport.getKeyForSealing(true, randomSessionKey);
      byte[] serverSealingKey = NTLMSupport.getKeyForSealing(false, randomSessionKey);
      this.clientSigningKey = NTLMSupport.getKeyForSigning(true, randomSessionKey);
      this.serverSigningKey = NTLMSupport.getKeyForSigning(false, randomSessionKey);

      this.clientSealingCipher = NTLMSupport.createRC4(clientSealingKey);
      this.serverSealingCipher = NTLMSupport.createRC4(serverSealingKey);

      DIMERecord result = new DIMERecord();
      result.setData(dimeData.getBytes("UTF-8"));
      return result; 
    }
    catch (UnsupportedEncodingException e) {
      throw new IOException(e);
    }
  }

  /**
   * Rebuilds every key and cipher from the given session key, restarting both keystreams, but
   * leaves the sequence counters unchanged.
   */
  public byte[] encryptData(byte[] data, byte[] randomSessionKey)
    throws IOException
  {
    this.negotiateFlags = 0;
    this.negotiateFlags = (this.negotiateFlags | 16) 
		      | 1
		      | 536870912
		      | (4) 
		      | (1073741824)
		      | (524288)
		      | (32768) 
		      | (512) 
		      | (1) 
		      | (32);

    byte[] clientSealingKey = NTLMSupport.getKeyForSealing(true, randomSessionKey);
    byte[] serverSealingKey = NTLMSupport.getKeyForSealing(false, randomSessionKey);
    this.clientSigningKey = NTLMSupport.getKeyForSigning(true, randomSessionKey);
    this.serverSigningKey = NTLMSupport.getKeyForSigning(false, randomSessionKey);
    this.clientSealingCipher = NTLMSupport.createRC4(clientSealingKey);
    this.serverSealingCipher = NTLMSupport.createRC4(serverSealingKey);

    return encryptData(data, 0, data.length);
  }

  /**
   * The payload goes through the sealing cipher before the cipher is passed to mac, and
   * decryptData keeps the same order, so both sides consume keystream alike.
   */
  public byte[] encryptData(byte[] data, int srcPos, int length) throws IOException {
    try
    {
      byte[] encrypted = new byte[length];
      this.clientSealingCipher.update(data, srcPos, length, encrypted);

      byte[] signature = NTLMSupport.mac(this.outgoingSeqNum, this.clientSigningKey, this.clientSealingCipher, data, srcPos, length);

      // Layout is a two-byte little-endian payload length, a two-byte little-endian signature
      // length, the payload, then the signature; only the low 16 bits of each length are kept. A
      // 300-byte payload gives result[0] = 300 & 0xFF = 44 and result[1] = 1.
      byte[] result = new byte[4 + encrypted.length + signature.length];
      result[1] = ((byte)(encrypted.length >> 8 & 0xFF));
      result[0] = ((byte)(encrypted.length & 0xFF));

      result[3] = ((byte)(signature.length >> 8 & 0xFF));
      result[2] = ((byte)(signature.length & 0xFF));
      System.arraycopy(encrypted, 0, result, 4, encrypted.length);
      System.arraycopy(signature, 0, result, 4 + encrypted.length, signature.length);
      this.outgoingSeqNum += 1;
      return result;
    }
    catch (Exception exc) {
      throw new IOException(exc);
    }
  }

  /**
   * Reads the header written by encryptData: bytes 44 and 1 give dataLen = 1 << 8 | 44 = 300.
   */
  public byte[] decryptData(byte[] inputData) throws IOException {
    int dataLen = inputData[1] & 0xFF;
    dataLen = dataLen << 8 | inputData[0] & 0xFF;

    int tokenLen = inputData[3] & 0xFF;
    tokenLen = tokenLen << 8 | inputData[2] & 0xFF;

    byte[] data = new byte[dataLen];
    try {
      this.serverSealingCipher.update(inputData, 4, dataLen, data);
    }
    catch (Exception exc) {
      throw new IOException(exc);
    }
    // The signature is computed over the decrypted bytes and checked against the token that
    // follows the payload; incomingSeqNum rises only after the check passes.
    byte[] mac = NTLMSupport.mac(this.incomingSeqNum, this.serverSigningKey, this.serverSealingCipher, data, 0, data.length);

    byte[] token = new byte[tokenLen];
    System.arraycopy(inputData, 4 + dataLen, token, 0, tokenLen);

    if (!compareByteArrays(mac, token)) {
      throw new IOException("Packet signature validation failed");
    }

    this.incomingSeqNum += 1;
    return data;
  }

  /**
   * Returns false on a length mismatch or at the first differing byte.
   */
  private static boolean compareByteArrays(byte[] a, byte[] b)
  {
    boolean result = false;
    if (a.length != b.length) {
      return false;
    }
    int len = a.length;
    for (int i = 0; i < len; i++) {
      if (a[i] != b[i]) {
        return false;
      }
    }
    result = true;
    return result;
  }

  /**
   * Maps each alphabet character to its index, 'A' to 0 through '/' to 63, and every other byte
   * value to -1.
   */
  private static byte[] calcDecodingTable() {
    byte[] table = new byte[256];
    for (int i = 0; i < 256; i++) {
      table[i] = -1;
    }
    for (int i = 0; i < 64; i++) {
      table[encodingTable[i]] = ((byte)i);
    }
    return table;
  }

  /**
   * Skips spaces and newlines and ignores '='; returns null when a character is outside the
   * alphabet or a group ends with a single character.
   */
  private static byte[] base64DecodeString(String base64Data) {
    byte[] result;
    if (base64Data.length() == 0) {
      result = new byte[0];
      return result;
    }

    char[] chars = base64Data.toCharArray();
    // Upper bound on the output size; the buffer is trimmed to the bytes actually written at the
    // end.
    byte[] bytes = new byte[(chars.length + 3) / 4 * 3];
    int bytesPos = 0;
    int pos = 0;
    do {
      byte[] decodedBytes = new byte[4];

      short bytesBufferLen = 0;
      // Collects up to four six-bit values per group; pos still advances past skipped characters.
      for (bytesBufferLen = 0; (bytesBufferLen < 4) && (pos != chars.length); pos++) {
        if ((Character.isSpaceChar(chars[pos])) || (chars[pos] == '\n')) {
          continue;
        }
        if (chars[pos] != '=') {
          decodedBytes[bytesBufferLen] = decodingTable[(short)chars[pos]];
          bytesBufferLen = (short)(bytesBufferLen + 1);
          if (decodedBytes[(bytesBufferLen - 1)] < 0) {
            return null;
          }
        }
      }
      // No values left means the input is used up, which ends the loop.
      if (bytesBufferLen == 0) {
        break;
      }
      if (bytesBufferLen == 1) {
        return null;
      }
      // Sextets 19, 22 and 4 give 19 << 2 | 22 >> 4 = 77 and (22 << 4 | 4 >> 2) & 0xFF = 97; a
      // fourth sextet adds a third byte.
      bytes[(bytesPos++)] = ((byte)(decodedBytes[0] << 2 | decodedBytes[1] >> 4));

      if (bytesBufferLen > 2) {
        bytes[(bytesPos++)] = ((byte)(decodedBytes[1] << 4 | decodedBytes[2] >> 2));
      }

      // Inside this do-while, continue jumps to the always-true condition and starts the next
      // group.
      if (bytesBufferLen <= 3)
        continue;
      bytes[(bytesPos++)] = ((byte)(decodedBytes[2] << 6 | decodedBytes[3]));
    }
    while (true);
    result = new byte[bytesPos];
    System.arraycopy(bytes, 0, result, 0, bytesPos);
    return result;
  }
}
