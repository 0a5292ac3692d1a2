// Stand-in for Fetch 2 (com.tonyodev.fetch2.FetchConfiguration): settings of a Fetch instance.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

/**
 * Settings a Fetch instance is built from; made with {@link Builder}.
 */
public class FetchConfiguration {
    final Context appContext;
    final String namespace;
    final int concurrentLimit;
    final long progressReportingIntervalMillis;
    final boolean loggingEnabled;
    final Downloader httpDownloader;
    final DefaultFetchNotificationManager fetchNotificationManager;

    private FetchConfiguration(Builder builder) {
        this.appContext = builder.context;
        this.namespace = builder.namespace;
        this.concurrentLimit = builder.concurrentLimit;
        this.progressReportingIntervalMillis = builder.progressReportingIntervalMillis;
        this.loggingEnabled = builder.loggingEnabled;
        this.httpDownloader = builder.httpDownloader;
        this.fetchNotificationManager = builder.fetchNotificationManager;
    }

    public static class Builder {
        private final Context context;
        private String namespace = "LibGlobalFetchLib";
        private int concurrentLimit = 1;
        private long progressReportingIntervalMillis = 2000L;
        private boolean loggingEnabled = false;
        private Downloader httpDownloader = new HttpUrlConnectionDownloader();
        private DefaultFetchNotificationManager fetchNotificationManager;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Instances with the same namespace share their downloads. */
        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        /** How many downloads run at the same time. */
        public Builder setDownloadConcurrentLimit(int downloadConcurrentLimit) {
            this.concurrentLimit = Math.max(1, downloadConcurrentLimit);
            return this;
        }

        /** Time between two onProgress events of a running download. */
        public Builder setProgressReportingInterval(long progressReportingIntervalMillis) {
            this.progressReportingIntervalMillis = Math.max(0L, progressReportingIntervalMillis);
            return this;
        }

        public Builder enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public Builder setHttpDownloader(Downloader httpDownloader) {
            this.httpDownloader = httpDownloader;
            return this;
        }

        /** Receives every download change and shows it as a notification. */
        public Builder setNotificationManager(DefaultFetchNotificationManager fetchNotificationManager) {
            this.fetchNotificationManager = fetchNotificationManager;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
