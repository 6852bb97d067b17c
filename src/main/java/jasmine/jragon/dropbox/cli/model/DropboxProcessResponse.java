/*
 * Wraps the outcome of a Dropbox CLI run as a status code plus a success payload and an error
 * message, where status 0 means success and any other code means error.
 */
package jasmine.jragon.dropbox.cli.model;

import java.util.function.Consumer;

import lombok.NonNull;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * This is a generic object to catch responses from
 * the Dropbox CLI on processing.
 *
 * @param <T> the type of successful response object
 */
@SuppressWarnings("unused")
public record DropboxProcessResponse<T>(
        int statusCode,
        @NonNull T successObject,
        @NonNull String errorMessage
) {
    public boolean isSuccessful() {
        return statusCode == 0;
    }

    public boolean isError() {
        return statusCode != 0;
    }

    /**
     * The callback runs only when the status is 0; on any error status it is skipped silently.
     */
    public void ifSuccessful(Consumer<T> callback) {
        if (isSuccessful()) {
            callback.accept(successObject);
        }
    }

    @Contract("_, _, _ -> new")
    public static @NotNull <E> DropboxProcessResponse<E> of(int statusCode, E success, String errorMessage) {
        return new DropboxProcessResponse<>(statusCode, success, errorMessage);
    }

    @Contract("_ -> new")
    public static @NotNull <E> DropboxProcessResponse<E> processCreationError(E empty) {
        // Status -1 marks a process that could not be started; callers pass an empty placeholder
        // because Lombok's @NonNull rejects a null success object.
        return new DropboxProcessResponse<>(-1, empty, "Process Creation Error");
    }

    @Override
    public @NotNull String toString() {
        // Both branches end the text with a platform line separator.
        if (isSuccessful()) {
            return String.format("Success Response: %s%n", successObject);
        } else {
            return String.format("Error Code: %d%nError Message: %s%n", statusCode, errorMessage);
        }
    }
}
