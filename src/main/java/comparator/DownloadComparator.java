package comparator;

import com.tonyodev.fetch2.Download;

import java.util.Comparator;

/**
 * Orders downloads oldest first by creation time. Each one is then inserted right under the
 * list header, so the newest ends up on top.
 */
public final class DownloadComparator implements Comparator<Download> {
    public static final DownloadComparator INSTANCE = new DownloadComparator();

    @Override
    public int compare(Download first, Download second) {
        return Long.compare(first.getCreated(), second.getCreated());
    }
}
