/*
 * LatencyTester whose one method times a host lookup plus a UDP connect, which only fixes the peer
 * address and sends no packet, so the figure covers name resolution and socket setup.
 */
package com.qiyukf;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LatencyProbe extends LatencyTester {

    /**
     * Measures the time taken to resolve the host and connect a UDP socket to its port 80.
     * Returns -1 on failure.
     */
    public int pingHost(String host) {
        DatagramSocket udpSocket = null;

        try {
            long timeStart = System.currentTimeMillis();

            InetAddress address = InetAddress.getByName(host);
            InetSocketAddress isa = new InetSocketAddress(address, 80);
            udpSocket = new DatagramSocket();
            // This timeout governs only receives, and nothing is received here, so it does not
            // bound the measured time.
            udpSocket.setSoTimeout(2000);
            udpSocket.connect(isa);

            // The socket is closed in finally after this value is taken, so closing is not
            // counted.
            return (int) (System.currentTimeMillis() - timeStart);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (udpSocket != null) {
                try {
                    udpSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return -1;
    }

}
