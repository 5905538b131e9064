/*
 * Device stand-in: one instance is one device on the network. It listens on UDP 4201, joined to
 * the multicast group 224.0.1.55, and answers each discovery request with one reply laid out as
 * NetDiscovery.addToList reads it.
 * Arguments: ADDRESS SERIAL NAME [INITIALS [TYPE]], initials default ESI, type default 1.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class StandInDevice extends Thread
{
	private final MulticastSocket socket;
	private final byte reply[];

	public StandInDevice(String address, int serial, String name, String initials, int type) throws IOException
	{
		int x = (type == 3) ? 10 : 0;
		byte nameBytes[] = name.getBytes("ISO-8859-1");
		reply = new byte[74 + x + nameBytes.length + 1];
		reply[0] = (byte)0x3a;
		reply[1] = (byte)0x2c;
		reply[2] = (byte)0x2e;
		reply[3] = (byte)type;
		System.arraycopy(initials.getBytes("ISO-8859-1"), 0, reply, 49, 3);
		reply[57] = (byte)(serial >> 16);
		reply[58] = (byte)(serial >> 8);
		reply[59] = (byte)serial;
		System.arraycopy(InetAddress.getByName(address).getAddress(), 0, reply, 62 + x, 4);
		System.arraycopy(nameBytes, 0, reply, 74 + x, nameBytes.length);
		socket = new MulticastSocket(4201);
		socket.joinGroup(InetAddress.getByName("224.0.1.55"));
		System.out.println("device " + address + " listening on UDP 4201");
	}

	public static void main(String args[]) throws IOException
	{
		new StandInDevice(args[0], Integer.parseInt(args[1]), args[2], args.length > 3 ? args[3] : "ESI",
			args.length > 4 ? Integer.decode(args[4]) : 1).start();
	}

	@Override
	public void run()
	{
		byte request[] = new byte[500];
		DatagramPacket packet = new DatagramPacket(request, request.length);
		try
		{
			while (true)
			{
				socket.receive(packet);
				if (packet.getLength() >= 4 && request[0] == 0x2e && request[1] == 0x2c && request[2] == 0x3a && request[3] == 0x01)
				{
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
					System.out.println("answered " + packet.getSocketAddress());
				}
			}
		}
		catch (IOException e)
		{
			// close() ends the loop
		}
	}

	public void close()
	{
		socket.close();
	}
}
