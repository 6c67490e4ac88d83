/*
 * Runnable that runs one tagged callback on a CallbackTaskService, handing it the input and a
 * result sender built from a Messenger; when the callback throws, an output is still sent before
 * the error propagates.
 */
package unnamed;

import android.os.Messenger;
import android.util.Log;

import com.google.android.gms.wallet.callback.CallbackInput;
import com.google.android.gms.wallet.callback.CallbackOutput;

import java.util.Locale;

public final class CallbackTask implements Runnable {
    public final String tag;
    public final CallbackTaskService callbackService;
    public final CallbackInput input;
    public final CallbackResultSender resultSender;

    public CallbackTask(CallbackTaskService callbackService, CallbackInput input, Messenger messenger, String tag, int senderType) {
        this.callbackService = callbackService;
        this.input = input;
        this.tag = tag;
        this.resultSender = new CallbackResultSender(messenger, senderType);
    }

    @Override
    public final void run() {
        // Level 4 is Log.INFO; checking first skips formatting the message when this tag is not
        // logged at that level.
        if (Log.isLoggable("BaseCallbackTaskService", 4)) {
            Log.i("BaseCallbackTaskService", String.format(Locale.US, "Running Callback Task w/ tag %s", new Object[]{this.tag}));
        }

        try {
            this.callbackService.runTask(this.tag, this.input, this.resultSender);
        } catch (Throwable throwable) {
            // 如果回调导致了异常, 就发送带有错误信息的结果, 然后重新抛出.
            CallbackOutputBuilder builder = CallbackOutput.A();
            builder.output.a = this.input.a;
            builder.output.b = 5;
            builder.output.d = throwable.getMessage();
            this.resultSender.send(builder.output);
            // Rethrowing after the send means the receiver gets an output and the thread running
            // this task still sees the failure.
            throw throwable;
        }

    }
}
