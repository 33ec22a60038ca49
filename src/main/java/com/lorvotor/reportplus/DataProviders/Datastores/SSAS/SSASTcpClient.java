/*
 * Speaks the SSAS binary TCP transport: it opens a socket, runs an SSPI handshake through
 * SSPIHandler, then exchanges XMLA text wrapped in DIMERecord frames that are encrypted per chunk
 * and, on the response side, decompressed from a block format. connect must succeed before
 * sendMessage, since sendMessage needs the socket streams and the SSPIHandler that connect sets
 * up. For a named instance the client first talks to the browser port, asks for the instance's
 * port with a DISCOVER_INSTANCES request, then closes and reconnects there. Writes and
 * closeConnection synchronize on the instance; cancelConnection only sets a flag that
 * isDisconnected reports.
 */
package com.lorvotor.reportplus.DataProviders.Datastores.SSAS;

import com.lorvotor.controls.RPLogger;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SSASTcpClient implements ISSASProtocolClient {
    /**
     * Maximum bytes of UTF-8 request text per outgoing DIMERecord; longer messages are split
     * across several records.
     */
    private static final int SEND_CHUNK_SIZE = 7200;
    /**
     * Upper bound on the summed size of received payloads after decryption, checked before any
     * decompression.
     */
    private static final int MAX_RESULT_COMPRESSED_SIZE = 30000000;
    /**
     * Upper bound on the summed size of the decompressed blocks of one response.
     */
    private static final int MAX_RESULT_DECOMPRESSED_SIZE = 50000000;
    /**
     * Used instead of the caller's port whenever a named instance has to be resolved first.
     */
    private final static int SSAS_SQLBROWSER_PORT = 2382; // SQL Server Browser port

    private String host;
    private int port;
    private String instanceName;
    /**
     * True only while a named instance still has to be mapped to its real port; cleared before the
     * reconnect so the second connect skips discovery.
     */
    private boolean needsInstanceResolution;
    private InputStream readStream;
    private OutputStream writeStream;
    /**
     * Created anew on every connect; sendMessage uses it to encrypt requests and decrypt
     * responses, so it must exist before any message is sent.
     */
    private SSPIHandler sspi;
    /**
     * Set only in the constructor, so every request chunk is encrypted and every response record
     * decrypted.
     */
    private boolean encryptionEnabled;
    /**
     * Never changed in this class, so each request asks for a compressed reply and every complete
     * reply goes through decompressDataArray.
     */
    private boolean requireCompression = true;
    /**
     * Set by cancelConnection; it makes isDisconnected true and sendData return false, but does
     * not close the streams.
     */
    private boolean cancelled;

    /**
     * Creates new instance of SSASTcpClient bound to given host and port.
     * @param host host name
     * @param port port
     */
    public SSASTcpClient(String host, int port) {
        this(host, null, port);
    }

    /**
     * Creates new instance of SSASTcpClient bound to given host and port.
     * @param host non-null host name
     * @param instanceName null for the default instance or non-null for a named instance
     * @param port proper port (normally 2383 for the default instance or any value for named instance)
     */
    public SSASTcpClient(String host, String instanceName, int port) {
        this.host = host;
        this.port = port;
        this.instanceName = instanceName;
        // A non-empty instance name discards the given port: host "srv", instance "SALES", port
        // 2383 first connects to srv:2382. A null or empty name keeps the given port.
        if (this.instanceName != null && this.instanceName.length() > 0) {
            this.port = SSAS_SQLBROWSER_PORT;
            this.needsInstanceResolution = true;
        } else {
            this.port = port;
        }
        this.encryptionEnabled = true;
    }

    /**
     * Establishes connection to SSAS using the provided domain, username and password.
     * This establishes connection to the host and port given in the class constructor.
     * In case connection to a named instance was requested, this call may
     * discover the right TCP port and reconnect.
     */
    @Override
    public void connect(String domain, String user, String password) throws IOException, SSASAuthenticationFailedException {
        // The socket is opened before the credentials are checked, and a fresh SSPIHandler
        // replaces any left from an earlier connect.
        connect();

        sspi = new SSPIHandler();

        // Null, empty or whitespace-only user or password fails here, before any handshake data is
        // sent.
        if (isEmpty(user) || isEmpty(password)) {
            throw new SSASAuthenticationFailedException(App.getContext().getString(R.string.ssas_required_login));
        }

        // 1
        DIMERecord negotiateRecord = sspi.start(domain, user, password);
        // The negotiate record asks for an uncompressed reply, so the server's challenge can be
        // handed to SSPIHandler as it arrives.
        negotiateRecord.setOptionsResponseCompressed(false);
        sendData(negotiateRecord);

        // 2
        DIMERecord serverResponseRecord = new DIMERecord();
        serverResponseRecord.loadFromStream(readStream);
        DIMERecord type3Message = sspi.processServerResponse(serverResponseRecord);

        // 3
        sendData(type3Message);

        DIMERecord serverResponseRecord1 = new DIMERecord();
        // A read failure on the final handshake reply is reported as an authentication failure
        // naming host, domain and user rather than as an I/O error.
        try {
            serverResponseRecord1.loadFromStream(readStream);
        } catch (IOException exc) {
            throw new SSASAuthenticationFailedException(String.format(App.getContext().getString(R.string.ssas_authentication_failed), host, domain, user));
        }
        sspi.processServerResponse(serverResponseRecord1);

        // SSPIHandler decides the outcome from the final reply; an authenticated session is needed
        // before any XMLA is sent, including the instance discovery below.
        if (!sspi.isAuthenticated()) {
            throw new SSASAuthenticationFailedException(String.format(App.getContext().getString(R.string.ssas_authentication_failed), host, domain, user));
        }

        // Discovery runs over the authenticated browser-port connection and ends by reconnecting
        // and re-authenticating on the discovered port.
        if (needsInstanceResolution)
            discoverInstanceAndReconnect(domain, user, password);
    }

    /**
     * Sends message to the server over the already established connection.
     *
     * @param message data to send.
     * @return transport response
     * @throws IOException
     */
    @Override
    public String sendMessage(String message) throws IOException {
        // convert
        byte[] data;
        try {
            data = message.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IOException(e);
        }

        // send in chunks
        int dataPos = 0;
        int remainingData = data.length;
        // A do-while, so an empty message still sends one record flagged both first and last.
        // Example: 16000 bytes go as 7200, 7200 and 1600 at dataPos 0, 7200 and 14400; only the
        // first is marked first, only the last is marked last, and all three are marked split
        // because 16000 exceeds 7200.
        do {

            int toSend;
            if (remainingData >= SEND_CHUNK_SIZE) {
                toSend = SEND_CHUNK_SIZE;
                remainingData -= SEND_CHUNK_SIZE;
            } else {
                toSend = remainingData;
                remainingData = 0;
            }

            // Each chunk is encrypted on its own, so each record carries one separately encrypted
            // piece of the message.
            byte[] xmlaData = encryptionEnabled ? sspi.encryptData(data, dataPos, toSend) : data;

            // create record
            DIMERecord record = new DIMERecord();
            record.setData(xmlaData);
            record.setIsFirstRecord(dataPos == 0);
            record.setIsLastRecord(remainingData == 0);
            record.setIsSplitInMultipleRecords(data.length > SEND_CHUNK_SIZE);
            record.setOptionsRequestCompressed(false);
            // Requests go out uncompressed while asking for a compressed reply; negotiation is
            // flagged complete because connect has already finished the handshake.
            record.setOptionsResponseCompressed(requireCompression);
            record.setOptionsNegotiationComplete(true);

            // send
            sendData(record);

            // next chunk
            dataPos += toSend;
        } while (remainingData > 0);

        // receive
        int totalDataLen = 0;
        List<byte[]> dataArray = new ArrayList<byte[]>();
        DIMERecord serverResponseRecord;
        // Records are read until one is flagged last; each payload is decrypted separately and
        // kept in arrival order.
        do {
            serverResponseRecord = new DIMERecord();
            serverResponseRecord.loadFromStream(readStream);
            // A record without data ends the call with null instead of a string, so callers must
            // handle a null response.
            if (serverResponseRecord.getData() == null) {
                System.out.println("NO DATA IN RESPONSE");
                return null;
            }
            byte[] responseData = encryptionEnabled ? sspi.decryptData(serverResponseRecord.getData()) : serverResponseRecord.getData();
            totalDataLen += responseData.length;
            // This limit counts bytes before decompression; the decompressed size is capped
            // separately in decompressDataArray.
            if(totalDataLen > MAX_RESULT_COMPRESSED_SIZE)
                throw new IOException(App.getContext().getString(R.string.result_exceeds_maximum));
            dataArray.add(responseData);
        } while (!serverResponseRecord.isLastRecord());

        // Decompress data
        if (requireCompression) {
            // The decompressed blocks replace the received list and the total is recomputed,
            // because the output length differs from the received length.
            dataArray = decompressDataArray(dataArray, totalDataLen);
            totalDataLen = 0;
            for (byte[] chunk : dataArray) {
                totalDataLen += chunk.length;
            }
        }

        // XML string
        byte[] completeData = new byte[totalDataLen];
        int dataPos1 = 0;
        for (byte[] chunk : dataArray) {
            System.arraycopy(chunk, 0, completeData, dataPos1, chunk.length);
            dataPos1 += chunk.length;
        }

        // Chunks are joined before decoding, since a multi-byte UTF-8 character may straddle two
        // chunks.
        return new String(completeData, "UTF-8");
    }

    /**
     * Client terminates TCP connection.
     */
    @Override
    public void close() {
        // Closes the read side before the write side, without the lock that closeConnection takes;
        // nulling each field makes isDisconnected true afterwards.
        try {
            if (readStream != null) {
                readStream.close();
                readStream = null;
            }
            if (writeStream != null) {
                writeStream.close();
                writeStream = null;
            }
        } catch (IOException exc) {
            RPLogger.error("Exception closing SSAS TCP connection: " + exc, exc);
        }
    }

    public boolean isDisconnected() {
        // True after cancelConnection or once either stream has been closed and nulled; the socket
        // itself is not probed.
        return cancelled || readStream == null || writeStream == null;
    }

    /**
     * Concatenates the received chunks, then walks a run of blocks, each an 8-byte header followed
     * by its payload, producing one byte array per block. The input list is cleared and reused as
     * the result.
     */
    private List<byte[]> decompressDataArray(List<byte[]> dataArray, int totalDataLen) throws IOException {
        byte[] compressedBuffer = new byte[totalDataLen];
        int dataPos = 0;
        for (byte[] chunk : dataArray) {
            System.arraycopy(chunk, 0, compressedBuffer, dataPos, chunk.length);
            dataPos += chunk.length;
        }
        dataArray.clear();

        int compressedBufferPos = 0;
        int decompressedSize = 0;
        while (compressedBufferPos < totalDataLen) {
            // Fewer than 8 remaining bytes cannot hold a block header.
            if (totalDataLen - compressedBufferPos < 8)
                throw new IOException("Malformed compressed response");
            // Both header fields are little-endian 32-bit ints: bytes 0-3 hold the uncompressed
            // size and bytes 4-7 the compressed size. Example: bytes 00 10 00 00 give 4096.
            int origSize = compressedBuffer[compressedBufferPos + 3] & 0xFF;
            origSize = ((origSize << 8) | (compressedBuffer[compressedBufferPos + 2] & 0xFF));
            origSize = ((origSize << 8) | (compressedBuffer[compressedBufferPos + 1] & 0xFF));
            origSize = ((origSize << 8) | (compressedBuffer[compressedBufferPos + 0] & 0xFF));
            int compressedSize = compressedBuffer[compressedBufferPos + 7] & 0xFF;
            compressedSize = ((compressedSize << 8) | (compressedBuffer[compressedBufferPos + 6] & 0xFF));
            compressedSize = ((compressedSize << 8) | (compressedBuffer[compressedBufferPos + 5] & 0xFF));
            compressedSize = ((compressedSize << 8) | (compressedBuffer[compressedBufferPos + 4] & 0xFF));

            // A set top bit makes a size negative, and a compressed size past the end of the
            // buffer would point outside the received data.
            if (origSize < 0 || compressedSize < 0 || compressedSize > totalDataLen - compressedBufferPos - 8)
                throw new IOException("Malformed compressed response");
            // Checked before allocating, so a huge size in a header cannot force a huge array.
            if (origSize > MAX_RESULT_DECOMPRESSED_SIZE - decompressedSize)
                throw new IOException(App.getContext().getString(R.string.result_exceeds_maximum));

            // Decompress
            byte[] decompressedBuffer = new byte[origSize];

            // Equal sizes mean the block is stored uncompressed and is copied as it is.
            if (compressedSize == origSize) {

                // Copy data directly
                System.arraycopy(compressedBuffer, compressedBufferPos + 8, decompressedBuffer, 0, origSize);

            } else {
                // Decompress
                try {
                    // Reads past the block's data inside decompressBuffer surface as
                    // ArrayIndexOutOfBoundsException, which is reported here as a malformed
                    // response.
                    decompressBuffer(compressedBuffer, compressedBufferPos + 8, compressedSize, decompressedBuffer, origSize);
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new IOException("Malformed compressed response", e);
                }
            }

            dataArray.add(decompressedBuffer);
            // Skips the 8-byte header and the payload to reach the next block.
            compressedBufferPos += compressedSize + 8;

            decompressedSize += decompressedBuffer.length;
            if(decompressedSize > MAX_RESULT_DECOMPRESSED_SIZE)
                throw new IOException(App.getContext().getString(R.string.result_exceeds_maximum));
        }
        return dataArray;
    }

    /**
     * Performs decompression of given compressed buffer.
     *
     * @param inputBuffer  Compressed buffer
     * @param inputPos     Position inside compressed buffer
     * @param inputSize    Compressed data size
     * @param outputBuffer Output buffer for data
     * @param outputSize   Max number of output bytes
     */
    private static void decompressBuffer(byte[] inputBuffer, int inputPos, int inputSize, byte[] outputBuffer, int outputSize) {

        // Flag words are 32-bit little-endian values whose bits are consumed from the most
        // significant down; a clear bit copies one literal byte and a set bit reads a 2-byte match
        // token. Decoding stops exactly when outputSize bytes have been written.
        int kind = 0, kindBit = 0;
        boolean haveNibble = false;
        int outputBufferIndex = 0, inputBufferIndex = inputPos;
        int nibbleValue = 0;

        while (outputBufferIndex < outputSize) {
            // A new flag word is loaded only after all 32 bits of the previous one are used.
            if (kindBit == 0) {
                kind =
                        ((inputBuffer[inputBufferIndex]) & 0xFF) +
                                (((inputBuffer[inputBufferIndex + 1]) & 0xFF) << 8) +
                                (((inputBuffer[inputBufferIndex + 2]) & 0xFF) << 16) +
                                (((inputBuffer[inputBufferIndex + 3]) & 0xFF) << 24);
                inputBufferIndex += 4;
                kindBit = 32;
            }

            kindBit--;
            if (0 == (kind & (1 << kindBit))) {
                outputBuffer[outputBufferIndex++] = inputBuffer[inputBufferIndex++];
            } else {
                // The token's upper 13 bits give the back-distance minus one and its low 3 bits
                // the length minus three. Example: token 0x0012 gives offset 2 and length 2, so 5
                // bytes are copied starting 3 bytes back.
                int length = ((inputBuffer[inputBufferIndex]) & 0xFF) + ((inputBuffer[inputBufferIndex + 1] & 0xFF) << 8);
                inputBufferIndex += 2;
                int offset = length >> 3;
                length = length & 7;
                // A length field of 7 means more length follows. Extension nibbles come in pairs
                // sharing one byte: the first use reads a byte and takes its low nibble, the next
                // use takes the saved high nibble without reading.
                if (7 == length) {
                    if (!haveNibble) {
                        haveNibble = true;
                        nibbleValue = inputBuffer[inputBufferIndex] & 0xFF;
                        length = inputBuffer[inputBufferIndex] & 0xFF;
                        length = length & 0xF;
                        inputBufferIndex++;
                    } else {
                        length = nibbleValue >> 4;
                        haveNibble = false;
                    }

                    // Nibble 15 pulls in another byte; a byte of 255 pulls in a 16-bit value whose
                    // -22 cancels the +15 and +7 below, so that value plus 3 is the whole length.
                    if (15 == length) {
                        length = inputBuffer[inputBufferIndex] & 0xFF;
                        inputBufferIndex++;
                        if (255 == length) {
                            length = ((inputBuffer[inputBufferIndex]) & 0xFF) + (((inputBuffer[inputBufferIndex + 1]) & 0xFF) << 8);
                            inputBufferIndex += 2;
                            length -= 22;
                        }
                        length += 15;
                    }
                    length += 7;
                }
                length += 3;
                // Copies byte by byte so that a distance shorter than the length repeats recent
                // output; offset 0 repeats the last byte length times.
                while (0 != length--) {
                    outputBuffer[outputBufferIndex] = outputBuffer[outputBufferIndex - offset - 1];
                    outputBufferIndex++;
                }
            }
        }
    }

    /**
     * Opens a plain socket to the current host and port; after discovery the port is the one found
     * for the instance.
     */
    private void connect() throws IOException {

        // connect
        Socket socket = new Socket(host, port);

        // initialize I/O
        readStream = socket.getInputStream();
        writeStream = socket.getOutputStream();
    }

    private boolean sendData(DIMERecord record) throws IOException {
        // serialize
        byte[] data = record.serialize();

        // The lock keeps a write from interleaving with closeConnection on another thread. The
        // result is false once cancelConnection has run, even though the data was still written.
        synchronized (this) {
            // write
            writeStream.write(data);
            writeStream.flush();
        }
        return !cancelled;
    }

    /**
     * Closes connection but keeps credentials for potential reconnect.
     */
    public void closeConnection() {
        // Closes the write side first under the same lock as sendData; the fields are nulled so a
        // later connect can set them again.
        synchronized (this) {
            try {
                if (writeStream != null) {
                    writeStream.close();
                    writeStream = null;
                }
                if (readStream != null) {
                    readStream.close();
                    readStream = null;
                }
            } catch (IOException exc) {
                RPLogger.error(exc.getMessage(), exc);
            }
        }
    }

    private void discoverInstanceAndReconnect(String domain, String user, String pass) throws IOException {
        // The instance name is placed between these two fragments as raw text.
        String prefix = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><Discover xmlns=\"urn:schemas-microsoft-com:xml-analysis\"><RequestType>DISCOVER_INSTANCES</RequestType><Restrictions><RestrictionList><INSTANCE_NAME>";
        String suffix = "</INSTANCE_NAME></RestrictionList></Restrictions><Properties><PropertyList><Content>Data</Content></PropertyList></Properties></Discover></soap:Body></soap:Envelope>";

        String discoverInstances = prefix + instanceName + suffix;
        String response = sendMessage(discoverInstances);

        // Parse result
        int foundPort = -1;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // reject DOCTYPE declarations so no external entities get resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support the feature
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder db;
            db = factory.newDocumentBuilder();
            Document dom = db.parse(new InputSource(new StringReader(response)));

            // Each row is checked for an INSTANCE_NAME equal to the wanted name ignoring case; the
            // first such row whose INSTANCE_PORT_NUMBER parses as an int wins, and a non-numeric
            // port lets the search go on.
            NodeList rowList = dom.getElementsByTagName("row");
            int rowCount = rowList.getLength();
            for (int r = 0; r < rowCount; r++) {
                Node n = rowList.item(r);
                if (n instanceof Element) {
                    Element row = (Element) n;
                    Element instanceNameElement = SSASDomUtils.getFirstElementByTagName(row, "INSTANCE_NAME");
                    Element instancePortNumberElement = SSASDomUtils.getFirstElementByTagName(row, "INSTANCE_PORT_NUMBER");
                    if (instanceNameElement != null && instancePortNumberElement != null) {
                        String instanceName = instanceNameElement.getTextContent();
                        if (this.instanceName.equalsIgnoreCase(instanceName)) {
                            try {
                                foundPort = Integer.parseInt(instancePortNumberElement.getTextContent());
                                break;
                            } catch (Exception ee) {
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Parse errors and any other failure while reading the reply, including a null
            // response from sendMessage, are rethrown as IOException.
            throw new IOException(e);
        }
        if (foundPort < 0) {
            throw new IOException(String.format(App.getContext().getString(R.string.unable_discover_instance), instanceName));
        }

        // apply and reconnect
        port = foundPort;
        needsInstanceResolution = false;
        closeConnection();
        connect(domain, user, pass);
    }

    /**
     * Only marks the client cancelled; the streams stay open until close or closeConnection.
     */
    public void cancelConnection() {
        cancelled = true;
    }

    /**
     * Whitespace-only strings count as empty.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
