package miteren;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import net.minecraftforge.fml.common.ModMetadata;

/**
 * The update check, on its own thread from the mod's start: the request (ModUtils.serialize) goes over UDP to the
 * update server that the system property miteren.updateServer names as host:port (this machine by default); an answer
 * that asks for a nonce gets the request once more with that nonce. The result and the server's messages go to state,
 * then to the log.
 */
final class UpdateChecker implements Runnable
{
    static final UpdateCheckState state = new UpdateCheckState();
    static final String SERVER = System.getProperty("miteren.updateServer", "127.0.0.1:27315");
    /** The first int of a request and of an answer; the answer's kind (a RequestType) follows it. */
    static final int MAGIC = 1901309091;

    private final boolean server;

    private UpdateChecker(boolean server)
    {
        this.server = server;
    }

    static void start(boolean server)
    {
        new Thread(new UpdateChecker(server), "MiteRen update check").start();
    }

    @Override
    public void run()
    {
        check(state, SERVER, versionInfo(server), 5000);
        ModUtils.logVersionCheck(state);
    }

    /** What the request tells: the mod's metadata, the side and that this is a test build. */
    static VersionInfo versionInfo(boolean server)
    {
        ModMetadata metadata = ModUtils.buildModMetadata();
        VersionInfo info = new VersionInfo();
        info.modId = metadata.modId;
        info.name = metadata.name;
        info.versionString = metadata.version;
        String[] parts = metadata.version.split("\\.");
        info.major = Integer.parseInt(parts[0]);
        info.minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        info.build = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
        info.flags.add(server ? VersionFlag.SERVER : VersionFlag.CLIENT);
        info.flags.add(VersionFlag.TEST_BUILD);
        return info;
    }

    /** One check against address (host:port), waiting timeout ms for each answer. */
    static void check(UpdateCheckState state, String address, VersionInfo info, int timeout)
    {
        UpdateResult result;
        try (DatagramSocket socket = new DatagramSocket())
        {
            int colon = address.lastIndexOf(':');
            socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))));
            socket.setSoTimeout(timeout);
            int nonce = 0;
            for (int round = 0; ; round++)
            {
                byte[] request = ModUtils.serialize(info, nonce);
                socket.send(new DatagramPacket(request, request.length));
                DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                socket.receive(packet);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.getData(), packet.getOffset(), packet.getLength()));
                int type;
                if (packet.getLength() < 5 || in.readInt() != MAGIC)
                {
                    result = new UpdateResult(ResultType.MALFORMED, (byte)0);
                }
                else if ((type = in.read()) >= RequestType.values().length)
                {
                    result = new UpdateResult(ResultType.UNKNOWN_REQUEST, (byte)0);
                }
                else
                {
                    result = ModUtils.buildVersionResponse(state, socket, in, RequestType.values()[type], packet, info);
                }
                // one nonce round: a second nonce stays the result
                if (result.result != ResultType.NONCE || round == 1)
                {
                    break;
                }
                nonce = result.nonce;
            }
        }
        catch (IOException | IllegalArgumentException | IndexOutOfBoundsException e)
        {
            result = new UpdateResult(ResultType.IO_ERROR, (byte)0);
        }
        state.result = result.result;
        state.active = true;
    }
}
