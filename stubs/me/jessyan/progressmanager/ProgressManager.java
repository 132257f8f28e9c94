package me.jessyan.progressmanager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import timber.log.Timber;

/**
 * Stand-in for ProgressManager: reports the download progress of each response body, as percent
 * read, to Timber.
 */
public final class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            if (response.body() == null) {
                return response;
            }
            String url = chain.request().url().toString();
            return response.newBuilder().body(new ProgressBody(url, response.body())).build();
        });
    }

    private static final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        ProgressBody(final String url, final ResponseBody body) {
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read;
                private long percent = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    read += count == -1 ? 0 : count;
                    long total = body.contentLength();
                    long now = total > 0 ? read * 100 / total : (count == -1 ? 100 : 0);
                    if (now != percent) {
                        percent = now;
                        Timber.tag("ProgressManager").d("%s %d%%", url, now);
                    }
                    return count;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
