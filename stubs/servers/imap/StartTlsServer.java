/*
 * Stand-in for an IMAP server's STARTTLS (RFC 3501 6.2.1), which GreenMail's IMAP server doesn't
 * offer. A listener on 127.0.0.1 that greets, answers CAPABILITY with STARTTLS and refuses other
 * commands until STARTTLS has turned the connection into TLS (with GreenMail's test key); after
 * that it relays the connection to a plain IMAP server, whose greeting it drops.
 */
package imap;

import com.icegreen.greenmail.util.DummySSLServerSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StartTlsServer {
    private final ServerSocket _server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    private final SSLContext tls = SSLContext.getInstance("TLS");
    private final int imapPort;

    private StartTlsServer(int imapPort) throws Exception {
        this.imapPort = imapPort;
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(((DummySSLServerSocketFactory) DummySSLServerSocketFactory.getDefault()).getKeyStore(), "changeit".toCharArray());
        tls.init(keys.getKeyManagers(), null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        serve(_server.accept());
                    }
                } catch (IOException e) {
                    // stopped
                }
            }
        }).start();
    }

    /**
     * Starts on a free port in front of the plain IMAP server on imapPort.
     */
    public static StartTlsServer start(int imapPort) throws Exception {
        return new StartTlsServer(imapPort);
    }

    public int port() {
        return _server.getLocalPort();
    }

    public void stop() throws IOException {
        _server.close();
    }

    private void serve(final Socket client) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket plain = client) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                    write(client.getOutputStream(), "* OK IMAP4rev1 ready");
                    for (String line; (line = in.readLine()) != null; ) {
                        String[] command = line.split(" ", 2);
                        String name = command.length > 1 ? command[1].toUpperCase() : "";
                        if (name.equals("CAPABILITY")) {
                            write(client.getOutputStream(), "* CAPABILITY IMAP4rev1 STARTTLS LOGINDISABLED\r\n" + command[0] + " OK CAPABILITY completed");
                        } else if (name.equals("STARTTLS")) {
                            write(client.getOutputStream(), command[0] + " OK Begin TLS negotiation now");
                            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
                            secure.setUseClientMode(false);
                            relay(secure);
                            return;
                        } else {
                            write(client.getOutputStream(), command[0] + " BAD STARTTLS first");
                        }
                    }
                } catch (IOException e) {
                    // the client went away
                }
            }
        }).start();
    }

    // Relays the TLS connection to the IMAP server until either side closes.
    private void relay(final SSLSocket secure) throws IOException {
        try (Socket imap = new Socket("127.0.0.1", imapPort)) {
            final InputStream fromImap = imap.getInputStream();
            for (int c = 0; c != '\n' && c != -1; c = fromImap.read()) {
                // skips the server's greeting; the client had ours
            }
            final OutputStream toImap = imap.getOutputStream();
            Thread up = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        secure.getInputStream().transferTo(toImap);
                        imap.shutdownOutput();
                    } catch (IOException e) {
                        // either side closed
                    }
                }
            });
            up.start();
            fromImap.transferTo(secure.getOutputStream());
            secure.close();
        }
    }

    private static void write(OutputStream out, String lines) throws IOException {
        out.write((lines + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
