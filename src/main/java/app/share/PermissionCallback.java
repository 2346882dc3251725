/*
 * Result callback for PermissionRequester; onSuccess always receives an empty message there.
 */
package app.share;

public interface PermissionCallback {
    void onSuccess(String message);
    void onFailure();
}
