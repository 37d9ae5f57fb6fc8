package net.sourceforge.solrevia;

import java.net.DatagramPacket;

import net.sourceforge.solrevia.exception.UnexpectedDataException;

/**
 * Holds the received UDP packets in data fields.
 *
 */
public class RconPacket {

public String ascii = "";
public String data = "";
public byte[] bytes = new byte[1400];
public int length = 0;
public boolean valid = true;

public RconPacket(DatagramPacket packet) {
        // Decoding the packet into a String here converts it immediately, so the caller may reuse
        // its receive buffer.
        ascii = new String(packet.getData(), 0, packet.getLength());
        bytes = ascii.getBytes();
        length = packet.getLength();

        try {
                data = parseData(packet.getData(), packet.getLength());
        } catch (UnexpectedDataException ude) {
                data = "ERROR";
                valid = false;
        }
}

/**
 * Requires four 0xFF bytes, "print", then LF or CR at index 9. Anything else marks the packet
 * invalid.
 */
private static String parseData(byte[] dataIn, int length) throws UnexpectedDataException {
        if ((dataIn[0] != (byte) 0xFF)
                        || (dataIn[1] != (byte) 0xFF)
                        || (dataIn[2] != (byte) 0xFF)
                        || (dataIn[3] != (byte) 0xFF)
                        || (dataIn[4] != (byte) 'p')
                        || (dataIn[5] != (byte) 'r')
                        || (dataIn[6] != (byte) 'i')
                        || (dataIn[7] != (byte) 'n')
                        || (dataIn[8] != (byte) 't')
                        || (dataIn[9] != (byte) 0x0a && dataIn[9] != (byte) 0x0d)) {
                throw new UnexpectedDataException();
        }

        int idx = 10;

        StringBuffer dataBuffer = new StringBuffer(9995);
        // Text starts at index 10 and runs to the first zero byte or the end of this packet. Each
        // byte maps directly to a char from 0 to 255.
        while (idx < length && dataIn[idx] != 0x00) {
                dataBuffer.append((char) (dataIn[idx++] & 0xFF));
        }

        return dataBuffer.toString();
}
}
