/*
 * Receives sign-in and sign-out outcomes; failures pass an int code.
 */
package wj.utils.listener;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code);

    void onLogOutSuccess();

    void onLogOutFailed(int code);
}
