/*
 * Identifies an Api client by the Api, its options and an account name, so it can key maps such as
 * the manager's connection map. The hash is computed once in the constructor from the same three
 * fields that equals compares. Equal keys therefore share a hash for as long as the options object
 * is not changed afterward.
 */
package api.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.internal.Objects;

public final class ApiKey<O extends Api.ApiOptions> {
    public final Api<O> api;
    public final int hash;
    @Nullable
    public final O options;
    @Nullable
    public final String accountName;

    public ApiKey(Api<O> api, @Nullable O options, @Nullable String accountName) {
        this.api = api;
        this.options = options;
        this.accountName = accountName;
        // All three fields are final, so the hash is cached here and hashCode returns it without
        // recomputing.
        this.hash = Objects.hashCode(api, options, accountName);
    }

    @NonNull
    public static <O extends Api.ApiOptions> ApiKey<O> create(@NonNull Api<O> api, @Nullable O options, @Nullable String accountName) {
        return new ApiKey<>(api, options, accountName);
    }

    @NonNull
    public final String getApiName() {
        return api.zad();
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof ApiKey)) {
            return false;
        } else {
            ApiKey<?> other = (ApiKey<?>) obj;
            // Generic types are erased, so keys for different option types still compare equal
            // when all three fields match.
            return Objects.equal(api, other.api) && Objects.equal(options, other.options) && Objects.equal(accountName, other.accountName);
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
