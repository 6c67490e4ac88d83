/*
 * Callback that receives a single non-null result of a BaseModel subtype.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback<T extends BaseModel> {
    void onResult(@NonNull T result);
}
