/*
 * Contract for turning a model into LoadData for a given width, height and options: a source cache
 * key, alternate keys and the fetcher that produces the data.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public interface ModelLoader<Model, Data> {

    class LoadData<Data> {
        public final CacheKey sourceKey;

        public final List<CacheKey> alternateKeys;

        public final DataFetcher<Data> fetcher;

        public LoadData(@NonNull CacheKey sourceKey, @NonNull DataFetcher<Data> fetcher) {
            // Without alternates, the list is the shared immutable empty list.
            this(sourceKey, Collections.<CacheKey>emptyList(), fetcher);
        }

        public LoadData(@NonNull CacheKey sourceKey, @NonNull List<CacheKey> alternateKeys, @NonNull DataFetcher<Data> fetcher) {
            this.sourceKey = NullChecks.checkNotNull(sourceKey);
            this.alternateKeys = NullChecks.checkNotNull(alternateKeys);
            this.fetcher = NullChecks.checkNotNull(fetcher);
        }
    }

    /**
     *   判断加载的model是否合法
     */
    boolean handles(@NonNull Model model);

    /**
     * May return null, so callers must check before using the fetcher.
     */
    @Nullable
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height,
                                  @NonNull LoadOptions options);
}
