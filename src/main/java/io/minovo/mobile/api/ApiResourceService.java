/*
 * Shares API request results among many subscribers and keeps them fresh. Callers post register,
 * register-once, unregister and refresh messages to a background handler thread. There,
 * ApiResourceProcessor keeps one ResourceData per distinct request, holding its subscribed
 * messengers, last state and response. Loads run on a four-thread pool through ApiRequestRunner,
 * whose progress messages return to the same handler and are rebroadcast to every subscriber.
 * Every 5 s the processor re-checks all resources, reloading stale or failed data and announcing
 * data older than twice the request timeout.
 */
package io.minovo.mobile.api;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import io.minovo.mobile.App;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.config.base.UrlWithAuth;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lombok.EqualsAndHashCode;

public class ApiResourceService {
    public static final String logTag = ApiResourceService.class.getSimpleName();

    /**
     * Created lazily by getInstance and cleared by destroy.
     */
    public static ApiResourceService instance;

    /**
     * Refreshed from the app's API server on every getInstance call, not only the first.
     */
    public static UrlWithAuth authUrl;

    public ExecutorService executor;
    public HandlerThread handlerThread;
    public Handler handler;
    public ApiResourceProcessor processor;

    public ApiResourceService() {
        executor = Executors.newScheduledThreadPool(4);

        handlerThread = new HandlerThread(ApiResourceService.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        processor = new ApiResourceProcessor();
        // The processor is the handler's callback, so every message sent to handler is dispatched
        // on handlerThread through processor.handleMessage.
        handler = new Handler(handlerThread.getLooper(), processor);
        // Starts the periodic check, which then reposts itself every 5 s.
        handler.post(processor);

        Log.i(logTag, "Started resource manager.");
    }

    public static UrlWithAuth getAuthUrl() {
        return authUrl;
    }

    public static ApiResourceService getInstance() {
        ensureInstance();

        return instance;
    }

    public static void setAuthUrl(@NonNull UrlWithAuth url) {
        authUrl = url;
    }

    public static void ensureInstance() {
        setAuthUrl(App.getInstance().getApiServer().getQueryApiUrl());

        if (instance == null) {
            instance = new ApiResourceService();
        }
    }

    /**
     * Should only be called only if you know what you are doing!
     */
    public static void destroy() {
        if (instance != null) {
            instance.shutdown();
        }

        // Cleared even when there was no instance. The next getInstance then builds a new service
        // with a fresh thread and pool.
        instance = null;
    }

    public final void shutdown() {
        // shutdownNow interrupts running loads. clearResources then drops every subscription
        // without notifying anyone.
        executor.shutdownNow();
        handlerThread.quit();
        processor.clearResources();

        Log.i(logTag, "Destroyed resource manager.");
    }

    public void refresh(ApiRequest request) {
        Message msg = ApiResponseMessage.createRetryMessage(request);

        // After shutdown, handlerThread has quit and its thread is no longer alive, so the message
        // is logged and dropped.
        if (handler.getLooper().getThread().isAlive()) {
            handler.sendMessage(msg);
        } else {
            Log.e(logTag, "Failed to refresh: service inactive");
        }
    }

    public ApiResourceKey register(ApiRequest request, long lastRequest, Handler messageHandler) {
        // lastRequest seeds lastSuccessTime only when this request has no entry yet, so earlier
        // cached data counts toward expiry from that time.
        Message msg = ApiResponseMessage.createLastRequestMessage(messageHandler, request, lastRequest);

        if (handler.getLooper().getThread().isAlive()) {
            handler.sendMessage(msg);
        } else {
            Log.e(logTag, "Failed to register: service inactive");
        }

        // The key is returned even when the service is inactive and the message was dropped.
        return new ApiResourceKey(request, messageHandler);
    }

    public void registerOnce(ApiRequest request, Handler messageHandler) {
        // Runs the request a single time. The runner reports straight to the message's replyTo and
        // never joins the shared resources.
        Message msg = ApiResponseMessage.createRegisterMessage(messageHandler, request);

        if (handler.getLooper().getThread().isAlive()) {
            handler.sendMessage(msg);
        } else {
            Log.e(logTag, "Failed to register once: service inactive");
        }
    }

    public void unregister(ApiRequest request, Handler messageHandler) {
        Message msg = ApiResponseMessage.createUnregisterMessage(messageHandler, request);

        if (handler.getLooper().getThread().isAlive()) {
            handler.sendMessage(msg);
        } else {
            Log.e(logTag, "Failed to unregister: service inactive");
        }
    }

    public static ExecutorService getExecutor(ApiResourceService service) {
        return service.executor;
    }

    public static Handler getHandler(ApiResourceService service) {
        return service.handler;
    }

    public static String getClientId() {
        return "ride-android";
    }

    @EqualsAndHashCode(of = "messengers")
    public static class ResourceData {
        public final ApiRequest request;

        /**
         * Code of the last message seen for this resource: -1 none yet, 100 loading, 3 delivered,
         * 2 failed. sendFakeMessage replays it to new subscribers.
         */
        public int state = -1;
        /**
         * Start time of the last successful load, or the caller's lastRequest. Values of 0 or less
         * count as never succeeded.
         */
        public long lastSuccessTime = -1;
        /**
         * 0 means no load has started yet, which checkResourceState treats as not loading.
         */
        public long loadStartTime = 0;

        public Future future;
        public Set<Messenger> messengers = new HashSet<>();

        public TransitResponse response;

        /**
         * Set once expiry has been broadcast, so the next success also broadcasts a
         * data-valid-again message.
         */
        public boolean dataExpired;

        public ResourceData(ApiRequest request) {
            this.request = request;
        }

        public void cancel() {
            Log.i(ApiResourceService.logTag, "Cancelling: " + request);

            if (future != null) {
                if (!future.isCancelled() && !future.isDone()) {
                    // Only a pending future is cancelled. Uninterruptible requests are cancelled
                    // without interrupting their thread. Resetting state to -1 lets requestData
                    // start a new load later.
                    future.cancel(!request.isUninterruptible());
                    future = null;
                    state = -1;
                }
            }
        }
    }

    public class ApiResourceProcessor extends ApiResourceHandler implements Runnable {
        /**
         * Keyed by ApiRequest equality, so equal requests from different callers share one entry
         * and one load. handleMessage, run and clearResources all synchronize on the processor.
         */
        public final Map<ApiRequest, ResourceData> resources = new HashMap<>();

        public ApiResourceProcessor() {
            // A null filter makes the inherited dispatch accept messages for every request.
            super(null);
        }

        public synchronized void clearResources() {
            resources.clear();
        }

        @Override
        public void onRequestStarted(ApiRequest request) {
            ResourceData data = resources.get(request);

            if(data == null) {
                return;
            }

            data.state = 100;
            // Taken when the runner's start message arrives, not at submit. checkResourceState
            // measures its timeouts and reload intervals from this time.
            data.loadStartTime = System.currentTimeMillis();

            broadcast(data.messengers, ApiResponseMessage.createFetchMessage(request));
        }

        @Override
        public void onRequestCompleted(ApiRequest request) {
            ResourceData data = resources.get(request);

            if(data == null) {
                return;
            }

            broadcast(data.messengers, ApiResponseMessage.createAbortMessage(request));
        }

        /**
         * Replays the stored state and response to one new subscriber, using the last message code
         * as the kind of message.
         */
        public final void sendFakeMessage(ApiRequest request, ResourceData data, Messenger messenger) {
            if(data.state < 0) {
                return;
            }

            try {
                messenger.send(ApiResponseMessage.createMessage(data.state, request, data.response));
            } catch (Exception e) {
                Log.w(ApiResourceService.logTag, "Failed to send message (" + messenger + "): ", e);
            }
        }

        @Override
        public void onResultLoaded(ApiRequest request, TransitResponse response) {
            ResourceData data = resources.get(request);

            if(data == null) {
                return;
            }

            data.state = 3;
            // Success time is the load's start, not its arrival. For example, a load started at
            // t=0 and delivered at t=3 s records 0, so age counts from when the data was
            // requested.
            data.lastSuccessTime = data.loadStartTime;
            data.response = response;
            data.future = null;

            broadcast(data.messengers, ApiResponseMessage.createDeliverMessage(request, response));

            if(data.dataExpired) {
                onRequestSucceeded(request);
            }
        }

        @Override
        public void onRequestResponse(ApiRequest request, TransitResponse response) {
            ResourceData data = resources.get(request);

            if(data == null) {
                return;
            }

            // lastSuccessTime is left unchanged, so expiry keeps counting from the last good
            // result.
            data.state = 2;
            data.response = response;
            data.future = null;

            broadcast(data.messengers, ApiResponseMessage.createResultMessage(request, response));
        }

        @Override
        public void onRequestError(ApiRequest request, int age) {
            ResourceData data = resources.get(request);

            if(data == null) {
                return;
            }

            // Broadcast with the data's age in seconds. checkResourceState repeats this on every
            // tick while the data stays expired.
            data.dataExpired = true;

            broadcast(data.messengers, ApiResponseMessage.createProgressMessage(request, age));
        }

        @Override
        public void onRequestSucceeded(ApiRequest request) {
            ResourceData data = resources.get(request);

            if(data == null) {
                return;
            }

            data.dataExpired = false;

            broadcast(data.messengers, ApiResponseMessage.createCompleteMessage(request));
        }

        public void refresh(ApiRequest request) {
            requestData(request);
        }

        public void requestData(ApiRequest request) {
            ResourceData data = resources.get(request);
            if(data == null) {
                return;
            }

            // Already loading
            if(data.state == 100) {
                return;
            }

            try {
                // Results come back through this service's handler, reach handleMessage below, and
                // are then rebroadcast to subscribers.
                Runnable task = new ApiRequestRunner(request, new Messenger(getHandler(ApiResourceService.this)));
                data.state = 100;
                data.future = getExecutor(ApiResourceService.this).submit(task);
            } catch (Exception e) {
                Log.w(ApiResourceService.logTag, "Failed to submit request: " + request, e);
            }
        }

        @Override
        public synchronized boolean handleMessage(Message msg) {
            ApiRequest request = msg.getData().getParcelable("apiRequest");
            Messenger caller = msg.replyTo;

            // These three codes need a reply target. Without one, the exception is thrown on the
            // handler thread.
            if(caller == null && (msg.what == 11 ||
                    msg.what == 10 ||
                    msg.what == 13)) {
                throw new IllegalStateException("msg.replyTo null for ApiRequest: " + msg.what + "/" + request);
            }

            switch (msg.what) {
                // Register once
                case 10:
                    registerOnce(request, caller);
                    break;

                // Register
                case 11:
                    registerRequest(request, caller, msg.getData().getLong("lastRequest"));
                    break;

                // Unregister
                case 13:
                    unregisterRequest(request, caller);
                    break;

                // Refresh
                case 12:
                    refresh(request);
                    break;

                default:
                    // Other codes are runner progress messages, dispatched by ApiResourceHandler
                    // to the callbacks above.
                    return super.handleMessage(msg);
            }

            return true;
        }

        public void registerRequest(ApiRequest request, Messenger messenger, long lastRequest) {
            if(request == null || !request.isValid()) {
                Log.i(ApiResourceService.logTag, "Tried to register invalid request: " + request);
                return;
            }

            Log.i(ApiResourceService.logTag, "Registering: " + request + " " + messenger);

            ResourceData data;

            // An existing entry keeps its own lastSuccessTime, so lastRequest only affects the
            // first registration.
            if(resources.containsKey(request)) {
                data = resources.get(request);
            } else {
                data = new ResourceData(request);
                data.lastSuccessTime = lastRequest;

                resources.put(request, data);
            }

            // messengers is a set, so registering the same messenger twice stores it once.
            data.messengers.add(messenger);

            // Avoid sending empty data
            if(data.state >= 0) {
                sendFakeMessage(request, data, messenger);
            }

            checkResourceState(request, data);
        }

        public void registerOnce(ApiRequest request, Messenger messenger) {
            if(request == null || !request.isValid()) {
                Log.i(ApiResourceService.logTag, "Tried to register once invalid request: " + request);
                return;
            }

            Log.i(ApiResourceService.logTag, "Registering once: " + request);

            ApiRequestRunner runner = new ApiRequestRunner(request, messenger);

            try {
                getExecutor(ApiResourceService.this).submit(runner);
            } catch (Exception e) {
                Log.w(ApiResourceService.logTag, "Failed to register: " + request, e);
            }
        }

        /**
         * Decides whether to announce expiry and whether to reload. With the 15 s default, a new
         * entry (loadStartTime 0) loads at once, and a load start older than 15 s triggers another
         * load. Data older than 30 s since its last success is announced as expired.
         * Never-succeeded or failed data reloads 10 s after its last start. requestData still
         * skips an entry in state 100. A timeout of 0 or less turns off both expiry and the
         * time-based reload.
         */
        public final void checkResourceState(ApiRequest request, ResourceData data) {
            // Content updates
            long now = System.currentTimeMillis();

            int timeout = request.getTimeoutMillis();
            boolean doTimeout = (timeout > 0);

            boolean expired = doTimeout && (now - data.lastSuccessTime > 2 * timeout);
            boolean hasTimeout = (now - data.loadStartTime > timeout);
            boolean isLoading = (data.loadStartTime > 0);
            boolean hadResponseYet = (data.lastSuccessTime > 0);
            boolean isFailed = (data.state == 2);
            boolean needsReload = (!hadResponseYet || isFailed) && now - data.loadStartTime > 10_000;

            // Data that never succeeded is not reported as expired.
            if (expired && hadResponseYet) {
                onRequestError(request, (int) ((now - data.lastSuccessTime) / 1000));
            }

            // loadStartTime stays set after a success, so hasTimeout also drives routine
            // refreshes. With the 5 s tick, delivered data reloads about every 15 to 20 s.
            if (!isLoading || (hasTimeout && doTimeout) || needsReload) {
                requestData(request);
            }
        }

        public final void broadcast(Set<Messenger> messengers, Message msg) {
            for(final Messenger m : messengers) {
                try {
                    // Each messenger gets its own copy of the message.
                    Message broadcastMsg = new Message();
                    broadcastMsg.copyFrom(msg);

                    m.send(broadcastMsg);
                } catch (Exception e) {
                    // A failing messenger is logged and skipped so the others still receive the
                    // message.
                    Log.w(ApiResourceService.logTag, "Failed to send message (" + m + "): ", e);
                }
            }
        }

        public void unregisterRequest(ApiRequest request, Messenger messenger) {
            Log.i(ApiResourceService.logTag, "Unregistering: " + request + " " + messenger);

            if(!resources.containsKey(request)) {
                return;
            }

            ResourceData data = resources.get(request);
            data.messengers.remove(messenger);

            // When the last subscriber leaves, the load is cancelled and all cached state is
            // dropped, so a later register starts from scratch.
            if(data.messengers.isEmpty()) {
                data.cancel();
                resources.remove(request);
            }
        }

        @Override
        public synchronized void run() {
            for(Map.Entry<ApiRequest, ResourceData> e : resources.entrySet()) {
                checkResourceState(e.getKey(), e.getValue());
            }

            // Reposting keeps the check looping until handlerThread quits.
            getHandler(ApiResourceService.this).postDelayed(this, 5000);
        }
    }

    /**
     * Handle returned by register. It stores the request and handler used there, so refresh and
     * unregister target the same shared resource and subscription.
     */
    public class ApiResourceKey {
        public final ApiRequest request;
        public final Handler handler;

        public ApiResourceKey(ApiRequest request, Handler handler) {
            this.request = request;
            this.handler = handler;
        }

        public ApiRequest getRequest() {
            return this.request;
        }

        public void refresh() {
            ApiResourceService.this.refresh(this.request);
        }

        public void unregister() {
            ApiResourceService.this.unregister(this.request, this.handler);
        }
    }
}
