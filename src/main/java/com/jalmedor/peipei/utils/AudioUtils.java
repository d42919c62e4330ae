package com.jalmedor.peipei.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioUtils {
    /**
     * 计算Amr文件的时间
     *
     * @param fileName Amr文件名
     * @return Amr文件时间
     */
    public static long getAmrDuration(String fileName) throws IOException {
        // -1 stays only if the inner call throws, and then the exception propagates, so callers
        // never see it.
        long duration = -1;
        // Opened for reading only: a missing file throws FileNotFoundException and is not created.
        RandomAccessFile file = new RandomAccessFile(fileName, "r");
        try {
            duration = getAmrDuration(file);
        } finally {
            if (file != null) {
                file.close();
            }
        }
        return duration;
    }

    /**
     * 计算Amr文件的时间
     *
     * @param file Amr文件
     * @return Amr文件时间
     */
    public static long getAmrDuration(File file) throws IOException {
        long duration = -1;
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        try {
            duration = getAmrDuration(randomAccessFile);
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        return duration;
    }

    /**
     * Randomly access file to read the audio length
     *
     * @param file
     * - audio file
     * @return Randomly access file to read the audio length
     * @throws IOException
     */
    private static long getAmrDuration(RandomAccessFile file)
            throws IOException {
        long duration = -1;
        // Payload byte count per 4-bit frame type, excluding the one-byte frame header; types with
        // 0 advance only by the header byte.
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };

        long length = file.length();// Get the file length
        int pos = 6; // Sets the file starting position, skipping the 6-byte #!AMR header
        int frameCount = 0;
        int packedPos = -1;

        // Loop each frame, skipping length to the next frame
        // End when the file ends or can't read the length
        byte[] datas = new byte[1]; //According to the amr voice number calculation of the data
        // The loop runs past the last frame until the read fails at end of file; that failure is
        // the normal exit.
        while (pos <= length) {
            file.seek(pos);
            if (file.read(datas, 0, 1) != 1) {
                // Size-based guess of (length - 6) / 650, e.g. 6506 bytes gives 10; it is computed
                // on that same exit path and kept only when no frame was read.
                duration = length > 0 ? ((length - 6) / 650) : 0;
                break;
            }
            // Bits 3..6 of the frame header hold the frame type; the 0x0F mask keeps the index
            // within the 16-entry table.
            packedPos = (datas[0] >> 3) & 0x0F;
            pos += packedSize[packedPos] + 1;
            frameCount++;
        }

        // Every frame artifacts, the frame length of 20ms, according to the total number of frames of the data can be calculated total duration
        duration = frameCount > 0 ? frameCount * 20 : duration; // Unit of frame: ms

        return duration;
    }
}
