// Stand-in for the MP3 frame cutter the app calls (a sound file that reads an MP3's frames and
// writes a run of them to a new file); no registry serves it, so this is own code written from its
// callers.
package mp3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mp3File {

    /**
     * Told how far the reading has got (0 to 1); returning false stops the reading there.
     */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};

    private final byte[] data;
    private int[] frameOffsets = new int[64];
    private int[] frameLens = new int[64];
    private int numFrames;

    private Mp3File(byte[] data) {
        this.data = data;
    }

    /**
     * Reads the MP3 at path and finds its MPEG audio frames, skipping a leading ID3v2 tag.
     */
    public static Mp3File create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("Short read of " + path);
                }
                read += n;
            }
        } finally {
            in.close();
        }
        Mp3File sound = new Mp3File(data);
        sound.readFrames(listener);
        return sound;
    }

    private void readFrames(ProgressListener listener) {
        int pos = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            int size = ((data[6] & 0x7f) << 21) | ((data[7] & 0x7f) << 14) | ((data[8] & 0x7f) << 7) | (data[9] & 0x7f);
            pos = 10 + size + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        int lastReport = pos;
        while (pos + 4 <= data.length) {
            int len = frameLength(pos);
            if (len <= 0 || pos + len > data.length) {
                pos++;
                continue;
            }
            addFrame(pos, len);
            pos += len;
            if (listener != null && pos - lastReport >= 64 * 1024) {
                lastReport = pos;
                if (!listener.reportProgress((double) pos / data.length)) {
                    return;
                }
            }
        }
    }

    /**
     * The length in bytes of the Layer III frame whose header starts at pos, or 0 when no valid
     * header starts there.
     */
    private int frameLength(int pos) {
        int b1 = data[pos + 1] & 0xff;
        int b2 = data[pos + 2] & 0xff;
        if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int bitrateIndex = b2 >> 4;
        int rateIndex = (b2 >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        boolean mpeg1 = version == 3;
        int bitrate = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
        // MPEG2 halves the MPEG1 sample rates and MPEG2.5 quarters them.
        int sampleRate = SAMPLE_RATES_V1[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
        int padding = (b2 >> 1) & 1;
        return (mpeg1 ? 144 : 72) * bitrate / sampleRate + padding;
    }

    private void addFrame(int offset, int len) {
        if (numFrames == frameOffsets.length) {
            int[] offsets = new int[numFrames * 2];
            int[] lens = new int[numFrames * 2];
            System.arraycopy(frameOffsets, 0, offsets, 0, numFrames);
            System.arraycopy(frameLens, 0, lens, 0, numFrames);
            frameOffsets = offsets;
            frameLens = lens;
        }
        frameOffsets[numFrames] = offset;
        frameLens[numFrames] = len;
        numFrames++;
    }

    /**
     * Writes frames [startFrame, startFrame + numFrames) to outputFile; fails when the file has
     * fewer frames than that.
     */
    public void writeFrames(File outputFile, int startFrame, int numFrames) throws IOException {
        if (startFrame < 0 || numFrames < 0 || startFrame + numFrames > this.numFrames) {
            throw new IOException("Frames " + startFrame + "+" + numFrames + " past the " + this.numFrames + " frames of the file");
        }
        OutputStream out = new FileOutputStream(outputFile);
        try {
            for (int i = startFrame; i < startFrame + numFrames; i++) {
                out.write(data, frameOffsets[i], frameLens[i]);
            }
        } finally {
            out.close();
        }
    }
}
