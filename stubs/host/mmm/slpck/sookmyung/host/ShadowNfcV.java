// Stand-in for an NFC-V (ISO 15693) book tag, a device: a Robolectric shadow of
// android.nfc.tech.NfcV holding 4-byte blocks per tag UID. It answers the addressed read-single-block
// command (flags, 0x20, UID, block) with one flag byte and the block, and applies the addressed
// write-single-block command (flags, 0x21, UID, block, 4 data bytes).
package mmm.slpck.sookmyung.host;

import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Implements(NfcV.class)
public class ShadowNfcV extends ShadowBasicTagTechnology {

    private static final int TECH_NFC_V = 5;
    private static final int READ = 0x20, WRITE = 0x21, BLOCK = 4;
    private static final Map<String, byte[][]> TAGS = new HashMap<>();

    @RealObject
    private NfcV realNfcV;

    /** A tag with NfcV tech and the given UID, its blocks as given. */
    public static Tag newTag(byte[] uid, byte[][] blocks) {
        TAGS.put(Arrays.toString(uid), blocks);
        Bundle extras = new Bundle();
        extras.putByte("respflags", (byte) 0);
        extras.putByte("dsfid", (byte) 0);
        return Tag.createMockTag(uid, new int[]{TECH_NFC_V}, new Bundle[]{extras}, 0);
    }

    public static byte[] block(byte[] uid, int n) {
        return TAGS.get(Arrays.toString(uid))[n];
    }

    @Implementation
    protected byte[] transceive(byte[] cmd) throws IOException {
        byte[] uid = realNfcV.getTag().getId();
        byte[][] blocks = TAGS.get(Arrays.toString(uid));
        if (blocks == null || cmd.length < uid.length + 3
                || !Arrays.equals(uid, Arrays.copyOfRange(cmd, 2, 2 + uid.length))) {
            throw new IOException("Tag was lost.");
        }
        int n = cmd[2 + uid.length] & 0xff;
        if (n >= blocks.length) throw new IOException("No such block: " + n);
        if ((cmd[1] & 0xff) == READ) {
            byte[] reply = new byte[1 + BLOCK];
            System.arraycopy(blocks[n], 0, reply, 1, BLOCK);
            return reply;
        }
        if ((cmd[1] & 0xff) == WRITE && cmd.length >= uid.length + 3 + BLOCK) {
            blocks[n] = Arrays.copyOfRange(cmd, 3 + uid.length, 3 + uid.length + BLOCK);
            return new byte[1];
        }
        throw new IOException("Unsupported command " + (cmd[1] & 0xff));
    }
}
