/*
 * Executes one ApiRequest on a worker thread and reports it to a Messenger in a fixed order. A
 * fetch message comes first, then a deliver message on success or a result message on failure, and
 * an abort message last. Exceptions that can supply a response are turned into one, and each
 * outcome is logged to analytics as a status string such as OK or NetworkError_NoInternet. Any
 * exception that escapes, including a failed send, is logged by the outer catch and stops the
 * remaining messages.
 */
package io.minovo.mobile.api;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import io.minovo.mobile.App;
import io.minovo.mobile.api.exceptions.ApiResponseException;
import io.minovo.mobile.api.exceptions.CanceledException;
import io.minovo.mobile.api.exceptions.ParseErrorException;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.utils.AnalyticsUtils;
import io.minovo.mobile.utils.NetUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * Runs a request and reports its progress and result to a messenger
 */
public class ApiRequestRunner implements Runnable {

    public ApiRequest request;
    public Messenger replyTo;

    public ApiRequestRunner(ApiRequest request, Messenger replyTo) {
        this.request = request;
        this.replyTo = replyTo;
    }

    @Override
    public void run() {
        try {
            sendStarted();

            String errorType = null;

            TransitResponse response = null;

            try {
                response = request.execute();
                cacheIconStyles(response);
            } catch (ApiResponseException e) {
                // API error exceptions supply their own response and leave errorType unset, so the
                // classification below falls back to the response code.
                response = e.toResponse();
            } catch (CanceledException e) {
                response = e.buildResponse();
                errorType = "Canceled";
            } catch (ParseErrorException e) {
                response = e.buildResponse();

                // A parse error may or may not carry a response. When it does, the code is
                // appended, e.g. ParseError_500 for code 500.
                if (response != null) {
                    errorType = "ParseError_" + response.getCode();
                } else {
                    errorType = "ParseError";
                }
            } catch (RuntimeException e) {
                // Reported below as a failure, or as success if only icon caching failed.
                Log.e(ApiResourceService.logTag, "Request threw: " + request, e);
            }

            String statusString;

            // A failure is a missing response or one that reports isError. Connection state
            // overrides any errorType set above. For example, a canceled request while offline is
            // logged as NetworkError_NoInternet, not NetworkError_Canceled.
            if (response == null || response.isError()) {
                if (!NetUtils.isActiveNetworkConnected(App.getInstance())) {
                    // A network that is connected but not active is counted as a captive portal.
                    if (NetUtils.isNetworkConnected(App.getInstance())) {
                        errorType = "CaptivePortal";
                    } else {
                        errorType = "NoInternet";
                    }

                } else if (errorType == null) {
                    if (response != null) {
                        errorType = "" + response.getCode();
                    } else {
                        // When connected, with neither a response nor an errorType, the status
                        // becomes NetworkError_Timeout. This also covers a RuntimeException thrown
                        // by execute.
                        errorType = "Timeout";
                    }
                }

                statusString = "NetworkError_" + errorType;
                sendFailure(response);
            } else {
                statusString = "OK";
                sendSuccess(response);
            }

            // Logged only after the success or failure message is sent, so a failed send skips
            // both this and the finished message.
            AnalyticsUtils.getInstance().logApiRequest(request.getName(), statusString);

            sendFinished();
        } catch (Exception e) {
            // Everything.
            Log.e(ApiResourceService.logTag, "Failed to run task: " + request, e);
        }
    }

    public final void cacheIconStyles(TransitResponse<?> response) {
        if (response == null) {
            return;
        }

        Set<HashMap<String, String>> iconMap = response.collectIconStyles();

        // Only a non-empty set is passed on for image preloading.
        if (iconMap != null && !iconMap.isEmpty()) {
            App.getInstance().getUiServiceManager().preloadImages(iconMap);
        }
    }

    public final void sendReply(Message msg) throws RemoteException {
        // A dead binder means the receiver is gone, so the message is dropped with a warning
        // instead of throwing.
        if (replyTo.getBinder().isBinderAlive()) {
            replyTo.send(msg);
        } else {
            Log.w(ApiResourceService.logTag, "Failed to send message: binder is not alive!");
        }
    }

    public void sendFailure(TransitResponse<?> response) throws RemoteException {
        Log.w(ApiResourceService.logTag, "Failed task: " + request);
        sendReply(ApiResponseMessage.createResultMessage(request, response));
    }

    public void sendStarted() throws RemoteException {
        sendReply(ApiResponseMessage.createFetchMessage(request));
    }

    public void sendFinished() throws RemoteException {
        // Sent last on both success and failure, after the outcome message.
        sendReply(ApiResponseMessage.createAbortMessage(request));
    }

    public void sendSuccess(TransitResponse<?> response) throws RemoteException {
        sendReply(ApiResponseMessage.createDeliverMessage(request, response));
    }
}
