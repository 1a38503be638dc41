// Stand-in for the game (a native game engine that calls this code through JNI): one plain
// activity that starts the channel code through WJUtils and logs each callback it gets.
package host.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

public class GameActivity extends Activity implements WJUtilsInterface {
    public static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout view = new FrameLayout(this);
        view.setBackgroundColor(Color.rgb(40, 140, 60));
        setContentView(view);
        Log.i(TAG, "game activity started");
        WJUtils.init(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WJUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isUnity() {
        return false;
    }

    @Override
    public void call_cpp_back(int type, String value, int code) {
        Log.i(TAG, "call_cpp_back " + type + " " + value + " " + code);
    }

    @Override
    public void paySuccess(String productId) {
        Log.i(TAG, "paySuccess " + productId);
    }

    @Override
    public void payFailed(int returnCode) {
        Log.i(TAG, "payFailed " + returnCode);
    }

    @Override
    public void checkPaySuccess(String productId) {
        Log.i(TAG, "checkPaySuccess " + productId);
    }

    @Override
    public void checkPayFailed(int returnCode) {
        Log.i(TAG, "checkPayFailed " + returnCode);
    }

    @Override
    public void onLoginSuccess() {
        Log.i(TAG, "onLoginSuccess");
    }

    @Override
    public void onLoginFailed(int code) {
        Log.i(TAG, "onLoginFailed " + code);
    }

    @Override
    public void onLogOutSuccess() {
        Log.i(TAG, "onLogOutSuccess");
    }

    @Override
    public void onLogOutFailed(int code) {
        Log.i(TAG, "onLogOutFailed " + code);
    }
}
