/**
 * Danh sách file sound
 */
public final class SoundFiles {
    public static final String[] soundFiles = {
        "background.mid",
        "eat.wav"
    };

    /**
     * The count is taken from the array length, so adding a file updates it.
     */
    public static final int SOUND_COUNT = soundFiles.length;
}
