/*
 * Holds one DIME record and converts it to and from its wire form. That form is a 12-byte header
 * of flag bits and big-endian lengths for options, id, type and data, followed by those sections,
 * each padded to a multiple of 4 bytes. The byte-array constructors and loadFromStream both decode
 * the header with readHeaderFromBuffer and then copy out only the type string and the data bytes,
 * skipping options and id. serialize writes the reverse, and it emits options, id and type only on
 * a first record.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Represents an abstract DIME record
 */
public class DIMERecord {
    /**
     * The fixed header holds one flags/version byte, one byte that is never parsed, three 16-bit
     * lengths and one 32-bit length.
     */
    private final static int DIME_HEADER_SIZE = 12;

    private byte[] data;
    private int version;
    /**
     * mb, me and cf are the first-record, last-record and split flags. They are stored as bits 2,
     * 1 and 0 of the first header byte, and the bits above them hold the version.
     */
    private boolean mb;
    private boolean me;
    private boolean cf;
    private int optionsLength;
    private int idLength;
    private int typeLength;
    private int dataLength;
    private String id;
    private String type;
    private boolean optionsNegotiationComplete;
    private boolean optionsRequestBinaryXml;
    private boolean optionsRequestCompressed;
    private boolean optionsResponseBinaryXml;
    private boolean optionsResponseCompressed;

    /**
     * The defaults describe a single-record message (both first and last) of type text/xml with
     * only negotiation-complete set. data stays null until setData is called, and serialize
     * returns null until then.
     */
    public DIMERecord() {
        this.version = 1;
        this.mb = true;
        this.me = true;
        this.cf = false;
        this.optionsNegotiationComplete = true;
        this.optionsRequestBinaryXml = false;
        this.optionsRequestCompressed = false;
        this.optionsResponseBinaryXml = false;
        this.optionsResponseCompressed = false;
        this.type = "text/xml";
    }

    public DIMERecord(byte[] buffer) {
        this(buffer, buffer.length);
    }

    /**
     * Only the first bufferLength bytes are read, so a larger reused buffer can be passed.
     */
    public DIMERecord(byte[] buffer, int bufferLength) {
        if (bufferLength < 24)
            throw new RuntimeException("Invalid DIME record, length: " + bufferLength);

        readHeaderFromBuffer(buffer);

        // options size
        int position = DIME_HEADER_SIZE;

        // id size
        position += optionsAndIdSize();

        // type size
        int typeSizeInBuffer = completeWithPadding(typeLength);
        // The unpadded type length is checked against the buffer, then the position advances by
        // the padded size: a type of 8 bytes advances 8, and one of 9 advances 12.
        if (position + typeLength > bufferLength)
            throw new RuntimeException("Invalid DIME record, length: " + bufferLength);
        type = readStringFromBuffer(buffer, position, typeLength);
        position += typeSizeInBuffer;

        // data size
        if (dataLength < 0 || position > bufferLength || dataLength > bufferLength - position)
            throw new RuntimeException("Invalid DIME record, length: " + bufferLength);
        // The earlier check rules out a negative length (a 32-bit length with its top bit set) and
        // data running past bufferLength, so this copy stays in range.
        data = new byte[dataLength];
        System.arraycopy(buffer, position, data, 0, dataLength);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setOptionsNegotiationComplete(boolean optionsNegotiationComplete) {
        this.optionsNegotiationComplete = optionsNegotiationComplete;
    }

    public void setOptionsResponseCompressed(boolean optionsResponseCompressed) {
        this.optionsResponseCompressed = optionsResponseCompressed;
    }

    public void setOptionsRequestCompressed(boolean optionsRequestCompressed) {
        this.optionsRequestCompressed = optionsRequestCompressed;
    }

    public void setOptionsRequestBinaryXml(boolean optionsRequestBinaryXml) {
        this.optionsRequestBinaryXml = optionsRequestBinaryXml;
    }

    public void setOptionsResponseBinaryXml(boolean optionsResponseBinaryXml) {
        this.optionsResponseBinaryXml = optionsResponseBinaryXml;
    }

    public void setIsLastRecord(boolean isLastRecord) {
        this.me = isLastRecord;
    }

    public boolean isLastRecord() {
        return this.me;
    }

    public void setIsFirstRecord(boolean isFirstRecord) {
        this.mb = isFirstRecord;
    }

    public boolean isFirstRecord() {
        return this.mb;
    }

    public void setIsSplitInMultipleRecords(boolean isSplitInMultipleRecords) {
        this.cf = isSplitInMultipleRecords;
    }

    public boolean isSplitInMultipleRecords() {
        return this.cf;
    }

    public void loadFromStream(InputStream readStream) throws IOException {
        // Read the three 32-bit words of the DIME header
        byte[] buffer = new byte[12];
        if (!readBuffer(buffer, buffer.length, readStream)) {
            String errorMessage = "Failed to read DIME record, expected " + 12 + " bytes";
            throw new IOException(errorMessage);
        }

        readHeaderFromBuffer(buffer);

        //compute sizes
        int idWithPadding = completeWithPadding(optionsLength);
        // These are running offsets into the body that follows the header. Options start at 0, the
        // id after the padded options, the type after the padded id, and the data after the padded
        // type. For example, options 4, id 0 and type 8 put the type at 4 and the data at 12.
        int typeWithPadding = idWithPadding + completeWithPadding(idLength);
        int dataWithPadding = typeWithPadding + completeWithPadding(typeLength);

        // A zero-length data section is an error on this stream path, while the byte-array
        // constructor accepts it.
        if (dataLength <= 0) {
            throw new IOException("Empty DIME record received");
        }
        // This keeps dataWithPadding plus the padded data length, which adds at most 3, within int
        // range before fullSize is computed.
        if (dataLength > Integer.MAX_VALUE - dataWithPadding - 3) {
            throw new IOException("Invalid DIME record length: " + dataLength);
        }
        int fullSize = dataWithPadding + completeWithPadding(dataLength);

        // Reading message
        buffer = new byte[fullSize];
        if (!readBuffer(buffer, buffer.length, readStream)) {
            throw new IOException("Communication lost");
        }

        //read parts

        type = readStringFromBuffer(buffer, typeWithPadding, typeLength);

        byte[] dataBuffer = new byte[dataLength];
        System.arraycopy(buffer, dataWithPadding, dataBuffer, 0, dataBuffer.length);
        data = dataBuffer;
    }

    /**
     * InputStream.read may return fewer bytes than requested, so this loops until the buffer is
     * full. A -1 at end of stream returns false rather than throwing.
     */
    private static boolean readBuffer(byte[] buffer, int bufferLength, InputStream readStream) throws IOException {
        int numberBytesRead = 0;
        while (numberBytesRead < bufferLength) {
            int bytesRead = readStream.read(buffer, numberBytesRead, bufferLength - numberBytesRead);
            if (bytesRead < 0)
                return false;
            numberBytesRead += bytesRead;
        }
        return true;
    }

    private static String readStringFromBuffer(byte[] buffer, int offset, int length) {
        return new String(buffer, offset, length, Charset.forName("ISO-8859-1"));
    }

    private void readHeaderFromBuffer(byte[] header) {
        // header[0] is sign-extended, so a set top bit makes the version negative. For example,
        // 0x0E gives cf false, me true, mb true and version 1. header[1] is not read.
        int nextValue = (header[0]);
        cf = (nextValue & 0x01) == 1;
        nextValue >>= 1;
        me = (nextValue & 0x01) == 1;
        nextValue >>= 1;
        mb = (nextValue & 0x01) == 1;
        nextValue >>= 1;
        version = nextValue;

        // options
        this.optionsLength = readInt16BromBuffer(header, 2);

        // id
        this.idLength = readInt16BromBuffer(header, 4);

        // type
        this.typeLength = readInt16BromBuffer(header, 6);

        // data
        this.dataLength = readInt32BromBuffer(header, 8);
    }

    private int optionsAndIdSize() {
        return completeWithPadding(optionsLength) + completeWithPadding(idLength);
    }

    private int readInt16BromBuffer(byte[] header, int offset) {
        // network protocol order
        int value = (int) (header[offset]) & 0xFF;
        value <<= 8;
        value = value | ((int) (header[offset + 1]) & 0xFF);
        return value;
    }

    private int readInt32BromBuffer(byte[] header, int offset) {
        // network protocol order
        int value = (int) (header[offset]) & 0xFF;
        value <<= 8;
        value = value | ((int) (header[offset + 1]) & 0xFF);
        value = value << 8;
        value = value | ((int) (header[offset + 2]) & 0xFF);
        value = value << 8;
        value = value | ((int) (header[offset + 3]) & 0xFF);
        return value;
    }

    /**
     * Rounds up to the next multiple of 4, so 9 becomes 12 and 8 stays 8. Zero and negative values
     * come back unchanged because Java's % keeps the sign.
     */
    private static int completeWithPadding(int sectionLength) {
        int modulo = sectionLength % 4;
        if (modulo <= 0)
            return sectionLength;
        return sectionLength + (4 - modulo);
    }

    public byte[] serialize() {
        if (data == null)
            return null;

        // Allocates the data length plus 256 bytes for the header, options, id, type and padding.
        // The result is trimmed to the bytes actually written at the end.
        int dataLengthWithPadding = data.length + 256;
        byte[] buffer = new byte[dataLengthWithPadding];
        int position = 0;

        //copy header
        buffer[position] = (byte) (((((version << 1) | (mb ? 1 : 0)) << 1) | (me ? 1 : 0)) << 1 | (cf && !me ? 1 : 0));
        position++;
        buffer[position] = (mb ? (byte) 16 : (byte) 0);
        position++;
        buffer[position] = 0;
        position++;
        // Bytes 2-3 form the options length that readHeaderFromBuffer reads back. It is 4 on a
        // first record, matching the 4-byte options block written below, and 0 otherwise.
        buffer[position] = mb ? (byte) 4 : (byte) 0;
        position++;
        // Id and type lengths are zeroed on non-first records, so those sections are written only
        // on the first one. The length fields are updated as a side effect.
        idLength = (id != null && mb) ? id.length() : 0;
        buffer[position] = (byte) ((idLength >> 8) & 0xFF);
        position++;
        buffer[position] = (byte) (idLength & 0xFF);
        position++;
        typeLength = (type != null && mb) ? type.length() : 0;
        buffer[position] = (byte) ((typeLength >> 8) & 0xFF);
        position++;
        buffer[position] = (byte) (typeLength & 0xFF);
        position++;
        dataLength = data.length;
        buffer[position] = (byte) ((dataLength >> 24) & 0xFF);
        position++;
        buffer[position] = (byte) ((dataLength >> 16) & 0xFF);
        position++;
        buffer[position] = (byte) ((dataLength >> 8) & 0xFF);
        position++;
        buffer[position] = (byte) (dataLength & 0xFF);
        position++;

        // The options byte bits, from lowest, are negotiation complete, request binary XML,
        // request compressed, response binary XML and response compressed, so the defaults give
        // 0x01. The other three bytes of the block stay zero from allocation.
        if (mb) {
            int nextValue = (optionsResponseCompressed ? 1 : 0);
            nextValue <<= 1;
            nextValue = nextValue | (optionsResponseBinaryXml ? 1 : 0);
            nextValue <<= 1;
            nextValue = nextValue | (optionsRequestCompressed ? 1 : 0);
            nextValue <<= 1;
            nextValue = nextValue | (optionsRequestBinaryXml ? 1 : 0);
            nextValue <<= 1;
            nextValue = nextValue | (optionsNegotiationComplete ? 1 : 0);
            buffer[position] = (byte) nextValue;
            position += 4;
        }

//copy fields
        if (id != null && mb && id.length() > 0) {
            byte[] idBytes;
            try {
                idBytes = id.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            System.arraycopy(idBytes, 0, buffer, position, idBytes.length);
            position += idBytes.length;
            int modulo = idBytes.length % 4;
            if (modulo > 0) {
                for (int i = 0; i < 4 - modulo; i++) {
                    buffer[position] = 0;
                    position++;
                }
            }
        }
        if (type != null && mb && type.length() > 0) {
            byte[] typeBytes;
            try {
                typeBytes = type.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            System.arraycopy(typeBytes, 0, buffer, position, typeBytes.length);
            position += typeBytes.length;
            int modulo = typeBytes.length % 4;
            if (modulo > 0) {
                for (int i = 0; i < 4 - modulo; i++) {
                    buffer[position] = 0;
                    position++;
                }
            }
        }

        //copy the data
        if (data.length > 0) {
            // An empty data array writes no data section. For example, the defaults with 5 data
            // bytes give 12 header + 4 options + 8 type + 8 padded data = 32 bytes.
            System.arraycopy(data, 0, buffer, position, data.length);
            position += data.length;
            int modulo = data.length % 4;
            if (modulo > 0) {
                for (int i = 0; i < 4 - modulo; i++) {
                    buffer[position] = 0;
                    position++;
                }
            }
        }

        //copy the buffer into the result
        byte[] result = new byte[position];
        System.arraycopy(buffer, 0, result, 0, result.length);
        return result;
    }
}
