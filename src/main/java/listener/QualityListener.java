package listener;

/**
 * Receives the choice made in the quality sheet.
 */
public interface QualityListener {
    /**
     * @param position 0 for the no-watermark choices, 1 for watermark and audio
     * @param selectedUrl the URL to download
     * @param size the choice's size in MB, as text
     * @param duration the video's duration in milliseconds
     * @param isAudio true for the audio-only choice
     */
    void onQualitySelected(int position, String selectedUrl, String size, long duration, boolean isAudio);
}
