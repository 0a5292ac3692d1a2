// Stand-in for Fetch 2 (com.tonyodev.fetch2.fetch.FetchImpl): the download engine behind Fetch.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

/**
 * Keeps the downloads of a namespace (shared by its instances, as Fetch's database in the app's
 * data directory is: that database's path is the key) and runs up to the concurrent limit of them
 * on background threads, each in one or more byte-range slices written in place. Every state change happens under the namespace's lock; events and results are
 * posted to the main looper in the order the changes were made.
 */
final class FetchImpl implements Fetch {
    /**
     * Downloads are held only in this static in-memory map, so they are lost when the process
     * ends; the real Fetch 2 keeps each namespace's downloads in a database, where they survive a
     * restart of the app.
     */
    private static final Map<String, Map<Integer, Download>> STORES = new HashMap<>();
    private static final ThreadFactory DAEMONS = runnable -> {
        Thread thread = new Thread(runnable, "fetch2");
        thread.setDaemon(true);
        return thread;
    };
    private static final ExecutorService BLOCK_POOL = Executors.newCachedThreadPool(DAEMONS);

    private final FetchConfiguration config;
    private final Map<Integer, Download> downloads;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private boolean closed;

    FetchImpl(FetchConfiguration config) {
        this.config = config;
        synchronized (STORES) {
            // getDatabasePath only builds a path, and this stub creates no database there; the
            // path serves solely as the key that lets instances of one namespace share a store.
            String key = config.appContext.getDatabasePath(config.namespace + ".db").getPath();
            Map<Integer, Download> store = STORES.get(key);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(key, store);
            }
            this.downloads = store;
        }
        this.executor = Executors.newFixedThreadPool(config.concurrentLimit, DAEMONS);
        synchronized (downloads) {
            // Downloads left queued by a closed instance start again here.
            for (Download download : downloads.values()) {
                if (download.status == Status.QUEUED) {
                    executor.execute(this::runNext);
                }
            }
        }
    }

    @Override
    public boolean isClosed() {
        synchronized (downloads) {
            return closed;
        }
    }

    @Override
    public void close() {
        synchronized (downloads) {
            if (closed) {
                return;
            }
            closed = true;
            for (Download download : downloads.values()) {
                if (download.status == Status.DOWNLOADING) {
                    download.status = Status.QUEUED;
                    download.run++;
                }
            }
        }
        executor.shutdownNow();
        listeners.clear();
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        Error error = Error.NONE;
        Download added = null;
        synchronized (downloads) {
            Download old = downloads.get(request.getId());
            if (closed) {
                error = Error.FETCH_INSTANCE_CLOSED;
            } else if (old != null && (old.status == Status.QUEUED || old.status == Status.DOWNLOADING)) {
                error = Error.REQUEST_ALREADY_EXIST;
            } else {
                try {
                    File file = new File(request.getFile());
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    if (!file.exists() && !file.createNewFile()) {
                        error = Error.FILE_NOT_CREATED;
                    }
                } catch (IOException | SecurityException e) {
                    error = Error.FILE_NOT_CREATED;
                }
                if (error == Error.NONE) {
                    if (old != null) {
                        old.run++;
                    }
                    added = new Download(request);
                    added.status = Status.QUEUED;
                    downloads.put(added.id, added);
                    added = added.copy();
                }
            }
        }
        if (added == null) {
            Error reason = error;
            log("enqueue failed: " + reason + " " + request.getUrl());
            if (func2 != null) {
                mainHandler.post(() -> func2.call(reason));
            }
            return this;
        }
        Download queued = added;
        post(queued, listener -> listener.onAdded(queued));
        post(queued, listener -> listener.onQueued(queued, false));
        if (func != null) {
            mainHandler.post(() -> func.call(request));
        }
        executor.execute(this::runNext);
        return this;
    }

    @Override
    public Fetch pause(int id) {
        Download paused = change(id, EnumSet.of(Status.QUEUED, Status.DOWNLOADING), Status.PAUSED);
        if (paused != null) {
            post(paused, listener -> listener.onPaused(paused));
        }
        return this;
    }

    @Override
    public Fetch resume(int id) {
        Download resumed = change(id, EnumSet.of(Status.PAUSED, Status.ADDED), Status.QUEUED);
        if (resumed != null) {
            post(resumed, listener -> listener.onResumed(resumed));
            executor.execute(this::runNext);
        }
        return this;
    }

    @Override
    public Fetch retry(int id) {
        Download queued = change(id, EnumSet.of(Status.FAILED, Status.CANCELLED), Status.QUEUED);
        if (queued != null) {
            post(queued, listener -> listener.onQueued(queued, false));
            executor.execute(this::runNext);
        }
        return this;
    }

    @Override
    public Fetch remove(int id) {
        Download removed = forget(id, Status.REMOVED);
        if (removed != null) {
            post(removed, listener -> listener.onRemoved(removed));
        }
        return this;
    }

    @Override
    public Fetch delete(int id) {
        Download deleted = forget(id, Status.DELETED);
        if (deleted != null) {
            new File(deleted.file).delete();
            post(deleted, listener -> listener.onDeleted(deleted));
        }
        return this;
    }

    @Override
    public Fetch removeAllWithStatus(Status status) {
        List<Integer> ids = new ArrayList<>();
        synchronized (downloads) {
            for (Download download : downloads.values()) {
                if (download.status == status) {
                    ids.add(download.id);
                }
            }
        }
        for (int id : ids) {
            remove(id);
        }
        return this;
    }

    @Override
    public Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func) {
        List<Download> group = new ArrayList<>();
        synchronized (downloads) {
            for (Download download : downloads.values()) {
                if (download.group == groupId) {
                    group.add(download.copy());
                }
            }
        }
        group.sort((a, b) -> Long.compare(a.created, b.created));
        mainHandler.post(() -> func.call(group));
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Moves download id from one of from to status and stops its worker; null when not allowed. */
    private Download change(int id, Set<Status> from, Status status) {
        synchronized (downloads) {
            Download download = downloads.get(id);
            if (download == null || !from.contains(download.status)) {
                return null;
            }
            download.status = status;
            download.error = Error.NONE;
            download.run++;
            download.etaInMilliSeconds = -1L;
            download.downloadedBytesPerSecond = -1L;
            return download.copy();
        }
    }

    private Download forget(int id, Status status) {
        synchronized (downloads) {
            Download download = downloads.remove(id);
            if (download == null) {
                return null;
            }
            download.status = status;
            download.run++;
            return download.copy();
        }
    }

    /** Delivers event to each listener and shows the change in the notification, on the main thread. */
    private void post(Download download, Consumer<FetchListener> event) {
        DefaultFetchNotificationManager notifications = config.fetchNotificationManager;
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.accept(listener);
            }
            if (notifications != null) {
                notifications.postDownloadUpdate(download);
            }
        });
    }

    /** Runs the queued download of highest priority, the oldest first among equals. */
    private void runNext() {
        Download next = null;
        int run;
        synchronized (downloads) {
            if (closed) {
                return;
            }
            for (Download download : downloads.values()) {
                if (download.status == Status.QUEUED && (next == null
                        || download.priority.compareTo(next.priority) > 0
                        || download.priority == next.priority && download.created < next.created)) {
                    next = download;
                }
            }
            if (next == null) {
                return;
            }
            next.status = Status.DOWNLOADING;
            run = ++next.run;
        }
        download(next, run);
    }

    private void download(Download download, int run) {
        Downloader downloader = config.httpDownloader;
        try {
            if (download.blocks == null) {
                slice(download, run, downloader);
            }
            List<DownloadBlock> blocks = new ArrayList<>();
            Download started;
            synchronized (downloads) {
                if (download.run != run) {
                    return;
                }
                for (int i = 0; i < download.blocks.length; i++) {
                    blocks.add(block(download, i));
                }
                started = download.copy();
            }
            post(started, listener -> listener.onStarted(started, blocks, blocks.size()));

            List<Future<?>> futures = new ArrayList<>();
            for (int i = 0; i < blocks.size(); i++) {
                int index = i;
                futures.add(BLOCK_POOL.submit(() -> {
                    fetchBlock(download, run, index, downloader);
                    return null;
                }));
            }
            long interval = Math.max(10L, config.progressReportingIntervalMillis);
            long[] last = {download.downloaded, System.nanoTime()};
            for (Future<?> future : futures) {
                while (true) {
                    try {
                        future.get(interval, TimeUnit.MILLISECONDS);
                        break;
                    } catch (TimeoutException e) {
                        report(download, run, last);
                    }
                }
            }

            Download completed;
            synchronized (downloads) {
                if (download.run != run) {
                    return;
                }
                download.total = download.downloaded;
                download.status = Status.COMPLETED;
                download.etaInMilliSeconds = 0L;
                download.downloadedBytesPerSecond = 0L;
                download.run++;
                completed = download.copy();
            }
            post(completed, listener -> listener.onCompleted(completed));
        } catch (Exception e) {
            fail(download, run, e instanceof ExecutionException && e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * Asks the server for the size, lets the downloader pick sequential or parallel and the slice
     * count, and sizes the file.
     */
    private void slice(Download download, int run, Downloader downloader) throws IOException {
        Downloader.ServerRequest probe = new Downloader.ServerRequest(download.id, download.url, download.file, 0L, -1L);
        Downloader.Response response = downloader.execute(probe);
        long length;
        boolean ranges;
        try {
            check(response);
            length = response.contentLength;
            ranges = response.acceptsRanges;
        } finally {
            downloader.disconnect(response);
        }
        Set<Downloader.FileDownloaderType> types = ranges && length > 0
                ? EnumSet.allOf(Downloader.FileDownloaderType.class)
                : EnumSet.of(Downloader.FileDownloaderType.SEQUENTIAL);
        int slices = 1;
        if (types.size() > 1 && downloader.getRequestFileDownloaderType(probe, types) == Downloader.FileDownloaderType.PARALLEL) {
            Integer count = downloader.getFileSlicingCount(probe, length);
            slices = (int) Math.max(1L, Math.min(count != null ? count : 4, length));
        }
        long[][] blocks = new long[slices][];
        for (int i = 0; i < slices; i++) {
            blocks[i] = length < 0 ? new long[]{0L, -1L, 0L} : new long[]{length * i / slices, length * (i + 1) / slices, 0L};
        }
        try (RandomAccessFile file = new RandomAccessFile(download.file, "rw")) {
            file.setLength(Math.max(length, 0L));
        }
        synchronized (downloads) {
            if (download.run == run) {
                download.blocks = blocks;
                download.total = length;
                download.downloaded = 0L;
            }
        }
    }

    /** Fetches the missing part of block index and writes it in place. */
    private void fetchBlock(Download download, int run, int index, Downloader downloader) throws IOException {
        long[] block;
        synchronized (downloads) {
            if (download.run != run) {
                return;
            }
            block = download.blocks[index];
        }
        long position = block[0] + block[2];
        if (block[1] >= 0 && position >= block[1]) {
            return;
        }
        Downloader.Response response = downloader.execute(
                new Downloader.ServerRequest(download.id, download.url, download.file, position, block[1]));
        try (RandomAccessFile file = new RandomAccessFile(download.file, "rw")) {
            check(response);
            if (position > 0 && response.code != HttpURLConnection.HTTP_PARTIAL) {
                // The server sent the whole file: only a block starting at 0 can take it.
                if (block[0] != 0) {
                    throw new IOException("Server ignored the byte range");
                }
                synchronized (downloads) {
                    download.downloaded -= block[2];
                    block[2] = 0L;
                }
                position = 0L;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = response.byteStream.read(buffer)) != -1) {
                if (block[1] >= 0) {
                    read = (int) Math.min(read, block[1] - position);
                }
                synchronized (downloads) {
                    if (download.run != run) {
                        return;
                    }
                }
                file.seek(position);
                file.write(buffer, 0, read);
                position += read;
                synchronized (downloads) {
                    if (download.run != run) {
                        return;
                    }
                    block[2] += read;
                    download.downloaded += read;
                }
                if (block[1] >= 0 && position >= block[1]) {
                    break;
                }
            }
            if (block[1] >= 0 && position < block[1]) {
                throw new IOException("Connection closed before the end of the range");
            }
        } finally {
            downloader.disconnect(response);
        }
    }

    /** Posts onProgress with speed and ETA since the last report. */
    private void report(Download download, int run, long[] last) {
        Download progress;
        synchronized (downloads) {
            if (download.run != run) {
                return;
            }
            long now = System.nanoTime();
            long millis = Math.max(1L, (now - last[1]) / 1000000L);
            download.downloadedBytesPerSecond = (download.downloaded - last[0]) * 1000L / millis;
            download.etaInMilliSeconds = download.total > 0 && download.downloadedBytesPerSecond > 0
                    ? (download.total - download.downloaded) * 1000L / download.downloadedBytesPerSecond : -1L;
            last[0] = download.downloaded;
            last[1] = now;
            progress = download.copy();
        }
        post(progress, listener -> listener.onProgress(progress, progress.etaInMilliSeconds,
                progress.downloadedBytesPerSecond));
    }

    private void fail(Download download, int run, Throwable throwable) {
        Download failed;
        synchronized (downloads) {
            if (download.run != run) {
                return;
            }
            download.status = Status.FAILED;
            download.error = errorOf(throwable);
            download.etaInMilliSeconds = -1L;
            download.downloadedBytesPerSecond = -1L;
            download.run++;
            failed = download.copy();
        }
        log("download " + download.id + " failed: " + throwable);
        post(failed, listener -> listener.onError(failed, failed.error, throwable));
    }

    private static DownloadBlock block(Download download, int index) {
        long[] block = download.blocks[index];
        return new DownloadBlock(download.id, index, block[0], block[1], block[2]);
    }

    private static void check(Downloader.Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new HttpStatusException(response.code);
        }
    }

    private static Error errorOf(Throwable throwable) {
        if (throwable instanceof HttpStatusException) {
            return ((HttpStatusException) throwable).code == HttpURLConnection.HTTP_NOT_FOUND ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL;
        } else if (throwable instanceof UnknownHostException) {
            return Error.UNKNOWN_HOST;
        } else if (throwable instanceof SocketTimeoutException) {
            return Error.CONNECTION_TIMED_OUT;
        }
        return Error.UNKNOWN;
    }

    private void log(String message) {
        if (config.loggingEnabled) {
            Log.d(config.namespace, message);
        }
    }

    private static final class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
